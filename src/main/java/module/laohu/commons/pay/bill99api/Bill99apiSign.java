/*
 * Checks RSA signatures on text received from the payment API. verify rejects blank content before
 * calling verifySignRsa. On first use, verifySignRsa loads an X.509 certificate from the classpath
 * at Bill99apiConfig.MERCHANT_PUBLICKEY_FILE and caches its public key. It then checks a Base64
 * SHA1withRSA signature over the content, encoded with Bill99apiConfig.CHARSET. Every exception,
 * including an encoding failure, is logged and reported as false instead of being thrown.
 */
package module.laohu.commons.pay.bill99api;

import java.io.UnsupportedEncodingException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import module.laohu.commons.pay.bill99api.constant.Bill99apiConfig;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Bill99apiSign {

    protected static final Logger logger = LoggerFactory.getLogger(Bill99apiSign.class);
    
    /**
     * Filled on the first successful certificate load and reused afterwards, so later changes to
     * MERCHANT_PUBLICKEY_FILE have no effect once it is set.
     */
    private static PublicKey pk      = null;
    
    public static boolean verify(String content, String sign) {
    	if (StringUtils.isBlank(content)) {
    		return false;
    	}
    	
    	return verifySignRsa(content, sign);
    }
    
    /**
     * 验证签名(RSA)
     */
    private static boolean verifySignRsa(String content, String sign) {
    	try {
    		
            if (pk == null) {
            	CertificateFactory cf = CertificateFactory.getInstance("X.509");
            	// getResourceAsStream resolves the path on the classpath; a path without a leading
            	// "/" is taken relative to this class's package.
            	X509Certificate cert = (X509Certificate)cf.generateCertificate(Bill99apiSign.class.getResourceAsStream(Bill99apiConfig.MERCHANT_PUBLICKEY_FILE));
            	pk = cert.getPublicKey();
            }
            
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(pk);
            signature.update(getContentBytes(content));
            
            // The received sign is expected as Base64 text and is decoded to raw signature bytes
            // before the check.
            boolean ret = signature.verify(Base64.decodeBase64(sign));
            
            StringBuilder bs = new StringBuilder();
            bs.append("[rsa sign] srcContent=").append(content)
            	.append(", recvSign=").append(sign)
            	.append(", verify=").append(ret);
            // Each check logs the source content, received signature and result at info level.
            logger.info(bs.toString());
            
            return ret;
        }
        catch (Exception e) {
        	logger.error(e.getMessage(),e);
        	return false;
        }
    }

    private static byte[] getContentBytes(String content) {
        // A blank charset falls back to the platform default encoding; the bytes must match what
        // the signer hashed, or a genuine signature will fail.
        if (StringUtils.isBlank(Bill99apiConfig.CHARSET)) {
            return content.getBytes();
        }
        try {
            return content.getBytes(Bill99apiConfig.CHARSET);
        }
        catch (UnsupportedEncodingException e) {
        	logger.error("UnsupportedEncodingException: "+Bill99apiConfig.CHARSET);
            throw new RuntimeException("UnsupportedEncodingException: "+Bill99apiConfig.CHARSET);
        }
    }
}
