/*
 * Turns key text into RSA key objects. Each method decodes the text as hex or Base64 through
 * decodeKey, wraps the bytes in the matching encoded-key spec and lets the JDK's RSA KeyFactory
 * parse them.
 */
package module.laohu.commons.security;

import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import module.laohu.commons.util.HexUtil;

import org.apache.commons.codec.binary.Base64;

/**
 * @desc RSA密钥加载工具
 */
public class RSAKeyUtils {

	/*
	 * 加载PKCS#8格式的私钥
	 */
	public static RSAPrivateKey loadRSAPrivateKey(String key, int keyEncodeMode) throws Exception {
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		// Malformed bytes make generatePrivate throw InvalidKeySpecException, which propagates
		// because the method declares Exception.
		return (RSAPrivateKey) keyFactory.generatePrivate(new PKCS8EncodedKeySpec(decodeKey(key, keyEncodeMode)));
	}

	/*
	 * 加载X.509格式的公钥
	 */
	public static RSAPublicKey loadRSAPublicKey(String key, int keyEncodeMode) throws Exception {
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		// The bytes must form an X.509 SubjectPublicKeyInfo structure, and anything else throws
		// InvalidKeySpecException.
		return (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(decodeKey(key, keyEncodeMode)));
	}

	/**
	 * The key text is hex for RSACoder.HEX and Base64 otherwise.
	 */
	private static byte[] decodeKey(String key, int keyEncodeMode) {
		// Any mode value other than RSACoder.HEX, including an unknown one, falls through to
		// Base64.
		if (keyEncodeMode == RSACoder.HEX)
			return HexUtil.toByteArray(key);
		return Base64.decodeBase64(key);
	}
}
