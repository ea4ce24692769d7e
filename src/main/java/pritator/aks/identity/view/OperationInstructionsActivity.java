/*
 * Placeholder screen: layout id 0 and empty setup hooks.
 */
package pritator.aks.identity.view;

import pritator.aks.identity.base.BaseActivity;

public class OperationInstructionsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }


}
