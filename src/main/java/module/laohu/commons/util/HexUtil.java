package module.laohu.commons.util;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * 十六进制编码工具
 *
 */
public class HexUtil {

    /**
     * Lower-case hex, two characters a byte.
     */
    public static String toHexString(byte[] bytes) {
        // toByteArray(toHexString(b)) gives back b. An empty array gives an empty string.
        return Hex.encodeHexString(bytes);
    }

    /**
     * Reads hex of either case; an odd length or a non-hex character throws
     * IllegalArgumentException.
     */
    public static byte[] toByteArray(String hexString) {
        try {
            return Hex.decodeHex(hexString);
        } catch (DecoderException e) {
            // This is rethrown unchecked, so callers need not catch DecoderException.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
