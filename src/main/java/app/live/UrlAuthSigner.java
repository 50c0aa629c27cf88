/*
 * Builds auth_key tokens by hashing the path, an expiry, zero uid and rand values and the key. It
 * returns every part except the key, joined by dashes.
 */
package app.live;

import app.util.HashUtil;

public class UrlAuthSigner {

    public final String key;
    public long expireTime;

    public UrlAuthSigner(String key) {
        this.key = key;
    }

    /**
     * 对 path 进行签名
     *
     * @param path 要签名的路径
     * @return 完整的 auth_key
     */
    public String sign(String path) {
        // The expiry is in epoch seconds. The field keeps the value from the latest call.
        expireTime = System.currentTimeMillis() / 1000 + 1800; // 当前时间 + 30分钟
        String uidStr = "0";
        String randStr = "0";

        String signSource = path + "-" + expireTime + "-" + uidStr + "-" + randStr + "-" + key;
        String hashHex = HashUtil.hash(signSource);

        return expireTime + "-" + uidStr + "-" + randStr + "-" + hashHex;
    }
}
