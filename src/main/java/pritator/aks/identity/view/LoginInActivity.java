/*
 * Login screen: it restores the saved name, password and auto-login flag from preferences, offers
 * a list of saved accounts under the name field, and sends the entered credentials to
 * IdentityPresenter. The presenter answers through the VerifyView callbacks. A success for request
 * 1001 saves the login info and posts "eventLoginSuccess" on EventBus, and onMessageEvent in this
 * same class then closes the screen. The autoLogin flag is shared by the checkbox, its label and
 * doLogin, and it decides whether the password is kept. popWindow must exist before bindListeners
 * runs, because the focus listener and the adapter callbacks are built on it.
 */
package pritator.aks.identity.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import pritator.aks.identity.R;
import pritator.aks.identity.adapter.MyListPopWinAdapter;
import pritator.aks.identity.base.BaseActivity;
import pritator.aks.identity.model.BaseInfoBean;
import pritator.aks.identity.model.EventMessageBean;
import pritator.aks.identity.model.RequestInfoBean;
import pritator.aks.identity.model.ResponseLoginBean;

import unnamed.ClearViewFocusListener;
import unnamed.ClearIconTextWatcher;
import unnamed.VerifyView;
import unnamed.IdentityPresenter;
import unnamed.ClickGuard;
import unnamed.AppSettingsHelper;
import unnamed.FaceLiveConfig;
import unnamed.DialogManager;
import unnamed.PopWinListController;
import unnamed.TitleBarHelper;
import unnamed.ActivityNavigator;
import unnamed.Logger;
import unnamed.PrefsUtil;
import unnamed.ScreenUtil;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.EventBus;

public class LoginInActivity extends BaseActivity implements VerifyView<Object> {

    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.tv_name_text)
    TextView tvNameText;
    @BindView(R.id.iv_clear_name)
    TextView ivClearName;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.ll_account)
    ConstraintLayout llAccount;
    @BindView(R.id.tv_pass_text)
    TextView tvPassText;
    @BindView(R.id.iv_clear_pass)
    TextView ivClearPass;
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.ll_pass)
    ConstraintLayout llPass;
    @BindView(R.id.cb_pass)
    CheckBox cbPass;
    @BindView(R.id.tv_cb_pass_text)
    TextView tvCbPassText;
    @BindView(R.id.tv_forgot_pass)
    TextView tvForgotPass;
    @BindView(R.id.ll_re_pass)
    ConstraintLayout llRePass;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.cl_login_main)
    ConstraintLayout clMain;
    @BindView(R.id.rcv_list)
    RecyclerView rcvList;
    private String accountName;
    private String accountPass;
    //是否自动登录
    private boolean autoLogin = false; // true时自动登录
    private IdentityPresenter presenter;
    private TitleBarHelper titleBarHelper;
    //设备id号
    private String deviceId = "";
    private PopWinListController popWindow;


    @Override
    public int getLayoutId() {
        return R.layout.activity_login_in;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        titleBarHelper = new TitleBarHelper();
        titleBarHelper.init(R.id.title_bar,this);
        titleBarHelper.setTitle(getString(R.string.title_login_in));

        // Attached here and detached in onDestroy, so its callbacks only reach this activity while
        // it is alive.
        presenter = new IdentityPresenter(this);
        presenter.attachView(this);

        //常用账号弹窗
        popWindow = new PopWinListController(this,rcvList);
        // Created before bindListeners is called below, because the name field's focus listener
        // and the adapter listeners all use popWindow.
        popWindow.setup();

        setBottomView(rcvList);

        bindListeners();
    }

    /*设置初始参数*/
    @Override
    public void initExtras() {
        deviceId = ScreenUtil.getDeviceId(this);

        //设置初登界面时，将上次账号密码 填充
        String username = PrefsUtil.getString(this, "username", "");
        String password = PrefsUtil.getString(this, "password", "");
        boolean isAutoLogin = PrefsUtil.getBoolean(this, "autoLogin", false);
        if (!TextUtils.isEmpty(username)){
            etName.setText(username);
            ivClearName.setVisibility(View.GONE);
        }
        // The password is refilled only when auto-login was saved as true. A login with the box
        // unchecked stores the name but sets the flag false, so the next start shows the name
        // alone.
        if (isAutoLogin){
            autoLogin = isAutoLogin;
            etPass.setText(""+password);
            cbPass.setChecked(true);
            ivClearPass.setVisibility(View.GONE);
        }
        super.initExtras();
    }

    /*绑定点击监听器*/
    private void bindListeners() {

        /*此处当前输入框有文字时，输入框一侧 出现 清除按钮  点击时输入框清空*/
        etName.addTextChangedListener(new ClearIconTextWatcher(ivClearName));
        etPass.addTextChangedListener(new ClearIconTextWatcher(ivClearPass));

        /*监听输入框焦点改变*/
        etName.setOnFocusChangeListener(new ClearViewFocusListener(ivClearName,etName,popWindow));
        etPass.setOnFocusChangeListener(new ClearViewFocusListener(ivClearPass,etPass));

        popWindow.getAdapter().setOnItemViewClickListener(new MyListPopWinAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //弹窗 条目中的 整块布局的点击事件
                popWindow.hide();
                // Rows past the last saved account are the clear row. With 3 saved accounts,
                // positions 0 to 2 fill the fields and position 3 clears the list.
                if (position>=popWindow.getList().size()){
                    //当前点击的弹窗条目是 清除账户条目
                    AppSettingsHelper.clearAccountList(context);
                }else {
                    String userName = popWindow.getList().get(position).getName();
                    String passWord = popWindow.getList().get(position).getPassword();

                    etName.setText(userName);
                    // Puts the cursor after the filled-in name instead of at its start.
                    etName.setSelection(userName.length());
                    etPass.setText(passWord);
                }
            }
        });

        //监听账号输入框 点击事件
        etName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //若当前输入框有焦点  再点击输入框时  显示常用账号弹窗
                if (etName.isFocused()){
                    popWindow.onShow(etName);
                }
            }
        });


        popWindow.getAdapter().setOnFooterClickListener(new MyListPopWinAdapter.OnFooterClickListener() {
            @Override
            public void onFooterClick(View v) {
                popWindow.hide();
                AppSettingsHelper.clearAccountList(LoginInActivity.this);
            }
        });
    }

    /*将弹窗设置与当前解脱关联，当有弹窗且弹窗范围外  点击屏幕时，影藏弹窗*/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Only ACTION_DOWN is checked. If rcvList has top 200 and bottom 600, a touch at y
                // 700 or y 150 hides it, while y 400 leaves it open.
                float y = event.getY();
                Logger.debug("onTouchEvent: x====y====="+y+"\nrcvList.getTop()="+rcvList.getTop()+
                        "rcvList.getBottom()="+rcvList.getBottom());
                if (rcvList!=null &&rcvList.getVisibility()==View.VISIBLE){
                    if (y>rcvList.getBottom()||y<rcvList.getTop()){
                        rcvList.setVisibility(View.GONE);
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.btn_login, R.id.iv_clear_name, R.id.et_name, R.id.cb_pass, R.id.tv_cb_pass_text, R.id.tv_forgot_pass, R.id.btn_register, R.id.iv_clear_pass, R.id.et_pass})
    public void onClick(View v) {
        // ClickGuard skips a repeat tap on the same id within defaultIntervalMs. This comes on top
        // of the debouncing done in the binding class.
        if (ClickGuard.isFastDoubleClick(v.getId(), ClickGuard.defaultIntervalMs)){
            return;
        }
        // et_name and et_pass are bound to this method but have no case, so their clicks end here
        // with no effect.
        switch (v.getId()) {
            case R.id.btn_login:
                //关闭弹窗
                if (popWindow!=null){
                    popWindow.hide();
                }
                //登录
                doLogin();
                break;
            case R.id.iv_clear_name:
                //清除账号输入框的值
                if (etName != null) {
                    etName.setText("");
                }
                break;
            case R.id.iv_clear_pass:
                //清除密码输入框的值
                if (etPass != null) {
                    etPass.setText("");
                }
                break;
            case R.id.cb_pass:
                //自动登录 选中  或者未选中时，设置标识 autoLogin
                Logger.debug("cbPass.isChecked()="+cbPass.isChecked());
                // By the time a CheckBox calls its click listener it has already toggled, so
                // isChecked gives the new state.
                autoLogin = cbPass.isChecked();
                break;
            case R.id.tv_cb_pass_text:
                //点击自动登录 旁边文字时，自动登录选中 或者未选中
                if (autoLogin) {
                    cbPass.setChecked(false);
                    autoLogin = false;
                } else {
                    cbPass.setChecked(true);
                    autoLogin = true;
                }
                break;
            case R.id.tv_forgot_pass:
                //忘记密码
                String idCard = etName.getText().toString().trim();
                if (TextUtils.isEmpty(idCard)){
                    ToastUtil.showToast(this,R.string.hint_please_enter_pass_id_card);

                }else {
                    PrefsUtil.putString(this,"idCardNo",idCard);
                    PrefsUtil.putInt(this,"activityType", 2008);
                    FaceLiveConfig.getInstance().startFaceLive(this);
                }
                break;
            case R.id.btn_register:
                //前往注册时，关闭弹窗
                if (popWindow!=null){
                    popWindow.hide();
                }
                //前往注册页面
                ActivityNavigator.startActivity(this, RegisterActivity.class);
                break;
        }
    }

    /*登录*/
    private void doLogin() {
        accountName = etName.getText().toString().trim();
        // Both branches give the trimmed password, so an empty field yields "".
        accountPass = "".equals(etPass.getText().toString().trim()) ? "" : etPass.getText().toString().trim();

        Logger.debug("accountName="+accountName);

        // The username is saved in both branches. Only when autoLogin is on are the password and a
        // true flag written.
        if (autoLogin) { // 自动登录时保存密码
            PrefsUtil.putString(this, "username", accountName);
            PrefsUtil.putString(this, "password", accountPass);
            PrefsUtil.putBoolean(this, "autoLogin", true);
        } else {
            PrefsUtil.putString(this, "username", accountName);
            PrefsUtil.putBoolean(this, "autoLogin", false);
        }

        // The name and password pair is saved whatever autoLogin is.
        AppSettingsHelper.saveAccount(this,accountName,accountPass);

        if (presenter != null) {
            // deviceId can still be empty if initExtras found none and no permission result
            // replaced it.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = ScreenUtil.getDefaultDeviceId();
            }
            RequestInfoBean infoBean = new RequestInfoBean();
            infoBean.setAccountId(accountName);
            infoBean.setAccountPwd(accountPass);
            infoBean.setDeviceid(deviceId);
            infoBean.setMobileType(ScreenUtil.getMobileType());

            presenter.login(infoBean);
        }
    }

    //-------------------------------VerifyView---------------------------------
    @Override
    public void showLoading(int type) {
        DialogManager.getInstance().showLoading(this, getString(R.string.hint_loading_login));
    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().hideLoading();
    }

    @Override
    public void onSuccess(Object t, int maxNumber, int requestID) {
        Logger.debug("成功返回=======content" + t + requestID);
        // Only request 1001 is handled. Results for any other id are dropped.
        if (requestID == 1001) {

            try {
                // A failed cast or a null anywhere in this block is caught and only logged. The
                // login event is posted before onlineAccount is stored, so a failure in that last
                // step does not stop the event.
                BaseInfoBean baseInfoBean = (BaseInfoBean) t;
                AppSettingsHelper.getInstance().saveLoginInfo(this, baseInfoBean);
                ToastUtil.showToast(this, "" + baseInfoBean.getMessage());
                //登录成功，发送登录成功事件
                EventBus.getDefault().post(new EventMessageBean("eventLoginSuccess"));

                PrefsUtil.putString(this, "onlineAccount", ((ResponseLoginBean) baseInfoBean.getData()).getSfzh());

            } catch (Exception e) {
                //  解析异常时 ，打印信息
                Log.d("jdoe", "e" + e.getMessage());
            }
        }
    }

    @Override
    public void onError(String errorMsg, int requestID) {
        //根据请求码 判断请求类型
        if (requestID == 1001) {
            // Errors and failures are handled alike: for request 1001 the message is shown as a
            // toast.
            ToastUtil.showToast(this, "" + errorMsg);
        }
    }

    @Override
    public void onFailure(String errorMsg, int requestID) {
        //根据请求码 判断请求类型
        if (requestID == 1001) {
            ToastUtil.showToast(this, "" + errorMsg);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The view is detached before super.onDestroy, so the presenter stops calling back
            // into a destroyed activity.
            presenter.detachView();
        }
        super.onDestroy();
    }

    /*接收到的消息处理*/
    @Override
    public void onMessageEvent(EventMessageBean baseBean) {
        // After a registration the name field is prefilled with the stored "registerIdCard", but
        // only if one is present.
        if (baseBean.getMessage().equals("eventRegisterSuccess")){
            String idCard = PrefsUtil.getString(this,"registerIdCard");
            if (!TextUtils.isEmpty(idCard)){
                etName.setText(idCard);
            }
        }

        // This matches the event posted by onSuccess, so a successful login closes this screen.
        if (baseBean.getMessage().equals("eventLoginSuccess")) {
            finish();
        }

        super.onMessageEvent(baseBean);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // deviceId is replaced only for request code 40001, with exactly one result that is
        // granted and READ_PHONE_STATE still granted. Any other result keeps the earlier value.
        if (requestCode == 40001
                &&grantResults.length ==1&&grantResults[0]== PackageManager.PERMISSION_GRANTED
                &&ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED){
            TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        Logger.info("onPause");
        super.onPause();
    }
}
