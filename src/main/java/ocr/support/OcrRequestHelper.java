/*
 * Static helpers for an OCR SDK. The main path is requestResult: it builds a JSON body for the
 * configured OCR type, signs it with TC3-HMAC-SHA256 headers, and passes the POST to the shared
 * TaskRunner. Both the body and the headers read credentials, OCR type and card options from a
 * shared SDK singleton, so that state must be set before a request starts. The signature covers a
 * hash of the exact body, so the body must be built first and must not change afterwards. Other
 * helpers build a reminder dialog, pick tip text, report user cancellation, gunzip responses and
 * read asset text.
 */
package ocr.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.ocr.sdk.R;
import com.tencent.ocr.sdk.common.CustomConfigUi;
import com.tencent.ocr.sdk.common.OcrSDKKit;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import request.HttpRequest;
import network.HttpMethod;
import network.ListenerWrapper;
import network.RequestTask;
import network.ResponseListener;
import network.TaskRunner;

/**
 * Abstract and made only of static members, so it is never instantiated directly.
 */
public abstract class OcrRequestHelper {
    public static Uri fileUri;

    /**
     * Straight-line Euclidean distance between two points, computed in int before the square root;
     * for example (0,0) and (3,4) give sqrt(9+16) = 5.0.
     */
    public static double distance(Point point, Point point2) {
        int i = point.x;
        int i2 = point2.x;
        int i3 = point.y;
        int i4 = point2.y;
        return Math.sqrt((i - i2) * (i - i2) + (i3 - i4) * (i3 - i4));
    }

    /**
     * Builds the dialog but never shows it, so the caller must call show(). Each text is applied
     * only when it is non-empty; an empty str3 or str4 hides its view (GONE). onClickListener2
     * goes to setButton and onClickListener goes to setCancelButton.
     */
    public static Dialog showDialog(Activity activity, String str, String str2, String str3, String str4, boolean z10, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {
        // An activity embedded in another one (getParent non-null) gives its parent as the
        // context, so the dialog and its view are built against the top-level activity.
        Activity activity2 = activity.getParent() != null ? activity.getParent() : activity;
        Dialog dialog = new Dialog(activity2, R.style.SDKDialog);
        com.tencent.ocr.sdk.component.a_2 dialogView = new com.tencent.ocr.sdk.component.a_2(activity2, null);
        dialogView.c.setVisibility(0);
        if (!TextUtils.isEmpty(str2)) {
            dialogView.c.setText(str2);
        }
        if (!TextUtils.isEmpty(str)) {
            dialogView.b.setText(str);
        }
        if (!TextUtils.isEmpty(str3)) {
            dialogView.d.setText(str3);
        } else {
            dialogView.d.setVisibility(8);
        }
        if (!TextUtils.isEmpty(str4)) {
            dialogView.e.setText(str4);
        } else {
            dialogView.e.setVisibility(8);
        }
        // Caps the height at 400dp converted to pixels, with +0.5 for rounding; at density 2.0
        // this is 800.5, which truncates to 800 px.
        dialogView.setMaxHeight((int) ((activity2.getResources().getDisplayMetrics().density * 400.0f) + 0.5f));
        dialogView.setButton(onClickListener2);
        dialogView.setCancelButton(onClickListener);
        // The custom remind text and confirm colour apply whenever str is non-null, even when it
        // is empty and was therefore not set as text above.
        if (str != null) {
            CustomConfigUi customConfigUi = com.tencent.ocr.sdk.common.a_2.a_3.a.h;
            if (customConfigUi != null) {
                dialogView.setContextText(customConfigUi.getRemindDialogText());
                dialogView.setPositiveTextColor(customConfigUi.getRemindConfirmColor());
            }
        }
        // With z10 the view is half the screen width (1080 px gives 540), or wraps its content if
        // no WindowManager is available; without z10 it fills the width (-1) and wraps the height
        // (-2).
        if (z10) {
            WindowManager windowManager = (WindowManager) activity2.getSystemService("window");
            if (windowManager != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                dialog.addContentView(dialogView, new ViewGroup.LayoutParams((int) (displayMetrics.widthPixels * 0.5f), -2));
            } else {
                dialog.addContentView(dialogView, new ViewGroup.LayoutParams(-2, -2));
            }
        } else {
            dialog.addContentView(dialogView, new ViewGroup.LayoutParams(-1, -2));
        }
        // The owner is the activity that was passed in, even when the view was built with its
        // parent; because the dialog is not cancelable, the back key does not dismiss it.
        dialog.setOwnerActivity(activity);
        dialog.setCancelable(false);
        // Makes the window wrap its content so the layout params set above decide the size.
        dialog.getWindow().setLayout(-2, -2);
        return dialog;
    }

    /**
     * Any type not listed, including business_card, falls through to the business card tip; a null
     * str throws NullPointerException.
     */
    public static String getTipText(Context context, String str) {
        return str.equals("id_card") ? context.getString(R.string.txy_ocr_tip_id_card) : str.equals("bank_card") ? context.getString(R.string.txy_ocr_tip_bank_card) : str.equals("ML_id_card") ? context.getString(R.string.txy_ocr_tip_ml_id_card) : str.equals("car_card") ? context.getString(R.string.txy_ocr_tip_car_card) : str.equals("vin") ? context.getString(R.string.txy_ocr_tip_car_vin) : str.equals("driver_license") ? context.getString(R.string.txy_ocr_tip_driver_license) : str.equals("vehicle_license") ? context.getString(R.string.txy_ocr_tip_vehicle_license) : context.getString(R.string.txy_ocr_tip_business_card);
    }

    /**
     * Lower-case hex with two characters per byte; masking with 255 turns a negative byte such as
     * -1 into 255, so it prints "ff" and not a sign-extended value.
     */
    public static String toHex(byte[] bArr) {
        StringBuilder sb2 = new StringBuilder(bArr.length * 2);
        for (byte b10 : bArr) {
            sb2.append(String.format("%02x", Integer.valueOf(b10 & 255)));
        }
        return sb2.toString();
    }

    /**
     * The key bytes are used as given and the message is encoded as UTF-8; the result is the
     * 32-byte HMAC-SHA256 digest.
     */
    public static byte[] hmacSha256(byte[] bArr, String str) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(bArr, mac.getAlgorithm()));
        return mac.doFinal(str.getBytes("UTF-8"));
    }

    /**
     * A null context still reports the cancellation, but with an empty message instead of the
     * localized text.
     */
    public static void cancelOcr(Context context) {
        String string = context != null ? context.getResources().getString(R.string.txt_user_cancel_ocr) : "";
        com.tencent.ocr.sdk.common.a_2 ocrSdkManager = com.tencent.ocr.sdk.common.a_2.a_3.a;
        // Each listener that is set receives the same error code and message before the manager's
        // a() is called.
        if (ocrSdkManager.c != null) {
            ocrSdkManager.c.onProcessFailed("OcrSdk.UserCancelOcr", string, "");
        }
        if (ocrSdkManager.b_3 != null) {
            ocrSdkManager.b_3.onProcessFailed("OcrSdk.UserCancelOcr", string, "");
        }
        ocrSdkManager.a();
        // Clearing b_3 after the call means a later cancel finds it null and does not notify it
        // again.
        if (ocrSdkManager.b_3 != null) {
            ocrSdkManager.b_3 = null;
        }
    }

    /**
     * Reads the token, key pair and action from the shared configuration and hands them to
     * createSignedHeaders together with the API version string.
     */
    public static HashMap buildAuthHeaders(String str) throws com.tencent.ocr.sdk.net.b {
        String tempToken = com.tencent.ocr.sdk.common.a_2.a_3.a.d.a.getTempToken();
        String secretId = com.tencent.ocr.sdk.common.a_2.a_3.a.d.a.getSecretId();
        String secretKey = com.tencent.ocr.sdk.common.a_2.a_3.a.d.a.getSecretKey();
        String action = com.tencent.ocr.sdk.common.a_2.a_3.a.d.a.getAction();
        // ML_id_card requests go to the Singapore region; every other OCR type uses the Guangzhou
        // region.
        String region = "ML_id_card".equals(com.tencent.ocr.sdk.common.a_2.a_3.a.d.a.getOcrType()) ? "ap-singapore" : "ap-guangzhou";
        try {
            return createSignedHeaders(str, secretId, secretKey, tempToken, action, "2018-11-19", region);
        } catch (Exception e10) {
            throw new com.tencent.ocr.sdk.net.b("getAuthorization happen Exception!");
        }
    }

    // Builds the TC3-HMAC-SHA256 signed request headers.
    public static HashMap createSignedHeaders(String str, String str2, String str3, String str4, String str5, String str6, String str7) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        // Timestamp in whole seconds; it is sent as X-TC-Timestamp and also placed inside the
        // string to sign, so both must come from this one value.
        String valueOf = String.valueOf(System.currentTimeMillis() / 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Appending "000" turns the seconds back into milliseconds, so the UTC date matches the
        // exact second that was signed and the credential scope agrees with the timestamp.
        String format = simpleDateFormat.format(new Date(Long.parseLong(valueOf + "000")));
        StringBuilder sb2 = new StringBuilder();
        // Canonical request: method, path "/", an empty query, the content-type and host headers,
        // the list of signed headers, then the body hash. These values must match the headers
        // added below, or the server's signature will differ.
        sb2.append("POST\n/\n\ncontent-type:");
        sb2.append("application/json; charset=utf-8");
        sb2.append("\nhost:ocr.tencentcloudapi.com\n\ncontent-type;host\n");
        sb2.append(toHex(MessageDigest.getInstance("SHA-256").digest(str.getBytes("UTF-8"))));
        String sb3 = sb2.toString();
        // Credential scope in the form date/service/tc3_request; it appears in both the string to
        // sign and the Authorization header.
        String str8 = format + "/ocr/tc3_request";
        StringBuilder sb4 = new StringBuilder();
        sb4.append("TC3-HMAC-SHA256\n");
        sb4.append(valueOf);
        sb4.append("\n");
        sb4.append(str8);
        sb4.append("\n");
        sb4.append(toHex(MessageDigest.getInstance("SHA-256").digest(sb3.getBytes("UTF-8"))));
        String sb5 = sb4.toString();
        // Derives the signing key by chaining HMACs over the date, the service name and
        // "tc3_request", starting from "TC3" plus the secret key, then signs the string to sign
        // with it.
        byte[] hmacSha256 = hmacSha256(hmacSha256(hmacSha256(hmacSha256(("TC3" + str3).getBytes("UTF-8"), format), "ocr"), "tc3_request"), sb5);
        StringBuilder sb6 = new StringBuilder();
        sb6.append("TC3-HMAC-SHA256 Credential=");
        sb6.append(str2);
        sb6.append("/");
        sb6.append(str8);
        sb6.append(", SignedHeaders=content-type;host, Signature=");
        sb6.append(toHex(hmacSha256));
        String sb7 = sb6.toString();
        HashMap hashMap = new HashMap();
        // The temporary token header is sent only when a non-empty token exists; plain key-pair
        // credentials omit it.
        if (str4 != null && !str4.isEmpty()) {
            hashMap.put("X-TC-Token", str4);
        }
        hashMap.put("Authorization", sb7);
        hashMap.put("Content-Type", "application/json; charset=utf-8");
        hashMap.put("Host", "ocr.tencentcloudapi.com");
        hashMap.put("X-TC-Action", str5);
        hashMap.put("X-TC-Timestamp", valueOf);
        hashMap.put("X-TC-Version", str6);
        hashMap.put("X-TC-Region", str7);
        // The client tag carries the SDK version reported by OcrSDKKit.
        hashMap.put("X-TC-RequestClient", "ANDROID_SDK_" + OcrSDKKit.getInstance().getVersion());
        return hashMap;
    }

    /**
     * Chooses the body shape from the OCR type held in the shared config; str is placed into
     * ImageBase64 exactly as given.
     */
    public static String createRequestBody(String str) throws com.tencent.ocr.sdk.net.b {
        String format;
        try {
            int cardType = com.tencent.ocr.sdk.common.a_2.a_3.a.d.a.getCardType();
            String ocrType = com.tencent.ocr.sdk.common.a_2.a_3.a.d.a.getOcrType();
            HashMap buildConfigMap = buildConfigMap(ocrType);
            String str3 = "";
            char c10 = '\uffff';
            switch (ocrType.hashCode()) {
                case -1787710669:
                    if (ocrType.equals("bank_card")) {
                        c10 = 0;
                        break;
                    }
                    break;
                case -12420965:
                    if (ocrType.equals("car_card")) {
                        c10 = 1;
                        break;
                    }
                    break;
                case 116763:
                    if (ocrType.equals("vin")) {
                        c10 = 2;
                        break;
                    }
                    break;
                case 629558319:
                    if (ocrType.equals("business_card")) {
                        c10 = 3;
                        break;
                    }
                    break;
                case 943069994:
                    if (ocrType.equals("driver_license")) {
                        c10 = 4;
                        break;
                    }
                    break;
                case 1302842926:
                    if (ocrType.equals("vehicle_license")) {
                        c10 = 5;
                        break;
                    }
                    break;
                case 1652301748:
                    if (ocrType.equals("id_card")) {
                        c10 = 6;
                        break;
                    }
                    break;
                case 1836302612:
                    if (ocrType.equals("ML_id_card")) {
                        c10 = 7;
                        break;
                    }
                    break;
            }
            switch (c10) {
                case 0:
                case 1:
                case 2:
                    // Bank card, car plate and VIN send only the image.
                    format = String.format("{\"ImageBase64\":\"%s\"}", str);
                    break;
                case 3:
                    // Each entry adds a leading comma and escaped quotes around both key and
                    // value; for {RetImageType: X} the fragment is ,\"RetImageType\":\"X\", and
                    // substring(1) drops the leading comma.
                    for (Map.Entry entry : (Set<Map.Entry>) buildConfigMap.entrySet()) {
                        str3 = String.format("%s,\\\"%s\\\":\\\"%s\\\"", str3, entry.getKey(), entry.getValue());
                    }
                    // Config is sent as a JSON string that holds escaped JSON, not as a nested
                    // object; an empty map sends only the image.
                    format = buildConfigMap.size() > 0 ? String.format("{\"ImageBase64\":\"%s\",\"Config\":\"{%s}\"}", str, str3.substring(1)) : String.format("{\"ImageBase64\":\"%s\"}", str);
                    break;
                case 4:
                case 5:
                    // A cardType of 0 selects FRONT; any other value selects BACK.
                    String str4 = cardType == 0 ? "FRONT" : "BACK";
                    Object[] objArr = new Object[2];
                    objArr[0] = str;
                    objArr[1] = str4;
                    format = String.format("{\"ImageBase64\":\"%s\",\"CardSide\":\"%s\"}", objArr);
                    break;
                case 6:
                    // Unlike business_card, values here are written without quotes, so they appear
                    // inside Config as bare literals.
                    for (Map.Entry entry2 : (Set<Map.Entry>) buildConfigMap.entrySet()) {
                        str3 = String.format("%s,\\\"%s\\\":%s", str3, entry2.getKey(), entry2.getValue());
                    }
                    String str5 = cardType == 0 ? "FRONT" : "BACK";
                    Object[] objArr2 = new Object[3];
                    objArr2[0] = str;
                    objArr2[1] = str5;
                    // substring(1) needs at least one entry; buildConfigMap always returns eleven
                    // entries for id_card.
                    objArr2[2] = str3.substring(1);
                    format = String.format("{\"ImageBase64\":\"%s\",\"CardSide\":\"%s\",\"Config\":\"{%s}\"}", objArr2);
                    break;
                case 7:
                    if (buildConfigMap.size() > 0) {
                        // The stored value is inserted without quotes, so RetImage becomes a bare
                        // literal in the JSON.
                        format = String.format("{\"ImageBase64\":\"%s\",\"RetImage\":%s}", str, (String) buildConfigMap.get("ML_RetImage"));
                        break;
                    } else {
                        format = String.format("{\"ImageBase64\":\"%s\"}", str);
                        break;
                    }
                // An unsupported type is logged and returns an empty body instead of throwing, so
                // the request still goes ahead with "".
                default:
                    com.tencent.ocr.sdk.utils.d_2.a_2.a.b("NetWorkManager", "un support ocr type");
                    format = "";
                    break;
            }
            return format;
        } catch (Exception e10) {
            com.tencent.ocr.sdk.utils.d_2.a_2.a.b("NetWorkManager", "initRequestData has error！ " + e10.getMessage());
            throw new com.tencent.ocr.sdk.net.b("createRequestData Exception!");
        }
    }

    /**
     * Returns null for null or empty input and on any IOException; otherwise it returns the
     * decompressed bytes decoded as UTF-8.
     */
    public static String gunzip(byte[] bArr) {
        String str = null;
        if (bArr != null && bArr.length != 0) {
            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                 ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bArr);
                 GZIPInputStream gZIPInputStream = new GZIPInputStream(byteArrayInputStream)) {
                // Reads in 256-byte chunks until read returns -1; each chunk writes only the count
                // actually read.
                byte[] bArr2 = new byte[256];
                while (true) {
                    int read = gZIPInputStream.read(bArr2);
                    if (read < 0) {
                        break;
                    }
                    byteArrayOutputStream.write(bArr2, 0, read);
                }
                str = byteArrayOutputStream.toString("UTF-8");
            } catch (IOException e10) {
                e10.getLocalizedMessage();
            }
        }
        return str;
    }

    /**
     * A null request is reported straight to the listener; otherwise the listener is wrapped and
     * the task is handed to the shared TaskRunner instead of running here.
     */
    public static void execute(HttpRequest httpRequest, ResponseListener responseListener) {
        if (httpRequest == null) {
            responseListener.onFailure("input param is null!");
            return;
        }
        ListenerWrapper listenerWrapper = new ListenerWrapper(responseListener);
        RequestTask requestTask = new RequestTask(listenerWrapper, httpRequest);
        TaskRunner.INSTANCE.execute(requestTask);
    }

    /**
     * Joins the lines with CRLF, with no separator before the first text; because the check is
     * whether the builder is still empty, leading blank lines vanish, so lines "", "a" give "a".
     */
    public static StringBuilder readAssetText(Context context, String str) {
        StringBuilder sb2 = new StringBuilder("");
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open(str)));
            for (String readLine = bufferedReader.readLine(); readLine != null; readLine = bufferedReader.readLine()) {
                if (!sb2.toString().equals("")) {
                    sb2.append("\r\n");
                }
                sb2.append(readLine);
            }
        } catch (IOException e10) {
            // A missing asset or a read error surfaces as an unchecked RuntimeException, and so
            // does a failure while closing.
            throw new RuntimeException("IOException occurred. ", e10);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e11) {
                    throw new RuntimeException("IOException occurred. ", e11);
                }
            }
        }
        return sb2;
    }

    /**
     * Returns request options only for id_card (eleven entries), business_card (RetImageType) and
     * ML_id_card (ML_RetImage); any other type gets an empty map.
     */
    public static HashMap buildConfigMap(String str) {
        HashMap hashMap = new HashMap();
        char c10 = 65535;
        int hashCode = str.hashCode();
        // The same hash-then-equals test as in createRequestBody, written as nested ifs.
        if (hashCode != 629558319) {
            if (hashCode != 1652301748) {
                if (hashCode == 1836302612 && str.equals("ML_id_card")) {
                    c10 = 2;
                }
            } else if (str.equals("id_card")) {
                c10 = 0;
            }
        } else if (str.equals("business_card")) {
            c10 = 1;
        }
        if (c10 != 0) {
            if (c10 == 1) {
                hashMap.put("RetImageType", com.tencent.ocr.sdk.common.a_2.a_3.a.d.a.getBusinessCard().a);
                return hashMap;
            }
            if (c10 != 2) {
                return hashMap;
            }
            hashMap.put("ML_RetImage", "" + com.tencent.ocr.sdk.common.a_2.a_3.a.d.a.getMlIdCard().a);
            return hashMap;
        }
        // Each flag is turned into a string with "" + so that createRequestBody can write it
        // unquoted into Config.
        com.tencent.ocr.sdk.entity.d_2 idCard = com.tencent.ocr.sdk.common.a_2.a_3.a.d.a.getIdCard();
        hashMap.put("CropIdCard", "" + idCard.a);
        hashMap.put("CopyWarn", "" + idCard.b);
        hashMap.put("BorderCheckWarn", "" + idCard.c);
        hashMap.put("ReshootWarn", "" + idCard.d);
        hashMap.put("DetectPsWarn", "" + idCard.e);
        hashMap.put("TempIdWarn", "" + idCard.f);
        hashMap.put("InvalidDateWarn", "" + idCard.g);
        hashMap.put("Quality", "" + idCard.h);
        hashMap.put("CropPortrait", "" + idCard.k);
        hashMap.put("MultiCardDetect", "" + idCard.i);
        hashMap.put("ReflectWarn", "" + idCard.j);
        return hashMap;
    }

    /**
     * The body is built before the headers because the signature covers its hash. If building
     * fails, the error is logged and reported to resultCallback as a failure.
     */
    public static void requestResult(String str, com.tencent.ocr.sdk.net.a_2 resultCallback) {
        // The URL is read before the try, so a failure there escapes to the caller instead of
        // reaching resultCallback.
        String URL = com.tencent.ocr.sdk.common.a_2.a_3.a.d.a.getResultApiUrl();
        try {
            String body = createRequestBody(str);
            HashMap headers = buildAuthHeaders(body);
            // The body goes out uncompressed, and the response is delivered through a c_2 wrapper
            // around resultCallback.
            execute(HttpRequest.Builder.builder().url(URL).method(HttpMethod.POST).body(body).compressed(false).headers(headers).build(), new com.tencent.ocr.sdk.net.c_2(resultCallback));
        } catch (com.tencent.ocr.sdk.net.b e10) {
            com.tencent.ocr.sdk.utils.d_2.a_2.a.b("[ocr-log]", e10.getMessage());
            // Build errors go through the same wrapper, so resultCallback gets them the same way
            // as network failures.
            new com.tencent.ocr.sdk.net.c_2(resultCallback).onFailure(e10.getMessage());
        }
    }
}
