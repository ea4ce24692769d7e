/*
 * Sets the colour or translucency of an Activity's status bar, and whether its icons are drawn
 * dark. setStatusBarColor picks a path by API level and by RomUtil checks. The dark-mode helpers
 * reach flags that exist only on some system builds through reflection, and return false when
 * those fields or methods are absent. setStatusBarDarkMode dispatches on the private romType,
 * whose initial value 0 takes the early return without touching the window.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {
    public static float statusBarAlpha = -1;
    public static float navBarAlpha = -1;

    /**
     * 4.4 ~ 5.0 透明状态栏 (窗口已加 FLAG_TRANSLUCENT_STATUS): 魅族 5.0 以下去掉深色图标
     */
    public static void initTranslucentStatusBar(Activity activity) {
        setMeizuDarkIcon(activity);
    }

    /**
     * 沉浸式状态栏
     */
    public static void initStatusBar(Activity activity) {
        setStatusBarSemiTransparent(activity);
    }

    /**
     * 状态栏文字(图标)颜色
     */
    public static void initStatusBarText(Activity activity) {
        setStatusBarDarkMode(activity);
    }

    /**
     * 设置沉浸式状态栏颜色
     */
    public static void setStatusBarSemiTransparent(Activity activity) {
        setStatusBarColor(activity, 0x40000000);
    }

    /**
     * Acts only when Build exposes a hasSmartBar method. It clears the
     * MEIZU_FLAG_DARK_STATUS_BAR_ICON bit in the window params' meizuFlags field, reached by
     * reflection. Any missing field or access error is only logged.
     */
    public static void setMeizuDarkIcon(Activity activity) {
        if(hasSmartBar()){
            //魅族Android 5.0以下系统
            Log.e("devtag", "魅族系统<21");
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is read as a static field (null receiver), while meizuFlags is
                // read from this window's params.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Clears only that bit and keeps the rest: value 0b1010 with bit 0b0010 gives
                // 0b1000.
                value = value & ~bit;
                meizuFlags.setInt(lp, value);
                // Edits to lp take effect only once setAttributes hands them back to the window.
                activity.getWindow().setAttributes(lp);
            } catch (Exception e) {
                Log.e("devtag", "setStatusBarDarkIcon: failed");
            }
        }
    }

    private static boolean hasSmartBar() {
        try {// 反射查找Build.hasSmartBar()
            // getMethod throws NoSuchMethodException when the method is absent, so reaching the
            // return means it exists. Any exception yields false.
            Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity 需要设置的activity
     * @param color    状态栏颜色值
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setStatusBarColor(Activity activity, int color) {
        // Below API 19 nothing happens. If either RomUtil check holds, the window only gets
        // FLAG_TRANSLUCENT_STATUS, and color is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (RomUtil.isLegacyTranslucentRom() || RomUtil.isTranslucentStatusRom()) {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0
                Window window = activity.getWindow();
                // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the content lay out beneath the status
                // bar, so the bar colour sits over the app's own layout.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                // On API 23+ with isPureAndroid true, the bar is made fully transparent and color
                // is ignored; otherwise color is used. Both branches clear FLAG_TRANSLUCENT_STATUS
                // and add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which window.setStatusBarColor needs
                // to have any visible effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isPureAndroid()) {
                    //6.0及以上
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(color);
                }
            }
        }
    }

    private static int cachedRomType = -1;
    private static int romType = 0;

    /**
     * 设置沉浸式状态栏深色模式
     *
     * @return true 表示系统支持深色模式
     */
    public static boolean setStatusBarDarkMode(Activity context) {
        if (context != null) {
            // romType 0, and any value above 3, returns true without changes. Values 1, 2 and 3
            // clear dark icons through the matching helper (argument false) and return its result.
            // A null activity returns false.
            if (romType == 0) {
                return true;
            }
            if (romType == 1) {
                return setMiuiDarkMode(context.getWindow(), false);
            }
            if (romType == 2) {
                return setMeizuDarkMode(context.getWindow(), false);
            }
            if (romType == 3) {
                return setSystemUiDarkIcon(context.getWindow(), false);
            }
            return true;
        }

        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static int buildSystemUiFlags(Window window, int visibility) {
        // Copies the layout, fullscreen, hide-navigation and immersive bits already set on the
        // decor view into visibility, so replacing the visibility does not drop them.
        visibility = addFlagIfSet(window, visibility, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        visibility = addFlagIfSet(window, visibility, View.SYSTEM_UI_FLAG_FULLSCREEN);
        visibility = addFlagIfSet(window, visibility, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        visibility = addFlagIfSet(window, visibility, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        visibility = addFlagIfSet(window, visibility, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        visibility = addFlagIfSet(window, visibility, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        return visibility;
    }

    public static int addFlagIfSet(Window window, int visibility, int flag) {
        // Requires every bit of flag to be set already, so a multi-bit flag that is only partly
        // set is not copied.
        if ((window.getDecorView().getSystemUiVisibility() & flag) == flag) {
            visibility |= flag;
        }
        return visibility;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean setSystemUiDarkIcon(Window window, boolean isGrabDarkMode) {
        int visibility;
        // Dark icons use SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. Otherwise LAYOUT_STABLE is the base, and
        // the light-status-bar bit disappears because buildSystemUiFlags never carries it over.
        // The method returns true in every case.
        if (isGrabDarkMode) {
            visibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        visibility = buildSystemUiFlags(window, visibility);
        window.getDecorView().setSystemUiVisibility(visibility);
        return true;
    }

    public static boolean setMiuiDarkMode(Window window, boolean isGrabDarkMode) {
        if (window != null) {
            Class<? extends Window> windowClass = window.getClass();
            try {
                // Loads a LayoutParams class by name and reads its static dark-mode flag. The
                // class object passed to getInt is ignored for a static field.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParams
                        .getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                        .getInt(layoutParams);
                Method setExtraFlags = windowClass.getMethod("setExtraFlags", int.class, int.class);

                // setExtraFlags(value, mask) changes only the bits in mask, so (flag, flag) sets
                // dark mode and (0, flag) clears it. Any reflection failure leads to false.
                if (isGrabDarkMode) {
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    setExtraFlags.invoke(window, 0, darkModeFlag);
                }

                return true;
            } catch (Exception e) {

            }
        }

        return false;
    }

    public static boolean setMeizuDarkMode(Window window, boolean isGrabDarkMode) {
        boolean isSuccess = false;
        // The platform light-status-bar flags are applied first. isSuccess reflects only the
        // vendor-field step that follows.
        setSystemUiDarkIcon(window, isGrabDarkMode);
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (isGrabDarkMode) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                isSuccess = true;
            } catch (Exception e) {

            }
        }
        return isSuccess;
    }

    public static boolean isPureAndroid() {
        // True only when neither RomUtil check reports a custom ROM or a custom system UI.
        return !(RomUtil.isCustomRom() || RomUtil.isCustomSystemUi());
    }
}
