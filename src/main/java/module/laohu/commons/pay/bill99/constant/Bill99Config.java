/*
 * Holds process-wide payment gateway settings as mutable static fields, set once when the class is
 * first loaded. The static initializer reads /laohuBill99Support.properties through
 * PropertiesUtil. It overwrites a field's default only when its property is non-blank and, for
 * coded settings, one of the accepted values. A missing or rejected entry keeps the default, and a
 * missing entry or an unknown charset, sign type or flag is logged as a warning. Callers read the
 * fields directly, and nothing here re-reads the file after class initialization.
 */
package module.laohu.commons.pay.bill99.constant;

import module.laohu.commons.util.PropertiesUtil;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Bill99Config {
	
	/**
	 * Used only for load-time warnings about missing or rejected properties, separate from
	 * performanceLogger.
	 */
	protected static final Logger	logger						= LoggerFactory.getLogger(Bill99Config.class);
	
	/** 性能日志名称 */
	public static String	 		PERFORMANCE_LOGGER 			= Bill99Config.class.getName();
	/** 性能日志输出类 */
    public static Logger			performanceLogger 			= LoggerFactory.getLogger(PERFORMANCE_LOGGER);

    /** 页面默认语言种类 */
    public static String			LANGUAGE 					= "1";
	/** 商户的收款账户编号 */
	public static String			MERCHANT_ACCT_ID		 	= "";
	/** 商户KEY，用于MD5签名 */
	public static String			MD5_KEY					 	= "";
	/** 商户与快钱之间使用证书时使用	*/
	public static String			PRIVATE_KEY_P12		 		= "";
	/** 商户与快钱之间使用证书时使用	*/
	public static String			PUBLIC_KEY		 			= "";
	/** 字符集类型	*/
	public static String			INPUT_CHARSET_CODE 			= "1";
	//字符集名称，支持utf-8、gbk、gb2312
	public static String			INPUT_CHARSET		 		= "utf-8";
	/** 默认快钱网关版本编号	*/
	public static String			VERSION 					= "v2.0";
	/**
     * 签名方式
     * @see Bill99SignType
     */
	public static Bill99SignType	SIGN_TYPE 					= Bill99SignType.MD5;
	
	/**
	 * Kept as text rather than a boolean; the initializer accepts "true" or "false" in any case
	 * and stores the spelling as configured, so "TRUE" stays "TRUE".
	 */
	public static String			ANTI_FLAG					= "false";
	
	/**
	 * Only "0" or "1" are accepted from configuration; any other non-blank value leaves this at
	 * "0".
	 */
	public static String			REDO_FLAG					= "0";
 
	static {
		
		// Runs after the field initializers above, so every default already exists and each
		// property only replaces it.
		PropertiesUtil propertiesUtil= PropertiesUtil.newInstance("/laohuBill99Support.properties");
		
		String performanceLoggerName = propertiesUtil.getValue("bill99.performance_logger");
		if (StringUtils.isBlank(performanceLoggerName)) {
			logger.warn("[Bill99Support] 'bill99.performance_logger' not found.");
		}else{
			// The logger must be rebuilt with the name, because performanceLogger was already
			// created from the default class name during field initialization.
			PERFORMANCE_LOGGER=performanceLoggerName;
			performanceLogger = LoggerFactory.getLogger(PERFORMANCE_LOGGER);
		}
		
		String merchantAcctId = propertiesUtil.getValue("bill99.merchant_acct_id");
		if (StringUtils.isBlank(merchantAcctId)) {
			logger.warn("[Bill99Support] 'bill99.merchant_acct_id' not found.");
		} else {
			MERCHANT_ACCT_ID = merchantAcctId;
		}
		
		String md5Key = propertiesUtil.getValue("bill99.md5_key");
		if (StringUtils.isBlank(md5Key)) {
			logger.warn("[Bill99Support] 'bill99.md5_key' not found.");
		} else {
			MD5_KEY = md5Key;
		}
		String privateKey = propertiesUtil.getValue("bill99.private_key");
		if (StringUtils.isBlank(privateKey)) {
			logger.warn("[Bill99Support] 'bill99.private_key' not found.");
		} else {
			PRIVATE_KEY_P12 = privateKey;
		}
		
		String publicKey = propertiesUtil.getValue("bill99.public_key");
		if (StringUtils.isBlank(publicKey)) {
			logger.warn("[Bill99Support] 'bill99.public_key' not found.");
		} else {
			PUBLIC_KEY = publicKey;
		}
		
		// The property is a code, not a charset name: "1" gives utf-8, "2" gbk, "3" gb2312. For
		// example "2" sets INPUT_CHARSET to "gbk" and INPUT_CHARSET_CODE to "2", keeping the pair
		// consistent. Any other non-blank value leaves "1"/"utf-8" and warns, while a blank value
		// is silently ignored.
		String inputCharset = propertiesUtil.getValue("bill99.input_charset");
		if (!StringUtils.isBlank(inputCharset)) {
			if(inputCharset.equalsIgnoreCase("1")) {
				INPUT_CHARSET = "utf-8";
				INPUT_CHARSET_CODE = inputCharset;
			} else if(inputCharset.equalsIgnoreCase("2")) {
				INPUT_CHARSET = "gbk";
				INPUT_CHARSET_CODE = inputCharset;
			} else if(inputCharset.equalsIgnoreCase("3")) {
				INPUT_CHARSET = "gb2312";
				INPUT_CHARSET_CODE = inputCharset;
			} else {
				logger.warn("[Bill99Support] 'bill99.input_charset' not found. Use default charset " + INPUT_CHARSET);
			} 
		} 
		
		String version = propertiesUtil.getValue("bill99.version");
		if (StringUtils.isBlank(version)) {
			logger.warn("[Bill99Support] 'bill99.version' not found.");
		} else {
			VERSION = version;
		}
		
		// The property holds a sign-type code resolved by Bill99SignType.getEnum, so "4" selects
		// RSA and "1" MD5; an unrecognised code keeps the current SIGN_TYPE.
		String signType = propertiesUtil.getValue("bill99.sign_type");
		if (!StringUtils.isBlank(signType)) {
			Bill99SignType sType = Bill99SignType.getEnum(signType);
			if(sType != null) {
				SIGN_TYPE = sType;
			} else {
				logger.warn("[Bill99Support] 'bill99.sign_type' not found. Use default charset " + SIGN_TYPE.getSignType());
			}
		} 
		
		String antiFlag = propertiesUtil.getValue("bill99.anti_flag");
		if (!StringUtils.isBlank(antiFlag)) {
			if(antiFlag.equalsIgnoreCase("true") || antiFlag.equalsIgnoreCase("false")) {
				ANTI_FLAG = antiFlag;
			} else {
				logger.warn("[Bill99Support] 'bill99.anti_flag' not found. Use default charset " + ANTI_FLAG);
			}
		}
		
		String redoFlag = propertiesUtil.getValue("bill99.redo_flag");
		if (!StringUtils.isBlank(redoFlag)) {
			if(redoFlag.equalsIgnoreCase("0") || redoFlag.equalsIgnoreCase("1")) {
				REDO_FLAG = redoFlag;
			} else {
				logger.warn("[Bill99Support] 'bill99.redo_flag' not found. Use default charset " + REDO_FLAG);
			}
		}
		
	}

}
