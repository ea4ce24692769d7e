package unnamed;

/**
 * 网络状态变化回调 (主线程)
 */
public interface NetworkCallback {
    // 网络已连接或切换
    void onNetworkChanged(NetworkType networkType);

    // 网络已断开
    void onDisconnected();
}
