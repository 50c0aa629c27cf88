/*
 * Caches one factory per base URL and builds Retrofit instances whose OkHttp clients add
 * AuthInterceptor and, in debuggable builds, a logger. Callers get a factory through get or
 * getOrCreate, then call createRetrofit, createRetrofitWithLog or getRetrofit. Each build makes a
 * new client with the factory's timeout and reuses the stored Retrofit builder, which has the Gson
 * converter and the RxJava 3 call adapter.
 */
package app.net;

import android.content.Context;

import com.selveno.bdconnector.data.TokenStore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 工厂（带缓存、重试、拦截）
 */
public class RetrofitFactory {

    /**
     * Keyed by base URL string. It is declared as a raw Map, so reads cast to RetrofitFactory.
     */
    public static final Map CACHE = new ConcurrentHashMap<String, RetrofitFactory>();

    public final Context context;
    public final Retrofit.Builder retrofitBuilder;
    public long timeoutSeconds = 15;

    public RetrofitFactory(Context context, String url) {
        this.context = context;

        // Dates in JSON are parsed and written with the pattern yyyy-MM-dd HH:mm:ss.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();

        // Retrofit rejects a base URL whose path does not end in a slash, so callers pass prefixes
        // such as getRequestPre, which ends in /cloud/apis/.
        retrofitBuilder = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create());
    }

    // ----------------------------------------------------------------------
    //  Static Factory
    // ----------------------------------------------------------------------
    public static RetrofitFactory get(Context ctx) {
        return getOrCreate(ctx, ApiConfig.getInstance().getRequestPre(), 15);
    }

    public static RetrofitFactory get(Context ctx, String baseUrl) {
        return getOrCreate(ctx, baseUrl, 15);
    }

    public static RetrofitFactory getOrCreate(Context ctx, String baseUrl, long timeout) {
        // The unlocked read serves the common cached case. The locked second read stops two
        // threads from each creating and storing a factory for the same URL.
        RetrofitFactory factory = (RetrofitFactory) CACHE.get(baseUrl);

        if (factory == null) {
            synchronized (RetrofitFactory.class) {
                RetrofitFactory existing = (RetrofitFactory) CACHE.get(baseUrl);
                if (existing != null) {
                    return existing;
                }
                // The application context is stored so the cached factory does not keep an
                // activity alive. The timeout applies only on creation; a later call for the same
                // URL returns the existing factory with its first timeout.
                RetrofitFactory newInstance = new RetrofitFactory(ctx.getApplicationContext(), baseUrl);
                newInstance.setTimeout(timeout);
                CACHE.put(baseUrl, newInstance);
                return newInstance;
            }
        }
        return factory;
    }

    // ----------------------------------------------------------------------
    //  创建 Retrofit（非 SSE）
    // ----------------------------------------------------------------------
    public Retrofit createRetrofit(boolean withToken) {
        return buildRetrofit(withToken, false);
    }

    public Retrofit createRetrofitWithLog(boolean withToken, boolean isForSSE) {
        return buildRetrofit(withToken, isForSSE);
    }

    // ----------------------------------------------------------------------
    //  统一 Retrofit 构建器
    // ----------------------------------------------------------------------
    public Retrofit buildRetrofit(boolean withToken, boolean isForSSE) {

        // AuthInterceptor is added before the logger, so the logged request already carries the
        // headers it added.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(new AuthInterceptor(context, withToken));

        if (TokenStore.isDebuggable(context)) {
            clientBuilder.addInterceptor(HttpLogging.createLogger(isForSSE));
        }

        OkHttpClient client = clientBuilder.build();

        // This client is set on the shared builder each time, and build then returns a new
        // Retrofit bound to that client.
        return retrofitBuilder
                .client(client)
                .build();
    }

    // ----------------------------------------------------------------------
    public Retrofit getRetrofit() {
        // Builds without the Authorization header; AuthInterceptor still adds the token header
        // when one is stored.
        return buildRetrofit(false, false);
    }

    public void setTimeout(long seconds) {
        this.timeoutSeconds = seconds;
    }
}
