package unnamed;

/**
 * 网络请求结果回调的视图接口, type 为请求类型
 */
public interface VerifyView<T> {

    /**
     * 显示加载
     */
    void showLoading(int type);

    /**
     * 隐藏加载
     */
    void hideLoading();

    /**
     * 请求成功, maxNumber 为分页查询的总页数
     */
    void onSuccess(Object obj, int maxNumber, int type);

    /**
     * 服务端返回失败信息
     */
    void onFailure(String msg, int type);

    /**
     * 请求出错或者得到空数据
     */
    void onError(String msg, int type);
}
