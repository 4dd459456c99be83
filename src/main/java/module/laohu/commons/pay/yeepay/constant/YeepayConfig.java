/*
 * Holds Yeepay settings as public static fields with built-in defaults and overrides them once,
 * when the class loads, from /laohuYeepaySupport.properties. Each setting keeps its default when
 * its property is blank. The other classes read these fields directly on each call.
 */
package module.laohu.commons.pay.yeepay.constant;

import module.laohu.commons.util.PropertiesUtil;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class YeepayConfig {

	protected static final Logger logger = LoggerFactory.getLogger(YeepayConfig.class);
	
	/** The performance logger name */
	public static String PERFORMANCE_LOGGER = YeepayConfig.class.getName();
	/**
	 * Replaced in the static block when a custom logger name is configured, so logPerformance
	 * writes to that named logger instead.
	 */
	public static Logger performanceLogger = LoggerFactory.getLogger(PERFORMANCE_LOGGER);

    /**
     * 字符编码
     */
    public static String INPUT_CHARSET = "utf-8";

    /**
     * 商户编号
     */
    public static String MERCHANT_ID = "";

    /**
     * HMAC密钥
     */
    public static String HMAC_KEY = "";

    /**
     * 数字签名方式, 目前支持YeepaySignType.HMAC
     */
    public static YeepaySignType SIGN_TYPE = YeepaySignType.HMAC;
    

    static {
    	PropertiesUtil propertiesUtil = PropertiesUtil.newInstance("/laohuYeepaySupport.properties");
    	
    	String performanceLoggerName = propertiesUtil.getValue("yeepay.performance_logger");
    	if (StringUtils.isBlank(performanceLoggerName)) {
    		logger.warn("[YeepaySupport] 'yeepay.performance_logger' not found.");
    	}else {
    		PERFORMANCE_LOGGER = performanceLoggerName;
    		performanceLogger = LoggerFactory.getLogger(PERFORMANCE_LOGGER);
    	}

    	
    	// The merchant id is sent as p1_MerId in requests and placed first in the notification
    	// string that gets verified.
    	String merchantId = propertiesUtil.getValue("yeepay.merchant_id");
    	if (StringUtils.isBlank(merchantId)) {
    		logger.warn("[YeepaySupport] 'yeepay.merchant_id' not found.");
    	}else {
    		MERCHANT_ID = merchantId;
    	}
    	
    	
    	String hmacKey = propertiesUtil.getValue("yeepay.hmac_key");
    	if (StringUtils.isBlank(hmacKey)) {
    		logger.warn("[YeepaySupport] 'yeepay.hmac_key' not found.");
    	}else {
    		HMAC_KEY = hmacKey;
    	}
    	
    	
    	String signType = propertiesUtil.getValue("yeepay.sign_type");
    	// A blank sign type is ignored without a warning, unlike the other properties.
    	if (StringUtils.isBlank(signType)) {
    		//ignore
    	}else {
    		// The value is matched case-insensitively. An unrecognised value leaves SIGN_TYPE
    		// unchanged and logs a warning.
    		YeepaySignType sType = YeepaySignType.getEnum(signType);
    		if (sType != null) {
    			SIGN_TYPE = sType;
			}else {
				logger.warn("[YeepaySupport] 'yeepay.sign_type' not found. Use default charset " 
						+ SIGN_TYPE.getSignType());
			}
    	}
    	
    }
    
}
