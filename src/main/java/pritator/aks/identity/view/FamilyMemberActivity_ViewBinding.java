/*
 * Binds the FamilyMemberActivity views to its fields, routes clicks to onClick, and undoes both on
 * unbind. Seven views, from the back icon to the list, are each looked up, cast and stored on
 * target. Each of the seven is also kept in a private field and given a DebouncingOnClickListener
 * that forwards to onClick, while tvEmpty is only looked up. unbind nulls the target fields,
 * removes the seven listeners and clears target, so it can run only once.
 */
package pritator.aks.identity.view;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritator.baseutillibrary.view.SlideRecyclerView;

import pritator.aks.identity.R;

public class FamilyMemberActivity_ViewBinding<T extends FamilyMemberActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here makes a second unbind throw.
   */
  protected T target;

  /**
   * These private copies of the clickable views exist only so unbind can remove their listeners.
   */
  private View ivBackView;

  private View tvAddMemberView;

  private View ivHeadView;

  private View tvHeadNameView;

  private View tvHeadHintView;

  private View clHeadLayoutView;

  private View rcvListView;

  public FamilyMemberActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, with the quoted description, if the id is
    // absent, so a layout missing any of these views fails during binding.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debounced listener drops a second click that comes before the first has been handled, so
    // a burst of taps runs finish or the add dialog once. The clicked view is passed on so onClick
    // can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_member, "field 'tvAddMember' and method 'onClick'");
    target.tvAddMember = Utils.castView(view, R.id.tv_add_member, "field 'tvAddMember'", TextView.class);
    tvAddMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_head_name, "field 'tvHeadName' and method 'onClick'");
    target.tvHeadName = Utils.castView(view, R.id.tv_head_name, "field 'tvHeadName'", TextView.class);
    tvHeadNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_head_hint, "field 'tvHeadHint' and method 'onClick'");
    target.tvHeadHint = Utils.castView(view, R.id.tv_head_hint, "field 'tvHeadHint'", TextView.class);
    tvHeadHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_head_layout, "field 'clHeadLayout' and method 'onClick'");
    target.clHeadLayout = Utils.castView(view, R.id.cl_head_layout, "field 'clHeadLayout'", ConstraintLayout.class);
    clHeadLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rcv_list, "field 'rcvList' and method 'onClick'");
    target.rcvList = Utils.castView(view, R.id.rcv_list, "field 'rcvList'", SlideRecyclerView.class);
    rcvListView = view;
    // The list itself also gets a click listener, which reaches the empty rcv_list case in
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvEmpty has no click handler, so it is bound without a kept reference.
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a repeat unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvAddMember = null;
    target.ivHead = null;
    target.tvHeadName = null;
    target.tvHeadHint = null;
    target.clHeadLayout = null;
    target.rcvList = null;
    target.tvEmpty = null;

    // Each listener holds target, so clearing them breaks the link from these views back to the
    // activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvAddMemberView.setOnClickListener(null);
    tvAddMemberView = null;
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    tvHeadNameView.setOnClickListener(null);
    tvHeadNameView = null;
    tvHeadHintView.setOnClickListener(null);
    tvHeadHintView = null;
    clHeadLayoutView.setOnClickListener(null);
    clHeadLayoutView = null;
    rcvListView.setOnClickListener(null);
    rcvListView = null;

    this.target = null;
  }
}
