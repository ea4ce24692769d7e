package unnamed;

import android.view.View;
import android.widget.EditText;

/**
 * 输入框获得焦点且有文字时显示清除按钮; 失去焦点时隐藏清除按钮和账号弹窗
 */
public class ClearViewFocusListener implements View.OnFocusChangeListener {
    private final View clearIcon;
    private final EditText editText;
    private final PopWinListController popWindow;

    public ClearViewFocusListener(View clearIcon, EditText editText) {
        this(clearIcon, editText, null);
    }

    public ClearViewFocusListener(View clearIcon, EditText editText, PopWinListController popWindow) {
        this.clearIcon = clearIcon;
        this.editText = editText;
        this.popWindow = popWindow;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            clearIcon.setVisibility(editText.getText().length() > 0 ? View.VISIBLE : View.GONE);
        } else {
            clearIcon.setVisibility(View.GONE);
            if (popWindow != null) {
                popWindow.hide();
            }
        }
    }
}
