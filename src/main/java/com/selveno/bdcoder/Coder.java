/*
 * Exposes AES and RSA encryption and decryption, plus two signing routines, as static native
 * methods implemented in the coder-lib library.
 */
package com.selveno.bdcoder;

/**
 * 加密解密
 */
public abstract class Coder {

    static {
        // Runs once, when the class initializes, so the library is loaded before any native method
        // can be called.
        System.loadLibrary("coder-lib");
    }

    //AES加密
    public static native String aesEncoder(String content,String key);

    //AES解密
    public static native String aesDecoder(String content,String key);

    //RSA加密
    public static native String rsaEncoder(String content);

    //RSA解密
    public static native String rsaDecoder(String content);

    //直播 rsa解密
    public static native String rsaLiveDecoder(String content, int type);

    //签名
    public static native String sign(String content);

    //直播签名
    public static native String liveSign(String content);
}
