/*
 * Signs a prepared content string and checks signatures on one, using either MD5 with a shared key
 * or SHA1withRSA, as chosen by the configured sign type. getSign and verify read
 * Bill99Config.SIGN_TYPE on every call and pass the work to the matching private method. The RSA
 * paths load their key on first use and keep it in a static field: the private key comes from a
 * PKCS12 classpath resource, and the public key comes from an X.509 certificate resource. Every
 * path turns text into bytes through getContentBytes, so the signer and the verifier must agree on
 * the configured charset.
 */
package module.laohu.commons.pay.bill99;

import java.io.BufferedInputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import module.laohu.commons.pay.bill99.constant.Bill99Config;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 快钱支付协议签名工具类
 * 
 */
public class Bill99Sign {
	protected static final Logger logger = LoggerFactory.getLogger(Bill99Sign.class);
	
	// RSA私钥
	private static PrivateKey priK = null;
	
	// RSA公钥
	private static PublicKey pk = null;
	
	/**
	 * 计算并获取签名
	 * 
	 * @param content 原文
	 * @return 签名
	 */
	public static String getSign(String content){
		// Blank content returns null before any signer runs, so callers get null both for empty
		// input and for a failed RSA signing.
		if(StringUtils.isBlank(content)) return null;
		
		switch(Bill99Config.SIGN_TYPE){
		case MD5:
			return getSignMd5(content);
		case RSA:
			return getSignRsa(content);
		default:
			logger.error("Not supported sign type: " + Bill99Config.SIGN_TYPE.getSignType());
			return null;
		}
	}
	
	/**
	 * 验证签名
	 * 
	 * @param content 原文
	 * @param sign 签名
	 * @return 是否验证成功
	 */
	public static boolean verify(String content, String sign){
		// Blank content never verifies, whatever sign is given.
		if(StringUtils.isBlank(content)) return false;
		
		switch(Bill99Config.SIGN_TYPE){
		case MD5:
			return verifySignMd5(content, sign);
		case RSA:
			return verifySignRsa(content, sign);
		default:
			logger.error("Not supported sign type: " + Bill99Config.SIGN_TYPE.getSignType());
			return false;
		}
	}
	
	/**
	 * 获取Md5签名
	 * 
	 * @param content 签名原文
	 * @return 签名
	 */
	private static String getSignMd5(String content){
		// The shared key is added as a final "&key=" pair before hashing. For example, "orderId=7"
		// is hashed as "orderId=7&key=" followed by the key, and md5Hex returns 32 lowercase hex
		// characters.
		content = content + "&key=" + Bill99Config.MD5_KEY;
		return DigestUtils.md5Hex(getContentBytes(content));
	}
	
	/**
	 * 验证Md5签名
	 * 
	 * @param content 签名原文
	 * @param sign 签名
	 * @return 是否通过验证
	 */
	private static boolean verifySignMd5(String content, String sign){
		String mysign = getSignMd5(content);
		StringBuilder bs = new StringBuilder();
		bs.append("[md5 sign] srcContent=").append(content).append(", ")
		.append("calcSign=").append(mysign).append(", ")
		.append("recvSign=").append(sign);
		logger.info(bs.toString());
		
		// The match is exact and case-sensitive, so the same digest in uppercase hex fails, and a
		// null sign returns false.
		if(mysign.equals(sign)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 获取RSA签名
	 * 
	 * @param content 原文
	 * @return 签名
	 */
	private static String getSignRsa(String content){
		try {
			// priK is set only after the keystore loads and the key is read. If the resource is
			// absent or loading throws, the catch returns null and the next call tries again.
			if(priK == null){
				/** 获取商户私钥 **/
				KeyStore ks = KeyStore.getInstance("PKCS12");
				BufferedInputStream ksbufin = new BufferedInputStream(
						Bill99Sign.class.getResourceAsStream(Bill99Config.PRIVATE_KEY_P12));
				char[] keyPwd = "changeit".toCharArray();
				ks.load(ksbufin, keyPwd);
				// The key is read under the alias "pay" with the same password that opened the
				// store.
				priK = (PrivateKey)ks.getKey("pay", keyPwd);
			}
			
			/** 生成签名 **/
			Signature signature = Signature.getInstance("SHA1WithRSA");//用于签名
			signature.initSign(priK);
			signature.update(Bill99Sign.getContentBytes(content));//签名内容
			return Base64.encodeBase64String(signature.sign());//返回base64编码的签名字符串
		} catch (Exception e) {
			// Any signing failure is logged and the method returns null.
			logger.error(e.getMessage(), e);
		} 
		return null;
	}
	
	/**
	 * 验证RSA签名
	 * 
	 * @param content 签名原文
	 * @param sign 签名
	 * @return 是否通过验证
	 */
	private static boolean verifySignRsa(String content, String sign){
		try {
			// The public key is taken from the certificate once and reused for every later
			// verification.
			if(pk == null){
				/** 获取数字证书 **/
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				X509Certificate cert = (X509Certificate)cf.generateCertificate(Bill99Sign.class.getResourceAsStream(Bill99Config.PUBLIC_KEY));
				pk = cert.getPublicKey();
			}
			
			/** 验证签名 **/
			Signature signature = Signature.getInstance("SHA1WithRSA");//用于验签
			signature.initVerify(pk);
			signature.update(Bill99Sign.getContentBytes(content));//原文内容
			boolean ret = signature.verify(Base64.decodeBase64(sign));//验签的目标字符串是base64编码的，需解码
			
			StringBuilder bs = new StringBuilder();
			bs.append("[rsa sign] srcContent=").append(content).append(", ")
			.append("recvSign=").append(sign).append(", ")
			.append("verify=").append(ret);
			logger.info(bs.toString());
			return ret;
		} catch (Exception e) {
			// A failure to load the certificate, decode the sign or verify it counts as a failed
			// verification.
			logger.error(e.getMessage(), e);
			return false;
		}
	}
	
	private static byte[] getContentBytes(String content)
	{
		// A blank configured charset falls back to the platform default encoding.
		if(StringUtils.isBlank(Bill99Config.INPUT_CHARSET)) return content.getBytes();
		
		try
		{
			return content.getBytes(Bill99Config.INPUT_CHARSET);
		}
		catch(UnsupportedEncodingException e)
		{
			logger.error("UnsupportedEncodingException: "+Bill99Config.INPUT_CHARSET);
			// The unchecked exception is caught by the RSA paths, but it reaches the caller from
			// the MD5 paths.
			throw new RuntimeException("UnsupportedEncodingException: "+Bill99Config.INPUT_CHARSET);
		}
	}
}
