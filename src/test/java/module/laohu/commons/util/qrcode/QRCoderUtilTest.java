/*
 * Encodes text into QR code PNGs, plain, with a logo drawn inside, and over a background image,
 * then decodes each one with ZXing to show it still scans. Logo and background files are gradient
 * PNGs written to a JUnit temporary folder that is removed after each test. Non-ASCII text,
 * non-square sizes and a logo smaller than its requested box are covered, and a missing logo or
 * blank text checks the fallbacks.
 */
package module.laohu.commons.util.qrcode;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class QRCoderUtilTest {

    private static final String TEXT = "https://example.com/pay?order=20200229001";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Binarizes the PNG with HybridBinarizer and lets MultiFormatReader search for any supported
     * barcode. It throws when none is found, which fails the calling test.
     */
    private static String decode(byte[] png) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
        return new MultiFormatReader().decode(new BinaryBitmap(
                new HybridBinarizer(new BufferedImageLuminanceSource(image)))).getText();
    }

    /**
     * Fills the image with a diagonal gradient between the two colors, saves it as a PNG in the
     * temporary folder and returns its path for the coder to load.
     */
    private String image(String name, int width, int height, Color from, Color to) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setPaint(new GradientPaint(0, 0, from, width, height, to));
        g.fillRect(0, 0, width, height);
        g.dispose();
        File file = folder.newFile(name);
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    @Test
    public void encodesPlainCode() throws Exception {
        // The default output is 200 pixels wide.
        byte[] png = QRCoderUtil.QREncode(TEXT);
        assertEquals(200, ImageIO.read(new ByteArrayInputStream(png)).getWidth());
        assertEquals(TEXT, decode(png));
    }

    @Test
    public void encodesWithLogoAndBackground() throws Exception {
        String logo = image("logo.png", 80, 60, Color.RED, Color.BLUE);
        assertEquals(TEXT, decode(QRCoderUtil.QREncodeWithLogoInside(TEXT, logo)));
        // Checks that Chinese text and an accented letter round-trip intact when a logo is drawn
        // over the code.
        assertEquals("支付订单 42 é", decode(QRCoderUtil.QREncodeWithLogoInside("支付订单 42 é", logo)));

        String background = image("bg.png", 300, 300, Color.WHITE, new Color(255, 230, 150));
        assertEquals(TEXT, decode(QRCoderUtil.QREncodeWithBackgroundImg(TEXT, null, null, null,
                240, 240, background, 0xFF000080)));
        assertEquals("支付订单 42 é", decode(QRCoderUtil.QREncodeWithBackgroundImg("支付订单 42 é", null, null, null,
                240, 240, background, 0xFF000080)));
    }

    @Test
    public void encodesWideCodesAndLogos() throws Exception {
        String logo = image("logo.png", 80, 60, Color.RED, Color.BLUE);
        // A 240 by 200 request with a 60 by 40 logo checks non-square output: the height of 200 is
        // asserted, and the code must still decode.
        byte[] png = QRCoderUtil.QREncodeWithLogoInside(TEXT, 240, 200, logo, 60, 40);
        assertEquals(200, ImageIO.read(new ByteArrayInputStream(png)).getHeight());
        assertEquals(TEXT, decode(png));
        assertEquals(TEXT, decode(QRCoderUtil.QREncodeWithLogoInside(TEXT, null, null, null, 240, 200, logo, 60, 40,
                false, QRCoderUtil.DEFAULT_IMAGE_COLOR, QRCoderUtil.DEFAULT_IMAGE_BACKGROUND_COLOR)));

        // A 30 by 30 logo asked to fill a 50 by 50 box checks that a logo smaller than its box
        // still leaves a code that scans.
        String small = image("small.png", 30, 30, Color.RED, Color.BLUE);
        assertEquals(TEXT, decode(QRCoderUtil.QREncodeWithLogoInside(TEXT, null, null, null, 200, 200, small, 50, 50,
                false, QRCoderUtil.DEFAULT_IMAGE_COLOR, QRCoderUtil.DEFAULT_IMAGE_BACKGROUND_COLOR)));

        String background = image("bg.png", 300, 300, Color.WHITE, new Color(255, 230, 150));
        assertEquals(TEXT, decode(QRCoderUtil.QREncodeWithBackgroundImg(TEXT, null, null, null,
                240, 200, background, 0xFF000080)));
    }

    @Test
    public void missingLogoOrTextFallsBack() throws Exception {
        String missing = new File(folder.getRoot(), "none.png").getPath();
        // When the logo file does not exist, the result is expected to equal the plain code byte
        // for byte. Blank text, or null text with a logo, gives null.
        assertArrayEquals(QRCoderUtil.QREncode(TEXT), QRCoderUtil.QREncodeWithLogoInside(TEXT, missing));
        assertNull(QRCoderUtil.QREncode(""));
        assertNull(QRCoderUtil.QREncodeWithLogoInside(null, missing));
    }
}
