package module.laohu.commons.util.captcha;

import com.google.code.kaptcha.text.WordRenderer;
import com.google.code.kaptcha.util.Configurable;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.util.Random;

/**
 * Kaptcha word renderer that draws the word in thin (plain) strokes, with the configured fonts,
 * font size, font colour and char space. CaptchaGenerator names it as its default
 * kaptcha.word.impl.
 */
public class ThinWordRenderer extends Configurable implements WordRenderer {

    private final Random random = new Random();

    /**
     * An empty word gives an empty transparent image. An empty font list makes nextInt(0) throw.
     */
    public BufferedImage renderWord(String word, int width, int height) {
        int fontSize = getConfig().getTextProducerFontSize();
        Font[] fonts = getConfig().getTextProducerFonts(fontSize);
        Color color = getConfig().getTextProducerFontColor();
        int charSpace = getConfig().getTextProducerCharSpace();

        // ARGB starts fully transparent, so only the glyphs are painted.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2D = image.createGraphics();
        g2D.setColor(color);
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        FontRenderContext frc = g2D.getFontRenderContext();

        // Each char takes a random configured font, made plain so the strokes stay thin.
        char[] chars = word.toCharArray();
        Font[] charFonts = new Font[chars.length];
        int[] charWidths = new int[chars.length];
        int wordWidth = 0;
        for (int i = 0; i < chars.length; i++) {
            charFonts[i] = fonts[random.nextInt(fonts.length)].deriveFont(Font.PLAIN);
            // The width is cut to an int, so a word can come out a pixel or two narrower than its
            // fonts measure.
            charWidths[i] = (int) charFonts[i].getStringBounds(chars, i, i + 1, frc).getWidth();
            // Space goes only between chars, so n chars get n-1 gaps: widths 20, 22 and 18 with
            // charSpace 2 give 64.
            wordWidth += charWidths[i] + (i > 0 ? charSpace : 0);
        }

        // The word is centred horizontally, with its baseline a little below the middle.
        int x = (width - wordWidth) / 2;
        // Integer division. With height 50 and fontSize 40 the baseline is 10/5 + 40 = 42. A word
        // wider than the image gets a negative x and is clipped at both sides.
        int y = (height - fontSize) / 5 + fontSize;
        for (int i = 0; i < chars.length; i++) {
            g2D.setFont(charFonts[i]);
            g2D.drawChars(chars, i, 1, x, y);
            // A char space is also added after the last char; x is not read after the loop.
            x += charWidths[i] + charSpace;
        }
        g2D.dispose();
        return image;
    }
}
