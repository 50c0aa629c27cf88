/*
 * Base for presenters that run an Observable request on the IO scheduler and deliver its callbacks
 * on the Android main thread. A BaseObserver forwards those callbacks to hooks on this class.
 * Subclasses implement onResult and onError and may override onStart, onFinish and onMessage.
 * subscribe picks a subscription bound to a LifecycleOwner through AutoDispose when one was
 * supplied, and a plain one otherwise. Both paths wire an identical forwarding observer, so hook
 * behaviour differs only in when the subscription is disposed.
 */
package app.rx;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;

import autodispose2.AutoDispose;
import autodispose2.ObservableSubscribeProxy;

import io.reactivex.rxjava3.core.Observable;

import java.io.UnsupportedEncodingException;

import app.net.BaseObserver;

import org.json.JSONException;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * RxPresenter 处理器
 */
public abstract class RxPresenter {

    /**
     * When null, subscribe uses an unbound subscription that nothing disposes on lifecycle
     * events.
     */
    public final LifecycleOwner lifecycleOwner;

    /**
     * Handed to every BaseObserver built by subscribeDirect and subscribeBound.
     */
    public final Context context;

    /**
     * owner may be null, and since the field is final that choice fixes which path subscribe takes
     * for this presenter's whole lifetime.
     */
    public RxPresenter(Context context, LifecycleOwner owner) {
        this.lifecycleOwner = owner;
        this.context = context;
    }

    /**
     * 开始请求
     */
    public void onStart() {
    }

    /**
     * 处理结果
     *
     * @param result 结果实体类
     */
    public abstract void onResult(Result result) throws UnsupportedEncodingException, JSONException;

    /**
     * 结束请求
     */
    public void onFinish() {
    }

    /**
     * 请求错误
     */
    public abstract void onError();

    /**
     * 提示消息
     *
     * @param message 消息内容
     */
    public void onMessage(String message) {
    }

    /**
     * 订阅请求
     *
     * @param observable 请求
     */
    public void subscribe(Observable observable) {
        // Without an owner there is no scope provider for AutoDispose to build, so the request
        // falls back to a subscription that runs until the observable terminates.
        if (lifecycleOwner == null) {
            subscribeDirect(observable);
            return;
        }
        // With an owner the stream is wrapped by AutoDispose, so callbacks stop once the owner
        // reaches the lifecycle event that ends the scope.
        subscribeBound(observable);
    }

    public void subscribeDirect(Observable observable) {
        // subscribeOn moves upstream work onto the IO pool and observeOn hands each emission back
        // to the main thread, so every hook below runs on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onNetworkError() {
                        RxPresenter.this.onStart();
                    }

                    @Override
                    public void onErrorMessage(String message) {
                        RxPresenter.this.onMessage(message);
                    }

                    @Override
                    public void onData(Object data) throws UnsupportedEncodingException, JSONException {
                        // The cast assumes the observable emits Result; any other element type
                        // throws ClassCastException here.
                        final Result result = (Result) data;
                        handleResult(result);
                    }

                    // onData declares the same checked exceptions as onResult, so a failure in
                    // onResult propagates unchanged out of this observer.
                    public void handleResult(Result result) throws UnsupportedEncodingException, JSONException {
                        RxPresenter.this.onResult(result);
                    }

                    @Override
                    public void onFinish() {
                        RxPresenter.this.onError();
                    }

                    @Override
                    public void onUnknownError() {
                        RxPresenter.this.onFinish();
                    }
                });
    }

    /**
     * 订阅请求并绑定当前页面
     *
     * @param observable 请求
     */
    public void subscribeBound(Observable observable) {
        ((ObservableSubscribeProxy) observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(lifecycleOwner))))
                .subscribe(new BaseObserver(context) {
                    // AndroidLifecycleScopeProvider disposes at the event mirroring the state at
                    // subscribe time, such as ON_DESTROY for a subscription made after ON_CREATE;
                    // this observer matches the one in subscribeDirect, so a change to one should
                    // be mirrored in the other to keep both paths alike.
                    @Override
                    public void onNetworkError() {
                        RxPresenter.this.onStart();
                    }

                    @Override
                    public void onErrorMessage(String message) {
                        RxPresenter.this.onMessage(message);
                    }

                    @Override
                    public void onData(Object data) throws UnsupportedEncodingException, JSONException {
                        // Same unchecked cast as the direct path: the observable must emit Result.
                        final Result result = (Result) data;
                        handleResult(result);
                    }

                    public void handleResult(Result result) throws UnsupportedEncodingException, JSONException {
                        RxPresenter.this.onResult(result);
                    }

                    @Override
                    public void onFinish() {
                        RxPresenter.this.onError();
                    }

                    @Override
                    public void onUnknownError() {
                        RxPresenter.this.onFinish();
                    }
                });
    }
}
