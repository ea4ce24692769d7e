/*
 * Binds MyInfoFragment's view fields in the ButterKnife manner. The constructor looks up each id
 * in the inflated source view, checks its type and assigns it to the matching fragment field. For
 * the eight clickable ids it also keeps its own reference and attaches a debouncing listener that
 * forwards to the fragment's onClick. unbind reverses this: it nulls the fragment fields, removes
 * the listeners and clears target. Calling it a second time throws.
 */
package pritator.aks.identity.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pritator.aks.identity.R;

public class MyInfoFragment_ViewBinding<T extends MyInfoFragment> implements Unbinder {
  /**
   * The target is set to null at the end of unbind. unbind checks it to detect that the bindings
   * were already cleared.
   */
  protected T target;

  /**
   * These private references let unbind remove the click listeners even after the fragment's own
   * fields have been set to null.
   */
  private View ivHeadView;

  private View clHeadLayoutView;

  private View clChangeAccountView;

  private View clModifyPassView;

  private View clCheckUpdateView;

  private View clLoginOutView;

  private View clCloudConfigView;

  private View clOperationInstructionsView;

  public MyInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    // castView checks that the found view is an ImageView, so a layout whose id has a different
    // view type fails here instead of at first use.
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHeadView = view;
    // The debouncing listener suppresses rapid repeated clicks and passes the clicked view to
    // onClick, which dispatches on its id. Each clickable view below gets a listener of the same
    // shape.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one call. It is used for views
    // that need no click listener, so no extra reference is kept.
    target.tvHeadName = Utils.findRequiredViewAsType(source, R.id.tv_head_name, "field 'tvHeadName'", TextView.class);
    target.tvHeadHint = Utils.findRequiredViewAsType(source, R.id.tv_head_hint, "field 'tvHeadHint'", TextView.class);
    // cl_head_layout gets a listener like the others, although onClick's switch has no case for
    // this id.
    view = Utils.findRequiredView(source, R.id.cl_head_layout, "field 'clHeadLayout' and method 'onClick'");
    target.clHeadLayout = Utils.castView(view, R.id.cl_head_layout, "field 'clHeadLayout'", ConstraintLayout.class);
    clHeadLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivLeftImg = Utils.findRequiredViewAsType(source, R.id.iv_left_img, "field 'ivLeftImg'", ImageView.class);
    target.ivRightImg = Utils.findRequiredViewAsType(source, R.id.iv_right_img, "field 'ivRightImg'", ImageView.class);
    target.tvChangeAccount = Utils.findRequiredViewAsType(source, R.id.tv_change_account, "field 'tvChangeAccount'", TextView.class);
    // The change-account row always forwards to onClick, and the handler decides there what to
    // open.
    view = Utils.findRequiredView(source, R.id.cl_change_account, "field 'clChangeAccount' and method 'onClick'");
    target.clChangeAccount = Utils.castView(view, R.id.cl_change_account, "field 'clChangeAccount'", ConstraintLayout.class);
    clChangeAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivLeftImg1 = Utils.findRequiredViewAsType(source, R.id.iv_left_img_1, "field 'ivLeftImg1'", ImageView.class);
    target.ivRightImg1 = Utils.findRequiredViewAsType(source, R.id.iv_right_img_1, "field 'ivRightImg1'", ImageView.class);
    target.tvModifyPass = Utils.findRequiredViewAsType(source, R.id.tv_modify_pass, "field 'tvModifyPass'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_modify_pass, "field 'clModifyPass' and method 'onClick'");
    target.clModifyPass = Utils.castView(view, R.id.cl_modify_pass, "field 'clModifyPass'", ConstraintLayout.class);
    clModifyPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivLeftImg2 = Utils.findRequiredViewAsType(source, R.id.iv_left_img_2, "field 'ivLeftImg2'", ImageView.class);
    target.ivRightImg2 = Utils.findRequiredViewAsType(source, R.id.iv_right_img_2, "field 'ivRightImg2'", ImageView.class);
    target.tvCheckUpdate = Utils.findRequiredViewAsType(source, R.id.tv_check_update, "field 'tvCheckUpdate'", TextView.class);
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    // The check-update row is bound as a click target, while tvVersionName inside it is only a
    // field, filled in initViews.
    view = Utils.findRequiredView(source, R.id.cl_check_update, "field 'clCheckUpdate' and method 'onClick'");
    target.clCheckUpdate = Utils.castView(view, R.id.cl_check_update, "field 'clCheckUpdate'", ConstraintLayout.class);
    clCheckUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivLeftImg3 = Utils.findRequiredViewAsType(source, R.id.iv_left_img_3, "field 'ivLeftImg3'", ImageView.class);
    target.ivRightImg3 = Utils.findRequiredViewAsType(source, R.id.iv_right_img_3, "field 'ivRightImg3'", ImageView.class);
    target.tvLoginOut = Utils.findRequiredViewAsType(source, R.id.tv_login_out, "field 'tvLoginOut'", TextView.class);
    // clLoginOut is kept as a field because updateLoginState toggles its visibility as well as
    // handling its clicks.
    view = Utils.findRequiredView(source, R.id.cl_login_out, "field 'clLoginOut' and method 'onClick'");
    target.clLoginOut = Utils.castView(view, R.id.cl_login_out, "field 'clLoginOut'", ConstraintLayout.class);
    clLoginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The cloud-config and guidelines rows are bound only as layouts with click listeners, with no
    // child text or image fields.
    view = Utils.findRequiredView(source, R.id.cl_cloud_config, "field 'clCloudConfig' and method 'onClick'");
    target.clCloudConfig = Utils.castView(view, R.id.cl_cloud_config, "field 'clCloudConfig'", ConstraintLayout.class);
    clCloudConfigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_operation_instructions, "field 'clOperationInstructions' and method 'onClick'");
    target.clOperationInstructions = Utils.castView(view, R.id.cl_operation_instructions, "field 'clOperationInstructions'", ConstraintLayout.class);
    clOperationInstructionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // svMain is bound last. The fragment attaches its scroll listener in onViewInitialized, which
    // therefore has to run after this constructor has finished.
    target.svMain = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'svMain'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call, or a call after a failed bind, stops here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All 24 fragment fields are nulled so the fragment stops holding the view tree once it is
    // unbound.
    target.ivHead = null;
    target.tvHeadName = null;
    target.tvHeadHint = null;
    target.clHeadLayout = null;
    target.ivLeftImg = null;
    target.ivRightImg = null;
    target.tvChangeAccount = null;
    target.clChangeAccount = null;
    target.ivLeftImg1 = null;
    target.ivRightImg1 = null;
    target.tvModifyPass = null;
    target.clModifyPass = null;
    target.ivLeftImg2 = null;
    target.ivRightImg2 = null;
    target.tvCheckUpdate = null;
    target.tvVersionName = null;
    target.clCheckUpdate = null;
    target.ivLeftImg3 = null;
    target.ivRightImg3 = null;
    target.tvLoginOut = null;
    target.clLoginOut = null;
    target.clCloudConfig = null;
    target.clOperationInstructions = null;
    target.svMain = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the fragment.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    clHeadLayoutView.setOnClickListener(null);
    clHeadLayoutView = null;
    clChangeAccountView.setOnClickListener(null);
    clChangeAccountView = null;
    clModifyPassView.setOnClickListener(null);
    clModifyPassView = null;
    clCheckUpdateView.setOnClickListener(null);
    clCheckUpdateView = null;
    clLoginOutView.setOnClickListener(null);
    clLoginOutView = null;
    clCloudConfigView.setOnClickListener(null);
    clCloudConfigView = null;
    clOperationInstructionsView.setOnClickListener(null);
    clOperationInstructionsView = null;

    // target is cleared last, so the null check at the top of unbind makes any repeat call throw.
    this.target = null;
  }
}
