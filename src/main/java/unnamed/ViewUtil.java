/*
 * Looks up a child view by id under the given parent view.
 */
package unnamed;

import android.view.View;

/**
 * 控件查找工具
 */
public class ViewUtil {

    public static View findView(View parent, int id) {
        return parent.findViewById(id);
    }
}
