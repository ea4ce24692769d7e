package unnamed;

import pritator.aks.identity.model.ResponseSocketBean;

/**
 * socket 推送消息回调
 */
public interface SocketListener {
    void onResponse(ResponseSocketBean bean);
}
