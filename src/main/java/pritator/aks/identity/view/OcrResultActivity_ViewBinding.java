/*
 * Connects OcrResultActivity's annotated fields to the views in its layout, routes start-button
 * clicks to its onClick, and undoes all of it in unbind. The constructor looks up each view by id
 * in source and casts it to the field's type; a missing id or wrong type throws, with the quoted
 * field description in the message. unbind may run once: it nulls every field, detaches the click
 * listener and clears target, and a second call throws IllegalStateException.
 */
package pritator.aks.identity.view;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import pritator.aks.identity.R;

public class OcrResultActivity_ViewBinding<T extends OcrResultActivity> implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept separately so unbind can still remove the listener after target.btnStartCert has been
   * nulled.
   */
  private View btnStartCertView;

  public OcrResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'tvNation'", TextView.class);
    target.tvIdCard = Utils.findRequiredViewAsType(source, R.id.tv_id_card, "field 'tvIdCard'", TextView.class);
    target.tvSocialCard = Utils.findRequiredViewAsType(source, R.id.tv_social_card, "field 'tvSocialCard'", TextView.class);
    target.tvInsuranceType = Utils.findRequiredViewAsType(source, R.id.tv_insurance_type, "field 'tvInsuranceType'", TextView.class);
    target.tvCertificationStatus = Utils.findRequiredViewAsType(source, R.id.tv_certification_status, "field 'tvCertificationStatus'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvSignOrganization = Utils.findRequiredViewAsType(source, R.id.tv_sign_organization, "field 'tvSignOrganization'", TextView.class);
    target.tvValidity = Utils.findRequiredViewAsType(source, R.id.tv_validity, "field 'tvValidity'", TextView.class);
    // The button is fetched as a plain View first, so the same object can be cast into the field,
    // stored and given the listener. Its message names both the field and the method because both
    // depend on this id.
    View view = Utils.findRequiredView(source, R.id.btn_start_cert, "field 'btnStartCert' and method 'onClick'");
    target.btnStartCert = Utils.castView(view, R.id.btn_start_cert, "field 'btnStartCert'", Button.class);
    btnStartCertView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap reaches
    // target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCertTime = Utils.findRequiredViewAsType(source, R.id.tv_certification_time, "field 'tvCertTime'", TextView.class);
    target.tvNameText = Utils.findRequiredViewAsType(source, R.id.tv_name_text, "field 'tvNameText'", TextView.class);
    target.tvSexText = Utils.findRequiredViewAsType(source, R.id.tv_sex_text, "field 'tvSexText'", TextView.class);
    target.tvNationText = Utils.findRequiredViewAsType(source, R.id.tv_nation_text, "field 'tvNationText'", TextView.class);
    target.tvIdCardText = Utils.findRequiredViewAsType(source, R.id.tv_id_card_text, "field 'tvIdCardText'", TextView.class);
    target.tvSocialCardText = Utils.findRequiredViewAsType(source, R.id.tv_social_card_text, "field 'tvSocialCardText'", TextView.class);
    target.tvInsuranceTypeText = Utils.findRequiredViewAsType(source, R.id.tv_insurance_type_text, "field 'tvInsuranceTypeText'", TextView.class);
    target.tvCertificationStatusText = Utils.findRequiredViewAsType(source, R.id.tv_certification_status_text, "field 'tvCertificationStatusText'", TextView.class);
    target.tvCertificationTimeText = Utils.findRequiredViewAsType(source, R.id.tv_certification_time_text, "field 'tvCertificationTimeText'", TextView.class);
    target.tvAddressText = Utils.findRequiredViewAsType(source, R.id.tv_address_text, "field 'tvAddressText'", TextView.class);
    target.clHeadLayout = Utils.findRequiredViewAsType(source, R.id.cl_head_layout, "field 'clHeadLayout'", ConstraintLayout.class);
    target.tvSignOrganizationText = Utils.findRequiredViewAsType(source, R.id.tv_sign_organization_text, "field 'tvSignOrganizationText'", TextView.class);
    target.tvValidityText = Utils.findRequiredViewAsType(source, R.id.tv_validity_text, "field 'tvValidityText'", TextView.class);
    target.clBottomLayout = Utils.findRequiredViewAsType(source, R.id.cl_bottom_layout, "field 'clBottomLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the fields have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvNation = null;
    target.tvIdCard = null;
    target.tvSocialCard = null;
    target.tvInsuranceType = null;
    target.tvCertificationStatus = null;
    target.tvAddress = null;
    target.tvSignOrganization = null;
    target.tvValidity = null;
    target.btnStartCert = null;
    target.tvCertTime = null;
    target.tvNameText = null;
    target.tvSexText = null;
    target.tvNationText = null;
    target.tvIdCardText = null;
    target.tvSocialCardText = null;
    target.tvInsuranceTypeText = null;
    target.tvCertificationStatusText = null;
    target.tvCertificationTimeText = null;
    target.tvAddressText = null;
    target.clHeadLayout = null;
    target.tvSignOrganizationText = null;
    target.tvValidityText = null;
    target.clBottomLayout = null;

    // Detaching the listener drops the anonymous class's reference to target, so the view no
    // longer holds the activity.
    btnStartCertView.setOnClickListener(null);
    btnStartCertView = null;

    this.target = null;
  }
}
