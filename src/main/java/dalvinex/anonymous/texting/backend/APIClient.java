package dalvinex.anonymous.texting.backend;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class APIClient {

    private static AnonymousTextingApi api;
    public static final String BASE_URL = "https://backend.example/api/";

    /**
     * Builds the client lazily on first call and caches it in a static field; there is no locking,
     * so two threads racing on the first call could each build one.
     */
    public static AnonymousTextingApi api(){

        if(api == null){

            HeadersInterceptor headersInterceptor = new HeadersInterceptor();
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.addInterceptor(headersInterceptor);

            // All three timeouts are set to 60 seconds.
            TimeUnit unit = TimeUnit.SECONDS;
            httpClient.writeTimeout(60L, unit);
            httpClient.connectTimeout(60L, unit);
            httpClient.readTimeout(60L, unit);

            OkHttpClient client = httpClient.build();

            // Scalar bodies are converted before Gson; callbacks run on the main thread, as on a device.
            Gson gson = new Gson();
            api = new Retrofit.Builder().baseUrl(url(BASE_URL)).client(client)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build().create(AnonymousTextingApi.class);
        }
        return api;
    }

    /**
     * Returns the address, or, when the system property atext.server is set (e.g. http://127.0.0.1:8080),
     * the same address with its scheme and host (and port) replaced by that value.
     */
    public static String url(String address) {
        String server = System.getProperty("atext.server");
        return server == null ? address : server + address.replaceFirst("^[^:/]+://[^/]*", "");
    }
}
