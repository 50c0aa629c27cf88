/*
 * Static AES helpers that pass text and key straight to Coder's AES encoder and decoder.
 */
package app.crypto;

import com.selveno.bdcoder.Coder;

public abstract class AesCipher {
    public static String decrypt(String e, String k) {
        return Coder.aesDecoder(e, k);
    }

    public static String encrypt(String m, String k) {
        return Coder.aesEncoder(m, k);
    }
}
