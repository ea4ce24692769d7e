/*
 * Loading dialog that shows an animated frame drawable and an optional tip. postShow shows it
 * through a Handler on the activity's main looper. No handler is created if the activity is
 * already finishing, and no show happens once it is.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritator.baseutillibrary.R;

/**
 * 加载数据的Loading Dialog
 */

public class LoadingDialog extends Dialog {
    private ImageView loadingView;
    private TextView tipText;
    private Handler handler = null;
    /**
     * Either a string resource id (Integer) or a CharSequence; 0, or any other type, leaves the
     * layout's own tip text.
     */
    private Object tips = "";

    public LoadingDialog(Activity activity, Object tips) {
        super(activity, R.style.style_dialog);
        this.tips = tips;
        initHandler(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);

        loadingView = findViewById(R.id.view_loading);
        tipText = findViewById(R.id.tv_tips_loading);

        if (tips instanceof Integer) {
            if ((int) tips != 0) {
                tipText.setText((int) tips);
            }
        } else if (tips instanceof CharSequence) {
            tipText.setText((CharSequence) tips);
        }

        loadingView.setImageResource(R.drawable.anim_load);
        // A frame animation does not run by itself once set; it is started here, when the dialog's
        // views are created.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getDrawable();
        animationDrawable.start();


    }

    public void postShow() {
        // 通过主线程的Handler显示，Activity已结束时不显示
        if (handler != null) {
            // Dropping any pending message first means several postShow calls made before the
            // looper runs produce a single show; with no handler, nothing happens.
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 设置提示文本
     */
    public void setTips(String tips) {
        // Before onCreate has run, tipText is null and the new text is dropped.
        if (tipText != null && tips != null) {
            tipText.setText(tips);
        }
    }

    private void initHandler(final Activity activity) {
        if (handler == null && !activity.isFinishing()) {
            handler = new Handler(activity.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (!activity.isFinishing()) {
                        Log.d("appdev", "isFinishing====");
                        // Runs on the main thread, where the dialog's window must be shown.
                        LoadingDialog.this.show();
                    }
                }
            };
        }
    }


}
