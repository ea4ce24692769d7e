/*
 * Serves both modes named by the launch bundle's type: 2008 gets the forget-password title and
 * every other value the modify-password title. The certify button encrypts both entered passwords,
 * picks the account id from preferences by mode, and asks IdentityPresenter to change the
 * password. Results return through the VerifyView callbacks, and only flag 1003 is acted on. On
 * success a dialog blanks the stored password and closes the screen.
 */
package pritator.aks.identity.view;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import pritator.aks.identity.R;
import pritator.aks.identity.base.BaseActivity;
import pritator.aks.identity.model.EventMessageBean;
import pritator.aks.identity.model.RequestInfoBean;

import unnamed.ClearIconTextWatcher;
import unnamed.ClearViewFocusListener;
import unnamed.VerifyView;
import unnamed.IdentityPresenter;
import unnamed.DialogManager;
import unnamed.TitleBarHelper;
import unnamed.PasswordEncryptor;
import unnamed.PrefsUtil;
import unnamed.ToastUtil;

/**
 * 忘记密码页；修改密码页
 */
public class ForgotPassActivity extends BaseActivity implements VerifyView<Object> {

  @BindView(R.id.title_bar)
  CommonTitleBar titleBar;
  private TitleBarHelper titleBarHelper;

  @BindView(R.id.tv_new_pass_text)
  TextView tvNewPassText;
  @BindView(R.id.iv_clear_new_pass)
  TextView ivClearNewPass;
  @BindView(R.id.et_new_pass)
  EditText etNewPass;
  @BindView(R.id.ll_new_pass)
  ConstraintLayout llNewPass;
  @BindView(R.id.tv_pass_confirm_text)
  TextView tvPassConfirmText;
  @BindView(R.id.iv_clear_pass_confirm)
  TextView ivClearPassConfirm;
  @BindView(R.id.et_pass_confirm)
  EditText etPassConfirm;
  @BindView(R.id.ll_pass_confirm)
  ConstraintLayout llPassConfirm;
  @BindView(R.id.btn_cert)
  Button btnCert;

  private IdentityPresenter presenter;
  /**
   * Stays 0 when no bundle is passed; 0 then gets the modify title but the non-2007 account
   * branch.
   */
  private int type = 0; // 2007是修改密码,2008是忘记密码

  @Override
  public int getLayoutId() {

    return R.layout.activity_forgot_pass;
  }

  @Override
  public void initView() {
    Bundle bundle = getIntent().getBundleExtra("Bundle");
    if (bundle != null) type = bundle.getInt("type", 0);
  }

  @Override
  public void initData() {
    //初始化title
    titleBarHelper = new TitleBarHelper();
    titleBarHelper.init(R.id.title_bar, this);
    // Any type other than 2008, including 0, shows the modify-password title.
    titleBarHelper.setTitle(type == 2008 ? getString(R.string.title_forget_pass) : getString(R.string.title_modify_pass));
    bindTextWatchers();
    presenter = new IdentityPresenter(this);
    presenter.attachView(this);
  }

  private void bindTextWatchers() {
    etNewPass.addTextChangedListener(new ClearIconTextWatcher(ivClearNewPass));
    etPassConfirm.addTextChangedListener(new ClearIconTextWatcher(ivClearPassConfirm));
    etNewPass.setOnFocusChangeListener(new ClearViewFocusListener(ivClearNewPass, etNewPass));
    etPassConfirm.setOnFocusChangeListener(new ClearViewFocusListener(ivClearPassConfirm, etPassConfirm));
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * et_new_pass is listed but matches no case, so tapping it does nothing here.
   */
  @OnClick({R.id.iv_clear_new_pass, R.id.et_new_pass,
      R.id.iv_clear_pass_confirm, R.id.btn_cert})
  public void onClick(View view) {
    // Unlike the family-member screen, no fast-click check is made here.
    switch (view.getId()) {
      case R.id.iv_clear_new_pass:
        if (etNewPass != null) etNewPass.setText("");
        break;
      case R.id.iv_clear_pass_confirm:
        if (etPassConfirm != null) etPassConfirm.setText("");
        break;
      case R.id.btn_cert:
        submitPasswordChange();
        break;
    }
  }

  /**
   * Each field is trimmed once for the empty check and again for encryption; an empty field
   * reaches the presenter as an empty string, not an encrypted value.
   */
  private void submitPasswordChange() {
    // 密码加密 start，空密码不加密
    String newPass = "".equals(etNewPass.getText().toString().trim()) ? ""
        : PasswordEncryptor.encrypt(etNewPass.getText().toString().trim());
    String confirmPass = "".equals(etPassConfirm.getText().toString().trim()) ? ""
        : PasswordEncryptor.encrypt(etPassConfirm.getText().toString().trim());
    // 密码加密 end
    String accountId = "";
    String phone = "";
    // Only 2007 reads the usreid key; 2008 and an unset type (0) both read idCardNo.
    if (type == 2007) {
      accountId = PrefsUtil.getString(ForgotPassActivity.this, "usreid", "");
    } else {
      accountId = PrefsUtil.getString(ForgotPassActivity.this, "idCardNo", "");
    }
    // The phone is always read but attached to the request only in 2007 mode.
    phone = PrefsUtil.getString(ForgotPassActivity.this, "phoneno", "");
    if (presenter != null) {
      RequestInfoBean requestInfo = new RequestInfoBean();
      requestInfo.setAccountId(accountId);
      requestInfo.setAccountPwd(newPass);
      requestInfo.setReAccountPwd(confirmPass);
      if (type == 2007) requestInfo.setPhone(phone);// 仅2007时传手机号
      presenter.changePassword(requestInfo);
    }
  }

  @Override
  public void onMessageEvent(EventMessageBean msg) {
    super.onMessageEvent(msg);
  }

  @Override
  public void showLoading(int flag) {
    // Shows the same dialog whatever the flag, so every loading request from the presenter opens
    // it.
    DialogManager.getInstance().showLoading(ForgotPassActivity.this, getString(R.string.hint_pass_modify));
  }

  @Override
  public void hideLoading() {
    // Closes the dialog unconditionally, for any flag.
    DialogManager.getInstance().hideLoading();
  }

  @Override
  public void onSuccess(Object data, int maxNumber, int flag) {
    if (flag == 1003) {// 修改密码成功、忘记密码重置成功
      // An exception while showing the dialog is logged and swallowed, which leaves the screen
      // open without the success prompt.
      try {
        DialogManager.getInstance().showSingleSuccess(ForgotPassActivity.this, "修改成功", null,
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                DialogManager.getInstance().dismissSingle();
                // The stored "password" value is blanked before the screen closes.
                PrefsUtil.putString(ForgotPassActivity.this, "password", "");
                finish();
              }
            }, true);
      } catch (Exception e) {
        Log.d("devuser", "e" + e.getMessage());
      }
    }
  }

  @Override
  public void onError(String msg, int flag) {
    // Errors and failures for other flags show no message.
    if (flag == 1003) {
      ToastUtil.showToast(ForgotPassActivity.this, msg);
    }
  }

  @Override
  public void onFailure(String msg, int flag) {
    if (flag == 1003) {
      ToastUtil.showToast(ForgotPassActivity.this, msg);
    }
  }


  @Override
  protected void onDestroy() {
    // Detached before super.onDestroy so the presenter is released while the activity is still
    // intact.
    if (presenter != null) presenter.detachView();
    super.onDestroy();
  }
}
