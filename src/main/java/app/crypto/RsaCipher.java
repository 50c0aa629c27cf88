/*
 * Static RSA helpers delegating to Coder. liveDecrypt also forwards an integer argument to Coder's
 * live RSA decoder.
 */
package app.crypto;

import com.selveno.bdcoder.Coder;

public abstract class RsaCipher {
    public static String decrypt(String e) {
        return Coder.rsaDecoder(e);
    }

    public static String encrypt(String m) {
        return Coder.rsaEncoder(m);
    }

    public static String liveDecrypt(String e, int m) {
        return Coder.rsaLiveDecoder(e, m);
    }
}
