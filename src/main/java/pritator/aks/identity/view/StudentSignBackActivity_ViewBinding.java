/*
 * Looks up each bound view by its id in a source view and assigns it to the matching field of the
 * activity, then sets all of those fields back to null on unbind.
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
 * The type parameter lets the same binding serve any subclass of the activity, since each field is
 * assigned through target.
 */
public class StudentSignBackActivity_ViewBinding<T extends StudentSignBackActivity> implements Unbinder {
    protected T target;

    /**
     * Each field is filled by a required, typed lookup. The quoted field name is used in the
     * failure message when a view is missing or has another type.
     */
    public StudentSignBackActivity_ViewBinding(T target, View source) {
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
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MagicIndicator.class);
        target.refreshLayoutTeacher = Utils.findRequiredViewAsType(source, R.id.refreshLayout_teacher, "field 'refreshLayoutTeacher'", SmartRefreshLayout.class);
        target.rcvTeacherList = Utils.findRequiredViewAsType(source, R.id.rcv_list_second, "field 'rcvTeacherList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first one.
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
        target.mTabLayout = null;
        target.refreshLayoutTeacher = null;
        target.rcvTeacherList = null;

        // Clearing target here is what makes a later unbind fail the null check instead of running
        // again.
        this.target = null;
    }
}
