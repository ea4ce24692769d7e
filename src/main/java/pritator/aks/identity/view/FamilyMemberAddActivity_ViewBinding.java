/*
 * Connects FamilyMemberAddActivity's annotated fields and its onClick handler to the views of an
 * inflated layout, and later undoes that. The constructor finds each required view by id, casts it
 * to the field's type and stores it on the target. For the seven click ids it also keeps the view
 * in a private field and installs a DebouncingOnClickListener that forwards to target.onClick.
 * unbind clears the target fields and removes those listeners, and throws if called again.
 */
package pritator.aks.identity.view;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import pritator.aks.identity.R;

public class FamilyMemberAddActivity_ViewBinding<T extends FamilyMemberAddActivity> implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Each private view field keeps a clicked view so unbind can still remove its listener after the
   * matching target field is nulled.
   */
  private View viewIvClearName;

  private View viewEtName;

  private View viewIvClearIcCard;

  private View viewEtIdCard;

  private View viewTvChooseFamilyRelations;

  private View viewEtFamilyRelations;

  private View viewBtnAdd;

  public FamilyMemberAddActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is absent from the layout or the view has another type,
    // naming the quoted field, so a mismatched layout fails when binding rather than later.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
    target.tvNameText = Utils.findRequiredViewAsType(source, R.id.tv_name_text, "field 'tvNameText'", TextView.class);
    // Click-bound views are found as a plain View first and then cast, so one reference serves
    // both the target field and the listener.
    view = Utils.findRequiredView(source, R.id.iv_clear_name, "field 'ivClearName' and method 'onClick'");
    target.ivClearName = Utils.castView(view, R.id.iv_clear_name, "field 'ivClearName'", TextView.class);
    viewIvClearName = view;
    // Each forwarder captures the final target; the debouncing listener drops clicks that come
    // right after an accepted one, before the activity's own ClickGuard check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_name, "field 'etName' and method 'onClick'");
    target.etName = Utils.castView(view, R.id.et_name, "field 'etName'", EditText.class);
    viewEtName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views with no click binding are only assigned to the target.
    target.llAccount = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'llAccount'", ConstraintLayout.class);
    target.tvIdCardText = Utils.findRequiredViewAsType(source, R.id.tv_id_card_text, "field 'tvIdCardText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_ic_card, "field 'ivClearIcCard' and method 'onClick'");
    target.ivClearIcCard = Utils.castView(view, R.id.iv_clear_ic_card, "field 'ivClearIcCard'", TextView.class);
    viewIvClearIcCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_id_card, "field 'etIdCard' and method 'onClick'");
    target.etIdCard = Utils.castView(view, R.id.et_id_card, "field 'etIdCard'", EditText.class);
    viewEtIdCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llIdCard = Utils.findRequiredViewAsType(source, R.id.ll_id_card, "field 'llIdCard'", ConstraintLayout.class);
    target.tvFamilyRelationsText = Utils.findRequiredViewAsType(source, R.id.tv_family_relations_text, "field 'tvFamilyRelationsText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_family_relations, "field 'tvChooseFamilyRelations' and method 'onClick'");
    target.tvChooseFamilyRelations = Utils.castView(view, R.id.tv_choose_family_relations, "field 'tvChooseFamilyRelations'", TextView.class);
    viewTvChooseFamilyRelations = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_family_relations, "field 'etFamilyRelations' and method 'onClick'");
    target.etFamilyRelations = Utils.castView(view, R.id.et_family_relations, "field 'etFamilyRelations'", EditText.class);
    viewEtFamilyRelations = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llFamilyRelations = Utils.findRequiredViewAsType(source, R.id.ll_family_relations, "field 'llFamilyRelations'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    viewBtnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws here instead of failing later on the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All fourteen fields set by the constructor are cleared, so the activity stops holding the
    // views.
    target.titleBar = null;
    target.tvNameText = null;
    target.ivClearName = null;
    target.etName = null;
    target.llAccount = null;
    target.tvIdCardText = null;
    target.ivClearIcCard = null;
    target.etIdCard = null;
    target.llIdCard = null;
    target.tvFamilyRelationsText = null;
    target.tvChooseFamilyRelations = null;
    target.etFamilyRelations = null;
    target.llFamilyRelations = null;
    target.btnAdd = null;

    // Listeners are removed because each anonymous forwarder holds the target activity.
    viewIvClearName.setOnClickListener(null);
    viewIvClearName = null;
    viewEtName.setOnClickListener(null);
    viewEtName = null;
    viewIvClearIcCard.setOnClickListener(null);
    viewIvClearIcCard = null;
    viewEtIdCard.setOnClickListener(null);
    viewEtIdCard = null;
    viewTvChooseFamilyRelations.setOnClickListener(null);
    viewTvChooseFamilyRelations = null;
    viewEtFamilyRelations.setOnClickListener(null);
    viewEtFamilyRelations = null;
    viewBtnAdd.setOnClickListener(null);
    viewBtnAdd = null;

    // Nulling target last is what makes the guard above reject any later call.
    this.target = null;
  }
}
