// Stand-in for the app's backend (no real server can be had here): picture decoding, a plain
// image similarity standing in for face recognition, and QR reading standing in for ID-card OCR.
package server;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Base64;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

final class Images {

    /** Side of the grey thumbnails compared by {@link #similarity}. */
    private static final int THUMB = 32;

    private Images() {
    }

    /** Decodes a base64 picture (line breaks and a "data:...;base64," prefix allowed); null if it is not base64. */
    static byte[] decodeBase64(String base64) {
        if (base64 == null) {
            return null;
        }
        int comma = base64.indexOf(',');
        if (base64.startsWith("data:") && comma > 0) {
            base64 = base64.substring(comma + 1);
        }
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            return bytes.length == 0 ? null : bytes;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The picture in these bytes, or null when javax.imageio cannot read them. */
    static BufferedImage read(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    static BufferedImage read(File file) {
        try {
            return file != null && file.isFile() ? ImageIO.read(file) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 1 - mean absolute difference of the two pictures' 32x32 grey thumbnails, scaled to 0..1:
     * 1 for the same picture, lower the more they differ.
     */
    static double similarity(BufferedImage a, BufferedImage b) {
        int[] ga = thumbnail(a);
        int[] gb = thumbnail(b);
        long sum = 0;
        for (int i = 0; i < ga.length; i++) {
            sum += Math.abs(ga[i] - gb[i]);
        }
        return 1.0 - (double) sum / ga.length / 255.0;
    }

    private static int[] thumbnail(BufferedImage image) {
        BufferedImage small = new BufferedImage(THUMB, THUMB, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = small.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, THUMB, THUMB, null);
        g.dispose();
        int[] grey = new int[THUMB * THUMB];
        for (int y = 0; y < THUMB; y++) {
            for (int x = 0; x < THUMB; x++) {
                int rgb = small.getRGB(x, y);
                grey[y * THUMB + x] = (299 * ((rgb >> 16) & 0xff) + 587 * ((rgb >> 8) & 0xff) + 114 * (rgb & 0xff)) / 1000;
            }
        }
        return grey;
    }

    /** The text of the QR code in the picture, or null when it holds none. */
    static String readQrCode(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new QRCodeReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }
}
