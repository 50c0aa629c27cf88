/*
 * Static signing helpers returning Coder's signature of a parameter string, plain or live.
 */
package app.crypto;

import com.selveno.bdcoder.Coder;

public abstract class SignUtil {
    public static String liveSign(String params) {
        return Coder.liveSign(params);
    }

    public static String sign(String params) {
        return Coder.sign(params);
    }
}
