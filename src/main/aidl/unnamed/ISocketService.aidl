package unnamed;

import pritator.aks.identity.model.BaseSocketBean;
import unnamed.IMessageListener;

/**
 * socket 服务接口
 */
interface ISocketService {
    void addMessageListener(IMessageListener listener);

    void removeMessageListener(IMessageListener listener);

    void connectSocket();

    void sendMessage(in BaseSocketBean bean);
}
