/*
 * Converts dp to pixels by scaling with a display density and adding 0.5 before truncating, so
 * positive values round to nearest: 10 dp at density 2.75 gives 28.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtil {
    /**
     * Read once at class load, while the Context overload reads the density on each call.
     */
    public static final float density = Resources.getSystem().getDisplayMetrics().density;
    public static float scaleOffset = 0;
    private static Boolean cachedFlag = null;

    public static int dp2px(int dp) {
        return (int) (dp * DensityUtil.density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
