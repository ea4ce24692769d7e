/*
 * A two-button dialog whose icon, message and button labels are set through the nested Builder
 * before it is shown. The builder writes the dialog's private fields directly, onCreate inflates
 * the layout and looks up the views, and show() then copies the stored values onto those views.
 * Text values may be an Integer string resource id or a CharSequence; other types are skipped, and
 * the layout's own text stays.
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

public class DoubleBtnDialog extends Dialog {

    private ImageView icon;
    private TextView  content;
    private Button    leftButton, rightButton;

    private Object contentValue;
    private Object leftValue, rightValue;

    private boolean showIcon     = true;
    private int     iconRes      = -1;
    private Bitmap  iconBitmap   = null;

    /**
     * Default action for both buttons. Dialog.cancel() closes the dialog even though the builder
     * turns off cancel-on-back.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancel();
        }
    };

    /**
     * Both start as cancelListener. A Builder button setter replaces one, and passing null leaves
     * that button with no click action.
     */
    private View.OnClickListener leftListener  = cancelListener,
            rightListener = cancelListener;

    public DoubleBtnDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_double_btn);

        icon = findViewById(R.id.iv_d_dialog_icon);
        content = findViewById(R.id.tv_d_dialog_content);
        leftButton = findViewById(R.id.btn_dialog_left);
        rightButton = findViewById(R.id.btn_dialog_right);
    }

    @Override
    public void show() {
        // super.show() must come first: on the first show it runs onCreate, which looks up the
        // views that bindData writes to. Binding before that would dereference null views.
        super.show();
        bindData(this);
    }

    private void bindData(DoubleBtnDialog dialog){
        // Icon precedence: a resource id other than -1 wins over a bitmap, and with neither set
        // the default drawable is used. When showIcon is false, the icon view is set to GONE.
        if (showIcon){
            if (iconRes != -1){
                dialog.icon.setImageResource(iconRes);
            }else if (iconBitmap != null){
                dialog.icon.setImageBitmap(iconBitmap);
            }else {
                dialog.icon.setImageResource(R.drawable.ic_loss_succeed);
            }
        }else {
            dialog.icon.setVisibility(View.GONE);
        }

        if (contentValue != null){
            // An Integer goes through setText(int) as a string resource id. A missing id throws
            // Resources.NotFoundException.
            if (contentValue instanceof Integer){
                dialog.content.setText((int)contentValue);
            }else if(contentValue instanceof CharSequence){
                dialog.content.setText((CharSequence)contentValue);
            }
        }
        if (leftValue != null){
            if (leftValue instanceof Integer){
                dialog.leftButton.setText((int)leftValue);
            }else if(leftValue instanceof CharSequence){
                dialog.leftButton.setText((CharSequence)leftValue);
            }
        }
        if (rightValue != null){
            if (rightValue instanceof Integer){
                dialog.rightButton.setText((int)rightValue);
            }else if(rightValue instanceof CharSequence){
                dialog.rightButton.setText((CharSequence)rightValue);
            }
        }

        dialog.leftButton.setOnClickListener(leftListener);
        dialog.rightButton.setOnClickListener(rightListener);
    }

    public static class Builder {

        private DoubleBtnDialog dialog;

        public Builder(Context context) {
            // The dialog exists from the start and each setter mutates it. create() returns that
            // same instance, so setters called afterwards still change what the next show() binds.
            this.dialog = new DoubleBtnDialog(context);
            // Outside touches and the back key cannot close the dialog. It closes only through the
            // button listeners or code that calls dismiss or cancel.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }

        public Builder setShowIcon(boolean show){
            dialog.showIcon = show;
            return this;
        }

        public Builder setContent(Object content) {
            dialog.contentValue = content;
            return this;
        }

        public Builder setLeftButton(Object left, View.OnClickListener listener) {
            dialog.leftValue = left;
            dialog.leftListener = listener;
            return this;
        }

        public Builder setRightButton(Object right, View.OnClickListener listener) {
            dialog.rightValue = right;
            dialog.rightListener = listener;
            return this;
        }

        public DoubleBtnDialog create() {
            return dialog;
        }
    }

}
