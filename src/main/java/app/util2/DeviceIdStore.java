/*
 * Stores the device ID as the string "id" in the private "device" preferences file; getDeviceId
 * reads it first and writes it once computed.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：设备ID信息存储
 *
 */
public abstract class DeviceIdStore {


    /**
     * 读取已保存的设备ID
     * @param context
     * @return
     */
    public static String getStoredDeviceId(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("device", Context.MODE_PRIVATE);
        // Returns null when nothing was saved, which getDeviceId treats as not yet computed.
        String deviceId = sp.getString("id", null);
        return deviceId;
    }

    /**
     * 保存设备ID信息
     *
     * @param context
     * @param deviceId
     */
    public static void saveDeviceId(Context context, String deviceId) {
        if (deviceId == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("device", Context.MODE_PRIVATE).edit();
        editor.putString("id", deviceId);
        // commit writes to disk before returning. Null IDs are skipped above, so a stored value is
        // never null.
        editor.commit();
    }

}
