/*
 * One-button dialog configured through its Builder. The builder makes the dialog at once, turns
 * off back-key and outside-touch cancelling, and writes the chosen options into the dialog's
 * fields; create returns that same instance. Each show applies those fields to the views: icon,
 * message, button text and button listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritator.baseutillibrary.R;

/**
 * 单个按钮的dialog
 */

public class SingleButtonDialog extends Dialog {

    private ImageView icon;
    private TextView message;
    private Button confirmButton;
    /**
     * Calls cancel directly, which closes the dialog even though the builder disabled user
     * cancelling; it is also the default confirm action.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancel();
        }
    };

    private boolean showIcon = true;
    /**
     * -1 means no resource was chosen; iconBitmap is then used, and failing that the built-in
     * default icon.
     */
    private int iconRes = -1;
    private Bitmap iconBitmap = null;
    private Object content;
    private Object confirmText;
    private View.OnClickListener confirmListener = cancelListener;

    public SingleButtonDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_single_btn);

        icon = findViewById(R.id.iv_s_dialog_icon);
        message = findViewById(R.id.tv_s_dialog_content);
        confirmButton = findViewById(R.id.btn_s_dialog_confirm);
    }

    @Override
    public void show() {
        // On the first show, super.show runs onCreate, so the views are found before updateViews
        // touches them; the options are reapplied on every show.
        super.show();
        updateViews(this);
    }

    /**
     * 更新界面
     */
    private void updateViews(SingleButtonDialog dialog) {

        if (showIcon) {
            // 设置图片
            if (iconRes != -1) {
                icon.setImageResource(iconRes);
            } else if (iconBitmap != null) {
                icon.setImageBitmap(iconBitmap);
            } else {
                icon.setImageResource(R.drawable.ic_loss_fail);
            }
        } else {
            icon.setVisibility(View.GONE);
        }

        // 设置内容信息
        if (content != null) {
            // An Integer is treated as a string resource id and a CharSequence is shown as is;
            // null or any other type keeps the layout's text.
            if (content instanceof Integer) {
                dialog.message.setText((int) content);
            } else if (content instanceof CharSequence) {
                dialog.message.setText((CharSequence) content);
            }
        }

        // 设置按钮上的内容
        if (confirmText != null) {
            if (confirmText instanceof Integer) {
                dialog.confirmButton.setText((int) confirmText);
            } else if (confirmText instanceof CharSequence) {
                dialog.confirmButton.setText((CharSequence) confirmText);
            }
        }

        // The button is rebound on every show, so it uses the listener last set through the
        // Builder.
        dialog.confirmButton.setOnClickListener(confirmListener);
    }

    public static class Builder {
        private SingleButtonDialog dialog;

        public Builder(Context context) {
            dialog = new SingleButtonDialog(context);
            // With these flags off, neither the back key nor an outside touch closes the dialog;
            // only the button's listener, or code, does.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }

        public Builder setShowIcon(boolean showIcon) {
            dialog.showIcon = showIcon;
            return this;
        }

        public Builder setIconRes(int iconRes) {
            dialog.iconRes = iconRes;
            return this;
        }

        /**
         * 设置内容信息
         *
         * @param content 新的内容信息，可以是CharSequence或者资源id
         */
        public Builder setContent(Object content) {
            dialog.content = content;
            return this;
        }

        /**
         * 设置新的按钮上的文本信息
         *
         * @param confirmText 新的内容信息，可以是CharSequence或者资源id
         */
        public Builder setConfirmText(Object confirmText) {
            dialog.confirmText = confirmText;
            return this;
        }

        /**
         * 设置确定按钮的点击事件，默认直接取消
         */
        public Builder setConfirmListener(View.OnClickListener confirmListener) {
            dialog.confirmListener = confirmListener;
            return this;
        }

        public SingleButtonDialog create() {
            // Returns the dialog the builder has configured all along; further setter calls still
            // change it before its next show.
            return dialog;
        }
    }
}
