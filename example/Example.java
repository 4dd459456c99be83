/*
 * Command-line demo: encodes the given text as a QR code PNG and draws a random captcha PNG,
 * writes both into the output directory, then prints the captcha text and both paths.
 */
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import module.laohu.commons.util.captcha.CaptchaGenerator;
import module.laohu.commons.util.qrcode.QRCoderUtil;

/**
 * 示例：把文本写成二维码 PNG，再生成一张验证码 PNG。
 *
 * java -cp "target/classes:target/dependency/*" example/Example.java OUT_DIR TEXT
 */
public class Example {

    public static void main(String[] args) throws IOException {
        // Exits with status 2 unless there are exactly two arguments and the text is non-empty.
        if (args.length != 2 || args[1].isEmpty()) {
            System.err.println("usage: java -cp \"target/classes:target/dependency/*\" example/Example.java OUT_DIR TEXT");
            System.exit(2);
        }
        File outDir = new File(args[0]);
        // The result is ignored because it is also false when the directory already exists; if
        // creation really fails, the first write throws IOException.
        outDir.mkdirs();

        File qrcode = new File(outDir, "qrcode.png");
        Files.write(qrcode.toPath(), QRCoderUtil.QREncode(args[1]));

        String captchaText = CaptchaGenerator.generateCaptchaText();
        File captcha = new File(outDir, "captcha.png");
        Files.write(captcha.toPath(), CaptchaGenerator.generateCaptchaImage(captchaText));

        // The captcha text is printed so it can be checked against the drawn image.
        System.out.println("captcha text: " + captchaText);
        System.out.println("wrote " + qrcode.getPath());
        System.out.println("wrote " + captcha.getPath());
    }
}
