/*
 * Logs at info or debug level to Logcat only while DebugConfig.isDebug is true; otherwise the
 * calls do nothing.
 */
package unnamed;

import android.util.Log;

/**
 * 日志工具类
 */

@SuppressWarnings("unused")
public class LogUtil {

    public static void logInfo(String tag, String info) {
        if (DebugConfig.isDebug) Log.i(tag, info);
    }

    public static void logDebug(String tag, String info) {
        if (DebugConfig.isDebug) Log.d(tag, info);
    }
}
