/*
 * Generates captcha text and PNG images from default and from explicit settings, then reads the
 * bytes back with ImageIO to check the image size. An empty or null text is expected to give null
 * instead of an image.
 */
package module.laohu.commons.util.captcha;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;

public class CaptchaGeneratorTest {

    @After
    public void dropProducer() {
        // the custom-parameter call changes this thread's producer
        CaptchaGenerator.setCaptchaProducer(null);
    }

    private static BufferedImage read(byte[] png) throws Exception {
        return ImageIO.read(new ByteArrayInputStream(png));
    }

    @Test
    public void makesTextAndImageFromDefaults() throws Exception {
        String text = CaptchaGenerator.generateCaptchaText();
        // The default text is five digits or ASCII letters. The text is passed as the assertion
        // message, so a failure shows it.
        assertTrue(text, text.matches("[0-9a-zA-Z]{5}"));
        BufferedImage image = read(CaptchaGenerator.generateCaptchaImage(text));
        assertEquals(100, image.getWidth());
        assertEquals(40, image.getHeight());
    }

    @Test
    public void makesImageWithCustomParameters() throws Exception {
        // The first three numbers are passed as strings; the decoded image shows that they set a
        // width of 160 and a height of 60.
        BufferedImage image = read(CaptchaGenerator.generateCaptchaImage("ab12", "160", "60", "30",
                "blue", "4", "4", false, "black", "white", "white"));
        assertEquals(160, image.getWidth());
        assertEquals(60, image.getHeight());
        assertNull(CaptchaGenerator.generateCaptchaImage(""));
        assertNull(CaptchaGenerator.generateCaptchaImage(null, "160", "60", "30", "blue", "4", "4",
                false, "black", "white", "white"));
    }
}
