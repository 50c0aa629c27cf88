/*
 * Checks that LiveStreamUrl.getUrl keeps the scheme, host and path, drops the query and appends an
 * auth_key. The test rebuilds the MD5 from the path, the token's first field, the two zero
 * arguments and the key "secret", and compares it with the signature in the URL.
 */
package app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

public class LiveStreamUrlTest {

    @Test
    public void getUrlSignsStreamPathAndDropsQuery() throws Exception {
        LiveStreamUrl url = new LiveStreamUrl("https://live.example.com/tv/one.m3u8?x=1", 0L, 0L, "secret");
        String signed = url.getUrl();
        assertTrue(signed.startsWith("https://live.example.com/tv/one.m3u8?auth_key="));
        // The auth_key value is split on '-': token[0] is reused in the hash source, token[1] must
        // be "0", and token[3] holds the hex digest.
        String[] token = signed.substring(signed.indexOf('=') + 1).split("-");
        String source = "/tv/one.m3u8-" + token[0] + "-0-0-secret";
        // %032x zero-pads the unsigned digest to 32 hex characters, so a digest with leading zero
        // bytes still compares equal.
        String md5 = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8))));
        assertEquals("0", token[1]);
        assertEquals(md5, token[3]);
    }
}
