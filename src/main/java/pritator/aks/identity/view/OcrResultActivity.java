/*
 * Shows the person details from an identity card scan, adds the treatment and insurance record
 * fetched through IdentityPresenter, and starts face liveness checking once a certification check
 * succeeds. initView takes activityType, idCard and name from the launching Bundle. initData then
 * overlays the static ocrFrontInfo and ocrBackInfo JSON, and updateCertViews either hides the
 * treatment rows (activityType 2011) or requests the treatment record. Replies come back through
 * the VerifyView callbacks, keyed by loadingState: 1018 fills the treatment rows, and 1007 stores
 * the person in preferences and launches FaceLiveConfig. onDestroy clears both static JSON fields.
 */
package pritator.aks.identity.view;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.json.JSONObject;

import pritator.aks.identity.R;
import pritator.aks.identity.base.BaseActivity;
import pritator.aks.identity.model.BaseListInfoBean;
import pritator.aks.identity.model.EventMessageBean;
import pritator.aks.identity.model.RequestInfoBean;
import pritator.aks.identity.model.TreatInfoBean;

import unnamed.DialogManager;
import unnamed.FaceLiveConfig;
import unnamed.IdentityPresenter;
import unnamed.Logger;
import unnamed.PrefsUtil;
import unnamed.TitleBarHelper;
import unnamed.ToastUtil;
import unnamed.ValueUtil;
import unnamed.VerifyView;

/**
 * 证件识别结果
 */
public class OcrResultActivity extends BaseActivity implements VerifyView<Object> {
    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_nation)
    TextView tvNation;
    @BindView(R.id.tv_id_card)
    TextView tvIdCard;
    @BindView(R.id.tv_social_card)
    TextView tvSocialCard;
    @BindView(R.id.tv_insurance_type)
    TextView tvInsuranceType;
    @BindView(R.id.tv_certification_status)
    TextView tvCertificationStatus;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_sign_organization)
    TextView tvSignOrganization;
    @BindView(R.id.tv_validity)
    TextView tvValidity;
    @BindView(R.id.btn_start_cert)
    Button btnStartCert;
    /**
     * Set only from ocrFrontInfo; fillTreatInfo checks the text of the matching views rather than
     * these fields.
     */
    private String sex;
    private String nation;
    private String address;
    private Bundle intentBundle;
    /**
     * Defaults to 0 when the Bundle lacks the key; 2011 switches to the add-family-member layout,
     * and clicks then do nothing.
     */
    private int activityType;
    private TitleBarHelper titleBarHelper;
    @BindView(R.id.tv_certification_time)
    TextView tvCertTime;
    @BindView(R.id.tv_name_text)
    TextView tvNameText;
    @BindView(R.id.tv_sex_text)
    TextView tvSexText;
    @BindView(R.id.tv_nation_text)
    TextView tvNationText;
    @BindView(R.id.tv_id_card_text)
    TextView tvIdCardText;
    @BindView(R.id.tv_social_card_text)
    TextView tvSocialCardText;
    @BindView(R.id.tv_insurance_type_text)
    TextView tvInsuranceTypeText;
    @BindView(R.id.tv_certification_status_text)
    TextView tvCertificationStatusText;
    @BindView(R.id.tv_certification_time_text)
    TextView tvCertificationTimeText;
    @BindView(R.id.tv_address_text)
    TextView tvAddressText;
    @BindView(R.id.cl_head_layout)
    ConstraintLayout clHeadLayout;
    @BindView(R.id.tv_sign_organization_text)
    TextView tvSignOrganizationText;
    @BindView(R.id.tv_validity_text)
    TextView tvValidityText;
    @BindView(R.id.cl_bottom_layout)
    ConstraintLayout clBottomLayout;
    private IdentityPresenter presenter;
    /**
     * Filled from the Bundle first and replaced by the OCR front values when those exist; both
     * requests send these, and a 1007 reply writes them to preferences.
     */
    private String idCard;
    private String name;
    /**
     * Null until a 1018 reply with at least one item sets it; startCertification sends whatever it
     * holds at click time.
     */
    private String insuredType;
    /**
     * Compared with TreatInfoBean.getTreatStatus in fillTreatInfo, where a match greys the button.
     */
    private String alreadyCertStatus = "1";
    /**
     * Static and public, so every instance shares them; they are read once in initData and set to
     * null in onDestroy, so a later instance sees null unless they are assigned again before it
     * starts.
     */
    public static JSONObject ocrBackInfo;
    public static JSONObject ocrFrontInfo;

    private String validity;

    private String signOrganization;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ocr_result;
    }

    @Override
    public void initView() {
        // The extras sit in a nested Bundle under the key "Bundle". When it is absent,
        // activityType stays 0 and name and idCard stay null, so the non-2011 path runs.
        intentBundle = getIntent().getBundleExtra("Bundle");
        if (intentBundle != null) {
            activityType = intentBundle.getInt("activityType", 0);
            idCard = intentBundle.getString("idCard");
            name = intentBundle.getString("name");

            Logger.log("tester" + "idCard===" + idCard + "name=" + name);
        }
    }

    @Override
    public void initData() {
        titleBarHelper = new TitleBarHelper();
        titleBarHelper.init(R.id.title_bar, this);
        titleBarHelper.setTitle(getString(R.string.title_cert_window));
        // The presenter must exist before updateCertViews below, which may call
        // requestTreatPersonInfo at once; that method does nothing while presenter is null.
        presenter = new IdentityPresenter(this);
        presenter.attachView(this);
        // One try covers both fills: an exception in fillPersonInfo skips fillAuthorityInfo, but
        // updateCertViews still runs afterwards.
        try {
            //填充个人信息
            fillPersonInfo();
            //填充签发机关及有效期信息
            fillAuthorityInfo();

        } catch (Exception e) {
            e.printStackTrace();
        }

        updateCertViews();

    }

    private void fillPersonInfo() {
        // optString returns an empty string for a missing key. So a scan without "cardno" replaces
        // the Bundle idCard with "", and that empty value is what later requests send.
        if (ocrFrontInfo != null) {
            name = ocrFrontInfo.optString("name");
            sex = ocrFrontInfo.optString("sex");
            nation = ocrFrontInfo.optString("folk");
            idCard = ocrFrontInfo.optString("cardno");
            address = ocrFrontInfo.optString("address");

            tvName.setText(name);
            tvSex.setText(sex);
            tvNation.setText(nation);
            tvIdCard.setText(idCard);
            tvAddress.setText(address);
        } else {
            // Without front data only the Bundle name and ID number are shown; sex, nation and
            // address stay empty so that fillTreatInfo can fill them.
            tvName.setText(name);
            tvIdCard.setText(idCard);
        }
    }

    private void fillAuthorityInfo() {
        if (ocrBackInfo != null) {
            signOrganization = ocrBackInfo.optString("authority");
            // Joins the two dates with a hyphen: values A and B become "A-B", and with both keys
            // missing the row shows just "-".
            validity = new StringBuffer().append(ocrBackInfo.optString("validdate1")).append("-").append(ocrBackInfo
                    .optString("validdate2")).toString();
            tvSignOrganization.setText(signOrganization);
            tvValidity.setText(validity);
        } else {
            // Without back data the whole bottom block, with the sign organization and validity
            // rows, is removed from the layout.
            clBottomLayout.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btn_start_cert})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start_cert:
                // In the 2011 mode the button shows the add-family-member text, but this handler
                // ignores the click.
                if (activityType != 2011) {
                    startCertification();
                }
                break;
            default:
                break;

        }
    }

    /**
     * onSuccess treats loadingState 1018 as the reply to this request.
     */
    private void requestTreatPersonInfo() {
        Logger.log("getTreatPersonInfo");
        if (presenter != null) {
            RequestInfoBean bean = new RequestInfoBean();
            bean.setSfzh(idCard);
            bean.setXm(name);
            bean.setRole("person");
            presenter.getTreatPersonInfo(bean);
        }
    }

    /**
     * Sends the availability check. Only a 1007 success reply continues to face liveness in
     * onSuccess.
     */
    private void startCertification() {
        if (presenter != null) {
            RequestInfoBean bean = new RequestInfoBean();
            bean.setSfzh(idCard);
            bean.setXm(name);
            bean.setInsuredType(insuredType);
            bean.setRole("person");
            presenter.checkCertAvailable(bean);
        }
    }

    @Override
    public void showLoading(int flag) {
        // The flag is ignored, so every request shows the same dialog text.
        DialogManager.getInstance().showLoading(this, R.string.tip_load);
    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().hideLoading();
    }

    @Override
    public void onSuccess(Object result, int maxNumber, int loadingState) {
        Logger.log("getTreatPersonInfo   onSuccessonSuccess");
        if (loadingState == 1018) {
            BaseListInfoBean infoBean = (BaseListInfoBean) result;
            if (infoBean.getData() != null && infoBean.getData().size() > 0) {
                // Only the first list item is used; a null or empty list leaves the views and
                // insuredType unchanged.
                insuredType = ((TreatInfoBean) infoBean.getData().get(0)).getInsuredType();
                PrefsUtil.putString(this, "windowInsuranceType", insuredType);
                fillTreatInfo((TreatInfoBean) infoBean.getData().get(0));
            }

        } else if (loadingState == 1007) {

            // Stores activityType 2006 with the current name and idCard, then starts face
            // liveness. Each 1007 success repeats this.
            PrefsUtil.putInt(this, "activityType", 2006);
            PrefsUtil.putString(this, "windowMemberName", name);
            PrefsUtil.putString(this, "windowMemberIdCard", idCard);
            FaceLiveConfig.getInstance().startFaceLive(this);

        }
    }

    @Override
    public void onError(String msg, int loadingState) {
        Logger.log("getTreatPersonInfo   showLoadFailMsg");
        ToastUtil.showToast(this, msg + "");
        // Only a failed 1018 request hides the start button; failures of other requests only show
        // the toast.
        if (loadingState == 1018) {
            setCertButtonVisible(false);
        }
    }

    @Override
    public void onFailure(String msg, int loadingState) {
        Logger.log("getTreatPersonInfo   viewNoData");
        if (loadingState == 1018) {
            setCertButtonVisible(false);
        }
        ToastUtil.showToast(this, msg + "");
    }

    /**
     * The four treatment rows are always overwritten. Sex, nation and address are filled only when
     * their views are still empty, so OCR values take precedence. Each value goes through
     * ValueUtil.chooseString with the same placeholder text.
     */
    private void fillTreatInfo(TreatInfoBean data) {
        tvSocialCard.setText(ValueUtil.chooseString(data.getSbkh(), "暂无信息", null));
        tvInsuranceType.setText(ValueUtil.chooseString(data.getInsuredName(), "暂无信息", null));
        tvCertificationStatus.setText(ValueUtil.chooseString(data.getTreatName(), "暂无信息", null));
        tvCertTime.setText(ValueUtil.chooseString(data.getTreatTime(), "暂无信息", null));
        if (TextUtils.isEmpty(tvSex.getText().toString())) {
            tvSex.setText(ValueUtil.chooseString(data.getSex(), "暂无信息", null));
        }
        if (TextUtils.isEmpty(tvNation.getText().toString())) {
            tvNation.setText(ValueUtil.chooseString(data.getNation(), "暂无信息", null));
        }
        if (TextUtils.isEmpty(tvAddress.getText().toString())) {
            tvAddress.setText(ValueUtil.chooseString(data.getAddress(), "暂无信息", null));
        }

        // A null status, or any value other than "1", gets the active style. Only the background
        // and text change here, not the enabled state or visibility.
        if (data.getTreatStatus() != null && data.getTreatStatus().equals(alreadyCertStatus)) {
            btnStartCert.setBackgroundResource(R.drawable.shape_btn_gray_default);
            btnStartCert.setText(getString(R.string.label_already_cert));
        } else {
            btnStartCert.setBackgroundResource(R.drawable.btn_blue_selector);
            btnStartCert.setText(getString(R.string.btn_start_cert));
        }

    }

    private void setCertButtonVisible(boolean visible) {
        if (visible) {
            btnStartCert.setVisibility(View.VISIBLE);
        } else {
            btnStartCert.setVisibility(View.GONE);
        }

    }

    @Override
    public void onMessageEvent(EventMessageBean message) {
        // A later success event re-requests the treatment record, so the status rows and button
        // style refresh; the base class still receives every message.
        switch (message.getMessage()) {
            case "eventCertPersonSuccess":
                requestTreatPersonInfo();
                break;
        }
        super.onMessageEvent(message);


    }

    /**
     * Runs last in initData. For non-2011 screens, the button text set here is replaced by
     * fillTreatInfo when the 1018 reply arrives.
     */
    private void updateCertViews() {
        if (activityType == 2011) {
            btnStartCert.setText(getString(R.string.title_family_member_add));
            tvSocialCard.setVisibility(View.GONE);
            tvSocialCardText.setVisibility(View.GONE);
            tvCertificationStatus.setVisibility(View.GONE);
            tvCertificationStatusText.setVisibility(View.GONE);
            tvCertTime.setVisibility(View.GONE);
            tvCertificationTimeText.setVisibility(View.GONE);
            tvInsuranceType.setVisibility(View.GONE);
            tvInsuranceTypeText.setVisibility(View.GONE);
        } else {
            btnStartCert.setText(getString(R.string.btn_start_cert));
            tvSocialCard.setVisibility(View.VISIBLE);
            tvSocialCardText.setVisibility(View.VISIBLE);
            tvCertificationStatus.setVisibility(View.VISIBLE);
            tvCertificationStatusText.setVisibility(View.VISIBLE);
            tvCertTime.setVisibility(View.VISIBLE);
            tvCertificationTimeText.setVisibility(View.VISIBLE);
            tvInsuranceType.setVisibility(View.VISIBLE);
            tvInsuranceTypeText.setVisibility(View.VISIBLE);
            requestTreatPersonInfo();
        }
    }


    @Override
    protected void onDestroy() {
        // The shared static scan data is cleared before the base teardown, so it does not carry
        // over to the next screen instance.
        ocrBackInfo = null;
        ocrFrontInfo = null;
        super.onDestroy();
    }
}
