/*
 * Binds and releases the views of GuidelinesActivity. The constructor looks up each required view
 * in source and stores it in the target's field, and unbind clears those fields once.
 */
package pritator.aks.identity.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import pritator.aks.identity.R;

public class GuidelinesActivity_ViewBinding<T extends GuidelinesActivity> implements Unbinder {
    protected T target;

    public GuidelinesActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // the quoted field name goes into that error message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvGuideText1 = Utils.findRequiredViewAsType(source, R.id.tv_guide_text_1, "field 'tvGuideText1'", TextView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.tvTitle = null;
        target.tvGuideText1 = null;
        target.tvTip = null;
        target.rcvList = null;

        this.target = null;
    }
}
