/*
 * Butter Knife binding for StudentSignRandomActivity. The constructor finds each @BindView field's
 * view by id under source and assigns it to target, and findRequiredViewAsType fails when a view
 * is missing or has the wrong type. unbind sets the same fields and target to null, so a second
 * unbind throws.
 */
package pritator.aks.identity.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

import pritator.aks.identity.R;

/**
 * T lets a subclass of the activity reuse this binding, while the fields are still set on the
 * target.
 */
public class StudentSignRandomActivity_ViewBinding<T extends StudentSignRandomActivity> implements Unbinder {
  protected T target;

  /**
   * All eleven views must be in the layout under source. The description string names the field in
   * the error if a lookup fails.
   */
  public StudentSignRandomActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
    target.tvTrainingInstitutionsText = Utils.findRequiredViewAsType(source, R.id.tv_training_institutions_text, "field 'tvTrainingInstitutionsText'", TextView.class);
    target.tvTrainingInstitutions = Utils.findRequiredViewAsType(source, R.id.tv_training_institutions, "field 'tvTrainingInstitutions'", TextView.class);
    target.tvTrainingIssueTxt = Utils.findRequiredViewAsType(source, R.id.tv_training_issue_txt, "field 'tvTrainingIssueTxt'", TextView.class);
    target.tvTrainingIssue = Utils.findRequiredViewAsType(source, R.id.tv_training_issue, "field 'tvTrainingIssue'", TextView.class);
    target.tvTrainingClassText = Utils.findRequiredViewAsType(source, R.id.tv_training_class_text, "field 'tvTrainingClassText'", TextView.class);
    target.tvTrainingClass = Utils.findRequiredViewAsType(source, R.id.tv_training_class, "field 'tvTrainingClass'", TextView.class);
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", MagicIndicator.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run once, so a second call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tvTrainingInstitutionsText = null;
    target.tvTrainingInstitutions = null;
    target.tvTrainingIssueTxt = null;
    target.tvTrainingIssue = null;
    target.tvTrainingClassText = null;
    target.tvTrainingClass = null;
    target.rcvList = null;
    target.refreshLayout = null;
    target.tvEmpty = null;
    target.tabLayout = null;

    // Dropping the target is what makes a later unbind throw.
    this.target = null;
  }
}
