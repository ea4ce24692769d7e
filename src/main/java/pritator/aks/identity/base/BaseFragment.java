package pritator.aks.identity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment基类
 *
 */
public abstract class BaseFragment extends Fragment {

    protected BaseActivity activity;
    protected Unbinder unbinder;
    protected Context context;
    protected Fragment selfFragment = this;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the fragment is attached to an activity that is not a
        // BaseActivity.
        this.activity = (BaseActivity) activity;
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // The binding targets rootView because getView() is still null here. It is kept so that
        // onDestroyView() can release it.
        unbinder = ButterKnife.bind(this, rootView);
        initViews(rootView, savedInstanceState);
        // Runs after initViews and before the view is returned to the framework.
        onViewInitialized();
        return rootView;
    }

    // 解除 ButterKnife 绑定
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder stays null if onCreateView never ran, so this check avoids a
        // NullPointerException.
        if (unbinder != null)
            unbinder.unbind();
    }

    protected abstract int getLayoutId();

    /**
     * Callback to initialize views after inflate
     *
     * @param view               The View
     * @param savedInstanceState The Bundle
     */
    protected abstract void initViews(final View view, final Bundle savedInstanceState);

    /**
     * 视图加载完毕<br>
     * 可在该方法初始化数据和控件监听
     */
    protected void onViewInitialized() {

    }
}
