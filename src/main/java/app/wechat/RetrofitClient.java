/*
 * Builds one shared Retrofit instance for the WeChat open API host, using Gson for bodies, RxJava3
 * call adapters, and an OkHttp client with logging. getInstance creates it lazily under a class
 * lock, and getRetrofit hands out the configured Retrofit so services such as WxApi can be created
 * from it.
 */
package app.wechat;

import app.net.HttpLogging;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public static RetrofitClient instance;
    /**
     * Static, and assigned by the constructor, so it is set once getInstance has built the
     * instance.
     */
    public static Retrofit retrofit;

    public RetrofitClient() {

        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd hh:mm:ss")
                .create();



        // Connect, read and write each time out after 15 seconds. The logging interceptor sees
        // every request.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(HttpLogging.createLogger())
                .build();


        // The base URL ends with '/', so relative paths such as "sns/userinfo" resolve under it.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.weixin.qq.com/")
                .addConverterFactory(GsonConverterFactory.create(gson))//设置数据解析器
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            // Double-checked: the lock is taken only while instance is still null, and the second
            // check stops two threads from both constructing.
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

}
