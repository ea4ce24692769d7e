/*
 * Connects StudentSignLiveResultActivity's layout to its fields and sends clicks on its three
 * buttons to the activity's onClick. The constructor looks up each view, stores the clickable
 * ones, and attaches debounced listeners. unbind later nulls every field and removes those
 * listeners. Calling unbind a second time throws.
 */
package pritator.aks.identity.view;

import android.support.constraint.Group;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pritator.aks.identity.R;

public class StudentSignLiveResultActivity_ViewBinding<T extends StudentSignLiveResultActivity> implements Unbinder {
  protected T target;

  /**
   * These three views are kept only so that unbind can remove their listeners.
   */
  private View btnAgainCertView;

  private View btnConfirmCommitView;

  private View btnAgainCert2View;

  public StudentSignLiveResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The required lookups throw if the view is missing from the layout, and the message names the
    // field.
    target.ivConfirmPhoto = Utils.findRequiredViewAsType(source, R.id.iv_confirm_photo, "field 'ivConfirmPhoto'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_again_cert, "field 'btnAgainCert' and method 'onClick'");
    target.btnAgainCert = Utils.castView(view, R.id.btn_again_cert, "field 'btnAgainCert'", Button.class);
    btnAgainCertView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before they reach onClick, on top of
    // the activity's own ClickGuard check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm_commit, "field 'btnConfirmCommit' and method 'onClick'");
    target.btnConfirmCommit = Utils.castView(view, R.id.btn_confirm_commit, "field 'btnConfirmCommit'", Button.class);
    btnConfirmCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.gpEmpty = Utils.findRequiredViewAsType(source, R.id.gp_empty, "field 'gpEmpty'", Group.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_again_cert_2, "field 'btnAgainCert2' and method 'onClick'");
    target.btnAgainCert2 = Utils.castView(view, R.id.btn_again_cert_2, "field 'btnAgainCert2'", Button.class);
    btnAgainCert2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.gpPhoto = Utils.findRequiredViewAsType(source, R.id.gp_photo, "field 'gpPhoto'", Group.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivConfirmPhoto = null;
    target.btnAgainCert = null;
    target.btnConfirmCommit = null;
    target.gpEmpty = null;
    target.tvTip = null;
    target.btnAgainCert2 = null;
    target.gpPhoto = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // anonymous listeners.
    btnAgainCertView.setOnClickListener(null);
    btnAgainCertView = null;
    btnConfirmCommitView.setOnClickListener(null);
    btnConfirmCommitView = null;
    btnAgainCert2View.setOnClickListener(null);
    btnAgainCert2View = null;

    this.target = null;
  }
}
