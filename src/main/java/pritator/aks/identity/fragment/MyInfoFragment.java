/*
 * Shows the personal settings page: a header with the logged-in user's name and masked ID number,
 * a version label, and rows that open login, password change, update check, logout, cloud
 * configuration and guideline screens. The generated MyInfoFragment_ViewBinding fills the view
 * fields and sends every bound click to onClick. onViewInitialized fills the login-dependent text
 * through updateLoginState and attaches a scroll listener that fades the header image. Login state
 * comes from the static MainFragment.isLoggedIn flag, and the user's details come from PrefsUtil
 * preferences.
 */
package pritator.aks.identity.fragment;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import pritator.aks.identity.R;
import pritator.aks.identity.base.BaseApplication;
import pritator.aks.identity.base.BaseFragment;
import pritator.aks.identity.view.CloudActionConfigActivity;
import pritator.aks.identity.view.GuidelinesActivity;
import pritator.aks.identity.view.LoginInActivity;

import unnamed.ActivityNavigator;
import unnamed.AppSettingsHelper;
import unnamed.DialogManager;
import unnamed.FaceLiveConfig;
import unnamed.Logger;
import unnamed.PrefsUtil;
import unnamed.ScreenUtil;

/**
 * 描述：个人设置界面
 */
public class MyInfoFragment extends BaseFragment {
    @BindView(R.id.iv_head) ImageView ivHead;
    @BindView(R.id.tv_head_name) TextView tvHeadName;
    @BindView(R.id.tv_head_hint) TextView tvHeadHint;
    @BindView(R.id.cl_head_layout) ConstraintLayout clHeadLayout;
    @BindView(R.id.iv_left_img) ImageView ivLeftImg;
    @BindView(R.id.iv_right_img) ImageView ivRightImg;
    @BindView(R.id.tv_change_account) TextView tvChangeAccount;
    @BindView(R.id.cl_change_account) ConstraintLayout clChangeAccount;
    @BindView(R.id.iv_left_img_1) ImageView ivLeftImg1;
    @BindView(R.id.iv_right_img_1) ImageView ivRightImg1;
    @BindView(R.id.tv_modify_pass) TextView tvModifyPass;
    @BindView(R.id.cl_modify_pass) ConstraintLayout clModifyPass;
    @BindView(R.id.iv_left_img_2) ImageView ivLeftImg2;
    @BindView(R.id.iv_right_img_2) ImageView ivRightImg2;
    @BindView(R.id.tv_check_update) TextView tvCheckUpdate;
    @BindView(R.id.tv_version_name) TextView tvVersionName;
    @BindView(R.id.cl_check_update) ConstraintLayout clCheckUpdate;
    @BindView(R.id.iv_left_img_3) ImageView ivLeftImg3;
    @BindView(R.id.iv_right_img_3) ImageView ivRightImg3;
    @BindView(R.id.tv_login_out) TextView tvLoginOut;
    @BindView(R.id.cl_login_out) ConstraintLayout clLoginOut;
    @BindView(R.id.cl_cloud_config) ConstraintLayout clCloudConfig;
    @BindView(R.id.cl_operation_instructions) ConstraintLayout clOperationInstructions;
    @BindView(R.id.sv_main) NestedScrollView svMain;

    private float originalTranslationX;
    private float originalTranslationY;

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // The version name is set once, when the views are built, and is not refreshed later.
        tvVersionName.setText(ScreenUtil.getVersionName(getActivity()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_info;
    }

    @Override protected void onViewInitialized() {
        // The header text and logout row are filled from the current login state before the scroll
        // listener is attached.
        updateLoginState();
        originalTranslationX = ivHead.getTranslationX();
        originalTranslationY = ivHead.getTranslationY();
        // Fade the head image out while the page scrolls down
        svMain.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // This runs, and logs, on every scroll change, not only when the alpha changes.
                Logger.log("demodiff===scrollY==" + scrollY + "oldScrollY==" + oldScrollY);
                // Opacity follows the first 100px of scroll. At scrollY 0 alpha is 100, which sets
                // full opacity (255). At scrollY 1..100 the values 99..0 are scaled onto the 0–255
                // scale, so scrollY 40 gives 153.
                // Past 100px alpha stays 0, so the image is fully faded.
                int alpha = Math.max(0, 100 - scrollY);
                // A negative scrollY would push alpha above 100, and then neither branch runs, so
                // the image keeps its last alpha.
                if (alpha < 100) {
                    ivHead.setImageAlpha(alpha * 255 / 100);
                } else if (alpha == 100) {
                    ivHead.setImageAlpha(255);
                }
            }
        });
        super.onViewInitialized();
    }

    @OnClick({R.id.iv_head, R.id.cl_head_layout, R.id.cl_change_account, R.id.cl_modify_pass, R.id.cl_check_update,
            R.id.cl_login_out, R.id.cl_cloud_config, R.id.cl_operation_instructions}) public void onClick(View view) {
        // cl_head_layout is bound to this handler but has no case of its own, so its clicks reach
        // default and do nothing.
        switch (view.getId()) {
            case R.id.iv_head:
                // This reads the static flag shared with MainFragment. When it is true the case
                // only breaks, so tapping the head while logged in does nothing.
                if (MainFragment.isLoggedIn == false) {
                    ActivityNavigator.startActivity(getActivity(), LoginInActivity.class);
                    return;
                }
                break;
            case R.id.cl_change_account:
                Logger.log("cl_change_account");
                if (MainFragment.isLoggedIn) {
                    ActivityNavigator.startActivity(getActivity(), LoginInActivity.class);
                } else {
                    ActivityNavigator.startActivity(getActivity(), LoginInActivity.class);
                }
                break;
            case R.id.cl_modify_pass:
                Logger.log("tv_modify_pass");
                if (MainFragment.isLoggedIn) {
                    // The activityType preference is written before the face-live flow is started.
                    PrefsUtil.putInt(getActivity(), "activityType", 2007);

                    FaceLiveConfig.getInstance().startFaceLive(getActivity());

                } else {
                    ActivityNavigator.startActivity(getActivity(), LoginInActivity.class);
                }
                break;
            case R.id.cl_check_update:
                AppSettingsHelper.checkAppUpdate(getActivity(), true);
                break;

            case R.id.cl_login_out:
                Logger.log("tv_login_out");
                // Only the confirm button gets a listener here, so logout happens only when the
                // user confirms in the dialog.
                DialogManager.getInstance()
                        .showConfirm(getActivity(), getString(R.string.hint_login_out), null, getString(R.string.btn_logoff), null,
                                new View.OnClickListener() {
                                    @Override public void onClick(View view) {
                                        DialogManager.getInstance().dismissConfirm();
                                        // The autoLogin flag is cleared before all activities are
                                        // finished, so the preference is already written when the
                                        // app's screens close.
                                        PrefsUtil.putBoolean(getActivity(), "autoLogin", false);
                                        BaseApplication.finishAllActivities();
                                    }
                                });
                break;
            case R.id.cl_cloud_config:
                ActivityNavigator.startActivity(getActivity(), CloudActionConfigActivity.class);
                break;
            case R.id.cl_operation_instructions:
                ActivityNavigator.startActivity(getActivity(), GuidelinesActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 登录状态改变
     */

    public void updateLoginState() {
        // This is public so it can be called again when the login state changes. In the logged-in
        // branch the name and ID number are read from preferences, with an empty string as the
        // default.
        if (MainFragment.isLoggedIn) {
            String name = PrefsUtil.getString(getActivity(), "name", "");
            String idCardNo = PrefsUtil.getString(getActivity(), "idCardNo", "");
            tvHeadName.setText(name + "");
            // The regex keeps the first and last four characters of an 18-character value and
            // replaces the ten middle digits with four stars, so 123456789012345678 becomes
            // 1234****5678. A value with any other length is shown unchanged.
            idCardNo = idCardNo.replaceAll("(\\d{4})\\d{10}(\\w{4})", "$1****$2");
            tvHeadHint.setText(idCardNo);
            clLoginOut.setVisibility(View.VISIBLE);
            tvChangeAccount.setText(getString(R.string.btn_change_account));
        } else {
            // When logged out, the logout row is hidden and the account row changes its label to
            // prompt a login.
            tvHeadName.setText("未登录");
            tvHeadHint.setText("");
            clLoginOut.setVisibility(View.GONE);
            tvChangeAccount.setText(getString(R.string.label_login_account));
        }
    }

}
