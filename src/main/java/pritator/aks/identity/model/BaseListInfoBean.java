package pritator.aks.identity.model;

import java.util.List;

/**
 * 分页查询结果
 */
public class BaseListInfoBean<T> {
    private int pagesize;
    private int count;
    private List<T> data;

    public int getPagesize() {
        return pagesize;
    }

    public int getCount() {
        return count;
    }

    public List<T> getData() {
        return data;
    }
}
