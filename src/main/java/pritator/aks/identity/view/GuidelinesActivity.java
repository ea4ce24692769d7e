/*
 * Shows the step list of the usage guide: initData sets up the title bar, configures a vertical
 * RecyclerView and fills it from the fixed stepNames array through GuidelineStepAdapter. initData
 * needs the annotated views already bound, because it uses rcvList without a null check.
 */
package pritator.aks.identity.view;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import pritator.aks.identity.R;
import pritator.aks.identity.adapter.GuidelineStepAdapter;
import pritator.aks.identity.base.BaseActivity;
import pritator.aks.identity.model.BaseGuidelineBean;

import unnamed.TitleBarHelper;

public class GuidelinesActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_guide_text_1)
    TextView tvGuideText1;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.rcv_list)
    RecyclerView rcvList;

    private TitleBarHelper titleBarHelper;

    private int stepIndex = 0;
    /**
     * Each entry becomes one list row in this order, and the last entry is the one flagged as the
     * end.
     */
    private String[] stepNames = {"第一步：下载安装", "第二步：账号注册", "第三步：本人认证", "第四步：家庭成员认证"};
    private GuidelineStepAdapter adapter;
    private List<BaseGuidelineBean> guidelines = new ArrayList<>();

    private LinearLayoutManager layoutManager = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guidelines;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        titleBarHelper = new TitleBarHelper();
        titleBarHelper.init(R.id.title_bar, this);
        titleBarHelper.setTitle(getString(R.string.title_guideline));
        // A fixed size tells RecyclerView that changes to the adapter's items don't change the
        // list's own size, so it can skip a full relayout.
        rcvList.setHasFixedSize(true);
        rcvList.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rcvList.setLayoutManager(layoutManager);

        // Only the last row gets setEnd(true). With four names, index 3 is flagged, and an empty
        // array would add no rows at all.
        for (int i = 0; i < stepNames.length; i++) {
            BaseGuidelineBean item = new BaseGuidelineBean();
            item.setName(stepNames[i]);
            if (i == stepNames.length - 1) {
                item.setEnd(true);
            }
            guidelines.add(item);
        }

        // The adapter is attached only after the list is fully built.
        adapter = new GuidelineStepAdapter(this, guidelines);
        rcvList.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
