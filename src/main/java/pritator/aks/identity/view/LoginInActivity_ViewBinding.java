/*
 * Binds seventeen views of LoginInActivity's layout onto its fields and connects nine of them to
 * the activity's one onClick through debounced listeners. unbind nulls every field, removes the
 * nine listeners and allows no second call. Every lookup is required, so a missing id or a view of
 * the wrong type fails at construction instead of leaving a null field.
 */
package pritator.aks.identity.view;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import pritator.aks.identity.R;

public class LoginInActivity_ViewBinding<T extends LoginInActivity> implements Unbinder {
  protected T target;

  /**
   * The nine view fields hold one saved reference for each id bound to a click. unbind nulls the
   * target's fields first and then reaches the views only through these references.
   */
  private View viewClearName;

  private View viewEtName;

  private View viewClearPass;

  private View viewEtPass;

  private View viewCbPass;

  private View viewCbPassText;

  private View viewForgotPass;

  private View viewRegister;

  private View viewLogin;

  public LoginInActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The title bar is bound for its field only and gets no listener here.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
    target.tvNameText = Utils.findRequiredViewAsType(source, R.id.tv_name_text, "field 'tvNameText'", TextView.class);
    // The clear views are declared as TextView in the activity, so castView checks against
    // TextView, not ImageView.
    view = Utils.findRequiredView(source, R.id.iv_clear_name, "field 'ivClearName' and method 'onClick'");
    target.ivClearName = Utils.castView(view, R.id.iv_clear_name, "field 'ivClearName'", TextView.class);
    viewClearName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // A View holds one click listener. LoginInActivity.bindListeners also sets one on etName, so
    // whichever call runs last decides what a tap on the name field does.
    view = Utils.findRequiredView(source, R.id.et_name, "field 'etName' and method 'onClick'");
    target.etName = Utils.castView(view, R.id.et_name, "field 'etName'", EditText.class);
    viewEtName = view;
    // The click is passed on to onClick, where et_name has no case, so this route does nothing on
    // its own.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llAccount = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'llAccount'", ConstraintLayout.class);
    target.tvPassText = Utils.findRequiredViewAsType(source, R.id.tv_pass_text, "field 'tvPassText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_pass, "field 'ivClearPass' and method 'onClick'");
    target.ivClearPass = Utils.castView(view, R.id.iv_clear_pass, "field 'ivClearPass'", TextView.class);
    viewClearPass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Like etName, the password field is sent to onClick, which has no case for et_pass.
    view = Utils.findRequiredView(source, R.id.et_pass, "field 'etPass' and method 'onClick'");
    target.etPass = Utils.castView(view, R.id.et_pass, "field 'etPass'", EditText.class);
    viewEtPass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llPass = Utils.findRequiredViewAsType(source, R.id.ll_pass, "field 'llPass'", ConstraintLayout.class);
    // The checkbox click runs after the box has toggled, and onClick copies its state into
    // autoLogin.
    view = Utils.findRequiredView(source, R.id.cb_pass, "field 'cbPass' and method 'onClick'");
    target.cbPass = Utils.castView(view, R.id.cb_pass, "field 'cbPass'", CheckBox.class);
    viewCbPass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The label is bound to the same handler so it can flip the checkbox.
    view = Utils.findRequiredView(source, R.id.tv_cb_pass_text, "field 'tvCbPassText' and method 'onClick'");
    target.tvCbPassText = Utils.castView(view, R.id.tv_cb_pass_text, "field 'tvCbPassText'", TextView.class);
    viewCbPassText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot_pass, "field 'tvForgotPass' and method 'onClick'");
    target.tvForgotPass = Utils.castView(view, R.id.tv_forgot_pass, "field 'tvForgotPass'", TextView.class);
    viewForgotPass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llRePass = Utils.findRequiredViewAsType(source, R.id.ll_re_pass, "field 'llRePass'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The login button's taps pass through this debouncing and then through ClickGuard in onClick
    // before a login request starts.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.clMain = Utils.findRequiredViewAsType(source, R.id.cl_login_main, "field 'clMain'", ConstraintLayout.class);
    // The saved-accounts list is bound for its field only. The activity hides and shows it itself.
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tvNameText = null;
    target.ivClearName = null;
    target.etName = null;
    target.llAccount = null;
    target.tvPassText = null;
    target.ivClearPass = null;
    target.etPass = null;
    target.llPass = null;
    target.cbPass = null;
    target.tvCbPassText = null;
    target.tvForgotPass = null;
    target.llRePass = null;
    target.btnRegister = null;
    target.btnLogin = null;
    target.clMain = null;
    target.rcvList = null;

    // The listeners are removed through the saved references, because the fields on target were
    // nulled above.
    viewClearName.setOnClickListener(null);
    viewClearName = null;
    viewEtName.setOnClickListener(null);
    viewEtName = null;
    viewClearPass.setOnClickListener(null);
    viewClearPass = null;
    viewEtPass.setOnClickListener(null);
    viewEtPass = null;
    viewCbPass.setOnClickListener(null);
    viewCbPass = null;
    viewCbPassText.setOnClickListener(null);
    viewCbPassText = null;
    viewForgotPass.setOnClickListener(null);
    viewForgotPass = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;

    // Clearing target last marks the bindings as gone for the check at the top of unbind.
    this.target = null;
  }
}
