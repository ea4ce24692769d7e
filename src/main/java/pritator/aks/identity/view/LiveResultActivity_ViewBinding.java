/*
 * Binds the views of LiveResultActivity's layout onto its fields and sends the clicks of its three
 * buttons to the activity's single onClick, then undoes all of it in unbind. The constructor looks
 * each id up under the given root view, and unbind may run only once.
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

public class LiveResultActivity_ViewBinding<T extends LiveResultActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.btnAgainCert because unbind nulls the target's fields before it removes
   * listeners, so only these saved references can still reach the views.
   */
  private View viewAgainCert;

  private View viewConfirmCommit;

  private View viewAgainCert2;

  public LiveResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ButterKnife's Utils throws an exception naming the field if the id is absent or the view is
    // of another type, so a layout change fails here at bind time.
    target.ivConfirmPhoto = Utils.findRequiredViewAsType(source, R.id.iv_confirm_photo, "field 'ivConfirmPhoto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_again_cert, "field 'btnAgainCert' and method 'onClick'");
    target.btnAgainCert = Utils.castView(view, R.id.btn_again_cert, "field 'btnAgainCert'", Button.class);
    viewAgainCert = view;
    // ButterKnife's DebouncingOnClickListener drops a second tap that arrives before the first has
    // been handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All three buttons share one handler, so the activity must tell them apart by the clicked
        // view's id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm_commit, "field 'btnConfirmCommit' and method 'onClick'");
    target.btnConfirmCommit = Utils.castView(view, R.id.btn_confirm_commit, "field 'btnConfirmCommit'", Button.class);
    viewConfirmCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.gpEmpty = Utils.findRequiredViewAsType(source, R.id.gp_empty, "field 'gpEmpty'", Group.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_again_cert_2, "field 'btnAgainCert2' and method 'onClick'");
    target.btnAgainCert2 = Utils.castView(view, R.id.btn_again_cert_2, "field 'btnAgainCert2'", Button.class);
    viewAgainCert2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.gpPhoto = Utils.findRequiredViewAsType(source, R.id.gp_photo, "field 'gpPhoto'", Group.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivConfirmPhoto = null;
    target.btnAgainCert = null;
    target.btnConfirmCommit = null;
    target.ivEmpty = null;
    target.gpEmpty = null;
    target.tvTip = null;
    target.btnAgainCert2 = null;
    target.gpPhoto = null;

    // Removing the listeners lets go of the anonymous classes that hold the activity through their
    // final target capture.
    viewAgainCert.setOnClickListener(null);
    viewAgainCert = null;
    viewConfirmCommit.setOnClickListener(null);
    viewConfirmCommit = null;
    viewAgainCert2.setOnClickListener(null);
    viewAgainCert2 = null;

    this.target = null;
  }
}
