/*
 * Holds the process-wide request base address and debug switch. RetrofitClient reads baseUrl only
 * once, when it builds its single Retrofit, so setBaseUrl must be called before that.
 */
package unnamed;

/**
 * 网络请求配置类
 */

public class ApiConfig {
    /**
     * 网络请求地址
     */
    public static String baseUrl = "https://203.0.113.10:9595";    //网路地址

    /**
     * 设置请求地址
     *
     * @param baseUrl 域名
     */
    public static void setBaseUrl(String baseUrl) {
        ApiConfig.baseUrl = baseUrl;
    }

    /**
     * 设置是否是debug模式
     *
     * @param debug debug
     */
    public static void setDebug(boolean debug) {
        DebugConfig.isDebug = debug;
    }
}
