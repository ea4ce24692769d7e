/*
 * Binds RegisterActivity's layout views into the activity's fields and sends clicks on thirteen of
 * them to the activity's single onClick method. The constructor looks up each view by id under
 * source, casts it to the field's type and assigns it on target. For each clickable view it also
 * keeps the view in a private field and installs a debouncing listener. unbind reverses all of
 * this and must follow the constructor exactly once, since a second call throws.
 */
package pritator.aks.identity.view;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import pritator.aks.identity.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; unbind sets it to null at the end, and that
   * null is how a second unbind call is detected.
   */
  protected T target;

  /**
   * These thirteen private view references exist only so unbind can remove the click listeners
   * after the activity's own fields have been nulled.
   */
  private View viewIvClearName;

  private View viewEtName;

  private View viewIvClearIcCard;

  private View viewEtIdCard;

  private View viewIvClearSocialCard;

  private View viewEtSocialCard;

  private View viewIvClearPass;

  private View viewEtPass;

  private View viewIvClearPassConfirm;

  private View viewEtPassConfirm;

  private View viewBtnRegister;

  private View viewIvClearMobile;

  private View viewIvHint;

  /**
   * source is the root searched for every id; the findRequired variants throw when an id is
   * missing, so a layout without any of these views fails here instead of leaving a null field.
   */
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
    target.tvNameText = Utils.findRequiredViewAsType(source, R.id.tv_name_text, "field 'tvNameText'", TextView.class);
    // Each clickable view reuses this local in four steps: look it up, cast it into the target
    // field, remember it privately, then attach the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_clear_name, "field 'ivClearName' and method 'onClick'");
    // Cast to TextView, so the layout element with this id must be a TextView or a subclass;
    // castView throws otherwise. The same holds for the other clear views below.
    target.ivClearName = Utils.castView(view, R.id.iv_clear_name, "field 'ivClearName'", TextView.class);
    viewIvClearName = view;
    // Every listener forwards to the same target.onClick, so the activity must tell the views
    // apart by v's id. The debouncing base class drops a click that arrives before it has
    // re-enabled itself after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_name, "field 'etName' and method 'onClick'");
    target.etName = Utils.castView(view, R.id.et_name, "field 'etName'", EditText.class);
    viewEtName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Container and label views are bound without listeners, so they never reach onClick.
    target.llAccount = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'llAccount'", ConstraintLayout.class);
    target.tvIdCardText = Utils.findRequiredViewAsType(source, R.id.tv_id_card_text, "field 'tvIdCardText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_ic_card, "field 'ivClearIcCard' and method 'onClick'");
    target.ivClearIcCard = Utils.castView(view, R.id.iv_clear_ic_card, "field 'ivClearIcCard'", TextView.class);
    viewIvClearIcCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_id_card, "field 'etIdCard' and method 'onClick'");
    target.etIdCard = Utils.castView(view, R.id.et_id_card, "field 'etIdCard'", EditText.class);
    viewEtIdCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llIdCard = Utils.findRequiredViewAsType(source, R.id.ll_id_card, "field 'llIdCard'", ConstraintLayout.class);
    target.tvSocialCardText = Utils.findRequiredViewAsType(source, R.id.tv_social_card_text, "field 'tvSocialCardText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_social_card, "field 'ivClearSocialCard' and method 'onClick'");
    target.ivClearSocialCard = Utils.castView(view, R.id.iv_clear_social_card, "field 'ivClearSocialCard'", TextView.class);
    viewIvClearSocialCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_social_card, "field 'etSocialCard' and method 'onClick'");
    target.etSocialCard = Utils.castView(view, R.id.et_social_card, "field 'etSocialCard'", EditText.class);
    viewEtSocialCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llSocialCard = Utils.findRequiredViewAsType(source, R.id.ll_social_card, "field 'llSocialCard'", ConstraintLayout.class);
    target.tvPassText = Utils.findRequiredViewAsType(source, R.id.tv_pass_text, "field 'tvPassText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_pass, "field 'ivClearPass' and method 'onClick'");
    target.ivClearPass = Utils.castView(view, R.id.iv_clear_pass, "field 'ivClearPass'", TextView.class);
    viewIvClearPass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_pass, "field 'etPass' and method 'onClick'");
    target.etPass = Utils.castView(view, R.id.et_pass, "field 'etPass'", EditText.class);
    viewEtPass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llPass = Utils.findRequiredViewAsType(source, R.id.ll_pass, "field 'llPass'", ConstraintLayout.class);
    target.tvPassConfirmText = Utils.findRequiredViewAsType(source, R.id.tv_pass_confirm_text, "field 'tvPassConfirmText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_pass_confirm, "field 'ivClearPassConfirm' and method 'onClick'");
    target.ivClearPassConfirm = Utils.castView(view, R.id.iv_clear_pass_confirm, "field 'ivClearPassConfirm'", TextView.class);
    viewIvClearPassConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_pass_confirm, "field 'etPassConfirm' and method 'onClick'");
    target.etPassConfirm = Utils.castView(view, R.id.et_pass_confirm, "field 'etPassConfirm'", EditText.class);
    viewEtPassConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llPassConfirm = Utils.findRequiredViewAsType(source, R.id.ll_pass_confirm, "field 'llPassConfirm'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
    // The only Button in the set; a layout element of another type under this id makes castView
    // throw.
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    viewBtnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_mobile, "field 'ivClearMobile' and method 'onClick'");
    target.ivClearMobile = Utils.castView(view, R.id.iv_clear_mobile, "field 'ivClearMobile'", TextView.class);
    viewIvClearMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Unlike the other edit fields, etMobile gets no listener, so clicks on it do not call
    // target.onClick.
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_hint, "field 'ivHint' and method 'onClick'");
    // Cast to ImageView rather than TextView, unlike the clear views.
    target.ivHint = Utils.castView(view, R.id.iv_hint, "field 'ivHint'", ImageView.class);
    viewIvHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.svLayout = Utils.findRequiredViewAsType(source, R.id.sv_layout, "field 'svLayout'", ScrollView.class);
    target.llTipError = Utils.findRequiredViewAsType(source, R.id.ll_tip_error, "field 'llTipError'", ConstraintLayout.class);
    target.tvCardError = Utils.findRequiredViewAsType(source, R.id.tv_card_error, "field 'tvCardError'", TextView.class);
  }

  /**
   * Order matters: the activity fields are nulled first, then listeners are removed through the
   * private references, and target is cleared last so the check at the start trips on any later
   * call.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, or an unbind after a failed one, finds target null and throws instead of
    // nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tvNameText = null;
    target.ivClearName = null;
    target.etName = null;
    target.llAccount = null;
    target.tvIdCardText = null;
    target.ivClearIcCard = null;
    target.etIdCard = null;
    target.llIdCard = null;
    target.tvSocialCardText = null;
    target.ivClearSocialCard = null;
    target.etSocialCard = null;
    target.llSocialCard = null;
    target.tvPassText = null;
    target.ivClearPass = null;
    target.etPass = null;
    target.llPass = null;
    target.tvPassConfirmText = null;
    target.ivClearPassConfirm = null;
    target.etPassConfirm = null;
    target.llPassConfirm = null;
    target.btnRegister = null;
    target.ivImg = null;
    target.ivClearMobile = null;
    target.etMobile = null;
    target.ivHint = null;
    target.svLayout = null;
    target.llTipError = null;
    target.tvCardError = null;

    // The anonymous listeners hold the target activity, so removing them stops these views from
    // keeping it reachable after unbinding.
    viewIvClearName.setOnClickListener(null);
    viewIvClearName = null;
    viewEtName.setOnClickListener(null);
    viewEtName = null;
    viewIvClearIcCard.setOnClickListener(null);
    viewIvClearIcCard = null;
    viewEtIdCard.setOnClickListener(null);
    viewEtIdCard = null;
    viewIvClearSocialCard.setOnClickListener(null);
    viewIvClearSocialCard = null;
    viewEtSocialCard.setOnClickListener(null);
    viewEtSocialCard = null;
    viewIvClearPass.setOnClickListener(null);
    viewIvClearPass = null;
    viewEtPass.setOnClickListener(null);
    viewEtPass = null;
    viewIvClearPassConfirm.setOnClickListener(null);
    viewIvClearPassConfirm = null;
    viewEtPassConfirm.setOnClickListener(null);
    viewEtPassConfirm = null;
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
    viewIvClearMobile.setOnClickListener(null);
    viewIvClearMobile = null;
    viewIvHint.setOnClickListener(null);
    viewIvHint = null;
    // Clearing this last arms the already-cleared guard for the next call.
    this.target = null;
  }
}
