/*
 * Reports this device's push registration to the server. It gathers the device id, the stored push
 * token, the user id when a user is saved and a code for the active push type. It then posts them
 * on an IO thread and takes the reply on the main thread. saveTokenAndSend stores a new token
 * first, and nothing is sent when the push type has no code.
 */
package app.push2;

import android.content.Context;

import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.User;
import com.renmeno.bdpushlib.entity.RegIdParam;

import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.util2.DeviceUtil;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;

import push.vendor.PushManager;
import pushtoken.PushTokenStore;

public abstract class PushRegistration {
    public static String TAG = "SendRegIdRequest";

    public static String getTag() {
        return TAG;
    }

    public static void sendRegId(Context context) {
        // 组装参数
        User user = UserSave.getUser(context);
        String manufacture = getManufacture();
        // Any push type outside the five mapped ones returns here, so those devices are never
        // registered.
        if (manufacture == null) return;
        RegIdParam param = new RegIdParam();
        param.setId(DeviceUtil.getDeviceId(context, false));
        param.setPushToken(PushTokenStore.getToken(context));
        // With no saved user the request is still sent, only without a user id.
        if (user != null) {
            param.setUserId(user.getId());
        }
        param.setManufacturer(manufacture);
        // 发送
        Observable<Result> regIdResult = RetrofitFactory.get(context).getRetrofit()
                .create(PushRegisterApi.class).registerPush(param);
        // subscribeOn runs the network call on the IO scheduler, and observeOn delivers callbacks
        // on the main thread.
        regIdResult.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {

                    @Override
                    public void onData(Object o) {
                        // onData receives the body as Object, so it is cast back to Result.
                        Result result = (Result) o;
                        handleRegisterResult(result);
                    }

                    @Override
                    public void onFinish() {

                    }

                    void handleRegisterResult(Result result) {
                        if (result.getCode() == 200) {
                            PushRegistration.getTag();
                        } else {
                            PushRegistration.getTag();
                        }
                    }
                });
    }

    /**
     * The token is saved before sending because sendRegId reads it from the store, not from this
     * argument.
     */
    public static void saveTokenAndSend(Context context, String token) {
        // 保存到本机
        PushTokenStore.saveToken(context, token);
        // 上传到服务器端
        sendRegId(context);
    }

    /**
     * Maps each of five push types to a code string from "1" to "5"; any other type yields null,
     * which stops sendRegId.
     */
    private static String getManufacture() {
        PushManager.PushType type = PushManager.getInstance().getPushType();
        switch (type) {
            case HUAWEI:
                return "2";
            case XIAOMI:
                return "1";
            case OPPO:
                return "3";
            case VIVO:
                return "4";
            case HONOR:
                return "5";
            default:
                return null;
        }
    }
}
