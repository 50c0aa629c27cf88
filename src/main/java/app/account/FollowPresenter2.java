/*
 * Sends one follow request at a time and reports the outcome together with the user id and follow
 * type remembered from the call.
 */
package app.account;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdprofile.entity.FollowParam;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import toast.ToastUtil;

public class FollowPresenter2 extends RxPresenter {
    public final FollowCallback callback;
    /**
     * followedUserId and followType are stored before the request so that onResult can report
     * them; the response reads whatever the most recent accepted call stored.
     */
    public String followedUserId;
    public int followType;
    /**
     * Set when a request starts and cleared only in onError; while it is true, follow shows a
     * toast and sends nothing.
     */
    public boolean requesting = false;

    public FollowPresenter2(FollowCallback callback, LifecycleOwner lifecycleOwner, Context context) {
        super(context, lifecycleOwner);
        this.callback = callback;
    }

    @Override
    public void onStart() {
        // DO NOTHING
    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 200) {
            if (callback != null) {
                callback.onFollowed(followedUserId, followType);
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    @Override
    public void onError() {
        requesting = false;
    }

    /**
     * followType is only echoed back to the callback, while followTypePar is the value actually
     * sent in the FollowParam.
     */
    public void follow(String userId, int followType, int followTypePar) {
        if(requesting){
            ToastUtil.show("您操作过于频繁，请稍后再试");
            return;
        }
        requesting = true;
        this.followedUserId = userId;
        this.followType = followType;
        FollowParam param = new FollowParam(userId);
        param.setFollowType(followTypePar);
        subscribe(RetrofitFactory.get(context).getRetrofit().create(FollowApi.class).follow(param));
    }

    public interface FollowCallback {
        void onFollowed(String userId, int followType);

        void error(int code, String msg);

    }
}
