/*
 * Connects the views in the CloudActionConfigActivity layout to the activity's fields, wires click
 * handling, and undoes both on unbind. The constructor looks up each view by id in source and
 * assigns it to the matching field on target. For the random row, the order row and the save
 * button, it also keeps the view in a private field and installs a listener that forwards to
 * onViewClicked. unbind clears the target fields, removes those three listeners and drops target,
 * so a second call throws.
 */
package pritator.aks.identity.view;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritator.baseutillibrary.view.SwitchButton;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import pritator.aks.identity.R;

public class CloudActionConfigActivity_ViewBinding<T extends CloudActionConfigActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects a repeat call.
   */
  protected T target;

  /**
   * The three clickable views are kept here only so unbind can remove their listeners.
   */
  private View clRandomView;

  private View clOrderView;

  private View btnSaveView;

  public CloudActionConfigActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, with the quoted description in its
    // message, if the id is not in source. A missing or renamed id therefore fails at bind time
    // rather than later as a null field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
    target.tvCloudConfig = Utils.findRequiredViewAsType(source, R.id.tv_cloud_config, "field 'tvCloudConfig'", TextView.class);
    target.tvHeadLeft = Utils.findRequiredViewAsType(source, R.id.tv_head_left, "field 'tvHeadLeft'", TextView.class);
    target.swHeadLeft = Utils.findRequiredViewAsType(source, R.id.sw_head_left, "field 'swHeadLeft'", SwitchButton.class);
    target.clHeadLeft = Utils.findRequiredViewAsType(source, R.id.cl_head_left, "field 'clHeadLeft'", ConstraintLayout.class);
    target.tvHeadRight = Utils.findRequiredViewAsType(source, R.id.tv_head_right, "field 'tvHeadRight'", TextView.class);
    target.swHeadRight = Utils.findRequiredViewAsType(source, R.id.sw_head_right, "field 'swHeadRight'", SwitchButton.class);
    target.clHeadRight = Utils.findRequiredViewAsType(source, R.id.cl_head_right, "field 'clHeadRight'", ConstraintLayout.class);
    target.tvOpenMouth = Utils.findRequiredViewAsType(source, R.id.tv_open_mouth, "field 'tvOpenMouth'", TextView.class);
    target.swOpenMouth = Utils.findRequiredViewAsType(source, R.id.sw_open_mouth, "field 'swOpenMouth'", SwitchButton.class);
    target.clOpenMouth = Utils.findRequiredViewAsType(source, R.id.cl_open_mouth, "field 'clOpenMouth'", ConstraintLayout.class);
    target.tvLivesEye = Utils.findRequiredViewAsType(source, R.id.tv_lives_eye, "field 'tvLivesEye'", TextView.class);
    target.swHeadLivesEye = Utils.findRequiredViewAsType(source, R.id.sw_head_lives_eye, "field 'swHeadLivesEye'", SwitchButton.class);
    target.clLivesEye = Utils.findRequiredViewAsType(source, R.id.cl_lives_eye, "field 'clLivesEye'", ConstraintLayout.class);
    target.tvCloudConfigWay = Utils.findRequiredViewAsType(source, R.id.tv_cloud_config_way, "field 'tvCloudConfigWay'", TextView.class);
    target.tvRandom = Utils.findRequiredViewAsType(source, R.id.tv_random, "field 'tvRandom'", TextView.class);
    target.ivRandom = Utils.findRequiredViewAsType(source, R.id.iv_random, "field 'ivRandom'", ImageView.class);
    // For clickable views the lookup and the cast are done in separate steps, so the same View can
    // take both the field assignment and the listener.
    view = Utils.findRequiredView(source, R.id.cl_random, "field 'clRandom' and method 'onViewClicked'");
    target.clRandom = Utils.castView(view, R.id.cl_random, "field 'clRandom'", ConstraintLayout.class);
    clRandomView = view;
    // DebouncingOnClickListener drops a second click that arrives before the main thread has
    // handled the first, so a double tap calls onViewClicked once. The clicked view is passed on
    // so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
    target.ivOrder = Utils.findRequiredViewAsType(source, R.id.iv_order, "field 'ivOrder'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_order, "field 'clOrder' and method 'onViewClicked'");
    target.clOrder = Utils.castView(view, R.id.cl_order, "field 'clOrder'", ConstraintLayout.class);
    clOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The save button goes the same route, so its handler also sees a burst of taps only once.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields drops the activity's references to its views once unbind has run.
    target.titleBar = null;
    target.tvCloudConfig = null;
    target.tvHeadLeft = null;
    target.swHeadLeft = null;
    target.clHeadLeft = null;
    target.tvHeadRight = null;
    target.swHeadRight = null;
    target.clHeadRight = null;
    target.tvOpenMouth = null;
    target.swOpenMouth = null;
    target.clOpenMouth = null;
    target.tvLivesEye = null;
    target.swHeadLivesEye = null;
    target.clLivesEye = null;
    target.tvCloudConfigWay = null;
    target.tvRandom = null;
    target.ivRandom = null;
    target.clRandom = null;
    target.tvOrder = null;
    target.ivOrder = null;
    target.clOrder = null;
    target.btnSave = null;

    // Each anonymous listener holds target, so removing them breaks the link from these views back
    // to the activity.
    clRandomView.setOnClickListener(null);
    clRandomView = null;
    clOrderView.setOnClickListener(null);
    clOrderView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;

    this.target = null;
  }
}
