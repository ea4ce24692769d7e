/*
 * Connects ForgotPassActivity's ten annotated fields to the views of an inflated layout, and four
 * of them to its onClick handler. Each click-bound view is found, cast, kept in a private field
 * and given a DebouncingOnClickListener that forwards to target.onClick. unbind reverses every
 * assignment and listener and throws if called twice.
 */
package pritator.aks.identity.view;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import pritator.aks.identity.R;

public class ForgotPassActivity_ViewBinding<T extends ForgotPassActivity> implements Unbinder {
  /**
   * Activity being bound; null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each private view field is kept only so unbind can detach its click listener.
   */
  private View viewIvClearNewPass;

  private View viewEtNewPass;

  private View viewIvClearPassConfirm;

  private View viewBtnCert;

  public ForgotPassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or of another type, naming the quoted field
    // in the message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
    target.tvNewPassText = Utils.findRequiredViewAsType(source, R.id.tv_new_pass_text, "field 'tvNewPassText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_new_pass, "field 'ivClearNewPass' and method 'onClick'");
    target.ivClearNewPass = Utils.castView(view, R.id.iv_clear_new_pass, "field 'ivClearNewPass'", TextView.class);
    viewIvClearNewPass = view;
    // The forwarder holds the final target, so every click reaches the same activity instance
    // until unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_new_pass, "field 'etNewPass' and method 'onClick'");
    target.etNewPass = Utils.castView(view, R.id.et_new_pass, "field 'etNewPass'", EditText.class);
    viewEtNewPass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llNewPass = Utils.findRequiredViewAsType(source, R.id.ll_new_pass, "field 'llNewPass'", ConstraintLayout.class);
    target.tvPassConfirmText = Utils.findRequiredViewAsType(source, R.id.tv_pass_confirm_text, "field 'tvPassConfirmText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_pass_confirm, "field 'ivClearPassConfirm' and method 'onClick'");
    target.ivClearPassConfirm = Utils.castView(view, R.id.iv_clear_pass_confirm, "field 'ivClearPassConfirm'", TextView.class);
    viewIvClearPassConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // et_pass_confirm is bound as a field only and gets no click listener.
    target.etPassConfirm = Utils.findRequiredViewAsType(source, R.id.et_pass_confirm, "field 'etPassConfirm'", EditText.class);
    target.llPassConfirm = Utils.findRequiredViewAsType(source, R.id.ll_pass_confirm, "field 'llPassConfirm'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cert, "field 'btnCert' and method 'onClick'");
    target.btnCert = Utils.castView(view, R.id.btn_cert, "field 'btnCert'", Button.class);
    viewBtnCert = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated call throws here rather than failing on the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tvNewPassText = null;
    target.ivClearNewPass = null;
    target.etNewPass = null;
    target.llNewPass = null;
    target.tvPassConfirmText = null;
    target.ivClearPassConfirm = null;
    target.etPassConfirm = null;
    target.llPassConfirm = null;
    target.btnCert = null;

    // Removing the forwarders drops the views' references to the target activity.
    viewIvClearNewPass.setOnClickListener(null);
    viewIvClearNewPass = null;
    viewEtNewPass.setOnClickListener(null);
    viewEtNewPass = null;
    viewIvClearPassConfirm.setOnClickListener(null);
    viewIvClearPassConfirm = null;
    viewBtnCert.setOnClickListener(null);
    viewBtnCert = null;

    this.target = null;
  }
}
