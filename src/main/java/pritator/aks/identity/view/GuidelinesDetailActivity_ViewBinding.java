/*
 * Binds the title bar, the four step groups and the scroll view of GuidelinesDetailActivity from
 * source into the target's fields, and releases them again in unbind.
 */
package pritator.aks.identity.view;

import android.support.constraint.Group;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import pritator.aks.identity.R;

public class GuidelinesDetailActivity_ViewBinding<T extends GuidelinesDetailActivity> implements Unbinder {
    protected T target;

    public GuidelinesDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
        // Each group must exist in source with the Group type, or findRequiredViewAsType throws
        // with the field name in its message.
        target.groupStep01 = Utils.findRequiredViewAsType(source, R.id.group_step_01, "field 'groupStep01'", Group.class);
        target.groupStep02 = Utils.findRequiredViewAsType(source, R.id.group_step_02, "field 'groupStep02'", Group.class);
        target.groupStep03 = Utils.findRequiredViewAsType(source, R.id.group_step_03, "field 'groupStep03'", Group.class);
        target.groupStep04 = Utils.findRequiredViewAsType(source, R.id.group_step_04, "field 'groupStep04'", Group.class);
        target.svMain = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'svMain'", ScrollView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the activity's references to its views while the activity
        // object itself may live on.
        target.titleBar = null;
        target.groupStep01 = null;
        target.groupStep02 = null;
        target.groupStep03 = null;
        target.groupStep04 = null;
        target.svMain = null;

        this.target = null;
    }
}
