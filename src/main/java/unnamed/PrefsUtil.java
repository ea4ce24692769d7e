/*
 * Reads and writes single int, boolean and string values in one fixed app-private
 * SharedPreferences file, and getPrefs opens any other named file in the same private mode. Each
 * put uses commit(), which blocks the calling thread until the write is done, and its success
 * result is discarded.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    // 默认配置文件
    public static SharedPreferences getDefaultPrefs(Context context) {
        return getPrefs(context, "pritator.aks.identity");
    }

    public static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value) {
        getDefaultPrefs(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getDefaultPrefs(context).getInt(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getDefaultPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getDefaultPrefs(context).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getDefaultPrefs(context).edit().putString(key, value).commit();
    }

    /**
     * Returns defValue when the key is missing. A key stored under another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static String getString(Context context, String key, String defValue) {
        return getDefaultPrefs(context).getString(key, defValue);
    }

    public static String getString(Context context, String key) {
        // Yields null for a missing key.
        return getString(context, key, null);
    }
}
