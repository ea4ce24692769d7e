package unnamed;

import android.app.Activity;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 两个列表的切换: 显示第index个, 另一个淡出
 */
public class TabSwitchHelper {
    private static TabSwitchHelper instance = null;

    public static TabSwitchHelper getInstance() {
        if (instance == null) {
            instance = new TabSwitchHelper();
        }
        return instance;
    }

    /**
     * @param index    0 显示first, 1 显示second
     * @param duration 淡入淡出时长(ms)
     */
    public void switchLayout(Activity activity, SmartRefreshLayout first, SmartRefreshLayout second, int index, int duration) {
        SmartRefreshLayout showLayout = index == 0 ? first : second;
        final SmartRefreshLayout hideLayout = index == 0 ? second : first;
        // Cancelling drops the end action of a switch still running, so it cannot hide the list shown now.
        showLayout.animate().cancel();
        hideLayout.animate().cancel();
        if (showLayout.getVisibility() != View.VISIBLE) {
            showLayout.setAlpha(0f);
            showLayout.setVisibility(View.VISIBLE);
        }
        showLayout.animate().alpha(1f).setDuration(duration);
        hideLayout.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                hideLayout.setVisibility(View.GONE);
                hideLayout.setAlpha(1f);
            }
        });
    }
}
