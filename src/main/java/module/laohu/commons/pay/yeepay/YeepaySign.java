/*
 * Computes and checks signatures over an already-joined parameter string, choosing the algorithm
 * from YeepayConfig.SIGN_TYPE on every call. Both public methods reject blank content before the
 * switch, so the HMAC helpers only ever receive non-blank input. A sign type with no case here is
 * logged and gives null or false.
 */
package module.laohu.commons.pay.yeepay;

import module.laohu.commons.pay.yeepay.constant.YeepayConfig;
import module.laohu.commons.util.SecurityUtil;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * 签名服务用来完成签名功能，根据配置的签名类型确定使用何种签名算法，目前支持HMAC方式
 * 用于易宝支付客户端与易宝支付服务器端之间的签名
 * </pre>
 *
 */
public class YeepaySign {
	
	protected static final Logger logger = LoggerFactory.getLogger(YeepaySign.class);

    /**
     * 根据配置的签名类型得到签名字符串
     * @param content	待签名字符串
     * @return			签名字符串, 签名失败返回null或空字符串
     */
    public static String getSign(String content) {
        // Blank means null, empty or whitespace only. linkParams returns an empty string when
        // every value is skipped, and that case ends here with null.
        if (StringUtils.isBlank(content)) {
        	return null;
        }
        switch (YeepayConfig.SIGN_TYPE) { 
        case HMAC:
            return getSignHmac(content);
        default:
            logger.error("Not supported sign type: " + YeepayConfig.SIGN_TYPE.getSignType());
            return null;
        }
    }

    /**
     * 根据配置的签名类型验签
     * @param content	待验签字符串
     * @param sign		签名
     * @return			匹配返回true, 否则false
     */
    public static boolean verify(String content, String sign) {
        if (StringUtils.isBlank(content)) {
        	return false;
        }
        switch (YeepayConfig.SIGN_TYPE) {
        case HMAC:
            return verifySignHmac(content, sign);
        default:
            logger.error("Not supported sign type: " + YeepayConfig.SIGN_TYPE.getSignType());
            return false;
        
    	}
    }
    
    /**
     * hmac加密
     * @param content
     */
    private static String getSignHmac(String content) {    	
        return SecurityUtil.hmacMD5(YeepayConfig.HMAC_KEY, content);
    }
    
    /**
     * hmac验签
     * @param content
     * @param sign
     */
    private static boolean verifySignHmac(String content, String sign) {
        // Verification recomputes the signature from the same content and the configured key, then
        // compares it with the received one.
        String mysign = getSignHmac(content);
    	StringBuilder bs = new StringBuilder();
    	bs.append("[md5 sign] srcContent=").append(content).
    	append(", calcSign=").append(mysign).append(", recvSign=").append(sign);
        logger.info(bs.toString());
        // The match is exact and case-sensitive, and a null received sign compares unequal, so it
        // gives false.
        if (mysign.equals(sign)) {
            return true;
        }
        return false;
    }
}
