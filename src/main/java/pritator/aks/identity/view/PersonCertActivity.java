/*
 * Shows one person's treatment record and lets them start face liveness certification once the
 * server reports that a check is available. initView reads name, idCard, role, insurance and
 * certType from the launching Bundle. For certType 2004 the record comes straight from the Bundle;
 * other types fetch it through IdentityPresenter.getTreatPersonInfo. A 1018 reply with data fills
 * the rows and chains checkCertAvailable, whose 1007 success shows the enabled start button; any
 * error or failure hides it. The loading dialog stays open across both requests.
 */
package pritator.aks.identity.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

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

public class PersonCertActivity extends BaseActivity implements VerifyView<Object> {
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
    @BindView(R.id.btn_start_cert)
    Button btnStartCert;
    private String personName;
    private String idCard;

    /**
     * Sent by requestPersonCert; requestInsuredCert sends the "RoleCode" preference instead.
     */
    private String role;
    @BindView(R.id.tv_certification_time)
    TextView tvCertTime;
    private TitleBarHelper titleBarHelper;
    private TreatInfoBean treatInfo;
    /**
     * Read from the "typeOcrCert" key. 2000, 2001 and 2004 each pick a title and the activityType
     * saved on click; any other value leaves the title unset.
     */
    private int certType;
    /**
     * Starts as the Bundle's "insurance" value and is replaced by the first record's value on a
     * 1018 success.
     */
    private String insuredType;
    private IdentityPresenter presenter;
    /**
     * Flag from the last showLoading call; hideLoading only closes the dialog when it is 1007.
     */
    private int loadingState = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_cert;
    }

    @Override
    public void initView() {
        Bundle intentBundle = getIntent().getBundleExtra("Bundle");
        if (intentBundle != null) {
            personName = intentBundle.getString("name", "");
            idCard = intentBundle.getString("idCard", "");
            role = intentBundle.getString("role", "");
            certType = intentBundle.getInt("typeOcrCert", 0);
            insuredType = intentBundle.getString("insurance", "");
            Logger.log("insuredType==" + insuredType);
            if (certType == 2004) {
                // Only 2004 takes the record from the Bundle under "villageITEM"; initData shows
                // it without a request.
                treatInfo = (TreatInfoBean) intentBundle.getSerializable("villageITEM");
            }
        }

    }

    @Override
    public void initData() {
        titleBarHelper = new TitleBarHelper();
        titleBarHelper.init(R.id.title_bar, PersonCertActivity.this);
        if (certType == 2000) {
            titleBarHelper.setTitle(getString(R.string.title_person_cert));
        } else if (certType == 2001) {
            titleBarHelper.setTitle(getString(R.string.title_cert_family_member));
        } else if (certType == 2004) {
            titleBarHelper.setTitle(getString(R.string.title_cert_village));
        }
        presenter = new IdentityPresenter(this);
        presenter.attachView(this);
        // For 2004 no request is made here, so the button keeps its layout state until an event or
        // reply changes it.
        if (certType != 2004) {
            requestPersonCert();
        } else {
            fillTreatInfo(treatInfo);
        }
    }

    private void requestPersonCert() {
        if (presenter != null) {
            RequestInfoBean bean = new RequestInfoBean();
            bean.setSfzh(idCard);
            bean.setXm(personName);
            bean.setRole(role);
            // The village, county and town preferences are added only for 2004, which reaches this
            // method only through the eventCertPersonSuccess refresh.
            if (certType == 2004) {
                if (bean != null) {
                    bean.setVillage(PrefsUtil.getString(this, "village", ""));
                    bean.setCounty(PrefsUtil.getString(this, "county", ""));
                    bean.setTown(PrefsUtil.getString(this, "town", ""));
                    bean.setInsuredType(insuredType);
                }
            }

            // The reply arrives in onSuccess with flag 1018.
            presenter.getTreatPersonInfo(bean);
        }
    }


    /**
     * Every row is overwritten, each getter passing through ValueUtil.chooseString with the same
     * placeholder text.
     */
    private void fillTreatInfo(TreatInfoBean data) {
        tvName.setText(ValueUtil.chooseString(data.getXm(), "暂无信息", null));
        tvSex.setText(ValueUtil.chooseString(data.getSex(), "暂无信息", null));
        tvNation.setText(ValueUtil.chooseString(data.getNation(), "暂无信息", null));
        tvIdCard.setText(ValueUtil.chooseString(data.getSfzh(), "暂无信息", null));
        tvSocialCard.setText(ValueUtil.chooseString(data.getSbkh(), "暂无信息", null));
        tvInsuranceType.setText(ValueUtil.chooseString(data.getInsuredName(), "暂无信息", null));
        tvCertificationStatus.setText(ValueUtil.chooseString(data.getTreatName(), "暂无信息", null));
        tvCertTime.setText(ValueUtil.chooseString(data.getTreatTime(), "暂无信息", null));

    }

    @OnClick({R.id.btn_start_cert})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start_cert:
                // Saves certType as the "activityType" preference before face liveness starts; any
                // other certType leaves that preference as last written.
                if (certType == 2000) {
                    PrefsUtil.putInt(this, "activityType", 2000);
                } else if (certType == 2004) {
                    PrefsUtil.putInt(this, "activityType", 2004);
                } else if (certType == 2001) {
                    PrefsUtil.putInt(this, "activityType", 2001);
                }
                FaceLiveConfig.getInstance().startFaceLive(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading(int flag) {
        // Recorded so that hideLoading can decide whether to close the dialog.
        loadingState = flag;
        if (flag == 1007) {
            // For 1007 the dialog still open from the 1018 request gets new text instead of a
            // second dialog being opened.
            DialogManager.getInstance().updateLoading(getString(R.string.hint_loading_cert_is_able));
        } else {
            DialogManager.getInstance().showLoading(this, getString(R.string.hint_loading_cert));
        }
    }

    @Override
    public void hideLoading() {
        Logger.log("hideProgress() ======" + loadingState);
        // Other flags leave the dialog open here; onError and onFailure dismiss it for any
        // flag.
        if (loadingState == 1007) {
            DialogManager.getInstance().hideLoading();
        }
    }

    @Override
    public void onSuccess(Object result, int maxNumber, int flag) {
        // A 1018 reply with data fills the views, stores the insurance type and chains
        // checkCertAvailable. An empty list closes the dialog and stops there without touching the
        // button.
        if (flag == 1018) {
            BaseListInfoBean infoBean = (BaseListInfoBean) result;
            if (infoBean.getData() != null && infoBean.getData().size() > 0) {
                insuredType = ((TreatInfoBean) infoBean.getData().get(0)).getInsuredType();
                PrefsUtil.putString(this, "insurance_type", insuredType);
                fillTreatInfo((TreatInfoBean) infoBean.getData().get(0));
                requestInsuredCert();
            } else {
                DialogManager.getInstance().hideLoading();
            }

        } else if (flag == 1007) {
            // The check passed, so the button is enabled, styled blue and made visible.
            setCertButtonState(true);
        }
    }

    @Override
    public void onError(String msg, int flag) {
        // onError and onFailure act the same for every flag: hide the button, close the dialog and
        // show the message.
        setCertButtonState(false);
        DialogManager.getInstance().hideLoading();
        ToastUtil.showToast(this, msg + "");
    }

    @Override
    public void onFailure(String msg, int flag) {
        setCertButtonState(false);
        DialogManager.getInstance().hideLoading();
        ToastUtil.showToast(this, msg + "");
    }


    /**
     * 开始认证
     */
    private void requestInsuredCert() {
        if (presenter != null) {
            RequestInfoBean bean = new RequestInfoBean();
            bean.setSfzh(idCard);
            bean.setXm(personName);
            bean.setInsuredType(insuredType);
            // The role comes from preferences, not from the Bundle role used by requestPersonCert.
            bean.setRole(PrefsUtil.getString(this, "RoleCode", ""));
            presenter.checkCertAvailable(bean);
        }
    }

    @Override
    public void onMessageEvent(EventMessageBean message) {
        switch (message.getMessage()) {
            case "eventCertPersonSuccess":
                // Re-runs the record request after a certification success, so the rows and button
                // reflect the new state.
                requestPersonCert();
                break;
        }
        super.onMessageEvent(message);
    }


    /**
     * With false, the button is greyed, disabled and relabelled, and is also set to GONE, so that
     * styling is not visible until a true call restores it.
     */
    public void setCertButtonState(boolean flag) {
        if (flag) {
            btnStartCert.setEnabled(true);
            btnStartCert.setBackgroundResource(R.drawable.btn_blue_selector);
            btnStartCert.setText(getString(R.string.btn_start_cert));
            btnStartCert.setVisibility(View.VISIBLE);
        } else {
            btnStartCert.setEnabled(false);
            btnStartCert.setBackgroundResource(R.drawable.shape_btn_gray_default);
            btnStartCert.setText(getString(R.string.label_already_cert));
            btnStartCert.setVisibility(View.GONE);
        }
    }


}
