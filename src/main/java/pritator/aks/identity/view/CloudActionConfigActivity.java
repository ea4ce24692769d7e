/*
 * Lets the user choose which of four actions, each with an integer id and shown as a switch, are
 * used, and whether they run in random or fixed order, then saves both through AppSettingsHelper.
 * initExtras loads the saved id list and mode and falls back to 1005 and 1004 when nothing is
 * stored. applySavedState then turns that list into four boolean flags and switch states. From
 * then on the flags are what counts: CheckedChangeListener instances update them as switches
 * toggle, and the save click rebuilds the list from them, requires at least two ids, saves, and
 * closes once the success dialog is confirmed.
 */
package pritator.aks.identity.view;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pritator.baseutillibrary.view.SwitchButton;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;

import pritator.aks.identity.R;
import pritator.aks.identity.base.BaseActivity;

import unnamed.AppSettingsHelper;
import unnamed.DialogManager;
import unnamed.Logger;
import unnamed.TitleBarHelper;
import unnamed.ToastUtil;

public class CloudActionConfigActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    private TitleBarHelper titleBarHelper;

    @BindView(R.id.tv_cloud_config)
    TextView tvCloudConfig;
    @BindView(R.id.tv_head_left)
    TextView tvHeadLeft;
    @BindView(R.id.sw_head_left)
    SwitchButton swHeadLeft;
    @BindView(R.id.cl_head_left)
    ConstraintLayout clHeadLeft;
    @BindView(R.id.tv_head_right)
    TextView tvHeadRight;
    @BindView(R.id.sw_head_right)
    SwitchButton swHeadRight;
    @BindView(R.id.cl_head_right)
    ConstraintLayout clHeadRight;
    @BindView(R.id.tv_open_mouth)
    TextView tvOpenMouth;
    @BindView(R.id.sw_open_mouth)
    SwitchButton swOpenMouth;
    @BindView(R.id.cl_open_mouth)
    ConstraintLayout clOpenMouth;

    @BindView(R.id.tv_lives_eye)
    TextView tvLivesEye;
    @BindView(R.id.sw_head_lives_eye)
    SwitchButton swHeadLivesEye;
    @BindView(R.id.cl_lives_eye)
    ConstraintLayout clLivesEye;

    @BindView(R.id.tv_cloud_config_way)
    TextView tvCloudConfigWay;
    @BindView(R.id.tv_random)
    TextView tvRandom;
    @BindView(R.id.iv_random)
    ImageView ivRandom;
    @BindView(R.id.cl_random)
    ConstraintLayout clRandom;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.iv_order)
    ImageView ivOrder;
    @BindView(R.id.cl_order)
    ConstraintLayout clOrder;
    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * Working list of action ids. It is filled from settings on start and rebuilt from the four
     * flags on save, so its order between those two points does not matter.
     */
    private ArrayList<Integer> selectedActions = new ArrayList<>();
    /**
     * Current order mode, true for random. It changes only through setRandomMode and is saved
     * together with the id list.
     */
    private boolean randomMode = false;
    /**
     * One flag per switch. The save click reads these flags, not the switches themselves.
     */
    private boolean headLeftChecked = false;
    private boolean headRightChecked = false;
    private boolean openMouthChecked = false;
    private boolean livesEyeChecked = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_action_config;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        titleBarHelper = new TitleBarHelper();
        titleBarHelper.init(R.id.title_bar, this);
        titleBarHelper.setTitle( getString(R.string.title_cloud_config));

        bindSwitchListeners();
    }

    /**
     * Each switch gets its own listener carrying the id it stands for. These ids must match the
     * cases in CheckedChangeListener and the ids written on save, or a toggle would not reach its
     * flag.
     */
    private void bindSwitchListeners() {
        swHeadLeft.setOnCheckedChangeListener(new CheckedChangeListener(1000));
        swHeadRight.setOnCheckedChangeListener(new CheckedChangeListener(1001));
        swOpenMouth.setOnCheckedChangeListener(new CheckedChangeListener(1005));
        swHeadLivesEye.setOnCheckedChangeListener(new CheckedChangeListener(1004));
    }

    @Override
    public void initExtras() {

        // A null list leaves selectedActions empty, which then triggers the default below.
        ArrayList<Integer> listType = AppSettingsHelper.getInstance().getCloudConfigList(this);
        randomMode = AppSettingsHelper.getInstance().isCloudConfigRandom(this);

        if (listType != null) {
            selectedActions.addAll(listType);
        }

        Logger.log("dawei"+selectedActions.size());

        // nothing saved yet: default to open mouth and blink
        if(selectedActions.size() == 0) {
            // Only the in-memory list gets these defaults; nothing is stored until the save click.
            selectedActions.add(1005);
            selectedActions.add(1004);
        }

        Logger.log("dawei1"+selectedActions.size());

        // Runs after the defaults are in place, so a first visit shows open mouth and eye switched
        // on.
        applySavedState();

        super.initExtras();
    }

    private void applySavedState() {

        // Each known id sets its flag, unknown ids are skipped, and duplicates just set the same
        // flag again. Flags are never cleared here, so a saved [1000, 1001] turns on head left and
        // head right, and the other two keep their false defaults.
        for (int i = 0; i < selectedActions.size(); i++) {

            if (selectedActions.get(i) == 1001) {
                headRightChecked = true;
            } else if (selectedActions.get(i) == 1000) {
                headLeftChecked = true;
            } else if (selectedActions.get(i) == 1004) {
                livesEyeChecked = true;
            } else if (selectedActions.get(i) == 1005) {
                openMouthChecked = true;
            }

        }

        // The flags are set before setChecked, so they hold the saved state whether or not
        // setChecked notifies the listeners.
        swHeadLeft.setChecked(headLeftChecked);
        swHeadRight.setChecked(headRightChecked);
        swOpenMouth.setChecked(openMouthChecked);
        swHeadLivesEye.setChecked(livesEyeChecked);

        // Goes through setRandomMode so the check icons match the loaded mode.
        setRandomMode(randomMode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.btn_save, R.id.cl_random, R.id.cl_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // The list is rebuilt in a fixed order, 1000, 1001, 1004, 1005, whatever order was
                // loaded.
                selectedActions.clear();

                if (headLeftChecked) {
                    selectedActions.add(1000);
                }

                if (headRightChecked) {
                    selectedActions.add(1001);
                }

                if (livesEyeChecked) {
                    selectedActions.add(1004);
                }

                Logger.log("dawei"+"isLiveEye===="+livesEyeChecked);
                if (openMouthChecked) {
                    selectedActions.add(1005);
                }

                Logger.log("dawei保存动作"+selectedActions.size());
                Logger.log(selectedActions);

                // Example: with only open mouth on, the list is [1005] and its size is 1, so the
                // toast shows and nothing is saved. The activity stays open and its flags are
                // unchanged.
                if (selectedActions.size() < 2) {
                    ToastUtil.showToast(this, "亲，请至少选择两组动作！");
                    return;
                }

                // Runs only after the size check passes. The saved mode is whichever of the random
                // or order rows was last tapped.
                AppSettingsHelper.getInstance().saveCloudConfig(this, selectedActions, randomMode);

                DialogManager.getInstance().showSingleSuccess(this, "配置保存成功！", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogManager.getInstance().dismissSingle();
                        // finish runs only when the dialog button is pressed, after the dialog is
                        // dismissed.
                        finish();
                    }
                }, false);

                break;
            case R.id.cl_random:
                // Tapping a mode row only changes the in-memory mode and icons; storage changes
                // only on save.
                setRandomMode(true);
                break;
            case R.id.cl_order:
                setRandomMode(false);
                break;
            default:
                break;
        }
    }

    /**
     * Exactly one of the two check icons is visible: ivRandom for random, ivOrder for fixed order.
     */
    private void setRandomMode(boolean mode) {
        randomMode = mode;
        if (randomMode) {
            ivOrder.setVisibility(View.GONE);
            ivRandom.setVisibility(View.VISIBLE);
        } else {
            ivOrder.setVisibility(View.VISIBLE);
            ivRandom.setVisibility(View.GONE);
        }
    }

    /**
     * Inner class, so each instance writes the enclosing activity's flags. An id with no case is
     * ignored.
     */
    class CheckedChangeListener implements SwitchButton.OnCheckedChangeListener {

        private int actionId;

        public CheckedChangeListener(int actionId) {
            this.actionId = actionId;
        }

        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            switch (actionId) {
                case 1000:
                    headLeftChecked = isChecked;
                    break;
                case 1001:
                    headRightChecked = isChecked;
                    break;
                case 1004:
                    livesEyeChecked = isChecked;
                    break;
                case 1005:
                    openMouthChecked = isChecked;
                    break;
                default:
                    break;
            }
        }
    }
}
