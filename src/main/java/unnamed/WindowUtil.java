/*
 * Sets a window's pixel format to RGBA_8888; a null window is left alone.
 */
package unnamed;

import android.graphics.PixelFormat;
import android.view.Window;

/**
 * 窗口设置 (Activity 附加到窗口时调用)
 */
public class WindowUtil {

    // 使用透明像素格式, 渐变背景不出现色带
    public static void setup(Window window) {
        if (window != null) {
            window.setFormat(PixelFormat.RGBA_8888);
        }
    }
}
