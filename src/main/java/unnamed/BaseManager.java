package unnamed;

/**
 * 网络请求管理基类
 */
public class BaseManager<V> {
}
