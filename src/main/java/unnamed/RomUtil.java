package unnamed;

import android.os.Build;

import java.io.IOException;

/**
 * 系统ROM判断, 读取 /system/build.prop
 */
public class RomUtil {
    private static BuildProp buildProp;
    private static boolean loaded = false;

    private static String getProp(String key) {
        if (!loaded) {
            loaded = true;
            try {
                buildProp = BuildProp.getInstance();
            } catch (IOException e) {
                buildProp = null;
            }
        }
        return buildProp == null ? null : buildProp.getProperty(key);
    }

    private static boolean isMiui() {
        return getProp("ro.miui.ui.version.name") != null;
    }

    private static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.contains("Flyme");
    }

    private static boolean isEmui() {
        return getProp("ro.build.version.emui") != null;
    }

    // MIUI V5/V6 只支持透明状态栏, 不支持设置颜色
    public static boolean isLegacyTranslucentRom() {
        String version = getProp("ro.miui.ui.version.name");
        return "V5".equals(version) || "V6".equals(version);
    }

    // EMUI 3.x 设置状态栏颜色无效, 只能用透明状态栏
    public static boolean isTranslucentStatusRom() {
        String version = getProp("ro.build.version.emui");
        return version != null && version.startsWith("EmotionUI_3");
    }

    public static boolean isCustomRom() {
        return isMiui() || isFlyme() || isEmui();
    }

    // OPPO ColorOS / vivo FuntouchOS 自定义了状态栏
    public static boolean isCustomSystemUi() {
        return getProp("ro.build.version.opporom") != null || getProp("ro.vivo.os.version") != null;
    }
}
