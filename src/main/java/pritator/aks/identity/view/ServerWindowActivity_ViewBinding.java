/*
 * Binds ServerWindowActivity's title bar, two ID-card images, two scan prompts and the submit
 * button from the source view. Clicks on the five clickable views go to the activity's single
 * onClick, which branches on view id. Each clickable view is also kept in its own field so that
 * unbind can remove its listener. unbind then nulls the activity's fields and the target, and a
 * second call throws.
 */
package pritator.aks.identity.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import pritator.aks.identity.R;

public class ServerWindowActivity_ViewBinding<T extends ServerWindowActivity> implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  private View negativePicView;

  private View positivePicView;

  private View negativeScanView;

  private View positiveScanView;

  private View confirmCommitView;

  public ServerWindowActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The title bar is bound without a click listener, so unbind only has to null its field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
    View view;
    // findRequiredView throws if this id is not in the layout, so the layout and the annotated
    // fields must always match.
    view = Utils.findRequiredView(source, R.id.iv_id_negative_pic, "field 'ivIdNegativePic' and method 'onClick'");
    target.ivIdNegativePic = Utils.castView(view, R.id.iv_id_negative_pic, "field 'ivIdNegativePic'", ImageView.class);
    negativePicView = view;
    // Taps on an image and on its scan prompt both reach target.onClick, which turns either one
    // into a capture of the same card side. The debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_id_positive_pic, "field 'ivIdPositivePic' and method 'onClick'");
    target.ivIdPositivePic = Utils.castView(view, R.id.iv_id_positive_pic, "field 'ivIdPositivePic'", ImageView.class);
    positivePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_negative_scan, "field 'tvNegativeScan' and method 'onClick'");
    target.tvNegativeScan = Utils.castView(view, R.id.tv_negative_scan, "field 'tvNegativeScan'", TextView.class);
    negativeScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_positive_scan, "field 'tvPositiveScan' and method 'onClick'");
    target.tvPositiveScan = Utils.castView(view, R.id.tv_positive_scan, "field 'tvPositiveScan'", TextView.class);
    positiveScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The submit button shares the same onClick, which starts the OCR submission for this id.
    view = Utils.findRequiredView(source, R.id.btn_confirm_commit, "field 'btnConfirmCommit' and method 'onClick'");
    target.btnConfirmCommit = Utils.castView(view, R.id.btn_confirm_commit, "field 'btnConfirmCommit'", Button.class);
    confirmCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.ivIdNegativePic = null;
    target.ivIdPositivePic = null;
    target.tvNegativeScan = null;
    target.tvPositiveScan = null;
    target.btnConfirmCommit = null;

    // Listeners are detached before the view references are dropped, so the views stop holding
    // anonymous listeners that capture the target.
    negativePicView.setOnClickListener(null);
    negativePicView = null;
    positivePicView.setOnClickListener(null);
    positivePicView = null;
    negativeScanView.setOnClickListener(null);
    negativeScanView = null;
    positiveScanView.setOnClickListener(null);
    positiveScanView = null;
    confirmCommitView.setOnClickListener(null);
    confirmCommitView = null;

    this.target = null;
  }
}
