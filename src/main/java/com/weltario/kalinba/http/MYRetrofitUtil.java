package com.weltario.kalinba.http;

import com.google.gson.Gson;
import com.weltario.kalinba.MApp;
import com.weltario.kalinba.R;
import com.weltario.kalinba.http.req.EncryptionBaseRequest;
import com.weltario.kalinba.http.resp.EncryptionBaseResponse;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.concurrent.TimeUnit;

/**
 * Builds the client of the app's server. The base URL is the api_base_url setting (strings.xml),
 * or the system property kalinba.api.base_url when given.
 */
public class MYRetrofitUtil {

    public static final String BASE_URL_PROPERTY = "kalinba.api.base_url";

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, MApp.getInstance().getString(R.string.api_base_url));
    }

    public static Api createApi(Gson gson) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    /**
     * Every call posts its parameters as JSON in data and gets its result as JSON in data.
     */
    public interface Api {
        @POST("api/{name}")
        Observable<EncryptionBaseResponse<Object>> call(@Path("name") String name, @Header("token") String token, @Body EncryptionBaseRequest request);
    }

    /**
     * A reply of the server whose code is not 200; message is the server's msg.
     */
    public static class APIException extends RuntimeException {
        public int code;
        public String message;

        public APIException(int code, String message) {
            super(message);
            this.code = code;
            this.message = message;
        }
    }
}
