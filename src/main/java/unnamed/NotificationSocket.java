/*
 * Keeps one WebSocket connection to the push server and turns incoming messages into system
 * notifications. connect opens the socket asynchronously; onOpen stores it in the static webSocket
 * field and sends a login frame, JSON-looking text frames are parsed into TreatInfoBean, shown as
 * a notification and passed to the listener, and failures clear the socket and reconnect a limited
 * number of times. A 15-second heartbeat on the Handler sends an empty frame and reconnects when
 * sending fails. The static webSocket is shared by the heartbeat, the listener callbacks and both
 * send methods, which only log while it is null.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import okio.ByteString;

import pritator.aks.identity.R;
import pritator.aks.identity.fragment.MainFragment;
import pritator.aks.identity.model.BaseSocketBean;
import pritator.aks.identity.model.ResponseSocketBean;
import pritator.aks.identity.model.TreatInfoBean;
import pritator.aks.identity.view.MainActivity;

/**
 * 通知对应的socket
 */
public class NotificationSocket {

    private static NotificationSocket instance;
    /**
     * Replaced on every getInstance call; notifications, the stored ID card number lookup and
     * heartbeat reconnects all read the latest value.
     */
    private static Context appContext;

    //模拟服务器
    private static final MockWebServer mockServer = new MockWebServer();
    //WebSocket
    private static WebSocket webSocket = null;
    /**
     * Counts failed connections across all connect calls, not per connection; onFailure reconnects
     * only while it is below 5.
     */
    public int failureCount = 0;

    private Gson gson = new Gson();

    private SocketListener listener;
    /**
     * Time of the last heartbeat pass; starting at 0 makes the first pass send.
     */
    private long lastPingTime = 0;
    /**
     * Built with the no-argument constructor, so heartbeats run on the looper of the thread that
     * first created the instance, which must have one.
     */
    private Handler handler = new Handler();

    //设置不同的ID,否则后面的通知可能会取代前面的通知
    private int notificationId = 0;

    /**
     * The method is synchronized, so the inner lock is never contended; appContext is overwritten
     * on every call, even after the instance exists.
     */
    public static synchronized NotificationSocket getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            synchronized (NotificationSocket.class) {
                if (instance == null) {
                    instance = new NotificationSocket();
                }
            }
        }
        return instance;
    }

    private Runnable heartbeatTask = new Runnable() {
        public void run() {
            //每15秒发送一次心跳
            if (System.currentTimeMillis() - lastPingTime >= 15 * 1000) {
                if (webSocket != null) {
                    // send returns false once the socket is closing, closed or failed, which is
                    // how a dropped connection is detected here; the empty string is the ping
                    // itself.
                    boolean isSuccess = webSocket.send("");
                    Log.d("webSocket", "isSuccess=====" + isSuccess);
                    if (!isSuccess) {
                        //掉线了需要去执行重连的方法
                        // The dropped socket is no longer the current one before it is cancelled,
                        // so its onFailure leaves the reconnect to this one.
                        handler.removeCallbacks(heartbeatTask);
                        WebSocket dropped = webSocket;
                        webSocket = null;
                        dropped.cancel();
                        // getInstance(appContext) returns this same instance, so the reconnect
                        // reuses its listener, counter and handler.
                        getInstance(appContext).connect(AppConfig.socketUrl);
                    }
                }
                // Updated whether the send succeeded, failed or was skipped because no socket is
                // open.
                lastPingTime = System.currentTimeMillis();
            }
            // Reposted on every run, so the heartbeat keeps ticking while webSocket is null and
            // resumes sending once a new socket opens.
            handler.postDelayed(this, 15 * 1000);
        }
    };

    /**
     * 连接服务
     */
    public void connect(String url) {
        Log.d("xiaoliang", "url=========" + url);
        // A new client with 30-second timeouts is built for each connect, and its dispatcher's
        // executor is shut down right after the socket is requested, letting the queued connection
        // run while refusing further calls on that client.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS).build();

        // newWebSocket returns at once and connects in the background; the listener callbacks run
        // on OkHttp's own threads, not on the Handler's.
        okHttpClient.newWebSocket(new Request.Builder()
                        .url(url)
                        .build(),
                new WebSocketListener() {
                    // Per-connection flag set in onOpen, letting onFailure tell a socket that was
                    // open from one whose connection attempt failed.
                    private boolean opened;

                    //发起连接会调用
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        Log.d("webSocket", "onOpen");
                        opened = true;
                        // The only place a non-null socket is stored, so the send methods and the
                        // heartbeat act only after a connection has opened.
                        NotificationSocket.webSocket = webSocket;
                        System.out.println("onOpen===========" + " ");
                        System.out.println("client request header:" + response.request().headers());
                        System.out.println("client response header:" + response.headers());
                        System.out.println("client response:" + response);
                        // A logged-in user identifies with the saved ID card number (an empty
                        // string if none is stored) and type LOGIN; otherwise the timestamp login
                        // frame is sent.
                        if (MainFragment.isLoggedIn) {
                            sendMessage(PrefsUtil.getString(appContext, "idCardNo", ""), "LOGIN");
                        } else {
                            sendLoginMessage();
                        }
                        super.onOpen(webSocket, response);
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        Log.d("webSocket", "onMessage");
                        System.out.println("onMessage=========== " + text);
                        if (text != null) {
                            try {
                                // Only text containing '{' is parsed; any other text is ignored.
                                if (text.contains("{")) {
                                    TreatInfoBean messageDetailBean = gson.fromJson(text, TreatInfoBean.class);
                                    if (messageDetailBean != null) {
                                        //显示通知
                                        showNotification(messageDetailBean);
                                        // The notification is shown either way; only title,
                                        // content and time reach the listener, and only when one
                                        // is set.
                                        if (listener != null) {
                                            ResponseSocketBean bean = new ResponseSocketBean(messageDetailBean.getTitle(), messageDetailBean.getContent(), messageDetailBean.getTime());
                                            listener.onResponse(bean);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A malformed payload, or an error while building the
                                // notification, is logged and dropped without leaving the callback
                                // by exception.
                                Log.d("webSocket", "e" + e.getMessage());
                            }
                        }
                        super.onMessage(webSocket, text);
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, ByteString bytes) {
                        Log.d("webSocket", "onMessage webSocket");
                        System.out.println("onMessage=========== bytes" + bytes);
                        super.onMessage(webSocket, bytes);
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        Log.d("webSocket", "onClosing ");
                        System.out.println("onClosing===========" + reason);
                        super.onClosing(webSocket, code, reason);
                    }

                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        Log.d("webSocket", "onClosing webSocket");
                        System.out.println("onClosed===========" + reason);
                        // Closes whichever socket is current with the same code and reason, which
                        // may differ from the socket passed to this callback.
                        if (NotificationSocket.webSocket != null) {
                            NotificationSocket.webSocket.close(code, reason);
                        }

                        super.onClosed(webSocket, code, reason);
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        Log.d("webSocket", "onFailure onFailure" + t.getCause());
                        // A socket that opened and is no longer the current one was dropped and
                        // replaced already: its failure neither touches the current one nor reconnects.
                        if (opened && NotificationSocket.webSocket != webSocket) {
                            super.onFailure(webSocket, t, response);
                            return;
                        }
                        // Reached both by a socket that failed before opening and by the current
                        // one; the current socket, if any, is cancelled and cleared so the send
                        // methods stop using it.
                        if (NotificationSocket.webSocket != null) {
                            NotificationSocket.webSocket.cancel();
                            NotificationSocket.webSocket = null;
                        }
                        // Incremented first, so failures 1 to 4 start a new connect and the fifth
                        // and any later one stop the retries.
                        failureCount++;
                        if (failureCount < 5) {
                            connect(AppConfig.socketUrl);
                        }
                        super.onFailure(webSocket, t, response);
                    }
                });
        //需要手动去关闭
        okHttpClient.dispatcher().executorService().shutdown();
        //开启心跳检测
        handler.postDelayed(heartbeatTask, 15 * 1000);

    }

    /**
     * 向模拟服务器加入WebSocket响应
     */
    public void startMockServer() {
        // Each call queues one WebSocket-upgrade response on the in-process mock server, so the
        // next request it receives is upgraded and its server-side events are only printed.
        mockServer.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                System.out.println("mockWebServer onOpen===========" + response.message());
                super.onOpen(webSocket, response);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                System.out.println("mockWebServer onMessage===========" + text);
                super.onMessage(webSocket, text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                System.out.println("mockWebServer onMessage===========" + bytes);
                super.onMessage(webSocket, bytes);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                System.out.println("mockWebServer onClosing===========" + reason);
                super.onClosing(webSocket, code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                System.out.println("mockWebServer onClosed===========" + reason);
                super.onClosed(webSocket, code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                System.out.println("mockWebServer onFailure===========" + t.getMessage());
                super.onFailure(webSocket, t, response);
            }
        }));
    }

    /**
     * 发送登录消息
     */
    public void sendLoginMessage() {
        BaseSocketBean mBean;
        String timestamp = System.currentTimeMillis() + "";
        // The frame gets the current time in milliseconds as its first constructor argument, type
        // LOGIN and source App.
        mBean = new BaseSocketBean(timestamp, "LOGIN", "App");

        Gson mGson = new Gson();
        if (webSocket != null) {
            Logger.log("mGson.toJson(mBean)===" + mGson.toJson(mBean));
            // The result of send is ignored, and with no open socket the frame is only logged, not
            // kept for later.
            webSocket.send(mGson.toJson(mBean));
        } else {
            Logger.log("mWebSocket为空");
        }
    }

    //发送身份证登录消息
    public void sendMessage(String idCardNo, String type) {
        // Same frame shape as the login message, with the ID card number first, the caller's type
        // and source AppSS.
        BaseSocketBean mBean = new BaseSocketBean(idCardNo, type, "AppSS");
        Gson mGson = new Gson();
        if (webSocket != null) {
            Logger.log("发送消息=======身份证入参===" + mGson.toJson(mBean));
            webSocket.send(mGson.toJson(mBean));
        } else {
            Logger.log("mWebSocket为空");
        }
    }

    /**
     * 显示我的消息通知
     *
     * @param messageDetailBean 消息
     */
    public void showNotification(TreatInfoBean messageDetailBean) {
        String channelId = "default";
        String channelName = "阿克苏";
        // All notifications use the channel id default; from Android 8.0 the channel is created
        // below before notify, and creating an existing id again does not reset it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channelId);
        builder.setTicker("通知");
        builder.setContentTitle(messageDetailBean.getTitle());
        //富文本生效
        builder.setContentText(HtmlUtils.parse(messageDetailBean.getContent()));
        builder.setSubText(messageDetailBean.getTime());
        builder.setAutoCancel(true);
        builder.setChannelId(channelId);
        builder.setSmallIcon(R.mipmap.ic_launcher); //设置通知小ICON
        builder.setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.mipmap.ic_launcher));
        //点击通知后打开主界面
        Intent intent = new Intent(appContext, MainActivity.class);
        //回到应用时不再创建新的Activity
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("messageDetail", messageDetailBean);
        // notificationId is the request code, so each notification gets its own PendingIntent
        // carrying its own message; FLAG_UPDATE_CURRENT refreshes extras if a code repeats, and
        // FLAG_IMMUTABLE is required when targeting Android 12 or later.
        PendingIntent intentPending = PendingIntent.getActivity(appContext, notificationId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(intentPending);
        builder.setDefaults(Notification.DEFAULT_ALL);
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8.0及以上需要通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        assert notificationManager != null;
        notificationManager.notify(notificationId, notification);
        // Incremented after each notify, so successive messages get ids 0, 1, 2 and none replaces
        // an earlier one.
        notificationId++;
    }

    //消息回调
    public void setListener(SocketListener listener) {
        // Holds a single listener, replacing any previous one; onResponse is then called from the
        // socket's callback thread.
        this.listener = listener;
    }

}
