/*
 * Holds settings for the payment API client as mutable static fields, loaded once at class
 * initialization from /laohuBill99apiSupport.properties. Each property replaces its default only
 * when non-blank; otherwise a warning is logged and the default stays. Bill99apiSign reads CHARSET
 * on every check and MERCHANT_PUBLICKEY_FILE only when it first caches the public key. The
 * timeouts and CHARSET have no property and keep their declared values unless code assigns them.
 */
package module.laohu.commons.pay.bill99api.constant;

import module.laohu.commons.util.PropertiesUtil;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Bill99apiConfig {
	
	protected static final Logger logger = LoggerFactory.getLogger(Bill99apiConfig.class);

	/** 性能日志名称 */
	public static String PERFORMANCE_LOGGER				= Bill99apiConfig.class.getName();
	
	/** 性能日志输出类 */
	public static Logger performanceLogger				= LoggerFactory.getLogger(PERFORMANCE_LOGGER);

	//默认版本号
	public static String VERSION						= "1.0";
	//商户号
	public static String MERCHANT_ID					= "";
	/**
	 * Set from bill99api.merchant_password; stays empty if that property is blank.
	 */
	public static String MERCHANT_PASSWORD				= "";
	public static String MERCHANT_CERT_FILE				= "";
	/**
	 * Overridden by bill99api.merchant_cert_keystore_type; "jks" remains when the property is
	 * blank.
	 */
	public static String MERCHANT_CERT_KEYSTORE_TYPE	= "jks";
	public static String MERCHANT_CERT_PASSWORD			= "";
	/**
	 * Classpath path of the certificate whose public key Bill99apiSign uses to verify signatures.
	 */
	public static String MERCHANT_PUBLICKEY_FILE		= "";
	//终端号
	public static String TERMINAL_ID					= "";
	
	/**
	 * Not read from the properties file; this default applies unless code assigns the field.
	 */
	public static int HTTP_TIMEOUT						= 5000;

	/**
	 * Like HTTP_TIMEOUT, fixed at its declared default because no property sets it.
	 */
	public static int SO_TIMEOUT						= 15000;
	
	/**
	 * Bill99apiSign encodes signed content with this charset, and a blank value makes it use the
	 * platform default.
	 */
	public static String CHARSET						= "UTF-8";


	static{
	
		// Runs after the field initializers, so every property only replaces an existing default.
		PropertiesUtil propertiesUtil  = PropertiesUtil.newInstance("/laohuBill99apiSupport.properties");

		String performanceLoggerName = propertiesUtil.getValue("bill99api.performance_logger");
		if (StringUtils.isBlank(performanceLoggerName)) {
			logger.warn("[bill99apiSupport] 'bill99api.performance_logger' not found.");
		}else{
			// The logger must be rebuilt, because performanceLogger was created from the default
			// class name before this block ran.
			PERFORMANCE_LOGGER=performanceLoggerName;
			performanceLogger = LoggerFactory.getLogger(PERFORMANCE_LOGGER);
		}
		
		String version = propertiesUtil.getValue("bill99api.version");
		if (StringUtils.isBlank(version)) {
			logger.warn("[bill99apiSupport] 'bill99api.version' not found.");
		} else {
			VERSION = version;
		}

		String merchantId = propertiesUtil.getValue("bill99api.merchant_id");
		if (StringUtils.isBlank(merchantId)) {
			logger.warn("[bill99apiSupport] 'bill99api.merchant_id' not found.");
		} else {
			MERCHANT_ID = merchantId;
		}

		String merchantPassword = propertiesUtil.getValue("bill99api.merchant_password");
		if (StringUtils.isBlank(merchantPassword)) {
			logger.warn("[bill99apiSupport] 'bill99api.merchant_password' not found.");
		} else {
			MERCHANT_PASSWORD = merchantPassword;
		}

		String merchantCertFile = propertiesUtil.getValue("bill99api.merchant_cert_file");
		if (StringUtils.isBlank(merchantCertFile)) {
			logger.warn("[bill99apiSupport] 'bill99api.merchant_cert_file' not found.");
		} else {
			MERCHANT_CERT_FILE = merchantCertFile;
		}

		String merchantCertKeystoreType = propertiesUtil.getValue("bill99api.merchant_cert_keystore_type");
		if (StringUtils.isBlank(merchantCertKeystoreType)) {
			logger.warn("[bill99apiSupport] 'bill99api.merchant_cert_keystore_type' not found.");
		} else {
			MERCHANT_CERT_KEYSTORE_TYPE = merchantCertKeystoreType;
		}

		String merchantCertPassword = propertiesUtil.getValue("bill99api.merchant_cert_password");
		if (StringUtils.isBlank(merchantCertPassword)) {
			logger.warn("[bill99apiSupport] 'bill99api.merchant_cert_password' not found.");
		} else {
			MERCHANT_CERT_PASSWORD = merchantCertPassword;
		}

		String merchantPublickeyFile = propertiesUtil.getValue("bill99api.merchant_publickey_file");
		if (StringUtils.isBlank(merchantPublickeyFile)) {
			logger.warn("[bill99apiSupport] 'bill99api.merchant_publickey_file' not found.");
		} else {
			MERCHANT_PUBLICKEY_FILE = merchantPublickeyFile;
		}

		String terminalId = propertiesUtil.getValue("bill99api.terminal_id");
		if (StringUtils.isBlank(terminalId)) {
			logger.warn("[bill99apiSupport] 'bill99api.terminal_id' not found.");
		} else {
			TERMINAL_ID = terminalId;
		}
		
	}
}
