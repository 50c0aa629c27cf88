/*
 * Turns a string into the 32-character lowercase hex form of the MD5 digest of its UTF-8 bytes.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex MD5 of a string's UTF-8 bytes.
 */
public class HashUtil {

    public static String hash(String text) {
        try {
            // A null text throws NullPointerException here.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x writes each byte as two digits. A negative byte is formatted unsigned, so
                // -1 becomes "ff" and 16 bytes give 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run. It is
            // turned into an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
