package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * 自定义时长的Toast包装
 */
public class CustomToast {
    private final Toast toast;

    private CustomToast(Toast toast) {
        this.toast = toast;
    }

    /**
     * @param durationMs 显示时长(毫秒), 超过2秒按长时显示
     */
    public static CustomToast make(Context context, CharSequence text, int durationMs) {
        int duration = durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        return new CustomToast(Toast.makeText(context, text == null ? "" : text, duration));
    }

    public void setText(String text) {
        toast.setText(text);
    }

    public void show() {
        toast.show();
    }
}
