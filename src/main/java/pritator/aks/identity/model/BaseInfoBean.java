package pritator.aks.identity.model;

/**
 * 接口返回的统一结构
 */
public class BaseInfoBean<T> {
    private String statusCode;
    private String message;
    private T data;

    /**
     * 请求成功
     */
    public boolean isOk() {
        return "200".equals(statusCode);
    }

    /**
     * 无数据
     */
    public boolean isNoData() {
        return "201".equals(statusCode);
    }

    /**
     * 登录超时
     */
    public boolean isOverTime() {
        return "-100".equals(statusCode);
    }

    /**
     * 账号在别处登录
     */
    public boolean isLoginOut() {
        return "-200".equals(statusCode);
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
