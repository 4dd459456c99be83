/*
 * Computes and checks MD5 signatures over an already-joined parameter string. The key is appended
 * as "&key=<key>", the UTF-8 bytes are hashed, and the hex digest is uppercased. getSign and
 * verify dispatch on the sign type and handle only MD5. Blank content or any other type gives null
 * or false, and the other-type case also logs an error.
 */
package module.laohu.commons.pay.weixin;

import java.io.UnsupportedEncodingException;

import module.laohu.commons.pay.weixin.constant.WeixinSignType;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 微信签名工具类
 *
 */
public class WeixinSign {
    protected static final Logger logger = LoggerFactory.getLogger(WeixinSign.class);

    /**
     * 微信签名
     */
    public static String getSign(String content, WeixinSignType signType, String md5Key) {
        // Blank content returns null rather than signing only the key suffix. The joined parameter
        // string from WeixinSupport.sortLinkParams is null or empty when no parameter has a value,
        // so both cases end here.
        if (StringUtils.isBlank(content)) {
            return null;
        }

        switch (signType) {
            case MD5:
                return getSignMd5(content, md5Key);
            default:
                logger.error("Not supported sign type: " + signType.getSignParam());
                return null;
        }
    }

    /**
     * 微信验签
     */
    public static boolean verify(String content, String sign, WeixinSignType signType, String md5Key) {
        if (StringUtils.isBlank(content)) {
            return false;
        }

        switch (signType) {
            case MD5:
                return verifySignMd5(content, sign, md5Key);
            default:
                logger.error("Not supported sign type: " + signType.getSignType());
                return false;
        }
    }

    private static String getSignMd5(String content, String md5Key) {
        // Example: content "a=1&b=2" with key k becomes "a=1&b=2&key=k" before hashing, and the
        // result is a 32-character uppercase hex string.
        content = content + "&key=" + md5Key;
        return DigestUtils.md5Hex(getContentBytes(content)).toUpperCase();
    }

    private static boolean verifySignMd5(String content, String sign, String md5Key) {
        String signContent = content + "&key=" + md5Key;
        String mysign = DigestUtils.md5Hex(getContentBytes(signContent)).toUpperCase();
        // The comparison is case-sensitive against the uppercased digest, so a lowercase received
        // sign fails, and a null sign fails because equals returns false.
        if (mysign.equals(sign)) {
            return true;
        } else {
            // 日志中不输出签名密钥
            StringBuilder bs = new StringBuilder();
            bs.append("[md5 sign] srcContent=").append(content).append(", calcSign=").append(mysign).append(", recvSign=").append(sign);
            logger.info(bs.toString());
            return false;
        }
    }

    private static byte[] getContentBytes(String content) {
        if (StringUtils.isBlank("UTF-8")) {
            return content.getBytes();
        }

        // UTF-8 support is required of every JVM, so this path is effectively unreachable. If it
        // were reached, the checked exception would be rethrown as an unchecked RuntimeException.
        try {
            return content.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.error("UnsupportedEncodingException: UTF-8");
            throw new RuntimeException("UnsupportedEncodingException: UTF-8");
        }
    }
}
