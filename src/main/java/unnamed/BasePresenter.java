package unnamed;

/**
 * Presenter 基类, 持有视图引用
 */
public class BasePresenter<V> {
    protected V view;

    /**
     * 绑定视图
     */
    public void attachView(V view) {
        this.view = view;
    }

    /**
     * 解除视图绑定
     */
    public void detachView() {
        this.view = null;
    }
}
