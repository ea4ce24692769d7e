package pritator.aks.identity.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import pritator.aks.identity.model.BaseSocketBean;
import pritator.aks.identity.model.ResponseSocketBean;

import unnamed.AppConfig;
import unnamed.IMessageListener;
import unnamed.ISocketService;
import unnamed.Logger;
import unnamed.NotificationSocket;
import unnamed.SocketListener;

/**
 * 消息推送 socket 服务，把 NotificationSocket 收到的消息转给已注册的 IMessageListener
 */
public class SocketService extends Service {

    private final RemoteCallbackList<IMessageListener> listeners = new RemoteCallbackList<>();

    private final ISocketService.Stub binder = new ISocketService.Stub() {
        @Override
        public void addMessageListener(IMessageListener listener) throws RemoteException {
            listeners.register(listener);
        }

        @Override
        public void removeMessageListener(IMessageListener listener) throws RemoteException {
            listeners.unregister(listener);
        }

        @Override
        public void connectSocket() throws RemoteException {
            NotificationSocket socket = NotificationSocket.getInstance(getApplicationContext());
            socket.setListener(socketListener);
            socket.connect(AppConfig.socketUrl);
        }

        @Override
        public void sendMessage(BaseSocketBean bean) throws RemoteException {
            NotificationSocket.getInstance(getApplicationContext()).sendMessage(bean.getAccount(), bean.getType());
        }
    };

    /**
     * NotificationSocket 在 OkHttp 的线程回调，这里逐个通知监听者
     */
    private final SocketListener socketListener = new SocketListener() {
        @Override
        public void onResponse(ResponseSocketBean bean) {
            synchronized (listeners) {
                int count = listeners.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    try {
                        listeners.getBroadcastItem(i).onMessageReceived(bean);
                    } catch (RemoteException e) {
                        Logger.log("onMessageReceived: " + e.getMessage());
                    }
                }
                listeners.finishBroadcast();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        listeners.kill();
        super.onDestroy();
    }
}
