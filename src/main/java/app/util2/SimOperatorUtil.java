/*
 * Returns a display name for the SIM's mobile operator, and only after privacy consent. It reads
 * the MCC+MNC code from TelephonyManager and maps the network code through getCarrierName. If no
 * usable code is available, it falls back to the SIM's own operator name and then to a fixed
 * unknown label.
 */
package app.util2;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public abstract class SimOperatorUtil {

    /**
     * 获取手机运营商
     *
     * @return
     */
    public static String getSimOperatorName(Context context) {
        if (!PrivacyPrefs.isAgreed(context)) {
            return "";
        }
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any SIM state other than READY, such as absent or locked, returns the no-SIM text.
        if (mTelephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return "无SIM卡";
        }
        String operator = mTelephonyManager.getSimOperator();
        if (!TextUtils.isEmpty(operator)&& operator.length() >= 5) {
            // getSimOperator gives the three-digit MCC followed by the MNC, so "12345" yields
            // "45". Only the first two MNC digits are used, and the country code is not checked.
            String codeStr = operator.substring(3, 5);
            return getCarrierName(codeStr);
        }
        // 回退到SIM卡运营商名称
        String factoryInfo = mTelephonyManager.getSimOperatorName();
        if (!TextUtils.isEmpty(factoryInfo)) {
            return factoryInfo;
        }
        return "未知运营商";
    }

    public static String getCarrierName(String codeStr) {
        switch (codeStr) {
            case "00":
            case "02":
            case "04":
            case "07":
                return "中国移动";
            case "01":
            case "06":
            case "09":
                return "中国联通";
            case "03":
            case "05":
            case "11":
                return "中国电信";
            case "20":
                return "中国广电";
            default:
                return "未知运营商";
        }
    }

}
