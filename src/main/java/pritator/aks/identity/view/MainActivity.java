/*
 * MainActivity is the home screen with three bottom tabs (main, messages, mine) that swap
 * fragments inside one container and mark the selected tab by colour and icon. It binds two
 * services: a socket service reached through an AIDL interface, and a sign-in service reached
 * through a local binder. Socket pushes come in through messageListener and are posted to a
 * main-thread Handler, which reloads the message list or queries messages again. Login and
 * certificate-sign events arrive through onMessageEvent, which forwards them to the fragments and
 * sends LOGIN/QUIT frames over the socket. Query results come back through onSuccess and decide
 * whether the unread-message tip is shown.
 */
package pritator.aks.identity.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import pritator.aks.identity.R;
import pritator.aks.identity.base.BaseActivity;
import pritator.aks.identity.base.BaseFragment;
import pritator.aks.identity.fragment.MainFragment;
import pritator.aks.identity.fragment.MessageFragment;
import pritator.aks.identity.fragment.MyInfoFragment;
import pritator.aks.identity.model.BaseSocketBean;
import pritator.aks.identity.model.EventMessageBean;
import pritator.aks.identity.model.RequestInfoBean;
import pritator.aks.identity.model.ResponseSocketBean;
import pritator.aks.identity.model.TreatInfoBean;
import pritator.aks.identity.service.SignInService;
import pritator.aks.identity.service.SocketService;

import unnamed.AppSettingsHelper;
import unnamed.ColorUtils;
import unnamed.DrawableUtils;
import unnamed.IMessageListener;
import unnamed.IdentityPresenter;
import unnamed.ISocketService;
import unnamed.Logger;
import unnamed.NetworkCallback;
import unnamed.NetworkMonitor;
import unnamed.NetworkType;
import unnamed.PrefsUtil;
import unnamed.ToastUtil;
import unnamed.VerifyView;

public class MainActivity extends BaseActivity implements VerifyView<Object> {

    @BindView(R.id.fl_main)
    FrameLayout flMain;
    @BindView(R.id.gr_bottom)
    Group grBottom;
    @BindView(R.id.tv_main)
    TextView tvMain;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_mine)
    TextView tvMine;
    @BindView(R.id.tv_message_tip)
    TextView tvMessageTip;
    private MainFragment mainFragment;

    /**
     * The message and mine fragments start out null and are created on the first click of their
     * tab, so every use checks for null first.
     */
    private MessageFragment messageFragment;
    private MyInfoFragment myInfoFragment;
    private Intent signInIntent = null;
    private List<BaseFragment> fragments = null;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; while it is null,
     * onMessageEvent sends no socket frames and onDestroy skips removing the listener.
     */
    ISocketService socketService;

    /**
     * Starts on the main tab, which matches the fragment initExtras shows first; onClick compares
     * against it to decide whether a switch is needed.
     */
    private int selectedTabId = R.id.tv_main;
    private int tabIndex = 0;
    /**
     * Makes the first "eventCertSignSuccess" event trigger a message query; it is cleared
     * afterwards, so later events of that kind do not query again.
     */
    private boolean certSignPending = true;
    private IdentityPresenter presenter;

    private SignInService.MyBinder signInBinder;
    private NetworkCallback networkCallback;

    /**
     * The listener below may be called off the main thread, so its work is posted to a Handler on
     * the main looper, where fragments and toasts can be touched.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // a new message was pushed over the socket
                case 1021:
                    ToastUtil.showToast(MainActivity.this, "亲，有新消息！");
                    // With the message tab already created, its list is reloaded in place;
                    // otherwise messages are queried through the presenter so the result can
                    // update the tip.
                    if (messageFragment != null) {
                        messageFragment.reload(false);
                    } else {
                        requestInfo();
                    }
                    break;

            }
            super.handleMessage(msg);
        }
    };
    /**
     * Connection to the socket service; the raw binder is wrapped with Stub.asInterface so calls
     * go through the AIDL proxy.
     */
    private ServiceConnection socketConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("jdoe", "onServiceConnected: ");
            socketService = ISocketService.Stub.asInterface(service);
            try {
                // The listener is registered before connectSocket, so it is already in place when
                // the socket starts delivering messages; a RemoteException on either call is only
                // logged.
                socketService.addMessageListener(messageListener);
                Log.d("jdoe", "connectSocket: ");
                socketService.connectSocket();
            } catch (RemoteException e) {
                Log.d("jdoe", "onServiceConnected: ");
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            socketService = null;
        }
    };

    /**
     * AIDL callback from the socket service; it only logs the content and hands a message with
     * what 1021 to messageHandler, the same value its switch handles.
     */
    private IMessageListener messageListener = new IMessageListener.Stub() {

        @Override
        public void onMessageReceived(ResponseSocketBean responseSocketBean) throws RemoteException {
            Logger.log("updateMessageList===" + responseSocketBean.getContent());
            if (messageHandler != null) {
                Message message = new Message();
                message.what = 1021;
                messageHandler.sendMessage(message);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // The sign-in service is bound here; signInBinder stays null until signInConnection
        // reports the connection.
        signInIntent = new Intent(MainActivity.this,SignInService.class);
        bindService(signInIntent,signInConnection, Context.BIND_AUTO_CREATE);
        tvMessageTip.setVisibility(View.GONE);
        this.presenter = new IdentityPresenter(this);
        this.presenter.attachView(this);
        // The callback is kept in a field so onDestroy can remove the same instance from the
        // NetworkMonitor singleton.
        NetworkMonitor.getInstance().addCallback(networkCallback = new NetworkCallback() {
            @Override
            public void onNetworkChanged(NetworkType networkType) {
                Logger.log("NetworkType===" + networkType.toString());
                ToastUtil.showToast(MainActivity.this, "已连接网络" + networkType.toString());
                // Each network change asks the sign-in service to check the login again, but only
                // once it is bound.
                if (signInBinder != null) {
                    signInBinder.reCheckLogin();
                }
            }

            @Override
            public void onDisconnected() {
            }
        });
    }

    @Override
    public void initExtras() {
        AppSettingsHelper.checkAppUpdate(this, false);
        // The main fragment is shown first; the fragments list is then filled in tab order, main
        // at index 0, messages at 1, mine at 2.
        this.mainFragment = new MainFragment();
        switchFragment(this.mainFragment, R.id.fl_main, this.fragments, 0);
        this.fragments = new ArrayList<>();
        this.fragments.add(this.mainFragment);
        this.fragments.add(this.messageFragment);
        this.fragments.add(this.myInfoFragment);
        bindSocketService();
        // An intent carrying "messageDetail" opens the message tab straight away by simulating a
        // click on it.
        TreatInfoBean messageDetail = (TreatInfoBean) getIntent().getSerializableExtra("messageDetail");
        if (messageDetail != null) {
            onClick(tvMessage);
        }
        super.initExtras();
    }

    /**
     * Sends an empty RequestInfoBean; it does nothing before initData has created the presenter.
     */
    private void requestInfo() {
        if (this.presenter != null) {
            RequestInfoBean requestInfoBean = new RequestInfoBean();
            presenter.queryMessages(requestInfoBean);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.tv_main, R.id.tv_message, R.id.tv_mine})
    public void onClick(View view) {
        // The clicked tab is highlighted first. If it is not already selected, the old tab is
        // reset and the fragment is switched. For example, with the main tab selected, clicking
        // messages colours tv_message, resets tv_main, creates MessageFragment if needed, shows it
        // at index 1, and then records tv_message as selected. Clicking the tab that is already
        // selected only restyles it.
        updateTabStyle(view.getId(), true);
        if (this.selectedTabId != view.getId()) {
            updateTabStyle(this.selectedTabId, false);
            switch (view.getId()) {
                case R.id.tv_main:
                    if (this.mainFragment == null) {
                        this.mainFragment = new MainFragment();
                        Logger.log("MainFragment===null");
                    }
                    switchFragment(this.mainFragment, R.id.fl_main, this.fragments, 0);
                    break;
                case R.id.tv_message:
                    if (this.messageFragment == null) {
                        this.messageFragment = new MessageFragment();
                        // A newly created fragment is inserted at its tab's index, so it sits at
                        // the position passed to switchFragment.
                        this.fragments.add(1, this.messageFragment);
                    }
                    switchFragment(this.messageFragment, R.id.fl_main, this.fragments, 1);
                    break;
                case R.id.tv_mine:
                    if (this.myInfoFragment == null) {
                        this.myInfoFragment = new MyInfoFragment();
                        this.fragments.add(2, this.myInfoFragment);
                    }
                    switchFragment(this.myInfoFragment, R.id.fl_main, this.fragments, 2);
                    break;
                default:
                    break;
            }
        }
        this.selectedTabId = view.getId();
    }

    @Override
    public void onMessageEvent(EventMessageBean messageBean) {
        Logger.log("收到登录信息！" + messageBean.getMessage());
        if (mainFragment != null) {
            mainFragment.onEventMessage(messageBean.getMessage());
        }
        if (this.myInfoFragment != null) {
            this.myInfoFragment.updateLoginState();
        }

        // Every event is forwarded to the existing fragments first; only the two event names
        // checked below start extra work here.
        if (messageBean.getMessage().equals("eventCertSignSuccess") && this.certSignPending) {
            requestInfo();
            this.certSignPending = false;
        }
        if (messageBean.getMessage().equals("eventLoginSuccess")) {
            Log.d("jdoe", "发送用户消息 ");
            if (this.socketService != null) {
                try {
                    // The new account comes from the stored "idCardNo" and the previous one from
                    // "onlineAccount". If the previous account is non-empty and differs, a QUIT is
                    // sent for it before the LOGIN. With the same account, or no previous account,
                    // only LOGIN is sent.
                    String newOnlineAccount = PrefsUtil.getString(this, "idCardNo", "");
                    String oldOnlineAccount = PrefsUtil.getString(this, "onlineAccount", "");
                    // log the previous account out of the socket before logging in the new one
                    if (!TextUtils.isEmpty(oldOnlineAccount)) {
                        if (!oldOnlineAccount.equals(newOnlineAccount)) {
                            socketService.sendMessage(new BaseSocketBean(oldOnlineAccount, "QUIT", "AppSS"));
                        }
                    }
                    socketService.sendMessage(new BaseSocketBean(newOnlineAccount, "LOGIN", "AppSS"));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
            if (this.messageFragment != null) {
                this.messageFragment.reload(false);
            }
        }
        super.onMessageEvent(messageBean);
    }

    @Override
    protected void onDestroy() {
        // The listeners are removed before unbinding so neither the socket service nor the network
        // monitor calls back into a destroyed activity.
        NetworkMonitor.getInstance().removeCallback(networkCallback);
        if (this.socketService != null) {
            try {
                this.socketService.removeMessageListener(messageListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Both services bound in initData and initExtras are unbound here, which pairs each
        // bindService with one unbindService.
        unbindService(this.socketConnection);
        unbindService(signInConnection);
        super.onDestroy();
    }

    /**
     * tabId is a tab view id; any other id does nothing. flag true gives the pressed colour and
     * icon, false the default ones.
     */
    private void updateTabStyle(int tabId, boolean flag) {
        // Ids other than the three tabs leave tabItem null, and the method then does nothing.
        TextView tabItem = null;
        if (tabId == R.id.tv_main) {
            tabItem = tvMain;
        } else if (tabId == R.id.tv_message) {
            tabItem = tvMessage;
        } else if (tabId == R.id.tv_mine) {
            tabItem = tvMine;
        }
        if (tabItem != null) {
            Log.d("jdoe", "position===" + tabId + "flag==" + flag);
            tabItem.setTextColor(ColorUtils.getColor(this, flag ? R.color.c_btn_blue_98 : R.color.c_text_gray_8a));
            // pick the pressed or default icon according to the tab's label
            tabItem.setCompoundDrawables(
                    null, DrawableUtils.getDrawable(this, tabItem.getText().equals(getString(R.string.label_main)) ?
                            (flag ? R.mipmap.ic_main_press : R.mipmap.ic_main_default) :
                            tabItem.getText().equals(getString(R.string.label_message)) ?
                                    (flag ? R.mipmap.ic_main_message_press : R.mipmap.ic_main_message_default) :
                                    tabItem.getText().equals(getString(R.string.label_mine)) ?
                                            (flag ? R.mipmap.ic_main_my_press : R.mipmap.ic_main_my_default) : 0), null, null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A notification tapped while this screen exists opens the message tab, as at creation.
        Log.d("jdoe", "onNewIntent: ");
        super.onNewIntent(intent);
        if (intent.getSerializableExtra("messageDetail") != null) {
            onClick(tvMessage);
        }
    }

    /**
     * Any exception from binding is caught and logged, so the activity keeps running without a
     * socket service and socketService stays null.
     */
    private void bindSocketService() {
        try {
            bindService(new Intent(this, SocketService.class), socketConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.d("jdoe", "e" + e.getMessage());
        }
    }

    /**
     * true shows the unread tip, false hides it.
     */
    public void showMessageTip(boolean unReadFlag) {
        if (unReadFlag) {
            tvMessageTip.setVisibility(View.VISIBLE);
        } else {
            tvMessageTip.setVisibility(View.GONE);
        }
    }


    @Override
    public void showLoading(int requestId) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Only requestId 1021 is handled. An empty merged list leaves the tip unchanged, and the loop
     * stops at the first unread item.
     */
    @Override
    public void onSuccess(Object data, int maxNumber, int requestId) {
        boolean unReadFlag = false;
        if (requestId == 1021) {
            if (data != null) {
                List<TreatInfoBean> treatInfoList = AppSettingsHelper.mergeMessageList(this, (List) data, 0);
                if (treatInfoList.size() > 0) {
                    // The tip is driven by whether any item is unread. For a list that is read,
                    // unread, read, the loop stops at index 1 and the tip is shown; if every item
                    // is read, the tip is hidden.
                    for (int i = 0; i < treatInfoList.size(); i++) {
                        if (!treatInfoList.get(i).isReadMessage()) {
                            unReadFlag = true;
                            break;
                        }
                    }
                    showMessageTip(unReadFlag);
                }
            }
        }
    }
    /**
     * Casts the binder to SignInService.MyBinder, which requires the service to return that local
     * binder in the same process. A disconnect leaves signInBinder as it was.
     */
    public ServiceConnection signInConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            signInBinder = (SignInService.MyBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    @Override
    public void onError(String errorMsg, int requestId) {

    }

    @Override
    public void onFailure(String errorMsg, int requestId) {

    }
}
