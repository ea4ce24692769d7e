/*
 * Shows text through CustomToast.make with a duration argument of 1000, either from a string or
 * from a string resource id resolved first.
 */
package unnamed;

import android.content.Context;

public class ToastUtil {
    private static int blueColor;
    private static int greenColor;
    private static int amberColor;
    private static int redColor;

    static {
        blueColor = -14576141;
        greenColor = -11751600;
        amberColor = -16121;
        redColor = -769226;
    }


    public static void showToast(Context context, String text) {
        CustomToast toast = CustomToast.make(context, null, 1000);
        toast.setText(text);
        toast.show();
    }

    public static void showToast(Context context, int res) {
        // A missing res throws Resources.NotFoundException here, before any toast is built.
        String text = context.getResources().getString(res);
        CustomToast toast = CustomToast.make(context, null, 1000);
        toast.setText(text);
        toast.show();
    }
}
