// Stand-in for the app's server, which cannot be had: a small HTTP server on this machine that
// keeps users, their merit points, today's likes and feedback in memory. Each call is
// POST /api/{name} with {"data": "<json of the parameters>"} and the user's token in the "token"
// header; the reply is {"code": 200, "msg": "ok", "data": "<json of the result>"}, or another code
// with a message. A token it has not seen is a new user. Member state is never paid: every member
// order is refused. Start: java -cp <classes and gson> standin.StandInServer [port] (default 8360).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads each request body, parses its data field (itself a JSON string) into parameters and hands
 * them to the synchronized answer, so the in-memory users, likes and feedback change one call at a
 * time; the result is serialized again into the reply's data string. Parse and number errors
 * become code 400, and the HTTP status is 200 for every reply it sends, so the code field carries
 * the outcome. Apart from the public ranking, answer creates a user for an unseen token before it
 * dispatches, even for an unknown call name. Every call first runs newDay, which resets today's
 * points by date tag. Likes are kept per day, and the ranking sorts by the chosen points from high
 * to low, with ties going to the lower id.
 */
public class StandInServer {

    private static class User {
        long id;
        String token;
        String nickname;
        long totalGongde;
        long todayGongde;
        String dateTag;
    }

    private static class Like {
        long likeId;
        long customerId;
        long targetId;
        String dateTag;
    }

    private static class Reply {
        final int code;
        final String msg;
        final Object data;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, User> usersByToken = new LinkedHashMap<>();
    private final List<Like> likes = new ArrayList<>();
    private final List<String> feedback = new ArrayList<>();
    private long nextUserId = 1;
    private long nextLikeId = 1;

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The feedback texts received, oldest first. */
    public synchronized List<String> getFeedback() {
        return new ArrayList<>(feedback);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8360);
        server.start();
        System.out.println("Stand-in server on http://localhost:" + server.getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try (InputStream in = exchange.getRequestBody()) {
            String name = exchange.getRequestURI().getPath().substring("/api/".length());
            JsonObject body = gson.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            JsonObject params = body != null && body.has("data") && !body.get("data").isJsonNull()
                    ? gson.fromJson(body.get("data").getAsString(), JsonObject.class) : new JsonObject();
            reply = answer(name, exchange.getRequestHeaders().getFirst("token"), params == null ? new JsonObject() : params);
        } catch (RuntimeException e) {
            reply = new Reply(400, "bad request: " + e.getMessage(), null);
        }
        Map<String, Object> json = new HashMap<>();
        json.put("code", reply.code);
        json.put("msg", reply.msg);
        json.put("data", reply.data == null ? null : gson.toJson(reply.data));
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static String param(JsonObject params, String key, String fallback) {
        return params.has(key) && !params.get(key).isJsonNull() ? params.get(key).getAsString() : fallback;
    }

    private synchronized Reply answer(String name, String token, JsonObject params) {
        if ("getGongDeRankingByType".equals(name)) {
            // The ranking is public: it needs no sign-in.
            newDay();
            return ok(ranking(params));
        }
        if (token == null || token.isEmpty()) {
            return new Reply(401, "请先登录", null);
        }
        User me = usersByToken.get(token);
        if (me == null) {
            me = new User();
            me.id = nextUserId++;
            me.token = token;
            me.nickname = "用户" + me.id;
            usersByToken.put(token, me);
        }
        newDay();
        switch (name) {
            case "getUserInfo": {
                Map<String, Object> info = new HashMap<>();
                info.put("customerId", me.id);
                info.put("nickname", me.nickname);
                info.put("token", me.token);
                return ok(info);
            }
            case "getUserGongDeInfo":
                return ok(gongDe(me));
            case "updateUserGongDeInfo":
                me.totalGongde = Long.parseLong(param(params, "totalGongde", "0"));
                me.todayGongde = Long.parseLong(param(params, "todayGongde", "0"));
                return ok(gongDe(me));
            case "getMemberInfo": {
                Map<String, Object> info = new HashMap<>();
                info.put("userId", me.id);
                return ok(info);
            }
            case "createMemberOrder":
                return new Reply(402, "支付未完成，未开通会员", null);
            case "getMineTodayLikeList": {
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Like like : likes) {
                    if (like.customerId == me.id && today().equals(like.dateTag)) {
                        Map<String, Object> item = new HashMap<>();
                        item.put("likeId", like.likeId);
                        item.put("customerId", like.customerId);
                        item.put("targetId", like.targetId);
                        mine.add(item);
                    }
                }
                return ok(mine);
            }
            case "doTodayStepRankLikeOrCancel": {
                long target = Long.parseLong(param(params, "userId", "-1"));
                for (Like like : likes) {
                    if (like.customerId == me.id && like.targetId == target && today().equals(like.dateTag)) {
                        likes.remove(like);
                        return ok(liked(false));
                    }
                }
                Like like = new Like();
                like.likeId = nextLikeId++;
                like.customerId = me.id;
                like.targetId = target;
                like.dateTag = today();
                likes.add(like);
                return ok(liked(true));
            }
            case "addFeedback":
                feedback.add(param(params, "content", ""));
                return ok(new HashMap<>());
            case "cancellation":
                usersByToken.remove(token);
                return ok(new HashMap<>());
            default:
                return new Reply(404, "unknown call " + name, null);
        }
    }

    /** Today's points start from 0 on a new day. */
    private void newDay() {
        for (User user : usersByToken.values()) {
            if (!today().equals(user.dateTag)) {
                user.todayGongde = 0;
                user.dateTag = today();
            }
        }
    }

    private static Reply ok(Object data) {
        return new Reply(200, "ok", data);
    }

    private static Map<String, Object> liked(boolean liked) {
        Map<String, Object> resp = new HashMap<>();
        resp.put("aBoolean", liked);
        return resp;
    }

    private static Map<String, Object> gongDe(User user) {
        Map<String, Object> info = new HashMap<>();
        info.put("userId", user.id);
        info.put("totalGongde", user.totalGongde);
        info.put("todayGongde", user.todayGongde);
        info.put("lastGongDeDatetag", user.dateTag);
        return info;
    }

    /** rankingType "1" orders by today's points, any other by the total; pages count from 1. */
    private List<Map<String, Object>> ranking(JsonObject params) {
        final boolean today = "1".equals(param(params, "rankingType", "1"));
        int pageNum = Math.max(1, Integer.parseInt(param(params, "pageNum", "1")));
        int pageSize = Math.max(1, Integer.parseInt(param(params, "pageSize", "10")));
        List<User> users = new ArrayList<>(usersByToken.values());
        users.sort(Comparator.comparingLong((User u) -> today ? u.todayGongde : u.totalGongde).reversed()
                .thenComparingLong(u -> u.id));
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(users.size(), pageNum * pageSize); i++) {
            User user = users.get(i);
            long likeCount = 0;
            for (Like like : likes) {
                if (like.targetId == user.id && today().equals(like.dateTag)) {
                    likeCount++;
                }
            }
            Map<String, Object> item = new HashMap<>();
            item.put("userId", user.id);
            item.put("nickName", user.nickname);
            item.put("totalGongde", user.totalGongde);
            item.put("todayGongde", user.todayGongde);
            item.put("likeCount", likeCount);
            item.put("isLike", 0);
            page.add(item);
        }
        return page;
    }
}
