/*
 * Produces captcha text and PNG images with the Kaptcha library, keeping one DefaultKaptcha per
 * thread in a ThreadLocal. The producer is built lazily on a thread's first call, from keys in
 * /captcha.properties that each have a built-in default, and is reused for later calls on that
 * thread. Text and image are separate steps: a caller generates the text, keeps it, and passes it
 * back to render the image. The overload with explicit sizes and colours writes them into the
 * thread's cached producer configuration, so they are not reset after the call.
 */
package module.laohu.commons.util.captcha;

import com.google.code.kaptcha.impl.DefaultKaptcha;
import com.google.code.kaptcha.util.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.imageio.ImageIO;

import module.laohu.commons.util.PropertiesUtil;

public class CaptchaGenerator {

    /**
     * Content type that matches the bytes written with DEFAULT_IMAGE_TYPE.
     */
    public static final String DEFAULT_IMAGE_MIME_TYPE = "image/png";

    /**
     * Format name that both image methods pass to ImageIO.write.
     */
    public static final String DEFAULT_IMAGE_TYPE = "png";

    /**
     * 每个线程各自持有一个验证码生产者 DefaultKaptcha
     */
    private static ThreadLocal<DefaultKaptcha> captchaProducerThreadLocal = new ThreadLocal<>();

    /**
     * Loaded once when the class initializes. Each lookup in getCaptchaProducer passes its own
     * default as the second argument.
     */
    private static PropertiesUtil propertiesUtil = PropertiesUtil.newInstance("/captcha.properties");

    /**
     * The class has only static members, so it is never instantiated.
     */
    private CaptchaGenerator (){ }

    /**
     * 根据配置产生验证码内容生产者 DefaultKaptcha
     *
     * @see PropertiesUtil 配置文件
     */
    public static DefaultKaptcha getCaptchaProducer () {
        // The first call on a thread builds and stores a producer. Later calls on that thread
        // return the same instance, and other threads never see it.
        DefaultKaptcha captchaProducer = captchaProducerThreadLocal.get();
        if (captchaProducer == null) {
            captchaProducer = new DefaultKaptcha();
            Properties captchaProp = new Properties();
            // Each Kaptcha key is read from the file under the same name.
            captchaProp.put("kaptcha.border",
                    propertiesUtil.getValue("kaptcha.border", "yes"));
            captchaProp.put("kaptcha.border.color",
                    propertiesUtil.getValue("kaptcha.border.color", "black"));
            captchaProp.put("kaptcha.border.thickness",
                    propertiesUtil.getValue("kaptcha.border.thickness","1"));
            captchaProp.put("kaptcha.image.width",
                    propertiesUtil.getValue("kaptcha.image.width", "100"));
            captchaProp.put("kaptcha.image.height",
                    propertiesUtil.getValue("kaptcha.image.height", "40"));
            captchaProp.put("kaptcha.textproducer.font.names",
                    propertiesUtil.getValue("kaptcha.textproducer.font.names", "Arial, Courier"));
            captchaProp.put("kaptcha.textproducer.font.color",
                        propertiesUtil.getValue("kaptcha.textproducer.font.color", "black"));
            captchaProp.put("kaptcha.textproducer.font.size",
                        propertiesUtil.getValue("kaptcha.textproducer.font.size", "22"));
            // The pool of characters the text producer draws from. The default holds digits and
            // letters in both cases.
            captchaProp.put("kaptcha.textproducer.char.string",
                        propertiesUtil.getValue("kaptcha.textproducer.char.string",
                                "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
            captchaProp.put("kaptcha.textproducer.char.length",
                        propertiesUtil.getValue("kaptcha.textproducer.char.length", "5"));
            captchaProp.put("kaptcha.textproducer.char.space",
                        propertiesUtil.getValue("kaptcha.textproducer.char.space", "2"));
            captchaProp.put("kaptcha.textproducer.impl",
                        propertiesUtil.getValue("kaptcha.textproducer.impl",
                                "com.google.code.kaptcha.text.impl.DefaultTextCreator"));
            captchaProp.put("kaptcha.noise.color",
                        propertiesUtil.getValue("kaptcha.noise.color", "255,0,0"));
            captchaProp.put("kaptcha.noise.impl",
                        propertiesUtil.getValue("kaptcha.noise.impl", "com.google.code.kaptcha.impl.NoNoise"));
            captchaProp.put("kaptcha.background.impl",
                        propertiesUtil.getValue("kaptcha.background.impl", "com.google.code.kaptcha.impl.DefaultBackground"));
            captchaProp.put("kaptcha.background.clear.from",
                        propertiesUtil.getValue("kaptcha.background.clear.from", "127,127,127"));
            captchaProp.put("kaptcha.background.clear.to",
                    propertiesUtil.getValue("kaptcha.background.clear.to", "255,255,255"));
            captchaProp.put("kaptcha.obscurificator.impl",
                        propertiesUtil.getValue("kaptcha.obscurificator.impl", "com.google.code.kaptcha.impl.ShadowGimpy"));
            // The word renderer defaults to ThinWordRenderer in this package, not a Kaptcha class.
            captchaProp.put("kaptcha.word.impl",
                        propertiesUtil.getValue("kaptcha.word.impl",
                                "module.laohu.commons.util.captcha.ThinWordRenderer"));

            // Settings are fixed here for this thread. The file is not read again for a producer
            // that is already stored.
            captchaProducer.setConfig(new Config(captchaProp));
            captchaProducerThreadLocal.set(captchaProducer);
        }
        return captchaProducer;
    }

    public static void setCaptchaProducer(DefaultKaptcha captchaProducer) {
        // Replaces this thread's producer, so later calls on this thread use the given one instead
        // of building their own. Passing null makes the next getCaptchaProducer call build a new
        // producer from the file.
        captchaProducerThreadLocal.set(captchaProducer);
    }

    /**
     * 根据产生器配置参数生成验证码内容
     *
     * @see CaptchaGenerator#getCaptchaProducer()
     */
    public static String generateCaptchaText() {
        // The text comes from the configured text producer, so its length and characters follow
        // kaptcha.textproducer.char.length and char.string.
        return getCaptchaProducer().createText();
    }

    /**
     *
     * 根据指定的验证码内容和给定的配置
     * 生产验证码图片
     *
     * @param captchaText 待转换的验证码内容
     * @return 图片的字节数组, 每个元素为一个字节
     */
    public static byte[] generateCaptchaImage (String captchaText) {
        // Null or empty text returns null instead of an image.
        if (captchaText == null  || captchaText.isEmpty()) {
            return null;
        }

        BufferedImage captchaImage = getCaptchaProducer().createImage(captchaText);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            // If writing fails, the trace is printed and the method returns whatever bytes were
            // written so far, possibly none, rather than null.
            ImageIO.write(captchaImage, DEFAULT_IMAGE_TYPE, os);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return os.toByteArray();
    }

    /**
     * 使用自定义参数的生成验证码图片
     *
     * @param captchaText 待转换的验证码内容
     * @param imageWidth 图片的宽
     * @param imageHeight 图片的高
     * @param charFontSize 字体大小
     * @param charFontColor 字体颜色
     * @param captchaChartLength 验证码的字符长度
     * @param charSpace 字符间隔
     * @param hasBorder 是否有边框
     * @param borderColor 边框颜色
     * @param backgroundFrom 背景渐变起始颜色
     * @param backgroundTo 背景渐变结束颜色
     * @return 图片的字节数组，每个元素为一个字节
     */
    public static byte[] generateCaptchaImage (String captchaText,
                                               String imageWidth,
                                               String imageHeight,
                                               String charFontSize,
                                               String charFontColor,
                                               String captchaChartLength,
                                               String charSpace,
                                               boolean hasBorder,
                                               String borderColor,
                                               String backgroundFrom,
                                               String backgroundTo) {
        // Same null-or-empty check as the single-argument overload.
        if (captchaText == null  || captchaText.isEmpty()) {
            return null;
        }

        // 更新图片参数
        DefaultKaptcha producer = getCaptchaProducer();
        // These puts change the producer cached for this thread, so the new values stay in effect
        // for later images on the thread until setCaptchaProducer replaces the producer. A null
        // String argument throws here, because Properties rejects null values.
        producer.getConfig().getProperties().put(
                "kaptcha.image.width", imageWidth);
        producer.getConfig().getProperties().put(
                "kaptcha.image.height", imageHeight);
        producer.getConfig().getProperties().put(
                "kaptcha.textproducer.font.size", charFontSize);
        producer.getConfig().getProperties().put(
                "kaptcha.textproducer.char.length", captchaChartLength);
        producer.getConfig().getProperties().put(
                "kaptcha.textproducer.char.space", charSpace);
        producer.getConfig().getProperties().put(
                "kaptcha.textproducer.font.color", charFontColor);
        // The boolean is stored as the yes or no string that kaptcha.border expects.
        producer.getConfig().getProperties().put(
                "kaptcha.border", hasBorder?"yes":"no");
        producer.getConfig().getProperties().put(
                "kaptcha.border.color", borderColor);
        producer.getConfig().getProperties().put(
                "kaptcha.background.clear.from", backgroundFrom);
        producer.getConfig().getProperties().put(
                "kaptcha.background.clear.to", backgroundTo);
        // The image renders the given captchaText. The char.length value set above does not change
        // which text is drawn.
        BufferedImage captchaImage = producer.createImage(captchaText);

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            ImageIO.write(captchaImage, DEFAULT_IMAGE_TYPE, os);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return os.toByteArray();
    }
}
