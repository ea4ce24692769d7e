/*
 * Connects the registration result screen's views to the RegisterLiveResultActivity it is given.
 * The constructor looks up each required view by id in the source view and casts it into the
 * matching target field. Clicks on the three buttons all go to the one target.onClick. The
 * clickable views are also held here so that unbind can detach their listeners. unbind then clears
 * every target field and the target itself, after which the binding cannot be used again.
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

public class RegisterLiveResultActivity_ViewBinding<T extends RegisterLiveResultActivity> implements Unbinder {
  /**
   * unbind sets this to null, so a second unbind call finds null and throws instead of clearing
   * twice.
   */
  protected T target;

  /**
   * Held apart from the target's field so unbind can still reach the view and remove its listener
   * after the target fields are nulled.
   */
  private View againCertView;

  private View confirmCommitView;

  private View againCert2View;

  public RegisterLiveResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.ivConfirmPhoto = Utils.findRequiredViewAsType(source, R.id.iv_confirm_photo, "field 'ivConfirmPhoto'", ImageView.class);
    View view;
    // findRequiredView throws if the id is not in the inflated layout, and the message names both
    // the field and the onClick method that depend on it.
    view = Utils.findRequiredView(source, R.id.btn_again_cert, "field 'btnAgainCert' and method 'onClick'");
    target.btnAgainCert = Utils.castView(view, R.id.btn_again_cert, "field 'btnAgainCert'", Button.class);
    againCertView = view;
    // The debouncing listener ignores rapid repeat taps. All three buttons forward to the same
    // target.onClick, so that method has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm_commit, "field 'btnConfirmCommit' and method 'onClick'");
    target.btnConfirmCommit = Utils.castView(view, R.id.btn_confirm_commit, "field 'btnConfirmCommit'", Button.class);
    confirmCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    // A ConstraintLayout Group changes the visibility of all the views it references at once, so
    // the activity can show or hide the empty state or the photo area as a block.
    target.gpEmpty = Utils.findRequiredViewAsType(source, R.id.gp_empty, "field 'gpEmpty'", Group.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_again_cert_2, "field 'btnAgainCert2' and method 'onClick'");
    target.btnAgainCert2 = Utils.castView(view, R.id.btn_again_cert_2, "field 'btnAgainCert2'", Button.class);
    againCert2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gpPhoto = Utils.findRequiredViewAsType(source, R.id.gp_photo, "field 'gpPhoto'", Group.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivConfirmPhoto = null;
    target.btnAgainCert = null;
    target.btnConfirmCommit = null;
    target.ivEmpty = null;
    target.gpEmpty = null;
    target.tvTip = null;
    target.btnAgainCert2 = null;
    target.gpPhoto = null;

    // Each listener is removed before its view reference is dropped, so the view no longer holds
    // the anonymous listener that captures the target.
    againCertView.setOnClickListener(null);
    againCertView = null;
    confirmCommitView.setOnClickListener(null);
    confirmCommitView = null;
    againCert2View.setOnClickListener(null);
    againCert2View = null;

    this.target = null;
  }
}
