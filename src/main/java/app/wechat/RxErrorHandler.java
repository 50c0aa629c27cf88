/*
 * Base RxJava observer for WeChat API calls. It turns each kind of failure into a toast message,
 * and subclasses supply onData and onFinish. A successful item goes to onData and then onFinish.
 * An error is classified, shown as a toast, and then onFinish runs, so onFinish marks the end of
 * either path. onSubscribe and onComplete do nothing.
 */
package app.wechat;

import android.content.Context;

import app.net.BaseObserver;
import app.net.BaseObserver.ErrorType;

import com.selveno.bdbase.entity.WXResult;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.text.ParseException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

import toast.ToastUtil;

public abstract class RxErrorHandler implements Observer {

    public final Context mContext;

    /**
     * ToastUtil is initialized here, so every later toast from this handler has a context.
     */
    public RxErrorHandler(Context context) {
        ToastUtil.init(context);
        this.mContext = context;
    }

    public abstract void onFinish();

    public abstract void onData(Object data);

    /**
     * Prefixes the message with a label for its error type; UNKNOWN_ERROR and any unlisted type
     * share the generic label.
     */
    public void showError(BaseObserver.ErrorType errorType, String message) {
        switch (errorType) {
            case CONNECT_ERROR:
                showToast("连接错误：" + message);
                break;
            case CONNECT_TIMEOUT:
                showToast("连接超时：" + message);
                break;
            case BAD_NETWORK:
                showToast("找不到网络：" + message);
                break;
            case PARSE_ERROR:
                showToast("数据转换错误：" + message);
                break;
            case UNKNOWN_ERROR:
            default:
                showToast("出错了：" + message);
                break;
        }
    }

    public void showToast(String msg) {
        ToastUtil.show(msg);
    }


    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onComplete() {

    }

    /**
     * onFinish runs after each item, not on completion, because onComplete is empty.
     */
    @Override
    public void onNext(Object o) {
        onData(o);
        onFinish();
    }

    /**
     * The checks run in order, so the first match wins. SocketTimeoutException is an
     * InterruptedIOException and therefore counts as a timeout.
     */
    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {     //HTTP错误
            // For an HTTP error, the error body is read as JSON in the WeChat result shape, and
            // its errmsg is shown.
            ResponseBody responseBody = ((HttpException) e).response().errorBody();

            if (responseBody != null) {
                String data = "";
                try {
                    // A failed read is reported, and parsing still runs on whatever data holds.
                    data = responseBody.string();
                } catch (IOException e1) {
                    showToast(e1.toString());
                }
                Gson gson = new Gson();

                try {
                    WXResult result = gson.fromJson(data, WXResult.class);

                    if (result == null) {
                        showToast("null");
                    } else {
                        showToast(result.getErrmsg());
                    }
                } catch (Exception e2) {
                    // A body that isn't valid JSON for WXResult is shown as a parse error, along
                    // with the raw body text for diagnosis.
                    showError(ErrorType.PARSE_ERROR, e2.toString()+"\n"+data);
                }
            } else {
                showToast("error Body is null");
            }
        } else if (e instanceof ConnectException || e instanceof UnknownHostException || e instanceof UnknownServiceException) {   //连接错误
            showError(ErrorType.CONNECT_ERROR, e.getMessage());
        } else if (e instanceof InterruptedIOException) {   //连接超时
            showError(ErrorType.CONNECT_TIMEOUT, e.getMessage());
        } else if (e instanceof JsonParseException || e instanceof org.json.JSONException || e instanceof ParseException) {   //解析错误
            showError(ErrorType.PARSE_ERROR, e.toString());
        } else {
            showError(ErrorType.UNKNOWN_ERROR, e.getMessage());
        }
        // Runs after every error branch, so callers can rely on onFinish to end a loading state.
        onFinish();
    }

}
