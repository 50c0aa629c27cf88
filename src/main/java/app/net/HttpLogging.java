/*
 * Builds OkHttp logging interceptors whose level comes from ApiConfig.
 */
package app.net;

import okhttp3.logging.HttpLoggingInterceptor;

public abstract class HttpLogging {

    public static HttpLoggingInterceptor createLogger() {
        return createLogger(false);
    }


    public static HttpLoggingInterceptor createLogger(boolean isForSSE) {
        HttpLoggingInterceptor.Level level = ApiConfig.getInstance().getLogLevel();


        // For server-sent event streams, BODY is lowered to HEADERS, because body logging reads
        // the whole response before passing it on.
        if (isForSSE && level == HttpLoggingInterceptor.Level.BODY) {

            level = HttpLoggingInterceptor.Level.HEADERS;
        }

        return new HttpLoggingInterceptor(message -> {
        }).setLevel(level);
    }
}
