/*
 * Binds the splash screen's three views by id into the StartPageActivity fields, with no click
 * handling. unbind nulls those fields and the target, and throws if it is called a second time.
 */
package pritator.aks.identity.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pritator.aks.identity.R;

public class StartPageActivity_ViewBinding<T extends StartPageActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required, so a layout missing any of these three ids fails at bind time rather
   * than later at first use.
   */
  public StartPageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.ivStartPage = Utils.findRequiredViewAsType(source, R.id.iv_start_page, "field 'ivStartPage'", ImageView.class);
    target.ivStartLogo = Utils.findRequiredViewAsType(source, R.id.iv_start_logo, "field 'ivStartLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so any later call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTop = null;
    target.ivStartPage = null;
    target.ivStartLogo = null;

    this.target = null;
  }
}
