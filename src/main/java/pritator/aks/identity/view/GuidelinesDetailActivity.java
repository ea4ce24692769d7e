/*
 * Shows the detail page of one guide step. initView reads the step index from the intent, initData
 * creates the title bar helper, and initExtras sets the title and reveals the matching group of
 * views. initExtras uses both stepIndex and titleBarHelper, so it must run after the other two.
 */
package pritator.aks.identity.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.view.View;
import android.widget.ScrollView;

import butterknife.BindView;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import pritator.aks.identity.R;
import pritator.aks.identity.base.BaseActivity;

import unnamed.TitleBarHelper;

public class GuidelinesDetailActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.group_step_01)
    Group groupStep01;
    @BindView(R.id.group_step_02)
    Group groupStep02;
    @BindView(R.id.group_step_03)
    Group groupStep03;
    @BindView(R.id.group_step_04)
    Group groupStep04;
    @BindView(R.id.sv_main)
    ScrollView svMain;

    private TitleBarHelper titleBarHelper;

    private int stepIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guidelines_detail;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // When the extra is missing, the index falls back to 0, the first step.
        stepIndex = intent.getIntExtra("guidelinesStep", 0);
    }

    @Override
    public void initData() {
        titleBarHelper = new TitleBarHelper();
        titleBarHelper.init(R.id.title_bar, this);
    }

    @Override
    public void initExtras() {
        // Indexes 0 to 3 match the four steps. Any other value leaves the title unset and every
        // group as the layout defines it.
        switch (stepIndex) {
            case 0:
                titleBarHelper.setTitle("下载安装");
                groupStep01.setVisibility(View.VISIBLE);
                break;
            case 1:
                titleBarHelper.setTitle("账号注册");
                groupStep02.setVisibility(View.VISIBLE);
                break;
            case 2:
                titleBarHelper.setTitle("本人认证");
                groupStep03.setVisibility(View.VISIBLE);
                break;
            case 3:
                titleBarHelper.setTitle("家庭成员认证");
                groupStep04.setVisibility(View.VISIBLE);
                break;
        }
        // The base initExtras runs only after the step's title and group have been chosen.
        super.initExtras();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
