package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * 标题栏绑定工具类
 * 左键返回, 标题, 搜索框
 */
public class TitleBarHelper {
    private CommonTitleBar titleBar;

    /**
     * 绑定标题栏, 左键关闭页面
     */
    public void init(int id, Activity activity) {
        init(id, activity, null);
    }

    /**
     * 绑定带搜索框的标题栏, 左键关闭页面, 搜索/删除交给listener (action 3/6 搜索, 8 删除)
     */
    public void init(int id, final Activity activity, final CommonTitleBar.OnTitleBarListener listener) {
        titleBar = activity.findViewById(id);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, String extra, int action) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    activity.finish();
                } else if (listener != null) {
                    listener.onClicked(v, extra, action);
                }
            }
        });
        if (listener != null) {
            titleBar.showCenterSearch("请输入身份证或姓名");
        }
    }

    /**
     * 标题栏中间的RadioGroup切换
     */
    public void setup(CommonTitleBar titleBar, Activity activity, RadioGroup.OnCheckedChangeListener listener) {
        this.titleBar = titleBar;
        for (int i = 0; i < titleBar.getChildCount(); i++) {
            if (titleBar.getChildAt(i) instanceof RadioGroup) {
                ((RadioGroup) titleBar.getChildAt(i)).setOnCheckedChangeListener(listener);
            }
        }
    }

    public void setTitle(String title) {
        titleBar.getCenterTextView().setText(title);
    }

    /**
     * 清空搜索框, 收起键盘
     */
    public void reset() {
        EditText searchText = titleBar.getCenterSearchEditText();
        searchText.setText("");
        InputMethodManager imm = (InputMethodManager) searchText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }
    }
}
