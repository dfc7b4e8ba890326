/*
 * Each public method names a server endpoint, builds its parameters and a result type, and hands
 * them to call, which wraps the parameters into one EncryptionBaseRequest and posts it through the
 * shared Retrofit Api. The reply is checked and its data parsed by the same Gson that serialized
 * the request. The singleton holds an Api built for one base URL, and getInstance replaces it when
 * that setting changes, so a caller that keeps an old instance keeps the old URL.
 */
package com.weltario.kalinba.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltario.kalinba.bean.TodayLikeItem;
import com.weltario.kalinba.bean.UserInfo;
import com.weltario.kalinba.bean.UserMemberInfo;
import com.weltario.kalinba.bean.gongde.GongDeRankingItem;
import com.weltario.kalinba.bean.gongde.UserGongDeInfo;
import com.weltario.kalinba.common.UserDataCacheManager;
import com.weltario.kalinba.http.req.EncryptionBaseRequest;
import com.weltario.kalinba.http.req.UpdateUserGongDeRequest;
import com.weltario.kalinba.http.resp.ConstantBooleanResp;
import com.weltario.kalinba.http.resp.EncryptionBaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's server calls. Each sends its parameters and the signed-in user's token, runs on the
 * io scheduler and delivers on the main thread; a reply whose code is not 200 arrives as
 * MYRetrofitUtil.APIException.
 */
public class MYEnpcryptionRetrofitWrapper {

    /**
     * The cached client; only getInstance reads or replaces it, under the class lock.
     */
    private static MYEnpcryptionRetrofitWrapper instance;
    private final Gson mGson = new Gson();
    private final MYRetrofitUtil.Api mApi;
    /**
     * The base URL this instance's Api was built for, compared on every getInstance call.
     */
    private final String mBaseUrl;

    private MYEnpcryptionRetrofitWrapper() {
        mBaseUrl = MYRetrofitUtil.getBaseUrl();
        mApi = MYRetrofitUtil.createApi(mGson);
    }

    /**
     * The client follows the base URL setting: a changed setting builds a new one.
     */
    public static synchronized MYEnpcryptionRetrofitWrapper getInstance() {
        // E.g. setting kalinba.api.base_url after first use makes the next call build a fresh Api
        // for the new URL; an unchanged URL reuses the instance.
        if (instance == null || !instance.mBaseUrl.equals(MYRetrofitUtil.getBaseUrl())) {
            instance = new MYEnpcryptionRetrofitWrapper();
        }
        return instance;
    }

    private <T> Observable<T> call(String name, Object params, final Type type) {
        EncryptionBaseRequest request = new EncryptionBaseRequest();
        // Null parameters are sent as an empty JSON object, "{}", so data always holds JSON text;
        // request objects such as UpdateUserGongDeRequest are serialized by their fields.
        request.data = mGson.toJson(params == null ? new HashMap<String, String>() : params);
        // The token is read on every call, so a sign-in after getInstance is used at once; a
        // missing token goes out as an empty header value.
        String token = UserDataCacheManager.getInstance().getUserInfo().token;
        return mApi.call(name, token == null ? "" : token, request)
                .map(new Function<EncryptionBaseResponse<Object>, T>() {
                    @Override
                    public T apply(EncryptionBaseResponse<Object> response) {
                        if (!response.isSuccess()) {
                            // Throwing inside map reaches the subscriber as onError, carrying the
                            // server's code and msg.
                            throw new MYRetrofitUtil.APIException(response.code, response.msg);
                        }
                        // Parsing runs on the io thread, upstream of observeOn; missing data is
                        // read as an empty JSON object.
                        return mGson.fromJson(response.data == null ? "{}" : response.data, type);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        // Values are taken in key, value pairs; a trailing key without a value is dropped, e.g.
        // ("a", "1", "b") gives {a=1}.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public Observable<ArrayList<GongDeRankingItem>> getGongDeRankingByType(String pageNum, String pageSize, String location, String rankingType) {
        // A TypeToken keeps the element type that the class literal ArrayList.class would lose, so
        // Gson builds GongDeRankingItem objects.
        return call("getGongDeRankingByType", params("pageNum", pageNum, "pageSize", pageSize, "location", location, "rankingType", rankingType),
                new TypeToken<ArrayList<GongDeRankingItem>>() {}.getType());
    }

    public Observable<ArrayList<TodayLikeItem>> getMineTodayLikeList() {
        return call("getMineTodayLikeList", null, new TypeToken<ArrayList<TodayLikeItem>>() {}.getType());
    }

    public Observable<ConstantBooleanResp> doTodayStepRankLikeOrCancel(String userId) {
        return call("doTodayStepRankLikeOrCancel", params("userId", userId), ConstantBooleanResp.class);
    }

    public Observable<UserGongDeInfo> getUserGongDeInfo() {
        return call("getUserGongDeInfo", null, UserGongDeInfo.class);
    }

    public Observable<UserGongDeInfo> updateUserGongDeInfo(UpdateUserGongDeRequest request) {
        return call("updateUserGongDeInfo", request, UserGongDeInfo.class);
    }

    public Observable<UserMemberInfo> getMemberInfo() {
        return call("getMemberInfo", null, UserMemberInfo.class);
    }

    public Observable<UserInfo> getUserInfo() {
        return call("getUserInfo", null, UserInfo.class);
    }

    public Observable<Object> cancellation() {
        // Object.class leaves the data as Gson's generic tree of maps, lists and primitives.
        return call("cancellation", null, Object.class);
    }

    /**
     * Asks the server for an order for the named member plan, to be paid in WeChat.
     */
    public Observable<Object> createMemberOrder(String planTitle) {
        // The plan title goes under the key "plan".
        return call("createMemberOrder", params("plan", planTitle), Object.class);
    }

    public Observable<Object> addFeedback(String content, String contact, Context context) {
        return call("addFeedback", params("content", content, "contact", contact), Object.class);
    }
}
