/*
 * Connects MessageFragment's annotated view fields to its layout and sends clicks on btn_login,
 * tv_all_read and tv_all_delete to its onClick. The constructor fills every field from the source
 * view. unbind clears those fields and the three click listeners, and can run only once per
 * binding.
 */
package pritator.aks.identity.fragment;

import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pritator.baseutillibrary.view.SlideRecyclerView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import pritator.aks.identity.R;

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View btnLoginView;

  private View tvAllReadView;

  private View tvAllDeleteView;

  public MessageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
    target.rcvSystemList = Utils.findRequiredViewAsType(source, R.id.rcv_message_system, "field 'rcvSystemList'", RecyclerView.class);
    target.rcvMessageList = Utils.findRequiredViewAsType(source, R.id.rcv_message_custom, "field 'rcvMessageList'", SlideRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.gpEmpty = Utils.findRequiredViewAsType(source, R.id.gp_empty, "field 'gpEmpty'", Group.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rbTitleLeft = Utils.findRequiredViewAsType(source, R.id.rb_title_left, "field 'rbTitleLeft'", RadioButton.class);
    target.rbTitleRight = Utils.findRequiredViewAsType(source, R.id.rb_title_right, "field 'rbTitleRight'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.tv_all_read, "field 'tvAllRead' and method 'onClick'");
    target.tvAllRead = Utils.castView(view, R.id.tv_all_read, "field 'tvAllRead'", TextView.class);
    tvAllReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_delete, "field 'tvAllDelete' and method 'onClick'");
    target.tvAllDelete = Utils.castView(view, R.id.tv_all_delete, "field 'tvAllDelete'", TextView.class);
    tvAllDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.rcvSystemList = null;
    target.rcvMessageList = null;
    target.refreshLayout = null;
    target.gpEmpty = null;
    target.ivEmpty = null;
    target.tvTip = null;
    target.btnLogin = null;
    target.rbTitleLeft = null;
    target.rbTitleRight = null;
    target.tvAllRead = null;
    target.tvAllDelete = null;

    // Removing the listeners stops the views from reaching the fragment through these anonymous
    // classes.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvAllReadView.setOnClickListener(null);
    tvAllReadView = null;
    tvAllDeleteView.setOnClickListener(null);
    tvAllDeleteView = null;

    this.target = null;
  }
}
