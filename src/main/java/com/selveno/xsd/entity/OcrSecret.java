/*
 * Holds an encrypted secret id and key for image recognition. getDecodeId and getDecodeKey run
 * RsaCipher.decrypt on the stored value, while the plain getters return it as stored.
 */
package com.selveno.xsd.entity;

import android.text.TextUtils;

import app.crypto.RsaCipher;

/**
 * 图片识别密钥实体类
 */
public class OcrSecret {
    private String secretId;
    private String secretKey;

    public String getDecodeId() {
        // An empty value or the placeholder "-" is returned as is without decryption: null gives
        // null and "-" gives "-".
        if (!TextUtils.isEmpty(secretId) && !"-".equals(secretId)) {
            return RsaCipher.decrypt(secretId);
        }
        return secretId;
    }

    public String getDecodeKey() {
        // Same rule as getDecodeId, applied to the key.
        if (!TextUtils.isEmpty(secretKey) && !"-".equals(secretKey)) {
            return RsaCipher.decrypt(secretKey);
        }
        return secretKey;
    }

    public String getSecretId() {
        return secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretId(String secretId) {
        this.secretId = secretId;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
