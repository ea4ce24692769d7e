/*
 * Butter Knife binding for VillageActivity. The constructor assigns the list, refresh layout and
 * empty text view by id from source, failing on a missing or mistyped view. unbind sets them and
 * the target to null, and a second call throws IllegalStateException.
 */
package pritator.aks.identity.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import pritator.aks.identity.R;

public class VillageActivity_ViewBinding<T extends VillageActivity> implements Unbinder {
  protected T target;

  public VillageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so repeating it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcvList = null;
    target.refreshLayout = null;
    target.tvEmpty = null;

    this.target = null;
  }
}
