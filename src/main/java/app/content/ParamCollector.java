/*
 * Builds a device profile once and posts it to the daily log endpoint when a report is asked for.
 * The constructor fills brand, device id, model, OS version and OS with RsaCipher-encrypted values
 * and sets a plain user-agent string. Each reportWithSource call updates uid, source, carrier,
 * access type and callType on that same object, then sends it through ActionLogApi.saveDailyLog.
 * Reports are dropped while AppConfig's isAutoStatic is false.
 */
package app.content;

import android.content.Context;

import com.selveno.bdbase.entity.StaticParam;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.User;

import app.core.AppConfig;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.util2.DeviceUtil;
import app.util.NetworkUtils;
import app.util2.SimOperatorUtil;
import app.crypto.RsaCipher;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ParamCollector {
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static ParamCollector instance;
    public final StaticParam staticParam;
    public final Context appContext;

    public ParamCollector(Context context) {
        // Keeps the application context, so the long-lived shared instance does not hold a
        // caller's activity.
        appContext = context.getApplicationContext();

        staticParam = new StaticParam();
        staticParam.setBrand(RsaCipher.encrypt(DeviceUtil.getDeviceBrand()));
        staticParam.setDeviceId(RsaCipher.encrypt(DeviceUtil.getDeviceId(context, false)));
        staticParam.setDeviceModel(RsaCipher.encrypt(DeviceUtil.getSystemModel()));
        // Stored as plain text, unlike the other fields set here.
        staticParam.setUa("lnbdy//android");
        staticParam.setOsVersion(RsaCipher.encrypt(DeviceUtil.getSystemVersion()));
        staticParam.setOs(RsaCipher.encrypt("Android"));
    }

    public static ParamCollector getInstance(Context context) {
        if (instance == null)
            instance = new ParamCollector(context);
        return instance;
    }

    /**
     * Despite its name it returns nothing; it writes the encrypted carrier name and access type
     * into staticParam.
     */
    private void getCurrentNet() {
        String carrier = SimOperatorUtil.getSimOperatorName(appContext);
        staticParam.setCarrier(RsaCipher.encrypt(carrier));
        int network = NetworkUtils.getNetworkType(appContext);
        // NetworkUtils codes map as follows: 1 to WIFI, 2 through 5 to 2G through 5G, and any
        // other value to 其他.
        switch (network) {
            case 1:
                staticParam.setAccess(RsaCipher.encrypt("WIFI"));
                break;
            case 2:
                staticParam.setAccess(RsaCipher.encrypt("2G"));
                break;
            case 3:
                staticParam.setAccess(RsaCipher.encrypt("3G"));
                break;
            case 4:
                staticParam.setAccess(RsaCipher.encrypt("4G"));
                break;
            case 5:
                staticParam.setAccess(RsaCipher.encrypt("5G"));
                break;
            default:
                staticParam.setAccess(RsaCipher.encrypt("其他"));
                break;
        }
    }

    /**
     * Passes a null source, so the payload keeps whatever source an earlier call set.
     */
    public void report(int callType) {
        reportWithSource(callType, null);
    }

    public void reportWithSource(int callType, String source) {
        // Checked on each call, so a change in AppConfig takes effect on the next report.
        if (!AppConfig.getInstance(appContext).isAutoStatic())
            return;

        User user = UserSave.getUser(appContext);
        // staticParam is shared across reports. When the user is null, uid is cleared; when the
        // source is null, source keeps its earlier value.
        if (user != null)
            staticParam.setUid(RsaCipher.encrypt(user.getId()));
        else
            staticParam.setUid(null);
        if (source != null)
            staticParam.setSource(source);

        // Carrier and access are read again for each report, because they can change after the
        // constructor ran.
        getCurrentNet();
        // callType and source are sent unencrypted.
        staticParam.setCallType(callType);

        // The reply is ignored and nothing is retried.
        RetrofitFactory.get(appContext).createRetrofitWithLog(false, false)
                .create(ActionLogApi.class)
                .saveDailyLog(staticParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(appContext) {
                    @Override
                    public void onFinish() {
                        //nothing
                    }

                    @Override
                    public void onData(Object data) {
                        handleResult((Result) data);
                    }

                    public void handleResult(Result result) {
                        //nothing
                    }
                });
    }

}
