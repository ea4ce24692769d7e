/*
 * Binds MainActivity's layout views to its fields by id using ButterKnife, and routes clicks on
 * the three tab views to MainActivity.onClick. Each tab view is also kept in a private field, so
 * unbind can remove its listener later. unbind reverses the constructor and may be called only
 * once.
 */
package pritator.aks.identity.view;

import android.support.constraint.Group;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pritator.aks.identity.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View viewTvMain;

  private View viewTvMessage;

  private View viewTvMine;

  /**
   * findRequiredView and findRequiredViewAsType fail when the id is missing from the layout or has
   * the wrong type; the quoted description is what their error message names.
   */
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.flMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'flMain'", FrameLayout.class);
    target.grBottom = Utils.findRequiredViewAsType(source, R.id.gr_bottom, "field 'grBottom'", Group.class);
    view = Utils.findRequiredView(source, R.id.tv_main, "field 'tvMain' and method 'onClick'");
    target.tvMain = Utils.castView(view, R.id.tv_main, "field 'tvMain'", TextView.class);
    viewTvMain = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a rapid double
    // tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_message, "field 'tvMessage' and method 'onClick'");
    target.tvMessage = Utils.castView(view, R.id.tv_message, "field 'tvMessage'", TextView.class);
    viewTvMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine, "field 'tvMine' and method 'onClick'");
    target.tvMine = Utils.castView(view, R.id.tv_mine, "field 'tvMine'", TextView.class);
    viewTvMine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvMessageTip = Utils.findRequiredViewAsType(source, R.id.tv_message_tip, "field 'tvMessageTip'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second call finds target already null and throws, so the bindings can be cleared at most
    // once.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flMain = null;
    target.grBottom = null;
    target.tvMain = null;
    target.tvMessage = null;
    target.tvMine = null;
    target.tvMessageTip = null;

    // The click listeners are removed from the stored views, which drops the anonymous listeners
    // that hold the activity.
    viewTvMain.setOnClickListener(null);
    viewTvMain = null;
    viewTvMessage.setOnClickListener(null);
    viewTvMessage = null;
    viewTvMine.setOnClickListener(null);
    viewTvMine = null;

    this.target = null;
  }
}
