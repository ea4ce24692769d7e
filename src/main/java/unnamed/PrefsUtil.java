package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every put/get below uses one fixed private preferences file.
 */
public class PrefsUtil {
    // 默认配置文件
    public static SharedPreferences getDefaultPrefs(Context context) {
        return getPrefs(context, "pritator.aks.identity");
    }

    public static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value) {
        // commit() writes synchronously on the calling thread, and its success result is
        // discarded. The same holds for the other put methods.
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

    public static String getString(Context context, String key, String defValue) {
        return getDefaultPrefs(context).getString(key, defValue);
    }

    public static String getString(Context context, String key) {
        // Returns null when the key is absent.
        return getString(context, key, null);
    }

    // 以下 *2 / getString3 与上面的方法相同, 都写在默认配置文件中
    public static void putString2(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static String getString2(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static String getString3(Context context, String key) {
        return getString(context, key);
    }

    public static void putInt2(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static int getInt2(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static boolean getBoolean2(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }
}
