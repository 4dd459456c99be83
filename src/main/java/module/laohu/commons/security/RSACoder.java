/*
 * Encrypts and decrypts text with RSA keys loaded by RSAKeyUtils, in both directions: public-key
 * encryption with private-key decryption, and private-key encryption with public-key decryption.
 * Plaintext is UTF-8. Ciphertext is passed as hex, as Base64, or as one char per byte in
 * ISO-8859-1, chosen by encodeMode. doFinalBlock splits long input into 117-byte chunks for
 * encryption and modulus-sized chunks for decryption, runs each chunk through the cipher and joins
 * the results. The cipher is chosen by the key's algorithm name, so the provider's default mode
 * and padding apply.
 */
package module.laohu.commons.security;

import java.io.ByteArrayOutputStream;
import java.security.interfaces.RSAKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

import module.laohu.commons.util.HexUtil;

import org.apache.commons.codec.binary.Base64;

/**
 * @desc RSA算法核心类用于加密和解密
 */
public class RSACoder {
	/**
	 * Values for encodeMode. NOT_ENCODE, like any other unlisted value, selects the ISO-8859-1
	 * form.
	 */
	public static final int NOT_ENCODE = -1;
	public static final int HEX = 0;
	public static final int BASE64 = 1;
    //每次加密的字节数，不能超过密钥长度值减去11
    private static final int ENCRIPT_BLOCK_SIZE = 117;
    //每次解密的字节数，只能为密钥长度值
    private static int decriptBlockSize(RSAKey key) {
        // Each RSA ciphertext block is as long as the modulus in bytes, so decryption chunks line
        // up with encrypted blocks. A 1024-bit key gives (1024 + 7) / 8 = 128, and a 2048-bit key
        // gives 256.
        return (key.getModulus().bitLength() + 7) / 8;
    }
	/*
	 * 用私钥解密
	 */
	public static String decryptByPrivateKey(String data, String privateKey, int encodeMode, int keyEncodeMode) throws Exception {
		byte[] encData = null;
		// Any mode other than HEX or BASE64, including NOT_ENCODE, takes each char as one byte
		// (ISO-8859-1), as the encrypt methods give it.
		if(encodeMode == HEX)
			encData = HexUtil.toByteArray(data);
		else if(encodeMode == BASE64)
			encData = Base64.decodeBase64(data);
		else
			encData = data.getBytes("ISO-8859-1");

		RSAPrivateKey rsaPrivateKey = RSAKeyUtils.loadRSAPrivateKey(privateKey, keyEncodeMode);
		Cipher cipher = Cipher.getInstance(rsaPrivateKey.getAlgorithm());
		cipher.init(Cipher.DECRYPT_MODE, rsaPrivateKey);
		// All blocks are decrypted and joined before UTF-8 decoding, so a multi-byte character
		// split across two blocks still decodes correctly.
		return new String(doFinalBlock(cipher, encData, decriptBlockSize(rsaPrivateKey)), "UTF-8");

	}
	/**
	 * 用私钥解密
	 * @param data  待解密内容
	 * @param privateKey 私钥
	 * @param encodeMode 编码格式 RSACoder.HEX/RSACoder.BASE64
	 * @param keyEncodeMode
	 * @return 解密后的字节
	 * @throws Exception
	 *
	 */
	public static byte[] decryptByPrivateKeyReturnByte(String data, String privateKey, int encodeMode, int keyEncodeMode) throws Exception {
		// Same decoding and decryption as decryptByPrivateKey, but the plaintext is returned as
		// raw bytes without UTF-8 decoding.
		byte[] encData = null;
		if(encodeMode == HEX)
			encData = HexUtil.toByteArray(data);
		else if(encodeMode == BASE64)
			encData = Base64.decodeBase64(data);
		else
			encData = data.getBytes("ISO-8859-1");

		RSAPrivateKey rsaPrivateKey = RSAKeyUtils.loadRSAPrivateKey(privateKey, keyEncodeMode);
		Cipher cipher = Cipher.getInstance(rsaPrivateKey.getAlgorithm());
		cipher.init(Cipher.DECRYPT_MODE, rsaPrivateKey);
		return doFinalBlock(cipher, encData,decriptBlockSize(rsaPrivateKey));
	}


	/*
	 * 用公钥加密
	 */
	public static String encryptByPublicKey(String data, String publicKey, int encodeMode, int keyEncodeMode) throws Exception {
		RSAPublicKey rsaPublicKey = RSAKeyUtils.loadRSAPublicKey(publicKey, keyEncodeMode);
		Cipher cipher = Cipher.getInstance(rsaPublicKey.getAlgorithm());
		cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
		// For example, 300 UTF-8 bytes split into chunks of 117, 117 and 66. With a 1024-bit key
		// each chunk becomes 128 bytes, for 384 bytes in all.
		byte[] encData = doFinalBlock(cipher, data.getBytes("UTF-8"),ENCRIPT_BLOCK_SIZE );
		// ISO-8859-1 maps each byte to one char, so the decrypt methods get back the exact bytes
		// with getBytes("ISO-8859-1").
		if(encodeMode == HEX)
			return HexUtil.toHexString(encData);
		else if(encodeMode == BASE64)
			return Base64.encodeBase64String(encData);
		else
			return new String(encData, "ISO-8859-1");
	}

	/*
	 * 用公钥解密
	 */
	public static String decryptByPublicKey(String data, String publicKey, int encodeMode, int keyEncodeMode) throws Exception {
		byte[] encData = null;
		if(encodeMode == HEX)
			encData = HexUtil.toByteArray(data);
		else if(encodeMode == BASE64)
			encData = Base64.decodeBase64(data);
		else
			encData = data.getBytes("ISO-8859-1");
		// Reverses encryptByPrivateKey.
		RSAPublicKey rsaPublicKey = RSAKeyUtils.loadRSAPublicKey(publicKey, keyEncodeMode);
		Cipher cipher = Cipher.getInstance(rsaPublicKey.getAlgorithm());
		cipher.init(Cipher.DECRYPT_MODE, rsaPublicKey);
		return new String(doFinalBlock(cipher, encData, decriptBlockSize(rsaPublicKey)), "UTF-8");
	}

	/**
	 * 用公钥解密
	 * @param data  待解密内容
	 * @param publicKey 公钥
	 * @param encodeMode 编码 RSACoder.HEX/RSACoder.BASE64
	 * @param keyEncodeMode
	 * @return  解密后的字节
	 * @throws Exception
	 */
	public static byte[] decryptByPublicKeyReturnByte(String data, String publicKey, int encodeMode, int keyEncodeMode) throws Exception {
		byte[] encData = null;
		if(encodeMode == HEX)
			encData = HexUtil.toByteArray(data);
		else if(encodeMode == BASE64)
			encData = Base64.decodeBase64(data);
		else
			encData = data.getBytes("ISO-8859-1");
		RSAPublicKey rsaPublicKey = RSAKeyUtils.loadRSAPublicKey(publicKey, keyEncodeMode);
		Cipher cipher = Cipher.getInstance(rsaPublicKey.getAlgorithm());
		cipher.init(Cipher.DECRYPT_MODE, rsaPublicKey);
		return doFinalBlock(cipher, encData, decriptBlockSize(rsaPublicKey));
	}

	/*
	 * 用私钥加密
	 */
	public static String encryptByPrivateKey(String data, String privateKey, int encodeMode, int keyEncodeMode) throws Exception {
		// The output can be read only with the matching public key, through decryptByPublicKey.
		RSAPrivateKey rsaPrivateKey = RSAKeyUtils.loadRSAPrivateKey(privateKey, keyEncodeMode);
		Cipher cipher = Cipher.getInstance(rsaPrivateKey.getAlgorithm());
		cipher.init(Cipher.ENCRYPT_MODE, rsaPrivateKey);
		byte[] encData = doFinalBlock(cipher, data.getBytes("UTF-8"),ENCRIPT_BLOCK_SIZE );
		if(encodeMode == HEX)
			return HexUtil.toHexString(encData);
		else if(encodeMode == BASE64)
			return Base64.encodeBase64String(encData);
		else
			return new String(encData, "ISO-8859-1");
	}


	/**
	 * doFinal returns the cipher to its initialised state after each call, so one cipher can
	 * process every chunk in turn. Empty input takes the single-call branch.
	 */
	private static byte[] doFinalBlock(Cipher cipher,byte[]data,int step) throws Exception{

		//按块分多次执行
		if(data.length<=step){
			return  cipher.doFinal(data);

		}else{
			ByteArrayOutputStream bos=new ByteArrayOutputStream();
			for(int i=0;i<data.length;i+=step){
				// The last chunk takes whatever remains. For 250 bytes with step 117, the chunk
				// lengths are 117, 117 and 16.
				int len=(i+step<data.length)?step:data.length-i;
				byte[] b=cipher.doFinal(data,i,len);
				bos.write(b);

			}
			return bos.toByteArray();
		}
	}



}
