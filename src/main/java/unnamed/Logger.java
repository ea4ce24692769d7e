package unnamed;

import android.util.Log;

/**
 * 应用日志打印工具, enabled 为 false 时不打印
 */
public class Logger {
    private static final String TAG = "Logger";
    public static boolean enabled = true;

    // 初始化: 打开日志
    public static void init() {
        enabled = true;
    }

    public static void log(Object obj) {
        if (enabled) {
            Log.i(TAG, String.valueOf(obj));
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void i(String msg) {
        info(msg);
    }

    public static void logException(Exception e) {
        if (enabled) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
}
