/*
 * Tells whether a click repeats the last accepted one too soon, with all state in static fields
 * shared by every caller.
 */
package unnamed;

import android.util.Log;

/**
 * 防多次点击
 */
public class ClickGuard {

    private static long lastClickTime = 0;
    public static long defaultIntervalMs = 2000;
    public static long shortIntervalMs = 1000;
    private static int lastClickId = -1;
    private static long lastCheckTime = 0;
    private static String lastTag = "";

    public static boolean isFastDoubleClick(int id, long intervalMs) {
        boolean ret = false;

        long currTime = System.currentTimeMillis();
        long timeInterval = currTime - lastClickTime;
        // Repeated only with the same id within intervalMs of the last accepted click; blocked
        // clicks keep lastClickTime, so with id 5 at 10000 and interval 2000, 11500 is blocked and
        // 12100 passes.
        if (lastClickId == id && lastClickTime > 0
                && timeInterval < intervalMs) {
            ret = true;
            Log.v("isFastDoubleClick", "短时间内按钮多次触发");
        } else {
            ret = false;
            // 更新lastClickTime
            lastClickTime = currTime;
            lastClickId = id;
        }
        return ret;
    }

    // 重置
    public static void reset() {
        // Zero makes the next call pass whatever its id, because the check needs lastClickTime >
        // 0.
        lastClickTime = 0;
    }
}
