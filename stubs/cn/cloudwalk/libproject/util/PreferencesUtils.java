// Stand-in for the cloudwalk SDK's PreferencesUtils (SDK not served by any registry;
// a plain stand-in for a camera device and a vendor's recognition service).
package cn.cloudwalk.libproject.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferencesUtils {

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }
}
