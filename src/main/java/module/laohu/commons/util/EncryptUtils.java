package module.laohu.commons.util;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

/**
 * 编码工具
 *
 */
public class EncryptUtils {

    /**
     * Base64 of the UTF-8 bytes, on one line.
     */
    public static String defaultBase64Encode(String content) throws UnsupportedEncodingException {
        // Every JVM must support UTF-8, so the declared exception is not thrown in practice.
        return Base64.encodeBase64String(content.getBytes("UTF-8"));
    }
}
