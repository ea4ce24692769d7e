/*
 * Takes an ID-card number and either adds that person as a family member of the signed-in account
 * (activityType 2011) or, for any other type, looks the number up and hands it to
 * OcrResultActivity. The Add button upper-cases the number, rejects the account's own stored
 * idCardNo, and asks IdentityPresenter to query by ID card. The presenter answers through the
 * VerifyView callbacks, keyed by flag. A flag-1006 success stores the looked-up name, then either
 * submits the add request or navigates. A flag-1020 success posts an event and offers to return or
 * to reset the form. loadingState and activityType together decide when the shared DialogManager
 * loading dialog closes.
 */
package pritator.aks.identity.view;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import pritator.aks.identity.R;
import pritator.aks.identity.base.BaseActivity;
import pritator.aks.identity.model.EventMessageBean;
import pritator.aks.identity.model.RequestInfoBean;
import pritator.aks.identity.model.TreatInfoBean;

import unnamed.ClearIconTextWatcher;
import unnamed.ClearViewFocusListener;
import unnamed.VerifyView;
import unnamed.IdentityPresenter;
import unnamed.ClickGuard;
import unnamed.DialogManager;
import unnamed.TitleBarHelper;
import unnamed.ActivityNavigator;
import unnamed.PrefsUtil;
import unnamed.ToastUtil;
import unnamed.BottomSheetDialog;
import org.greenrobot.eventbus.EventBus;

/**
 * 添加家庭成员页面
 */
public class FamilyMemberAddActivity extends BaseActivity implements VerifyView<Object> {

    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    private TitleBarHelper titleBarHelper;

    @BindView(R.id.tv_name_text)
    TextView tvNameText;
    @BindView(R.id.iv_clear_name)
    TextView ivClearName;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.ll_account)
    ConstraintLayout llAccount;

    @BindView(R.id.tv_id_card_text)
    TextView tvIdCardText;
    @BindView(R.id.iv_clear_ic_card)
    TextView ivClearIcCard;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.ll_id_card)
    ConstraintLayout llIdCard;

    @BindView(R.id.tv_family_relations_text)
    TextView tvFamilyRelationsText;

    @BindView(R.id.tv_choose_family_relations)
    TextView tvChooseFamilyRelations;
    @BindView(R.id.et_family_relations)
    EditText etFamilyRelations;
    @BindView(R.id.ll_family_relations)
    ConstraintLayout llFamilyRelations;
    @BindView(R.id.btn_add)
    Button btnAdd;

    private IdentityPresenter presenter;

    /**
     * Read from the launching bundle in initView; without that bundle it stays 0, so the screen
     * behaves as the non-2011 window.
     */
    private int activityType; // 2011：添加家庭成员；其他：认证窗口
    /**
     * Upper-cased number from the last Add click, reused by submitAddRequest and by the navigation
     * bundle once the lookup returns.
     */
    private String idCard;
    /**
     * Name from the last flag-1006 lookup; null when that lookup returned no record.
     */
    private String name;
    /**
     * The picker position indexes this array directly, so the order here is the order shown to the
     * user.
     */
    private String[] relationOptions = {"父母", "配偶", "子女", "祖父母", "外祖父母", "其他"};
    /**
     * Null until a picker item is chosen, and reset to null by "continue adding"; it goes into the
     * add request as it stands.
     */
    private String relationship = null;
    /**
     * Holds the flag from the last showLoading(). hideLoading() uses it to decide whether to
     * close the dialog.
     */
    private int loadingState = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_family_member_add;
    }

    @Override
    public void initView() {
        // Extras are read under the key "Bundle"; without it activityType stays 0 and the ID field
        // stays empty.
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        if (bundle != null) {
            activityType = bundle.getInt("activityType", 0);
            String idCard = bundle.getString("idCard", "");
            etIdCard.setText(idCard); //将身份证号填入身份证输入框
        }
    }

    @Override
    public void initData() {
        //初始化title
        titleBarHelper = new TitleBarHelper();
        titleBarHelper.init(R.id.title_bar, this);
        titleBarHelper.setTitle(getString(R.string.title_family_member_add));
        presenter = new IdentityPresenter(this);
        presenter.attachView(this);

        bindTextWatchers();
        // Needs titleBarHelper from above; for any type other than 2011 it replaces the title just
        // set with the certification title.
        updateTitleAndButton();
    }

    /**
     * Each field gets its own clear icon: the watcher reacts to text changes and the focus
     * listener to focus changes, and each is given the icon it controls.
     */
    private void bindTextWatchers() {
        etName.addTextChangedListener(new ClearIconTextWatcher(ivClearName));
        etIdCard.addTextChangedListener(new ClearIconTextWatcher(ivClearIcCard));
        etName.setOnFocusChangeListener(new ClearViewFocusListener(ivClearName, etName));
        etIdCard.setOnFocusChangeListener(new ClearViewFocusListener(ivClearIcCard, etIdCard));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.iv_clear_name,
            R.id.et_name,
            R.id.iv_clear_ic_card,
            R.id.et_id_card,
            R.id.tv_choose_family_relations,
            R.id.et_family_relations,
            R.id.btn_add})
    public void onClick(View view) {
        // Clicks that ClickGuard reports as a fast repeat on the same view id are dropped; et_name
        // and et_id_card clicks pass through but match no case.
        if (!ClickGuard.isFastDoubleClick(view.getId(), ClickGuard.defaultIntervalMs)) {
            switch (view.getId()) {
                case R.id.iv_clear_name:
                    if (etName != null) etName.setText("");
                    break;
                case R.id.iv_clear_ic_card:
                    if (etIdCard != null) etIdCard.setText("");
                    break;
                case R.id.et_family_relations:
                case R.id.tv_choose_family_relations:
                    showRelationPicker();
                    break;
                case R.id.btn_add:
                    // Trimmed and upper-cased so input differing only in letter case or
                    // surrounding spaces compares equal to the stored number, e.g. " 12x " becomes
                    // "12X".
                    idCard = etIdCard.getText().toString().trim().toUpperCase();
                    // 檢查是否關聯到自己
                    String myIdCard = PrefsUtil.getString(FamilyMemberAddActivity.this, "idCardNo", "");
                    // Only checked when an own number is stored; the early return skips the lookup
                    // entirely.
                    if (!TextUtils.isEmpty(myIdCard) && idCard.equals(myIdCard)) {
                        ToastUtil.showToast(FamilyMemberAddActivity.this, "不能添加自己！");
                        return;
                    }
                    // Nothing is added here: the add request is sent only after the lookup reports
                    // flag 1006 in onSuccess.
                    checkIdCard(idCard);
                    break;
            }
        }
    }

    /**
     * Reached only from the flag-1006 success path in 2011 mode, so name holds the lookup result
     * and idCard the value from the Add click; the master number is re-read from preferences on
     * each call.
     */
    private void submitAddRequest() {
        String accountId = PrefsUtil.getString(FamilyMemberAddActivity.this, "idCardNo", "");
        RequestInfoBean requestInfo = new RequestInfoBean();
        requestInfo.setSfzh(idCard);
        requestInfo.setMasterSfzh(accountId);
        requestInfo.setName(name);
        requestInfo.setRelationship(relationship);
        if (presenter != null) presenter.addFamilyMember(requestInfo);
    }

    // 按身份证号查询信息
    public void checkIdCard(String idCardNo) {
        if (presenter != null) {
            RequestInfoBean requestInfo = new RequestInfoBean();
            requestInfo.setSfzh(idCardNo);
            presenter.queryTreatByIdCard(requestInfo);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showLoading(int flag) {
        // Recorded for every flag before the check, so hideLoading sees the latest flag even when
        // no dialog was shown.
        loadingState = flag;
        if (flag == 1006) {
            DialogManager.getInstance().showLoading(FamilyMemberAddActivity.this, getString(R.string.hint_upload_data));
        }
    }

    @Override
    public void hideLoading() {
        // Type 2012 closes on any hide request; otherwise the dialog closes only if the last flag
        // was 1020. In 2011 mode, show(1006) then hide keeps it open while the add request
        // follows, and show(1020) then hide closes it.
        if (activityType == 2012 || loadingState == 1020) {
            DialogManager.getInstance().hideLoading();
        }
    }

    @Override
    public void onSuccess(Object data, int maxNumber, int flag) {
        // Only flags 1020 and 1006 are handled; any other success is ignored.
        if (flag == 1020) {
            // 添加成功，发送添加家庭成员事件
            EventBus.getDefault().post(new EventMessageBean("eventAddFamilyMember"));
            // 显示弹窗
            DialogManager.getInstance().showConfirm(FamilyMemberAddActivity.this, data.toString(), "返回列表", "继续添加",
                    new View.OnClickListener() {//返回列表
                        @Override
                        public void onClick(View v) {
                            DialogManager.getInstance().dismissConfirm();
                            // The confirm dialog is dismissed before finish so it does not stay
                            // attached to a closing activity.
                            finish();
                        }
                    },
                    new View.OnClickListener() {//继续添加
                        @Override
                        public void onClick(View v) {
                            DialogManager.getInstance().dismissConfirm();
                            //清空旧内容
                            etName.setText("");
                            etIdCard.setText("");
                            etFamilyRelations.setText("");
                            // Clearing the relation text alone would leave the old choice in this
                            // field to be sent with the next add.
                            relationship = null;
                        }
                    });
        } else if (flag == 1006) {
            // On 1006, data must be a TreatInfoBean or null, or this cast throws. A null record
            // clears the name from an earlier lookup.
            TreatInfoBean treatInfo = (TreatInfoBean) data;
            name = treatInfo != null ? treatInfo.getXm() : null;
            // In 2011 mode the lookup result feeds straight into the add request, with no further
            // user step.
            if (activityType == 2011) {
                submitAddRequest();
                // When the presenter's checks stop before 1020, the dialog opened for 1006 is
                // closed here.
                if (loadingState != 1020) DialogManager.getInstance().hideLoading();
            } else {
                // Other modes pass the mode, the upper-cased number and the looked-up name
                // (possibly null) to OcrResultActivity.
                Bundle bundle = new Bundle();
                bundle.putInt("activityType", activityType);
                bundle.putString("idCard", idCard);
                bundle.putString("name", name);
                ActivityNavigator.startActivity(FamilyMemberAddActivity.this, OcrResultActivity.class, bundle);
            }
        }
    }

    @Override
    public void onError(String msg, int flag) {
        // Closing here covers the dialog that hideLoading's rule may have left open after a 1006
        // lookup.
        if (flag == 1020 || flag == 1006) {
            DialogManager.getInstance().hideLoading();
            ToastUtil.showToast(FamilyMemberAddActivity.this, "" + msg);
        }
    }

    @Override
    public void onFailure(String msg, int flag) {
        // Closes the dialog for every flag, unlike onError.
        DialogManager.getInstance().hideLoading();
        if (flag == 1020 || flag == 1006) {
            // Messages containing the marker text get a suffix; a null msg is shown as "null"
            // through the string concatenation.
            if (msg != null && msg.contains("未参保")) {
                msg += "，不能添加！";
            }
            ToastUtil.showToast(FamilyMemberAddActivity.this, "" + msg);
        }
    }

    /**
     * The six labels are added one by one, so picker positions 0 to 5 line up with
     * relationOptions.
     */
    private void showRelationPicker() {
        new BottomSheetDialog.BottomSheetListBuilder(this)
                .addItem(relationOptions[0])
                .addItem(relationOptions[1])
                .addItem(relationOptions[2])
                .addItem(relationOptions[3])
                .addItem(relationOptions[4])
                .addItem(relationOptions[5])
                .setOnItemClickListener(new BottomSheetDialog.BottomSheetListBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onItemClick(BottomSheetDialog dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        // A position beyond the labels only closes the sheet and leaves the
                        // relation unchanged.
                        if (position < relationOptions.length) {
                            relationship = relationOptions[position];
                            etFamilyRelations.setText(relationship);
                        }
                    }
                }).build().show();
    }

    /**
     * 更新标题和按钮状态
     */
    private void updateTitleAndButton() {
        // Only 2011 shows the relation row; every other type hides it, so no relation can be
        // chosen there.
        if (activityType == 2011) {
            titleBarHelper.setTitle(getString(R.string.title_family_member_add));
            btnAdd.setText(getString(R.string.btn_confirm_add));
            llFamilyRelations.setVisibility(View.VISIBLE);
        } else {
            titleBarHelper.setTitle(getString(R.string.title_cert_window));
            btnAdd.setText(getString(R.string.btn_confirm));
            llFamilyRelations.setVisibility(View.GONE);
        }
    }
}
