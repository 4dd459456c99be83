package module.laohu.commons.util;

import java.util.UUID;

import org.apache.commons.codec.digest.HmacAlgorithms;
import org.apache.commons.codec.digest.HmacUtils;

/**
 * 安全相关的工具
 *
 */
public class SecurityUtil {

    /**
     * A random UUID without dashes: 32 lower-case hex characters.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * HMAC-MD5 of the UTF-8 bytes of content under the UTF-8 bytes of key, as lower-case hex.
     */
    public static String hmacMD5(String key, String content) {
        // MD5 gives 16 bytes, so the result is always 32 hex characters.
        return new HmacUtils(HmacAlgorithms.HMAC_MD5, key).hmacHex(content);
    }
}
