/*
 * Turns RxJava Observer callbacks for API calls into a smaller set of hooks: onData for accepted
 * results, several error and rate-limit hooks for failures, and onFinish at the end. onNext checks
 * Result codes for login and rate-limit cases before handing data on, and onError sorts exceptions
 * by type. Login failures also clear the stored tokens and notify the ApiConfig listener.
 */
package app.net;

import android.content.Context;

import com.selveno.bdconnector.data.TokenStore;
import com.selveno.bdconnector.entity.ErrResult;
import com.selveno.bdconnector.entity.Result;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.text.ParseException;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<T> {
    public final Context context;
    /**
     * When false, onNext skips the Result code checks and passes every item to onData.
     */
    public final boolean checkResult;

    public BaseObserver(Context context) {
        this(context, true);
    }

    public BaseObserver(Context context, boolean checkResult) {
        this.context = context;
        this.checkResult = checkResult;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T data) {
        try {
            // Only Result values are checked. Codes 401 and 413 end in onFail, which clears tokens
            // and notifies the listener, and 429 ends in onRateLimited; onData is not called for
            // any of them.
            if (data instanceof Result && checkResult) {
                int code = ((Result) data).getCode();
                if (code == 401) {
                    onFail("请先登录");
                    return;
                } else if (code == 413) {
                    onFail("登陆过期，请重新登录");
                    return;
                } else if (code == 429) {
                    // onFinish follows, like the HTTP 429 path in onError.
                    onRateLimited(); // 提供一个可选的方法用于描述限速
                    onFinish();
                    return;
                }
            }

            // Any exception thrown by onData, checked or runtime, lands in the catch below. The
            // catch reports a parse-error message and still calls onFinish.
            onData(data);
            onFinish();
        } catch (Exception e) {
            onErrorMessage("数据解析错误");
            onFinish();
        }

    }

    /**
     * Shared by the 401 and 413 paths. Tokens are cleared before the listener runs, and onFinish
     * is called here, so callers return right after.
     */
    public final void onFail(String msg) {
        TokenStore.clearTokens(context);
        if (ApiConfig.getInstance().getListener() != null)
            ApiConfig.getInstance().getListener().onLoginExpired(context, msg);
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            if (httpException.response() == null) {
                onErrorMessage("未知错误");
                return;
            }
            ResponseBody resp = httpException.response().errorBody();

            // A 429 reports the busy message and calls onRateLimited; its error body is not read.
            if (httpException.code() == 429) {
                onErrorMessage("当前访问人数过多，请稍后重试");
                onRateLimited();
            } else if (resp == null) {
                onErrorMessage("error Body is null");
            } else {
                String body = "";
                try {
                    // If reading fails, the exception text is reported and body stays empty. Gson
                    // returns null for empty input, so the unknown-error message is reported as
                    // well.
                    body = resp.string();
                } catch (IOException ex) {
                    onErrorMessage(ex.toString());
                }

                try {
                    ErrResult error = new Gson().fromJson(body, ErrResult.class);
                    if (error == null) {
                        onErrorMessage("未知错误");
                    } else
                        onErrorMessage(error.getMessage());
                } catch (Exception ex) {
                    // The raw body is appended for context, but handleErrorType ignores the text
                    // and only calls onUnknownError.
                    handleErrorType(ErrorType.PARSE_ERROR, ex + "\n" + body);
                }
            }
        }

        else if (e instanceof ConnectException
                || e instanceof UnknownHostException || e instanceof UnknownServiceException) {
            //  连接错误
            handleErrorType(ErrorType.CONNECT_ERROR, e.getMessage());
        }

        else if (e instanceof InterruptedIOException) {
            // InterruptedIOException also covers socket timeouts, and this type triggers both
            // onNetworkError and onTimeoutError.
            handleErrorType(ErrorType.CONNECT_TIMEOUT, e.getMessage());
        }

        else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            //  解析错误
            handleErrorType(ErrorType.PARSE_ERROR, e.toString());
        }

        else {
            handleErrorType(ErrorType.UNKNOWN_ERROR, e.getMessage());
        }

        onFinish();
    }

    @Override
    public void onComplete() {
    }

    /**
     * No branch uses the error text. onError never passes BAD_NETWORK, but it is handled like
     * CONNECT_ERROR for other callers of this public method.
     */
    public void handleErrorType(ErrorType errorType, String error) {
        switch (errorType) {
            case BAD_NETWORK:
            case CONNECT_ERROR:
                onNetworkError();
                break;
            case CONNECT_TIMEOUT:
                onNetworkError();
                onTimeoutError();
                break;
            case PARSE_ERROR:
            case UNKNOWN_ERROR:
            default:
                onUnknownError();
        }
    }

    /**
     * This hook and the ones below do nothing by default; subclasses override only those they
     * need.
     */
    public void onRateLimited() {

    }

    public void onErrorMessage(String msg) {

    }

    public void onNetworkError() {

    }

    public void onTimeoutError() {

    }

    public void onUnknownError() {

    }


    /**
     * Called after onData, from onFail, and at the end of onError's classified branches.
     */
    public abstract void onFinish();

    /**
     * 请求被正常处理后的回调
     */
    public abstract void onData(T data) throws UnsupportedEncodingException, JSONException;

    public enum ErrorType {
        PARSE_ERROR, BAD_NETWORK, CONNECT_ERROR, CONNECT_TIMEOUT, UNKNOWN_ERROR;

        /**
         * Returns a new array on each call, in declaration order, so a caller may change its copy.
         */
        public static ErrorType[] allTypes() {
            return new ErrorType[]{PARSE_ERROR, BAD_NETWORK, CONNECT_ERROR, CONNECT_TIMEOUT, UNKNOWN_ERROR};
        }
    }

}
