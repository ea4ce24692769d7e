/*
 * MessageDetailActivity shows one message passed in through the intent extra "messageDetail": its
 * time, its title and its HTML body. The title bar and presenter are set up in initData, and the
 * message is bound in initExtras. The VerifyView callbacks and onNewIntent do no work, so the
 * screen keeps the message it received when it was created.
 */
package pritator.aks.identity.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import pritator.aks.identity.R;
import pritator.aks.identity.base.BaseActivity;
import pritator.aks.identity.model.TreatInfoBean;

import unnamed.IdentityPresenter;
import unnamed.Logger;
import unnamed.TitleBarHelper;
import unnamed.ValueUtil;
import unnamed.VerifyView;

public class MessageDetailActivity extends BaseActivity implements VerifyView<Object> {

    @BindView(R.id.tv_message_title)
    TextView tvMessageTitle;
    @BindView(R.id.tv_message_time)
    TextView tvMessageTime;
    @BindView(R.id.tv_message_content)
    TextView tvMessageContent;
    private TitleBarHelper titleBar;
    private IdentityPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        this.titleBar = new TitleBarHelper();
        this.titleBar.init(R.id.title_bar, this);
        this.titleBar.setTitle(getString(R.string.title_message_detail));
        this.presenter = new IdentityPresenter(this);
        this.presenter.attachView(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initExtras() {
        Logger.log("initData=====");
        Intent intent = getIntent();
        // Without the extra, no views are filled and the layout's default text stays.
        TreatInfoBean messageDetail = (TreatInfoBean) intent.getSerializableExtra("messageDetail");
        if (messageDetail != null) {
            bindMessage(messageDetail);
        }
        super.initExtras();
    }

    private void bindMessage(TreatInfoBean messageDetail) {
        // Time and title go through ValueUtil.chooseString with a fallback text, whereas the
        // content below is passed straight to Html.fromHtml.
        this.tvMessageTime.setText(ValueUtil.chooseString(messageDetail.getTime(),"暂无信息",null));
        this.tvMessageTitle.setText(ValueUtil.chooseString(messageDetail.getTitle(),"暂无信息",null));
        Spanned spannedContent = null;
        // From Android N onward, the overload that takes FROM_HTML_MODE_LEGACY is used; older
        // versions only have the single-argument form.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            spannedContent = Html.fromHtml(messageDetail.getContent(),Html.FROM_HTML_MODE_LEGACY);
        }else{
            spannedContent = Html.fromHtml(messageDetail.getContent());
        }
        this.tvMessageContent.setText(spannedContent);
    }

    @Override
    public void showLoading(int requestId) {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSuccess(Object data, int maxNumber, int requestId) {

    }

    @Override
    public void onError(String errorMsg, int requestId) {

    }

    @Override
    public void onFailure(String errorMsg, int requestId) {

    }

    /**
     * Only logs; the shown message is not rebound from the new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("jdoe","收到onNewIntent");
        super.onNewIntent(intent);
    }
}
