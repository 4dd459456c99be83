/*
 * Turns text into QR code images returned as encoded image bytes, in three styles: plain black on
 * white, with a picture pasted into the centre, or with dark modules drawn over a background
 * picture. Each public entry point replaces null, empty or non-positive arguments with the class
 * defaults. The plain path encodes straight to a stream with ZXing, while the other two build a
 * BufferedImage pixel by pixel in genBarcodeWithLogoImg or genBarcodeWithBackground, each of which
 * loads and resizes its picture through scale first. When the picture file is missing or
 * unreadable, the decorated methods fall back to the plain encoder, and exceptions during encoding
 * or writing are logged and give null.
 */
package module.laohu.commons.util.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QRCoderUtil {
	protected static final Logger logger=LoggerFactory.getLogger(QRCoderUtil.class);

	public static final String DEFAULT_CHARSET="utf-8";
	/**
	 * Charset the text's bytes are re-read in before encoding; ISO-8859-1 maps every byte to
	 * exactly one character, so no byte is lost in that step.
	 */
	public static final String DEFAULT_QRCODE_CHARSET="iso-8859-1";

	public static final String DEFAULT_IMAGE_MIME_TYPE="image/png";
	public static final String DEFAULT_IMAGE_TYPE="png";

	public static final int DEFAULT_IMAGE_WIDTH=200;
	public static final int DEFAULT_IMAGE_HEIGHT=200;
	/**
	 * Colours are ARGB ints, but the images built here are TYPE_INT_RGB, so the alpha byte is
	 * dropped when drawn.
	 */
	public static final int DEFAULT_IMAGE_COLOR = 0xFF000000;
	public static final int DEFAULT_IMAGE_BACKGROUND_COLOR=0xFFFFFFFF;
	public static final int DEFAULT_LOGO_IMAGE_WIDTH = 50;  
	public static final int DEFAULT_LOGO_IMAGE_HEIGHT = 50;
	/**
	 * Width in pixels of the background-coloured band drawn around a centred logo.
	 */
	public static final int DEFAULT_LOGO_FRAME_WIDTH=2;
	public static final boolean DEFAULT_LOGO_HAS_FILLER=true;

	private QRCoderUtil(){	
	}

	/**
	 * Encodes with the UTF-8/ISO-8859-1 charset pair, a 200x200 size and PNG output.
	 */
	public static byte[] QREncode(String textString){
		return QREncode(textString,DEFAULT_CHARSET,DEFAULT_QRCODE_CHARSET,DEFAULT_IMAGE_WIDTH,DEFAULT_IMAGE_HEIGHT,DEFAULT_IMAGE_TYPE);
	}

	public static byte[] QREncode(String textString,int imgWidth,int imgHeight){
		return QREncode(textString,DEFAULT_CHARSET,DEFAULT_QRCODE_CHARSET,imgWidth,imgHeight,DEFAULT_IMAGE_TYPE);
	}

	/**
	 * Produces a two-colour image through MatrixToImageWriter. Null or empty text returns null,
	 * and an unknown charset or an image type with no writer raises an exception that is caught,
	 * logged and returns null.
	 */
	public static byte[] QREncode(String textString,String textCharset,String qRCodeCharset,int imgWidth,int imgHeight,String imgType){
		if(textString==null||textString.isEmpty()){
			return null;
		}

		if(textCharset==null||textCharset.isEmpty()){
			textCharset=DEFAULT_CHARSET;
		}

		if(qRCodeCharset==null||qRCodeCharset.isEmpty()){
			qRCodeCharset=DEFAULT_QRCODE_CHARSET;
		}

		if(imgWidth<=0){
			imgWidth=DEFAULT_IMAGE_WIDTH;
		}
		if(imgHeight<=0){
			imgHeight=DEFAULT_IMAGE_HEIGHT;
		}

		if(imgType==null||imgType.isEmpty()){
			imgType=DEFAULT_IMAGE_TYPE;
		}

		try {	    	
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();  
			// Shrinks the quiet zone around the symbol to one module, so more of the requested
			// size goes to the code itself.
			hints.put(EncodeHintType.MARGIN, 1);  
			// The text becomes bytes in textCharset, and those bytes are re-read as qRCodeCharset
			// characters, so with the defaults each UTF-8 byte becomes one ISO-8859-1 character
			// for the writer to put in the symbol.
			BitMatrix byteMatrix = new MultiFormatWriter().encode(new String(textString.getBytes(textCharset),qRCodeCharset),BarcodeFormat.QR_CODE,imgWidth, imgHeight,hints);  	    	 
			ByteArrayOutputStream os=new ByteArrayOutputStream();
			MatrixToImageWriter.writeToStream(byteMatrix, imgType, os);
			return os.toByteArray();
		} catch (Exception e) {
			logger.error("Exception: ",e);
			return null;
		}
	}

	/**
	 * These overloads fill the missing arguments with the class defaults: PNG, the
	 * UTF-8/ISO-8859-1 pair, a padded 50x50 logo, and black on white.
	 */
	public static byte[] QREncodeWithLogoInside(String textString,String logoImagePath){
		return QREncodeWithLogoInside(textString,DEFAULT_CHARSET,DEFAULT_QRCODE_CHARSET,DEFAULT_IMAGE_TYPE,DEFAULT_IMAGE_WIDTH,DEFAULT_IMAGE_HEIGHT,logoImagePath,DEFAULT_LOGO_IMAGE_WIDTH,DEFAULT_LOGO_IMAGE_HEIGHT,DEFAULT_LOGO_HAS_FILLER,DEFAULT_IMAGE_COLOR,DEFAULT_IMAGE_BACKGROUND_COLOR);
	}
	public static byte[] QREncodeWithLogoInside(String textString,int imgWidth,int imgHeight,String logoImagePath){
		return QREncodeWithLogoInside(textString,DEFAULT_CHARSET,DEFAULT_QRCODE_CHARSET,DEFAULT_IMAGE_TYPE,imgWidth,imgHeight,logoImagePath,DEFAULT_LOGO_IMAGE_WIDTH,DEFAULT_LOGO_IMAGE_HEIGHT,DEFAULT_LOGO_HAS_FILLER,DEFAULT_IMAGE_COLOR,DEFAULT_IMAGE_BACKGROUND_COLOR);
	}
	public static byte[] QREncodeWithLogoInside(String textString,int imgWidth,int imgHeight,String logoImagePath,int logoImgWidth, int logoImgHeight){
		return QREncodeWithLogoInside(textString,DEFAULT_CHARSET,DEFAULT_QRCODE_CHARSET,DEFAULT_IMAGE_TYPE,imgWidth,imgHeight,logoImagePath,logoImgWidth,logoImgHeight,DEFAULT_LOGO_HAS_FILLER,DEFAULT_IMAGE_COLOR,DEFAULT_IMAGE_BACKGROUND_COLOR);
	}
	public static byte[] QREncodeWithLogoInside(String textString,int imgWidth,int imgHeight,String logoImagePath,int logoImgWidth, int logoImgHeight,int qRCodeImgColor,int qRCodeImgBackgroundColor){
		return QREncodeWithLogoInside(textString,DEFAULT_CHARSET,DEFAULT_QRCODE_CHARSET,DEFAULT_IMAGE_TYPE,imgWidth,imgHeight,logoImagePath,logoImgWidth,logoImgHeight,DEFAULT_LOGO_HAS_FILLER,qRCodeImgColor,qRCodeImgBackgroundColor);
	}


	/**
	 * When the logo cannot be used, the plain QREncode result is returned instead, so hasFiller
	 * and both colours are ignored and the symbol uses a one-module margin rather than high error
	 * correction.
	 */
	public static byte[] QREncodeWithLogoInside(String textString,String textCharset,String qRCodeCharset,String imgType, int width, int height,String logoImagePath,int logoWidth, int logoHeight,boolean hasFiller,int qRCodeImgColor,int qRCodeImgBackgroundColor) {
		if(textString==null||textString.isEmpty()){
			return null;
		}

		if(textCharset==null||textCharset.isEmpty()){
			textCharset=DEFAULT_CHARSET;
		}

		if(qRCodeCharset==null||qRCodeCharset.isEmpty()){
			qRCodeCharset=DEFAULT_QRCODE_CHARSET;
		}

		if(width<=0){
			width=DEFAULT_IMAGE_WIDTH;
		}
		if(height<=0){
			height=DEFAULT_IMAGE_HEIGHT;
		}

		if(imgType==null||imgType.isEmpty()){
			imgType=DEFAULT_IMAGE_TYPE;
		}

		if(logoWidth<=0){
			logoWidth=DEFAULT_LOGO_IMAGE_WIDTH;
		}

		if(logoHeight<=0){
			logoHeight=DEFAULT_LOGO_IMAGE_HEIGHT;
		}

		boolean hasLogo=true;
		if(logoImagePath==null||logoImagePath.isEmpty()){
			hasLogo=false;
		}else{
			File logoImgFile=new File(logoImagePath);
			if(!logoImgFile.exists()||!logoImgFile.canRead()){
				hasLogo=false;
			}
		}
		if(!hasLogo){
			return QREncode(textString,textCharset,qRCodeCharset,width,height,imgType);
		}

		try {
			BufferedImage bImg=genBarcodeWithLogoImg(textString,textCharset,qRCodeCharset,width, height,logoImagePath,logoWidth,logoHeight,hasFiller,qRCodeImgColor,qRCodeImgBackgroundColor);

			ByteArrayOutputStream os=new ByteArrayOutputStream();
			// ImageIO.write returns false rather than throwing when no writer matches imgType, and
			// the returned array is then empty instead of null.
			ImageIO.write(bImg, imgType, os);
			return os.toByteArray();
		}catch (Exception e) {
			logger.error("Exception: ",e);
			return null;
		}
	}

	/**
	 * Validates the arguments like the logo variant. A missing or unreadable background file also
	 * falls back to plain QREncode, which ignores qRCodeImgColor.
	 */
	public static byte[] QREncodeWithBackgroundImg(String textString,String textCharset,String qRCodeCharset,String imgType, int width, int height,String backgroundImgPath,int qRCodeImgColor) {
		if(textString==null||textString.isEmpty()){
			return null;
		}

		if(textCharset==null||textCharset.isEmpty()){
			textCharset=DEFAULT_CHARSET;
		}

		if(qRCodeCharset==null||qRCodeCharset.isEmpty()){
			qRCodeCharset=DEFAULT_QRCODE_CHARSET;
		}

		if(width<=0){
			width=DEFAULT_IMAGE_WIDTH;
		}
		if(height<=0){
			height=DEFAULT_IMAGE_HEIGHT;
		}

		if(imgType==null||imgType.isEmpty()){
			imgType=DEFAULT_IMAGE_TYPE;
		}

		boolean hasBg=true;
		if(backgroundImgPath==null||backgroundImgPath.isEmpty()){
			hasBg=false;
		}else{
			File backgroundImgFile=new File(backgroundImgPath);
			if(!backgroundImgFile.exists()||!backgroundImgFile.canRead()){
				hasBg=false;
			}
		}
		if(!hasBg){
			return QREncode(textString,textCharset,qRCodeCharset,width,height,imgType);
		}

		try {
			BufferedImage bImg=genBarcodeWithBackground(textString,textCharset,qRCodeCharset,width, height,backgroundImgPath,qRCodeImgColor);

			ByteArrayOutputStream os=new ByteArrayOutputStream();
			ImageIO.write(bImg, imgType, os);
			return os.toByteArray();
		}catch (Exception e) {
			logger.error("Exception: ",e);
			return null;
		}
	}

	/**
	 * Composes a pixel array where the centre shows the scaled logo, a band of background colour
	 * surrounds it, and every other pixel takes the colour of its module.
	 */
	private static BufferedImage genBarcodeWithLogoImg(String content,String contentCharset,String qRCodeCharset, int width, int height, String logoImagePath,int logoWidth,int logoHeight, boolean hasFiller,int qRCodeImgColor,int qRCodeImgBackgroundColor) throws WriterException, IOException { 
		MultiFormatWriter mutiWriter = new MultiFormatWriter();
		// With hasFiller set, scale returns exactly logoWidth x logoHeight. Without it, a larger
		// source keeps its ratio-scaled size, for example 50x25 from 400x200, and the srcPixels
		// entries it does not cover stay 0, which TYPE_INT_RGB shows as black.
		BufferedImage scaleImage=scale(logoImagePath, logoWidth, logoHeight,hasFiller,qRCodeImgBackgroundColor);

		int[][] srcPixels = new int[logoWidth][logoHeight];
		for (int i = 0; i < scaleImage.getWidth(); i++) { 
			for (int j = 0; j < scaleImage.getHeight(); j++) { 
				srcPixels[i][j] = scaleImage.getRGB(i, j); 
			} 
		} 

		Map<EncodeHintType, Object> hint = new HashMap<EncodeHintType, Object>();
		// Level H lets the symbol be read with part of it hidden, which the pasted logo relies on.
		hint.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		BitMatrix matrix = mutiWriter.encode(new String(content.getBytes(contentCharset),qRCodeCharset), BarcodeFormat.QR_CODE, width, height, hint);

		int halfW = matrix.getWidth() / 2;
		int halfH = matrix.getHeight() / 2;

		int[] pixels = new int[width * height];
		// The logo takes half its width on each side of the centre across, and half its height
		// down.
		int logoImgHalfWidth=logoWidth/2;
		int logoImgHalfHeight=logoHeight/2;
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				// The bounds are strict. With width 200 and logoWidth 50, halfW is 100 and the
				// half-width is 25, so x runs 76..124 and the logo index runs 1..49, meaning logo
				// column and row 0 are never drawn.
				if (x > halfW - logoImgHalfWidth && x < halfW + logoImgHalfWidth
						&& y > halfH - logoImgHalfHeight && y < halfH + logoImgHalfHeight) {
					pixels[y * width + x] = srcPixels[x - halfW + logoImgHalfWidth][y - halfH + logoImgHalfHeight];
				} else if ((x > halfW - logoImgHalfWidth - DEFAULT_LOGO_FRAME_WIDTH && x < halfW - logoImgHalfWidth + DEFAULT_LOGO_FRAME_WIDTH && y > halfH - logoImgHalfHeight - DEFAULT_LOGO_FRAME_WIDTH && y < halfH + logoImgHalfHeight + DEFAULT_LOGO_FRAME_WIDTH) ||
						(x > halfW + logoImgHalfWidth - DEFAULT_LOGO_FRAME_WIDTH && x < halfW + logoImgHalfWidth + DEFAULT_LOGO_FRAME_WIDTH && y > halfH - logoImgHalfHeight - DEFAULT_LOGO_FRAME_WIDTH && y < halfH + logoImgHalfHeight + DEFAULT_LOGO_FRAME_WIDTH) ||
						(x > halfW - logoImgHalfWidth - DEFAULT_LOGO_FRAME_WIDTH && x < halfW + logoImgHalfWidth + DEFAULT_LOGO_FRAME_WIDTH && y > halfH - logoImgHalfHeight - DEFAULT_LOGO_FRAME_WIDTH && y < halfH - logoImgHalfHeight + DEFAULT_LOGO_FRAME_WIDTH) ||
						(x > halfW - logoImgHalfWidth - DEFAULT_LOGO_FRAME_WIDTH && x < halfW + logoImgHalfWidth + DEFAULT_LOGO_FRAME_WIDTH && y > halfH + logoImgHalfHeight - DEFAULT_LOGO_FRAME_WIDTH && y < halfH + logoImgHalfHeight + DEFAULT_LOGO_FRAME_WIDTH)) {

					// Each clause is one side of the frame. With the numbers above, the left side
					// is x 74..76 and the right side is x 124..126, but the logo branch is tested
					// first and claims 76 and 124, so the visible frame is two pixels wide per
					// side.
					pixels[y * width + x] =qRCodeImgBackgroundColor;
				} else {
					pixels[y * width + x] = matrix.get(x, y) ? qRCodeImgColor : qRCodeImgBackgroundColor;
				}
			}
		}

		// setDataElements takes the int array as packed RGB rows of length width, matching the y *
		// width + x indexing.
		BufferedImage image=new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		image.getRaster().setDataElements(0, 0, width, height, pixels);
		return image;
	}

	/**
	 * Keeps the background picture wherever a module is light and paints dark modules in
	 * qRCodeImgColor, with error correction H so the busy background still leaves the code
	 * readable.
	 */
	private static BufferedImage genBarcodeWithBackground(String content,String contentCharset,String qRCodeCharset, int width, int height, String backgroundImgPath,int qRCodeImgColor) throws WriterException, IOException { 
		MultiFormatWriter mutiWriter = new MultiFormatWriter();
		// Padding is forced so scaleImage is exactly width x height and every index into srcPixels
		// is covered, with white margins where the picture's ratio differs.
		BufferedImage scaleImage=scale(backgroundImgPath, width, height, true, DEFAULT_IMAGE_BACKGROUND_COLOR);

		int[][] srcPixels = new int[width][height];
		for (int i = 0; i < scaleImage.getWidth(); i++) { 
			for (int j = 0; j < scaleImage.getHeight(); j++) { 
				srcPixels[i][j] = scaleImage.getRGB(i, j); 
			} 
		} 

		Map<EncodeHintType, Object> hint = new HashMap<EncodeHintType, Object>();
		hint.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		BitMatrix matrix = mutiWriter.encode(new String(content.getBytes(contentCharset),qRCodeCharset), BarcodeFormat.QR_CODE, width, height, hint);

		int halfW = matrix.getWidth() / 2;
		int halfH = matrix.getHeight() / 2;

		int[] pixels = new int[width * height];
		// With backgroundImgHalfWidth = width / 2 and halfW = width / 2, the index x - halfW +
		// backgroundImgHalfWidth reduces to x, and y - halfH + backgroundImgHalfHeight to y, so
		// each module samples the background pixel directly under it.
		int backgroundImgHalfWidth=width/2;
		int backgroundImgHalfHeight=height/2;
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				pixels[y * width + x] = matrix.get(x, y) ? qRCodeImgColor : srcPixels[x - halfW + backgroundImgHalfWidth][y - halfH + backgroundImgHalfHeight];
			}
		}

		BufferedImage image=new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		image.getRaster().setDataElements(0, 0, width, height, pixels);
		return image;
	}

	/**
	 * Images larger than the target in either dimension are reduced by one ratio, the smaller of
	 * target over image for the two sides, keeping the aspect ratio. Example: a 400x200 image with
	 * a 50x50 target gives ratio 0.125 and a 50x25 result. Smaller images keep the
	 * getScaledInstance result.
	 */
	private static BufferedImage scale(String srcImageFile, int width, int height, boolean hasFiller,int qRCodeImgBackgroundColor) throws IOException {
		double ratio = 0.0; 			//缩放比例
		File file = new File(srcImageFile);
		BufferedImage srcImage = ImageIO.read(file);	
		// Both target sides are positive, so getScaledInstance stretches to exactly width x height
		// without keeping the aspect ratio; this result is kept only for sources no larger than
		// the target.
		Image destImage = srcImage.getScaledInstance(width, height, BufferedImage.SCALE_SMOOTH);
		if ((srcImage.getHeight() > height) || (srcImage.getWidth() > width)) {  
			// The cross-multiplied test is height/srcHeight < width/srcWidth without division, so
			// the smaller ratio wins and both sides end up within the target.
			if (height * srcImage.getWidth() < width * srcImage.getHeight()) {  
				ratio = (double) height / srcImage.getHeight();  
			} else {  
				ratio = (double) width / srcImage.getWidth();  
			}  
			AffineTransformOp op = new AffineTransformOp(AffineTransform.getScaleInstance(ratio, ratio), null);  
			destImage = op.filter(srcImage, null);  
		} 
		// Padding centres the scaled image on a target-sized canvas filled with the background
		// colour. A getScaledInstance result, which is not a BufferedImage, is drawn on that
		// canvas too, so the final cast is valid.
		if (hasFiller || !(destImage instanceof BufferedImage)) {//补白  
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);  
			Graphics2D graphic = image.createGraphics();  
			// Color.decode parses the decimal string back to the same int, and Color keeps only
			// its low 24 bits, so 0xFFFFFFFF gives white.
			graphic.setColor(Color.decode(String.valueOf(qRCodeImgBackgroundColor)));  
			graphic.fillRect(0, 0, width, height);  
			// A scaled image that fills the full width is centred vertically, otherwise
			// horizontally. For example, 50x25 in a 50x50 target is drawn at y = (50 - 25) / 2 =
			// 12, and transparent pixels are filled with the background colour.
			if (width == destImage.getWidth(null))  
				graphic.drawImage(destImage, 0,(height - destImage.getHeight(null)) / 2,destImage.getWidth(null), destImage.getHeight(null), Color.decode(String.valueOf(qRCodeImgBackgroundColor)), null);  
			else  
				graphic.drawImage(destImage, (width - destImage.getWidth(null)) / 2, 0,destImage.getWidth(null), destImage.getHeight(null), Color.decode(String.valueOf(qRCodeImgBackgroundColor)), null);  
			graphic.dispose();  
			destImage = image;  
		}
		return (BufferedImage) destImage;
	}

}
