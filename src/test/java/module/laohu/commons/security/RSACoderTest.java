/*
 * Round-trips text through RSACoder with key pairs generated at run time, in both directions:
 * public-encrypt with private-decrypt, and private-encrypt with public-decrypt. The third argument
 * sets the ciphertext's encoding and the fourth the key's, and the tests mix hex, Base64 and no
 * encoding to show the two choices are independent. One 1024-bit pair, built once for the class,
 * serves most tests; a separate 2048-bit pair covers a larger key.
 */
package module.laohu.commons.security;

import static org.junit.Assert.*;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import module.laohu.commons.util.HexUtil;

import org.apache.commons.codec.binary.Base64;
import org.junit.BeforeClass;
import org.junit.Test;

public class RSACoderTest {

    /**
     * Filled once by makeKeys with the encoded public and private keys of one pair, each written
     * both as hex and as Base64.
     */
    private static String publicHex, privateHex, publicBase64, privateBase64;

    @BeforeClass
    public static void makeKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        publicHex = HexUtil.toHexString(pair.getPublic().getEncoded());
        privateHex = HexUtil.toHexString(pair.getPrivate().getEncoded());
        publicBase64 = Base64.encodeBase64String(pair.getPublic().getEncoded());
        privateBase64 = Base64.encodeBase64String(pair.getPrivate().getEncoded());
    }

    @Test
    public void encryptsAndDecryptsBothWays() throws Exception {
        // A 1024-bit key gives 128-byte blocks, so the hex ciphertext of this short text is 256
        // characters long.
        String secret = RSACoder.encryptByPublicKey("订单 42", publicHex, RSACoder.HEX, RSACoder.HEX);
        assertEquals(256, secret.length());
        assertEquals("订单 42", RSACoder.decryptByPrivateKey(secret, privateHex, RSACoder.HEX, RSACoder.HEX));

        secret = RSACoder.encryptByPrivateKey("订单 42", privateBase64, RSACoder.BASE64, RSACoder.BASE64);
        assertEquals("订单 42", RSACoder.decryptByPublicKey(secret, publicBase64, RSACoder.BASE64, RSACoder.BASE64));
    }

    @Test
    public void splitsLongTextIntoBlocks() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            sb.append("块").append(i).append("-abcdef;");
        }
        String text = sb.toString();
        byte[] bytes = text.getBytes("UTF-8");
        // The twenty parts make 250 UTF-8 bytes. 块 takes 3 bytes and -abcdef; takes 8, so indexes
        // 0 to 9 give 12 bytes each and 10 to 19 give 13 bytes each: 120 + 130.
        assertEquals(250, bytes.length);

        String secret = RSACoder.encryptByPublicKey(text, publicBase64, RSACoder.BASE64, RSACoder.BASE64);
        // Getting three 128-byte blocks for 250 bytes shows that the text is split into pieces of
        // fewer than 125 bytes, each encrypted separately, with the results concatenated.
        assertEquals(3 * 128, Base64.decodeBase64(secret).length);
        assertEquals(text, RSACoder.decryptByPrivateKey(secret, privateBase64, RSACoder.BASE64, RSACoder.BASE64));
        // The ReturnByte variants give back the raw UTF-8 bytes. The key's encoding can differ
        // from the ciphertext's: here the ciphertext is Base64 and the key is hex.
        assertArrayEquals(bytes, RSACoder.decryptByPrivateKeyReturnByte(secret, privateHex, RSACoder.BASE64, RSACoder.HEX));

        secret = RSACoder.encryptByPrivateKey(text, privateHex, RSACoder.HEX, RSACoder.HEX);
        assertEquals(text, RSACoder.decryptByPublicKey(secret, publicHex, RSACoder.HEX, RSACoder.HEX));
        assertArrayEquals(bytes, RSACoder.decryptByPublicKeyReturnByte(secret, publicBase64, RSACoder.HEX, RSACoder.BASE64));
    }

    @Test
    public void rawCiphertextRoundTrips() throws Exception {
        // With NOT_ENCODE for the ciphertext, only the key is decoded; the test only needs decrypt
        // to accept what encrypt returned.
        String secret = RSACoder.encryptByPublicKey("订单 42", publicHex, RSACoder.NOT_ENCODE, RSACoder.HEX);
        assertEquals("订单 42", RSACoder.decryptByPrivateKey(secret, privateHex, RSACoder.NOT_ENCODE, RSACoder.HEX));

        secret = RSACoder.encryptByPrivateKey("订单 42", privateBase64, RSACoder.NOT_ENCODE, RSACoder.BASE64);
        assertEquals("订单 42", RSACoder.decryptByPublicKey(secret, publicBase64, RSACoder.NOT_ENCODE, RSACoder.BASE64));
    }

    /**
     * Checks that the coder also works with a 2048-bit key, whose blocks are 256 bytes instead of
     * 128.
     */
    @Test
    public void decryptsWith2048BitKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.encodeBase64String(pair.getPublic().getEncoded());
        String privateKey = Base64.encodeBase64String(pair.getPrivate().getEncoded());

        String secret = RSACoder.encryptByPublicKey("订单 42", publicKey, RSACoder.BASE64, RSACoder.BASE64);
        assertEquals("订单 42", RSACoder.decryptByPrivateKey(secret, privateKey, RSACoder.BASE64, RSACoder.BASE64));
        secret = RSACoder.encryptByPrivateKey("订单 42", privateKey, RSACoder.HEX, RSACoder.BASE64);
        assertEquals("订单 42", RSACoder.decryptByPublicKey(secret, publicKey, RSACoder.HEX, RSACoder.BASE64));
    }
}
