/*
 * Lazily creates one shared client that builds an ApiService from the Retrofit instance
 * RetrofitClient provides; the service is held statically, so every caller gets the same proxy.
 */
package unnamed;

import android.content.Context;

/**
 * 网络请求类
 */
public class ApiClient extends BaseManager<VerifyView> {

    private static ApiClient instance;
    private static Context appContext;
    private static ApiService apiService;

    public static synchronized ApiClient getInstance(Context context) {
        // Assigned before construction because createService reads it; later calls only replace
        // the stored context and do not rebuild the service.
        appContext = context;
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public ApiClient() {
        createService();
    }

    /**
     * 创建网络服务(默认服务)
     */
    private void createService() {
        apiService = RetrofitClient.getInstance(appContext).getRetrofit().create(ApiService.class);
    }

    public ApiService getApiService() {
        return apiService;
    }

}
