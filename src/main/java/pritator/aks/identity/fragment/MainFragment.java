/*
 * Home screen: an auto-playing image banner above a grid menu whose items each carry a role code
 * read from a resource array. After login, updateMenuByRole shows only the items whose code
 * matches the role stored under "RoleCode", with a few fixed extra items for some roles. The
 * static isLoggedIn flag is set by the login-success event or by a successful auto-login result,
 * is saved and restored through instance state, and is cleared when the view is destroyed. A
 * cert-sign success event starts an auto-login through the presenter with stored credentials; its
 * success callback saves the login info, posts the login-success event and rebuilds the menu. Grid
 * clicks are debounced, send logged-out users to the login screen, and check the role for each
 * position before opening a screen.
 */
package pritator.aks.identity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import com.jude.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.List;

import pritator.aks.identity.R;
import pritator.aks.identity.adapter.MainPageGridAdapter;
import pritator.aks.identity.adapter.RollViewPagerAdapter;
import pritator.aks.identity.base.BaseFragment;
import pritator.aks.identity.model.BaseInfoBean;
import pritator.aks.identity.model.BaseMainImgBean;
import pritator.aks.identity.model.EventMessageBean;
import pritator.aks.identity.model.RequestInfoBean;
import pritator.aks.identity.view.FamilyMemberActivity;
import pritator.aks.identity.view.LoginInActivity;
import pritator.aks.identity.view.PersonCertActivity;
import pritator.aks.identity.view.RegisterActivity;
import pritator.aks.identity.view.StudentSignActivity;
import pritator.aks.identity.view.StudentSignBackActivity;
import pritator.aks.identity.view.StudentSignRandomActivity;
import pritator.aks.identity.view.VillageActivity;
import pritator.aks.identity.widget.ArcImgView;

import unnamed.ActivityNavigator;
import unnamed.AppSettingsHelper;
import unnamed.ClickGuard;
import unnamed.DensityUtil;
import unnamed.DialogManager;
import unnamed.IdCardScanner;
import unnamed.IdentityPresenter;
import unnamed.Logger;
import unnamed.PrefsUtil;
import unnamed.ScreenUtil;
import unnamed.ToastUtil;
import unnamed.ValueUtil;
import unnamed.VerifyView;

/*
 * 首页
 */
public class MainFragment extends BaseFragment implements VerifyView<Object> {


    //用于存储是否已经登陆
    public static boolean isLoggedIn = false;

    /**
     * Created and attached in initViews and detached in onDestroyView; autoLogin calls it, so
     * autoLogin needs initViews to have run.
     */
    private IdentityPresenter presenter;


    @BindView(R.id.fl_ad_layout)
    FrameLayout flAdLayout;

    @BindView(R.id.rcv_list)
    RecyclerView rcvList;

    /**
     * Kept as a field because updateMenuByRole changes its span count between 1 and 2, and that
     * only takes effect on the instance given to the adapter and the list.
     */
    private GridLayoutManager gridLayoutManager = null;
    private MainPageGridAdapter gridAdapter;


    @BindView(R.id.riv_banner_back)
    ArcImgView rivBannerBack;

    @BindView(R.id.rpv_play_auto)
    RollPagerView mRpvPlayAuto;


    @BindView(R.id.tv_main_name)
    TextView tvMainName;

    //菜单数据
    private List<BaseMainImgBean> menuItems = new ArrayList<>();
    /**
     * Empty until read from the "RoleCode" preference; checkAccess and checkAccessAny compare it
     * by exact string equality.
     */
    private String roleCode = "";

    private Intent pendingIntent = null;
    /**
     * Set to true on the first "eventCertSignSuccess"; this class never sets it back to false.
     */
    private boolean certSignDone = false; // 证书签名首次初始化完成

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initViews(View root, Bundle savedInstanceState) {

        // The presenter must be attached before autoLogin can call login on it.
        presenter = new IdentityPresenter(getActivity());
        presenter.attachView(this);
        initBanner();
        // Builds menuItems, gridLayoutManager and gridAdapter, which updateMenuByRole needs before
        // it can run.
        initGridMenu();
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();

        // Long-pressing the title shows the version name and code in a toast.
        tvMainName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                ToastUtil.showToast(getActivity(), "版本名称:" + ScreenUtil.getVersionName(getActivity()) + "\n" + "版本代号:" + ScreenUtil.getVersionCode(getActivity()));
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        // The static flag can still be true from an earlier login, so the role filter is applied
        // again to the newly built menu; when logged out, each item keeps the hide state it was
        // created with.
        if (isLoggedIn) {
            roleCode = PrefsUtil.getString(getActivity(), "RoleCode", "");
            updateMenuByRole(roleCode);
        }
        super.onViewInitialized();
    }

    @OnClick({R.id.rcv_list})
    public void onClick(View view) {
    }


    private void initBanner() {
        rivBannerBack.setImageResource(R.mipmap.bg_main_blue);

        Integer[] resIds = ValueUtil.getResourceIdList(getActivity(), R.array.main_ad_img_list);
        // Pages change every 5000 ms with a 500 ms transition, and the page indicator sits 15 dp
        // above the bottom edge.
        mRpvPlayAuto.setPlayDelay(5000);
        mRpvPlayAuto.setAnimationDurtion(500);
        mRpvPlayAuto.setAdapter(new RollViewPagerAdapter<Integer>(mRpvPlayAuto, resIds));
        mRpvPlayAuto.setHintPadding(0, 0, 0, DensityUtil.dp2px(15));
        Logger.log("DisplayHelperUtil.pxToDp(20)=" + DensityUtil.dp2px(15));
    }

    private void initGridMenu() {
        Log.d("devuser", "initContentMenu===");
        rcvList.setHasFixedSize(true);
        rcvList.setItemAnimator(new DefaultItemAnimator());
        // Two columns by default; updateMenuByRole switches this to one column for the "window"
        // role.
        gridLayoutManager = new GridLayoutManager(context, 2);
        rcvList.setLayoutManager(gridLayoutManager);
        // One menu bean is built per icon, then the type strings are assigned by index. If there
        // are fewer types than icons, the remaining items get no type; types beyond the icon count
        // are dropped by the size check.
        int[] gridModels = ValueUtil.getResourceIds(getActivity(), R.array.main_grid_icon_list);

        String[] roleCodeArr = getActivity().getResources().getStringArray(R.array.main_grid_icon_list_type);
        Logger.log(roleCodeArr.toString());
        if (gridModels != null && gridModels.length > 0) {
            for (int i = 0; i < gridModels.length; i++) {
                BaseMainImgBean m = new BaseMainImgBean();
                m.setResId(gridModels[i]);
                menuItems.add(m);
            }
        }
        if (roleCodeArr != null && roleCodeArr.length > 0) {
            for (int i = 0; i < roleCodeArr.length; i++) {
                if (i < menuItems.size())
                    menuItems.get(i).setType(roleCodeArr[i]);
            }
        }
        gridAdapter = new MainPageGridAdapter(getActivity(), menuItems, gridLayoutManager);
        rcvList.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * Adapter点击事件监听
     */
    private MainPageGridAdapter.OnItemClickListener itemClickListener = new MainPageGridAdapter.OnItemClickListener() {
        // The position alone chooses the feature, so the order of main_grid_icon_list must match
        // these cases. Example: with role "village", position 2 opens VillageActivity, position 3
        // opens the add-member dialog, and positions 0 and 1 show the no-authority toast.
        @Override
        public void onItemClick(View view, int position) {
            //防止多次点击造成多次调用
            if (ClickGuard.isFastDoubleClick(view.getId(), ClickGuard.shortIntervalMs)) {
                return;
            }
            // When logged out, a click on any position opens the login screen instead.
            if (isLoggedIn) {
                switch (position) {
                    //本人认证
                    case 0:
                        if (checkAccess(roleCode, "person")) {
                            Logger.log("devuser本人认证");
                            String logName = PrefsUtil.getString(getActivity(), "name", "");
                            String logIdCard = PrefsUtil.getString(getActivity(), "idCardNo", "");
                            String logRoleCode = PrefsUtil.getString(getActivity(), "RoleCode", "");
                            String insurance = PrefsUtil.getString(getActivity(), "insurance", "");
                            Logger.log("name" + logName + "idCard=" + logIdCard + "roleCode=" + logRoleCode + "insurance=" + insurance);
                            // Passes the identity data saved in preferences to the certification
                            // screen; any value not saved arrives as an empty string.
                            Bundle bundle = new Bundle();
                            bundle.putString("idCard", logIdCard);
                            bundle.putString("name", logName);
                            bundle.putString("role", logRoleCode);
                            bundle.putInt("typeOcrCert", 2000);
                            bundle.putString("insurance", insurance);
                            ActivityNavigator.startActivity(getActivity(), PersonCertActivity.class, bundle);
                        }
                        break;
                    //家庭成员
                    case 1:
                        if (checkAccess(roleCode, "person")) {
                            ActivityNavigator.startActivity(getActivity(), FamilyMemberActivity.class);
                        }
                        break;
                    case 2:
                        if (checkAccessAny(roleCode, "village", "injury")) {
                            ActivityNavigator.startActivity(getActivity(), VillageActivity.class);
                        }
                        break;
                    case 3:
                        if (checkAccessAny(roleCode, "window", "village")) {
                            IdCardScanner.getInstance().showAddMemberDialog(getActivity(), 2012);
                        }
                        break;
                    //签到
                    case 4:
                        if (checkAccess(roleCode, "train")) {
                            // Sign-in opens only when checkAttendanceTime accepts the
                            // "attendanceAmLimit" setting; sign-out below uses
                            // "attendancePmLimit".
                            if (AppSettingsHelper.getInstance().checkAttendanceTime(getActivity(), "attendanceAmLimit")) {
                                ActivityNavigator.startActivity(getActivity(), StudentSignActivity.class);
                            }
                        }
                        break;
                    //签退
                    case 5:
                        if (checkAccess(roleCode, "train")) {
                            if (AppSettingsHelper.getInstance().checkAttendanceTime(getActivity(), "attendancePmLimit")) {
                                ActivityNavigator.startActivity(getActivity(), StudentSignBackActivity.class);
                            }
                        }
                        break;
                    //随机签到
                    case 6:
                        if (checkAccess(roleCode, "train")) {
                            ActivityNavigator.startActivity(getActivity(), StudentSignRandomActivity.class);
                        }
                        break;
                    // Positions above 6 do nothing.
                    default:
                        break;
                }
            } else {
                ActivityNavigator.startActivity(getActivity(), LoginInActivity.class);
            }
        }
    };


    /**
     * eventKey must be non-null, because equals is called on it.
     */
    public void onEventMessage(String eventKey) {

        // A login success rebuilds the menu from the stored RoleCode.
        if (eventKey.equals("eventLoginSuccess")) {
            isLoggedIn = true;
            roleCode = PrefsUtil.getString(getActivity(), "RoleCode", "");
            updateMenuByRole(roleCode);
            Logger.log("loginType=================" + roleCode);
        }
        if (eventKey.equals("eventCertSignSuccess")) {
            // The auto-login below runs only while logged out, so repeated cert-sign events do not
            // log in again once a login has succeeded.
            if (!certSignDone) {
                certSignDone = true;
            }
            if (!isLoggedIn) autoLogin();
        }
    }

    @Override
    public void onDestroyView() {
        // Resets the static flag, so a new view starts logged out unless onCreate restores it or a
        // login event arrives.
        isLoggedIn = false;
        if (presenter != null) presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void showLoading(int what) {
        DialogManager.getInstance().showLoading(getActivity(), getString(R.string.hint_loading_login));
    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().hideLoading();
    }

    /**
     * Only results with type 1001 are handled, and the result is cast to BaseInfoBean.
     * saveLoginInfo runs first so that the "RoleCode" read afterwards sees the new value. Any
     * exception, including a failed cast, is logged and swallowed, and whatever steps already ran
     * stay applied.
     */
    @Override
    public void onSuccess(Object result, int maxNumber, int type) {
        if (type == 1001) {
            try {
                BaseInfoBean baseInfoBean = (BaseInfoBean) result;
                //保存用户信息
                AppSettingsHelper.getInstance().saveLoginInfo(getActivity(), baseInfoBean);
                isLoggedIn = true;
                roleCode = PrefsUtil.getString(getActivity(), "RoleCode", "");
                // Lets other subscribers learn about the login; the menu is then updated here
                // directly.
                EventBus.getDefault().post(new EventMessageBean("eventLoginSuccess"));
                updateMenuByRole(roleCode);

                ToastUtil.showToast(getActivity(), "自动登录成功！");
            } catch (Exception e) {
                Log.d("devuser", "e" + e.getMessage());
            }
        }
    }

    @Override
    public void onFailure(String msg, int type) {
        // Failure and error messages are shown only for type 1001; other types are ignored.
        if (type == 1001) {
            ToastUtil.showToast(getActivity(), msg);
        }
    }

    @Override
    public void onError(String msg, int type) {
        if (type == 1001) {
            ToastUtil.showToast(getActivity(), msg);
        }
    }

    /**
     * 根据角色来显示菜单
     */
    private void updateMenuByRole(String role) {
        // An item is shown only when its type equals the role, so an empty role hides every item.
        // Then "village" also shows item 3 and "injury" also shows item 2, and "window" uses one
        // column while every other role uses two. Example: role "injury" shows the items tagged
        // "injury" plus index 2, in two columns.
        for (int i = 0; i < menuItems.size(); i++) {
            if (!TextUtils.isEmpty(role) && menuItems.get(i).getType().equals(role)) {
                menuItems.get(i).setHide(false);
            } else {
                menuItems.get(i).setHide(true);
            }
        }
        if (role.equals("village"))
            menuItems.get(3).setHide(false);
        if (role.equals("window")) {
            gridLayoutManager.setSpanCount(1);
        } else {
            gridLayoutManager.setSpanCount(2);
        }
        if (role.equals("injury")) {
            menuItems.get(2).setHide(false);
        }
        // Redraws the grid so the changed hide flags and span count take effect.
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * 判断用户是否有相应的权限访问
     */
    private boolean checkAccess(String accessCode, String requiredCode) {
        // Grants access only on an exact, case-sensitive match. A null or different code shows the
        // no-authority toast and returns false, so the caller just skips opening the screen.
        boolean isCanEnter = false;
        Logger.log("isCanEnter: " + accessCode);
        if (accessCode == null) {
            ToastUtil.showToast(getActivity(), R.string.hint_no_authority_enter);
        } else {
            if (requiredCode != null && requiredCode.equals(accessCode)) {
                isCanEnter = true;
            } else {
                ToastUtil.showToast(getActivity(), R.string.hint_no_authority_enter);
            }
        }
        return isCanEnter;
    }

    /**
     * 判断用户是否有相应的权限访问
     */
    private boolean checkAccessAny(String accessCode, String requiredCode, String requiredCode2) {
        // Same rule as checkAccess but accepts either of two codes; the first code is tested
        // first, and the toast appears only when neither matches.
        boolean isCanEnter = false;
        if (accessCode == null) {
            ToastUtil.showToast(getActivity(), R.string.hint_no_authority_enter);
        } else {
            if (requiredCode != null && requiredCode.equals(accessCode)) {
                isCanEnter = true;
            } else if (requiredCode2 != null && requiredCode2.equals(accessCode)) {
                isCanEnter = true;
            } else {
                ToastUtil.showToast(getActivity(), R.string.hint_no_authority_enter);
            }
        }
        return isCanEnter;
    }

    private void autoLogin() {
        // Runs only when the "autoLogin" preference is true and RegisterActivity is not active.
        boolean isAutoLogin = PrefsUtil.getBoolean(getActivity(), "autoLogin", false);
        Logger.log("devuserRegisterActivity.isRegisterRun" + RegisterActivity.isActive);
        if (isAutoLogin && !RegisterActivity.isActive) {
            String deviceId = ScreenUtil.getDeviceId(getActivity());
            // An empty device id is replaced by ScreenUtil's default id.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = ScreenUtil.getDefaultDeviceId();
            }
            // Stored credentials default to empty strings when nothing is saved.
            String username = PrefsUtil.getString(getActivity(), "username", "");
            String password = PrefsUtil.getString(getActivity(), "password", "");
            // 进行登录操作
            RequestInfoBean entity = new RequestInfoBean();
            entity.setAccountId(username);
            entity.setAccountPwd(password);
            entity.setDeviceid(deviceId);
            entity.setMobileType(ScreenUtil.getMobileType());
            presenter.login(entity);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //保存登录状态
        outState.putBoolean("isLogin", isLoggedIn);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the flag before super.onCreate; roleCode is read from preferences whether
            // or not a saved state exists.
            isLoggedIn = savedInstanceState.getBoolean("isLogin", false);
        }
        roleCode = PrefsUtil.getString(getActivity(), "RoleCode", "");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the click guard's state each time the fragment resumes.
        ClickGuard.reset();
    }

}
