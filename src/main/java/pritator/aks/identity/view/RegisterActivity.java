/*
 * Runs a registration screen that checks the entered ID card, mobile number and passwords, then
 * goes through several remote steps via IdentityPresenter before the account is created. On
 * submit, the request is saved and the holder's name is looked up by ID card (flag 1006). When the
 * lookup succeeds, the name is stored and FaceLiveConfig's face-live flow starts. A separately
 * triggered social-card check (flag 1022) also leads to that flow. The register call (flag 1000)
 * is sent only when an "eventCertSuccess" message arrives, and its success dialog posts
 * "eventRegisterSuccess" and closes the screen. The activity is the presenter's view and gets
 * every outcome back as an integer flag through showLoading, onSuccess, onFailure and onError.
 */
package pritator.aks.identity.view;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import pritator.aks.identity.R;
import pritator.aks.identity.base.BaseActivity;
import pritator.aks.identity.model.BaseInfoBean;
import pritator.aks.identity.model.EventMessageBean;
import pritator.aks.identity.model.RequestInfoBean;
import pritator.aks.identity.model.ResponseLoginBean;
import pritator.aks.identity.model.TreatInfoBean;

import unnamed.ClearIconTextWatcher;
import unnamed.ClearViewFocusListener;
import unnamed.ClickGuard;
import unnamed.AppSettingsHelper;
import unnamed.FaceLiveConfig;
import unnamed.DialogManager;
import unnamed.IdentityPresenter;
import unnamed.IdCardUtils;
import unnamed.Logger;
import unnamed.PasswordEncryptor;
import unnamed.PrefsUtil;
import unnamed.TitleBarHelper;
import unnamed.ToastUtil;
import unnamed.VerifyView;
import org.greenrobot.eventbus.EventBus;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements VerifyView<Object> {

    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.iv_hint)
    ImageView ivHint;
    @BindView(R.id.iv_clear_name)
    TextView ivClearName;
    @BindView(R.id.iv_clear_pass)
    TextView ivClearPass;
    @BindView(R.id.iv_clear_ic_card)
    TextView ivClearIcCard;
    @BindView(R.id.iv_clear_social_card)
    TextView ivClearSocialCard;
    @BindView(R.id.iv_clear_pass_confirm)
    TextView ivClearPassConfirm;
    @BindView(R.id.iv_clear_mobile)
    TextView ivClearMobile;
    @BindView(R.id.ll_pass)
    ConstraintLayout llPass;
    @BindView(R.id.tv_pass_text)
    TextView tvPassText;
    @BindView(R.id.ll_pass_confirm)
    ConstraintLayout llPassConfirm;
    @BindView(R.id.tv_pass_confirm_text)
    TextView tvPassConfirmText;
    @BindView(R.id.ll_account)
    ConstraintLayout llAccount;
    @BindView(R.id.tv_name_text)
    TextView tvNameText;
    @BindView(R.id.ll_social_card)
    ConstraintLayout llSocialCard;
    @BindView(R.id.tv_social_card_text)
    TextView tvSocialCardText;
    @BindView(R.id.ll_id_card)
    ConstraintLayout llIdCard;
    @BindView(R.id.tv_id_card_text)
    TextView tvIdCardText;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.ll_tip_error)
    ConstraintLayout llTipError;
    @BindView(R.id.tv_card_error)
    TextView tvCardError;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.sv_layout)
    ScrollView svLayout;

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.et_social_card)
    EditText etSocialCard;
    @BindView(R.id.et_pass_confirm)
    EditText etPassConfirm;
    @BindView(R.id.et_mobile)
    EditText etMobile;


    /**
     * Trimmed, upper-cased ID card number from the last submit; it is used as both the account id
     * and sfzh of the request.
     */
    private String idCard;
    /**
     * Encrypted password from the last submit, or an empty string when the field was blank, so
     * that validateRequest sees an empty value instead of an encrypted blank.
     */
    private String encryptedPass;
    private IdentityPresenter presenter;
    private TitleBarHelper titleBarHelper;
    /**
     * One request object reused across submits and the later register call: each submit overwrites
     * its fields, and a 1006 success adds the looked-up name before registration sends it.
     */
    private RequestInfoBean requestInfo = new RequestInfoBean();

    /**
     * Null until a 1006 lookup succeeds; submitRegister copies whatever value it holds at that
     * moment, and the lookup result then replaces it.
     */
    public String accountName;
    /**
     * Set to true on a 1022 success and to false on a 1022 error.
     */
    private boolean socialCardVerified = false;
    /**
     * Holds the flag of the latest showLoading call, including flags that show no dialog.
     */
    private int loadingType = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {

    }

    /**
     * Sets up the title bar, wires clear icons to every input, then creates the presenter and
     * attaches this activity as its view; every request method does nothing while the presenter is
     * null.
     */
    @Override
    public void initData() {

        titleBarHelper = new TitleBarHelper();
        titleBarHelper.init(R.id.title_bar, this);
        titleBarHelper.setTitle(getString(R.string.title_register));

        bindClearListeners();
        presenter = new IdentityPresenter(this);
        presenter.attachView(this);

    }

    /**
     * Pairs each of the six inputs with its own clear icon twice, once through a text watcher and
     * once through a focus listener, so both edits and focus changes of that field reach the
     * icon's helpers.
     */
    private void bindClearListeners() {
        etName.addTextChangedListener(new ClearIconTextWatcher(ivClearName));
        etPass.addTextChangedListener(new ClearIconTextWatcher(ivClearPass));
        etIdCard.addTextChangedListener(new ClearIconTextWatcher(ivClearIcCard));
        etSocialCard.addTextChangedListener(new ClearIconTextWatcher(ivClearSocialCard));
        etPassConfirm.addTextChangedListener(new ClearIconTextWatcher(ivClearPassConfirm));
        etMobile.addTextChangedListener(new ClearIconTextWatcher(ivClearMobile));

        etPass.setOnFocusChangeListener(new ClearViewFocusListener(ivClearPass, etPass));
        etPassConfirm.setOnFocusChangeListener(new ClearViewFocusListener(ivClearPassConfirm, etPassConfirm));
        etMobile.setOnFocusChangeListener(new ClearViewFocusListener(ivClearMobile, etMobile));

        etIdCard.setOnFocusChangeListener(new ClearViewFocusListener(ivClearIcCard, etIdCard));
        etName.setOnFocusChangeListener(new ClearViewFocusListener(ivClearName, etName));
        etSocialCard.setOnFocusChangeListener(new ClearViewFocusListener(ivClearSocialCard, etSocialCard));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isActive is raised before super.onCreate, so it is already true while the base class
        // does its setup.
        isActive = true;
        super.onCreate(savedInstanceState);
    }

    /**
     * The input ids fall through to default and do nothing here; a clear icon empties only its own
     * field, which in turn fires that field's text watcher.
     */
    @OnClick({R.id.iv_clear_name, R.id.iv_clear_pass, R.id.iv_clear_ic_card, R.id.iv_clear_social_card
            , R.id.iv_clear_pass_confirm, R.id.iv_clear_mobile, R.id.iv_hint, R.id.btn_register
            , R.id.et_name, R.id.et_pass, R.id.et_id_card, R.id.et_social_card, R.id.et_pass_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_name:
                if (etName != null) {
                    etName.setText("");
                }
                break;

            case R.id.iv_clear_pass:
                if (etPass != null) {
                    etPass.setText("");
                }
                break;
            case R.id.iv_clear_ic_card:
                if (etIdCard != null) {
                    etIdCard.setText("");
                }
                break;
            case R.id.iv_clear_social_card:
                if (etSocialCard != null) {
                    etSocialCard.setText("");
                }
                break;
            case R.id.iv_clear_pass_confirm:
                if (etPassConfirm != null) {
                    etPassConfirm.setText("");
                }
                break;
            case R.id.iv_clear_mobile:
                if (etMobile != null) {
                    etMobile.setText("");
                }
                break;
            // Tapping the hint image hides it and shows the scrolling form.
            case R.id.iv_hint:
                ivHint.setVisibility(View.GONE);
                svLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_register:
                // A second tap on this button within ClickGuard's default interval, keyed on its
                // id, is ignored, so one press cannot start two lookups.
                if (!ClickGuard.isFastDoubleClick(view.getId(), ClickGuard.defaultIntervalMs)) {
                    submitRegister();
                }
                break;
            default:
                break;
        }
    }

    private void submitRegister() {
        // Upper-casing happens before validation, so any letters in the number are checked and
        // sent in upper case.
        idCard = etIdCard.getText().toString().trim().toUpperCase();
        // Blank entries stay empty instead of being encrypted so that the emptiness checks can
        // catch them; both entries are encrypted the same way and later compared as encrypted
        // strings.
        if("".equals(etPass.getText().toString().trim())){
            encryptedPass="";
        }else {
           encryptedPass = PasswordEncryptor.encrypt(etPass.getText().toString().trim());
        }

        String passConfirm = "";
        if("".equals(etPassConfirm.getText().toString().trim())){
            passConfirm="";
        }else {
            passConfirm = PasswordEncryptor.encrypt(etPassConfirm.getText().toString().trim());
        }
        String mobile = etMobile.getText().toString().trim();

        // The ID card number fills both the account id and sfzh, so the account is keyed by it.
        requestInfo.setAccountId(idCard);/*身份证号码*/
        requestInfo.setSfzh(idCard)/*身份证号码*/;
        // On a first submit this is still null; the 1006 success handler later writes the
        // looked-up name into the same request.
        requestInfo.setAccountName(accountName)/*用户名称*/;

        requestInfo.setAccountPwd(encryptedPass)/*密码*/;
        requestInfo.setReAccountPwd(passConfirm)/*重复密码*/;

        requestInfo.setPhone(mobile)/*手机号*/;
        // Role "person" and status "1" are constants sent with every registration.
        requestInfo.setRoleCode("person")/*人员类型*/;
        requestInfo.setStatus("1")/*状态*/;


        // Only a request that passes validation is saved locally and followed by the name lookup;
        // the register call waits for the certification event.
        if (validateRequest(requestInfo)) {
            AppSettingsHelper.getInstance().saveRegisterInfo(this, requestInfo);

            queryIdCard(idCard);
        }
    }




    /**
     * 1000 is register, 1001 is login, 1006 is the ID-card lookup and 1022 is the social-card
     * check, and each has its own loading text; any other flag is stored but shows nothing.
     */
    @Override
    public void showLoading(int type) {
        loadingType = type;
        if (type == 1000) {
            DialogManager.getInstance().showLoading(this, getString(R.string.hint_loading_register));
        } else if (type == 1001) {
            DialogManager.getInstance().showLoading(this, getString(R.string.hint_loading_login));
        } else if (type == 1006) {
            DialogManager.getInstance().showLoading(this, getString(R.string.hint_is_id_card));
        } else if (type == 1022) {
            DialogManager.getInstance().showLoading(this, getString(R.string.hint_is_social_card));
        }
    }


    @Override
    public void hideLoading() {
        DialogManager.getInstance().hideLoading();
    }

    @Override
    public void onSuccess(Object data, int maxNumber, int mFlag) {

        Logger.debug("成功==============mFlag=" + mFlag);

        // When the dialog's button is tapped, the dialog closes, "eventRegisterSuccess" is posted
        // for other subscribers and the screen finishes.
        if (mFlag == 1000) {
            //注册成功
            BaseInfoBean baseInfo = (BaseInfoBean) data;

            DialogManager.getInstance().showSingleSuccess(this, baseInfo.getMessage(), null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogManager.getInstance().dismissSingle();
                    EventBus.getDefault().post(new EventMessageBean("eventRegisterSuccess"));
                    finish();
                }
            }, true);
        } else if (mFlag == 1001) {
            //自动登录
            BaseInfoBean baseInfo = (BaseInfoBean) data;
            // Stores the login info plus the account id and phone under "usreid" and "phoneno";
            // the casts expect a BaseInfoBean wrapping a ResponseLoginBean, and any other data
            // throws ClassCastException.
            AppSettingsHelper.getInstance().saveLoginInfo(this, baseInfo);
            PrefsUtil.putString(this, "usreid", ((ResponseLoginBean) baseInfo.getData()).getAccountId());
            PrefsUtil.putString(this, "phoneno",((ResponseLoginBean) baseInfo.getData()).getPhone());
            finish();

        } else if (mFlag == 1006) {
            // The looked-up name (getXm) becomes accountName, the saved request is updated with
            // it, activityType is set to 2005 and the face-live flow starts; registration then
            // waits for "eventCertSuccess" in onMessageEvent.
            TreatInfoBean treatInfoBean = (TreatInfoBean) data;
            accountName = treatInfoBean.getXm();

            requestInfo.setAccountName(accountName);
            AppSettingsHelper.getInstance().saveRegisterInfo(this, requestInfo);

            Logger.info("zhangsanaccountName====" + accountName);
            PrefsUtil.putInt(this, "activityType", 2005);
            FaceLiveConfig.getInstance().startFaceLive(this);

        } else if (mFlag == 1022) {
            // This branch hides the loading dialog itself before it marks the card verified and
            // starts the same face-live flow as 1006.
            DialogManager.getInstance().hideLoading();
            socialCardVerified = true;
            PrefsUtil.putInt(this, "activityType", 2005);
            FaceLiveConfig.getInstance().startFaceLive(this);
        }
    }

    @Override
    public void onFailure(String body, int mFlag) {
        // For 1000, 1006 and 1022 the text is toasted, and the "" prefix turns a null body into
        // "null" instead of failing; for 1001 a dialog that closes the screen is shown.
        DialogManager.getInstance().hideLoading();
        if (mFlag == 1000) {
            ToastUtil.showToast(this, "" + body);
        } else if (mFlag == 1001) {
            //自动登录
            showAutoLoginError();

        } else if (mFlag == 1006) {
            ToastUtil.showToast(this, "" + body);

        } else if (mFlag == 1022) {
            ToastUtil.showToast(this, "" + body);
        }
    }

    @Override
    public void onError(String error, int mFlag) {
        DialogManager.getInstance().hideLoading();
        if (mFlag == 1000) {
            ToastUtil.showToast(this, "" + error);
        } else if (mFlag == 1001) {
            //自动登录
            showAutoLoginError();

        } else if (mFlag == 1006) {
            ToastUtil.showToast(this, "" + error);
        } else if (mFlag == 1022) {
            // Only onError clears the social-card flag; onFailure for 1022 leaves it unchanged.
            socialCardVerified = false;
            ToastUtil.showToast(this, "" + error);
        }
    }

    /**
     * The dialog's button dismisses it and finishes the activity, so a failed auto-login also
     * leaves this screen.
     */
    private void showAutoLoginError() {
        //自动登录
        DialogManager.getInstance().showSingleSuccess(this, getString(R.string.hint_auto_login_error), null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager.getInstance().dismissSingle();
                finish();
            }
        }, true);

    }

    /**
     * Checks run in order and stop at the first failure with a toast: ID card present, phone
     * present and exactly 11 characters, ID card accepted by IdCardUtils, then both passwords
     * present and equal. For example, the 10-character phone "1381234567" fails at the length
     * check before the ID card is examined.
     */
    private boolean validateRequest(RequestInfoBean bean) {
        boolean result = false;
        if (TextUtils.isEmpty(bean.getSfzh())) {
            ToastUtil.showToast(this, R.string.hint_id_card);
            return result;
        }
        if (TextUtils.isEmpty(bean.getPhone())) {
            ToastUtil.showToast(this, R.string.hint_mobile);
            return result;
        }
        if (bean.getPhone().length() != 11) {
            ToastUtil.showToast(this, R.string.hint_mobile_error);
            return result;
        }


        // A result equal to the input counts as valid, and any other returned string is shown to
        // the user as the error message.
        String idCardResult = IdCardUtils.validate(bean.getSfzh());
        if (!idCardResult.equals(bean.getSfzh())) {
            //身份证号错误
            ToastUtil.showToast(this, idCardResult);
            return result;

        }

        if (TextUtils.isEmpty(bean.getAccountPwd())) {
            ToastUtil.showToast(this, R.string.hint_set_pass);
            return result;
        }

        if (TextUtils.isEmpty(bean.getReAccountPwd())) {
            ToastUtil.showToast(this, R.string.hint_confirm_pass);
            return result;
        }


        if (!bean.getAccountPwd().equals(bean.getReAccountPwd())) {
            ToastUtil.showToast(this, R.string.hint_pass_differ);
            return result;
        }


        result = true;
        return result;
    }

    //发送注册请求
    private void requestRegister(RequestInfoBean bean) {
        // Called only when "eventCertSuccess" arrives; it sends the shared request as built by the
        // last submit and the 1006 success.
        if (presenter != null) {
            presenter.register(bean);
        }
    }

    //查询名字
    public void queryIdCard(String id_card) {
        // Sends a fresh bean that carries only sfzh; the answer comes back under flag 1006.
        if (presenter != null) {
            RequestInfoBean bean = new RequestInfoBean();
            bean.setSfzh(id_card);
            presenter.queryTreatByIdCard(bean);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching here pairs with attachView in initData, and it happens before the base class's
        // teardown.
        if (presenter != null) {
            presenter.detachView();
        }
        isActive = false;
        super.onDestroy();
    }


    /**
     * Static, so other classes can read it without an instance; it is true from onCreate until
     * onDestroy.
     */
    public static boolean isActive = false;

    @Override
    public void onMessageEvent(EventMessageBean message) {

        // "eventCertSuccess" sends the register request and "eventCheckSocialCard" starts the
        // social-card check; every message is then logged and passed on to the base handler.
        if (message != null && message.getMessage().equals("eventCertSuccess")) {
            requestRegister(requestInfo);
        } else if (message != null && message.getMessage().equals("eventCheckSocialCard")) {
            checkSocialCard();
        }
        Logger.debug("注册页面收到信息:" + message.getMessage());
        super.onMessageEvent(message);
    }

    //发送社保卡校验
    private void checkSocialCard() {
        // Uses the raw trimmed inputs instead of the upper-cased idCard field, returns without any
        // message when the name, ID card or social card number is blank, and gets its result under
        // flag 1022.
        Logger.debug("收到信息校验社保卡");
        if (presenter != null) {
            RequestInfoBean bean = new RequestInfoBean();
            String name = etName.getText().toString().trim();
            String id_card = etIdCard.getText().toString().trim();
            String socialCardNum = etSocialCard.getText().toString().trim();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id_card) || TextUtils.isEmpty(socialCardNum)) {
                return;
            }
            bean.setXm(name);
            bean.setSfzh(id_card);
            bean.setSbkh(socialCardNum);
            presenter.checkSbkh(bean);
        }
    }

}
