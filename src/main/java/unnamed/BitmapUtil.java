package unnamed;

import android.graphics.Bitmap;

/**
 * 图片处理工具
 */
public class BitmapUtil {

    // 缩放到指定宽高
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
