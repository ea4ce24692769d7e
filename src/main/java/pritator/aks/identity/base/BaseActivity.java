/*
 * Fixes the startup order for the app's activities: onCreate sets the layout from getLayoutId,
 * binds ButterKnife, registers with EventBus, styles the status bar and pushes the activity onto
 * BaseApplication.activityStack. It then calls initView, initPresenter, initData and initExtras in
 * that order, and onDestroy undoes the EventBus registration and the stack entry.
 * dispatchTouchEvent clears focus from an EditText and hides the keyboard when a press lands
 * outside it. switchFragment shows one fragment in a container while hiding the others in a given
 * list.
 */
package pritator.aks.identity.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pritator.aks.identity.model.EventMessageBean;

import unnamed.Logger;
import unnamed.StatusBarUtil;
import unnamed.WindowUtil;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    public final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(getLayoutId());
        //使 ButterKnife 绑定生效
        ButterKnife.bind(this);
        //注册eventBus
        EventBus.getDefault().register(this);
        // API 19 to 21 get a translucent status bar; older and newer versions take the other
        // styling path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarUtil.initTranslucentStatusBar(this);
        } else {
            StatusBarUtil.initStatusBar(this);
            StatusBarUtil.initStatusBarText(this);
        }

        // 将每个Activity加入统一管理
        BaseApplication.activityStack.add(this);

        // 初始化控件view
        initView();

        // 初始化presenter层
        initPresenter();

        // 初始化数据
        initData();

        // 初始化附加数据
        initExtras();
    }


    /**
     * 初始化附加数据
     */
    public void initExtras() {
    }

    /**
     * 初始化布局view
     */
    public abstract void initView();

    /**
     * 获取布局ID
     *
     * @return
     */
    public abstract int getLayoutId();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化presenter
     */
    public void initPresenter() {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info("onResume运行");

    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info("onPause运行");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info("onDestroy运行");

        //注销eventBus
        EventBus.getDefault().unregister(this);
        // Drops the destroyed activity from BaseApplication.activityStack; Stack.remove just
        // returns false if finishAllActivities already cleared it.
        BaseApplication.activityStack.remove(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is checked only on ACTION_DOWN, once per gesture; other actions go to the window
        // and then onTouchEvent, as the default Activity dispatch does.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldClearFocus(v, ev)) {
                hideKeyboard(v);
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Hide the softInput keyboard
     *
     * @param v The view
     */
    protected void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 判断鼠标点击的位置是否在editText上，如果不在，应该revert掉该editText的焦点，否则还是受软键盘遮挡
     *
     * @param v     鼠标点击触发的view
     * @param event 鼠标点击事件
     * @return 返回ture则应该clearFocus
     */
    private boolean shouldClearFocus(View v, MotionEvent event) {
        boolean shouldClearFocus = false;

        // Only a focused EditText is considered; any other focused view, or no focus, leaves focus
        // and the keyboard alone.
        if (v != null && (v instanceof EditText)) {
            int[] coordinates = {0, 0};
            v.getLocationInWindow(coordinates);
            int left = coordinates[0];
            int top = coordinates[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are exclusive: for an EditText at left 100 and width 200, a press at x 300
            // already counts as outside.
            if (!(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom)) {
                // With a visible bottom view, a press outside the EditText still keeps focus when
                // its y lies between the bottom view's top and bottom.
                if (bottomView != null && bottomView.getVisibility() == View.VISIBLE) {
                    float y = event.getY();
                    if (y > bottomView.getBottom() || y < bottomView.getTop()) {
                        v.clearFocus();
                        shouldClearFocus = true;
                    }
                } else {
                    // 不在内部范围，则清除edittext的焦点
                    v.clearFocus();
                    shouldClearFocus = true;
                }
            }
        }

        return shouldClearFocus;
    }

    /**
     * Null until a subclass calls setBottomView, in which case every press outside the EditText
     * clears focus.
     */
    private View bottomView;

    protected void setBottomView(View view) {
        bottomView = view;
    }

    /**
     * 切换fragment
     *
     * @param fragment 要进入的frgment
     */
    protected void switchFragment(BaseFragment fragment, int viewId, List<BaseFragment> fragments, int position) {
        // A null fragment leaves the transaction unstarted and nothing changes.
        if (fragment != null) {
            //得到fragment的事务
            FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
            // 隐藏除当前位置以外的fragment
            if (fragments != null && fragments.size() > 0) {
                for (int i = 0; i < fragments.size(); i++) {
                    // Every non-null entry except the one at position is hidden. The target
                    // fragment is handled after the loop.
                    if (fragments.get(i) != null && position != i) {
                        manager.hide(fragments.get(i));
                    }
                }
            }

            if (!fragment.isAdded()) {
                // The first switch adds the fragment into viewId with its class name as tag; later
                // switches only show it again, keeping its state.
                manager.add(viewId, fragment, fragment.getClass().getName());
            } else {
                manager.show(fragment);
            }
            //提交事务
            manager.commit();
            //打印fragment入栈的数量
            Logger.info("fragment栈长度: " + getSupportFragmentManager().getBackStackEntryCount());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessageBean eventMessage) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        WindowUtil.setup(getWindow());
    }
}
