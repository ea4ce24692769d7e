package unnamed;

import pritator.aks.identity.model.ResponseSocketBean;

/**
 * socket 推送消息回调
 */
interface IMessageListener {
    void onMessageReceived(in ResponseSocketBean responseSocketBean);
}
