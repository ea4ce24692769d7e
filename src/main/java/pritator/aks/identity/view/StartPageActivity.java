/*
 * Splash screen. initView shows the top text only when the screen is wider than designWidth.
 * initData switches to immersive fullscreen and schedules message 1000 to arrive three seconds
 * later. The handler then opens MainActivity and finishes the splash. onDestroy removes the
 * pending message.
 */
package pritator.aks.identity.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import pritator.aks.identity.R;
import pritator.aks.identity.base.BaseActivity;

import unnamed.ScreenUtil;

public class StartPageActivity extends BaseActivity {

    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.iv_start_page)
    ImageView ivStartPage;
    @BindView(R.id.iv_start_logo)
    ImageView ivStartLogo;

    /**
     * The width that decides whether tvTop is shown.
     */
    private final int designWidth=1280;

    /*** 延时结束后跳转到主页
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1000:
                    Intent intent = new Intent(StartPageActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing means Back from MainActivity does not return to the splash.
                    finish();
                    break;
            }
        }

    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_page;
    }

    @Override
    public void initView() {
        int width= ScreenUtil.getScreenWidth(this);
        // The check is a strict comparison. A width of 1920 shows tvTop, while a width of exactly
        // 1280 hides it.
        if(width>designWidth) {
            tvTop.setVisibility(View.VISIBLE);
        } else {
            tvTop.setVisibility(View.GONE);
        }
        Log.d("zhangsan", "getFieldFromIntent: " + width);
    }

    @Override
    public void initData() {
        /*** 全屏并隐藏导航栏，进入沉浸模式*/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        // The delay is in milliseconds, so the switch happens three seconds after initData runs.
        handler.sendEmptyMessageDelayed(1000, 3000);
    }

    @Override
    protected void onDestroy() {
        // Back during the delay finishes the splash; the pending jump to MainActivity goes with it.
        handler.removeMessages(1000);
        super.onDestroy();
    }

}
