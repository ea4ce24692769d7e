/*
 * Binds the fragment's five annotated view fields from the inflated layout and sends clicks on the
 * list view to the fragment's onClick through a debouncing listener. unbind undoes all of this and
 * may be called only once.
 */
package pritator.aks.identity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.rollviewpager.RollPagerView;

import pritator.aks.identity.R;
import pritator.aks.identity.widget.ArcImgView;

public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  protected T target;

  /**
   * Held so that unbind can remove the click listener it set.
   */
  private View viewRcvList;

  public MainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.flAdLayout = Utils.findRequiredViewAsType(source, R.id.fl_ad_layout, "field 'flAdLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.rcv_list, "field 'rcvList' and method 'onClick'");
    target.rcvList = Utils.castView(view, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    viewRcvList = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rivBannerBack = Utils.findRequiredViewAsType(source, R.id.riv_banner_back, "field 'rivBannerBack'", ArcImgView.class);
    target.mRpvPlayAuto = Utils.findRequiredViewAsType(source, R.id.rpv_play_auto, "field 'mRpvPlayAuto'", RollPagerView.class);
    target.tvMainName = Utils.findRequiredViewAsType(source, R.id.tv_main_name, "field 'tvMainName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flAdLayout = null;
    target.rcvList = null;
    target.rivBannerBack = null;
    target.mRpvPlayAuto = null;
    target.tvMainName = null;

    // Removing the listener drops its reference to the fragment.
    viewRcvList.setOnClickListener(null);
    viewRcvList = null;

    this.target = null;
  }
}
