/*
 * Test helpers that start a StandInServer on a free port and publish its base URL under
 * MYRetrofitUtil.BASE_URL_PROPERTY, store a signed-in user, and poll for results delivered on the
 * main looper. startServer must run before any request and stopServer after the last one, because
 * the property stays set until it is cleared.
 */
package com.weltario.kalinba;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weltario.kalinba.bean.UserInfo;
import com.weltario.kalinba.common.UserDataCacheManager;
import com.weltario.kalinba.http.MYRetrofitUtil;

import io.reactivex.Observable;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Starts the stand-in server on a free port and points the app's client at it; waits for
 * results that arrive on the main looper.
 */
public final class ServerTestSupport {

    private ServerTestSupport() {
    }

    public static StandInServer startServer() throws Exception {
        // Port 0 lets the system choose a free port, and getPort is read only after start so that
        // the URL carries the real one.
        StandInServer server = new StandInServer(0);
        server.start();
        System.setProperty(MYRetrofitUtil.BASE_URL_PROPERTY, "http://localhost:" + server.getPort() + "/");
        return server;
    }

    public static void stopServer(StandInServer server) {
        server.stop();
        System.clearProperty(MYRetrofitUtil.BASE_URL_PROPERTY);
    }

    public static void signIn(String token) {
        UserInfo userInfo = new UserInfo();
        userInfo.token = token;
        UserDataCacheManager.getInstance().saveUserInfo(userInfo);
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is ten seconds. Each round sleeps 10 ms and then drains the main looper, so
        // callbacks posted there can run and change the condition.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T await(Observable<T> observable) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // The item or the error goes into one shared slot, and waitUntil ends once that slot is
        // non-null. An Exception found there is rethrown instead of returned.
        observable.subscribe(result::set, result::set);
        waitUntil(() -> result.get() != null);
        if (result.get() instanceof Exception) {
            throw (Exception) result.get();
        }
        return (T) result.get();
    }
}
