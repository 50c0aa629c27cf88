/*
 * Reads device and build information and derives a persistent device ID. getDeviceId returns a
 * stored ID when one exists. Otherwise, and only after the consent recorded in PrivacyPrefs, it
 * uses the IMEI on Android 9 and lower when asked, or else a hash of the Android ID, several Build
 * fields and a settings value, then saves the result through DeviceIdStore. The other methods read
 * Build fields, locale data or system properties, with two vendor checks done by reflection.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.Locale;

import app.util.HashUtil;

/**
 * 描述: 获取设备相关信息
 *
 */
public abstract class DeviceUtil {

    /**
     * 获取Android ID
     *
     * @param context
     * @return
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        if (!PrivacyPrefs.isAgreed(context)) {
            return "";
        }
        String aid = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return aid;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Needs READ_PHONE_STATE granted at run time and returns null without it or without a
        // telephony service. getDeviceId calls this only up to Android 9.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED && null != tm) {
            return tm.getDeviceId();
        } else {
            return null;
        }
    }

    /**
     * 以Build.FINGERPRINT为键读取系统设置值
     *
     * @param context
     * @return
     */
    public static String getFingerprintSetting(Context context) {
        // The lookup key is the build fingerprint string itself, and the result is whatever the
        // settings table holds under that name, possibly null.
        return Settings.System.getString(context.getContentResolver(), Build.FINGERPRINT);
    }


    /**
     * 获取设备ID，优先读取已保存的值
     *
     * @param context
     * @param isNeedIMEI 是否获取IMEI值
     * @return
     */
    public static String getDeviceId(Context context, boolean isNeedIMEI) {
        String deviceId;
        String storedId = DeviceIdStore.getStoredDeviceId(context);
        // Once saved, the ID is returned on every later call, even if consent, permissions or the
        // isNeedIMEI flag change.
        if (storedId != null) {
            return storedId;
        }
        // Without consent, "-" is returned and nothing is saved, so the ID is computed on the
        // first call after consent.
        if (!PrivacyPrefs.isAgreed(context)) {
            return "-";
        }
        // Android Q及以后不获取IMEI
        if (isNeedIMEI && android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            deviceId = getImei(context);
        } else {
            // 由多项设备信息拼接后生成哈希
            deviceId = HashUtil.hash(getAndroidId(context) + getFingerprintSetting(context) + getEmptyValue(context) +
                    getTIME() + getINCREMENTAL() + getRadioVersion() + getHARDWARE());
        }
        // The hash input joins its parts with no separator, and null parts become the text "null".
        // A null IMEI is not saved, so "-" is returned and the next call tries again.
        DeviceIdStore.saveDeviceId(context, deviceId);
        return deviceId == null ? "-" : deviceId;
    }

    /**
     * 获取操作系统版本
     *
     * @return
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取当前手机系统语言。
     *
     * @return 返回当前系统语言代码，例如“zh”
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取当前系统上的语言列表(Locale列表)
     *
     * @return 语言列表
     */
    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    /**
     * Always returns "-" and ignores its argument; it supplies a fixed piece of the hash input.
     */
    public static String getEmptyValue(Context appContext) {
        return "-";
    }

    public static boolean isHarmonyOs() {
        try {
            // The class exists only on some devices. A missing class or method, or any failure
            // during invoke, is logged and gives false; getOsBrand is called as a static method,
            // for which the receiver argument is ignored.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "harmony".equals(osBrand);
        } catch (ClassNotFoundException e) {
            Log.e("isHarmonyOS", "occured ClassNotFoundException");
        } catch (Exception e) {
            Log.e("isHarmonyOS", "occur other problem");
        }
        return false;
    }

    /**
     * 判断当前是否是荣耀
     * @return
     */
    public static boolean isHonor() {
        return Build.MANUFACTURER.equalsIgnoreCase("HONOR");
    }

    /**
     * 获取是否有magic UI 特征
     * @return
     */
    public static boolean isMagicUi() {
        // Reads the property through getBuildVersion. An empty value gives false; otherwise a
        // case-sensitive match of either substring gives true.
        final String buildVersion = getBuildVersion();
        if(TextUtils.isEmpty(buildVersion)) return false;
        if (buildVersion.contains("MagicUI") || buildVersion.contains("MagicOS")) return true;
        return false;
    }

    /**
     * 读取系统属性ro.build.version.emui
     * @return
     */
    private static String getBuildVersion() {
        try {
            // android.os.SystemProperties is a hidden platform class reached by reflection; its
            // get(String) returns an empty string for an unset property, and any reflection
            // failure also yields "".
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method emui = clazz.getDeclaredMethod("get", String.class);
            return  (String) emui.invoke(clazz, "ro.build.version.emui");
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * 是否是荣耀 Magic OS
     * @return
     */
    public static boolean isHonorMagicOs() {
        return isHonor() && isMagicUi();
    }


    /**
     * 获取设备品牌，为空时返回"-"
     * @return
     */
    public static String getDeviceBrand(){
        // Only null is replaced with "-"; an empty brand string is returned unchanged.
        // getSystemModel follows the same rule.
        String brand = Build.BRAND;
        if (brand == null) {
            brand = "-";
        }
        return brand;
    }

    /**
     * 获取设备型号，为空时返回"-"
     * @return
     */
    public static String getSystemModel(){
        String model = Build.MODEL;
        if (model == null) {
            model = "-";
        }
        return model;
    }

    public static String getSystemDevice() {
        return Build.DEVICE;
    }

    public static String getHARDWARE() {
        return Build.HARDWARE;
    }

    public static String getINCREMENTAL() {
        return Build.VERSION.INCREMENTAL;
    }

    public static long getTIME() {
        // Build.TIME is the build timestamp in epoch milliseconds.
        return Build.TIME;
    }

    public static String getRadioVersion() {
        // May return null when the radio firmware version is not known, for instance while the
        // radio is off.
        return Build.getRadioVersion();
    }

    public static String getDeviceManufacturer(){
        return Build.MANUFACTURER;
    }

    public static String getDeviceBoand(){
        return Build.BOARD;
    }

}
