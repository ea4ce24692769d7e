/*
 * Shows the outcome of a face liveness check passed in through Intent extras, plays a sound for
 * failing outcomes, and on a pass displays the cached photo for the user to confirm. Confirming
 * uploads the photo through the presenter (request 1004). The returned picId then becomes
 * verifyData for a compare request (1008), whose identity fields depend on activityType read from
 * preferences. The presenter answers through the VerifyView callbacks: the loading dialog opened
 * for 1004 is updated in place and closed only on 1008, an error or a failure. The retry paths
 * finish this screen and start the face check again.
 */
package pritator.aks.identity.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.constraint.Group;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cloudwalk.libproject.util.Base64Util;
import cn.cloudwalk.libproject.util.PreferencesUtils;

import java.util.HashMap;

import pritator.aks.identity.R;
import pritator.aks.identity.base.BaseActivity;
import pritator.aks.identity.model.EventMessageBean;
import pritator.aks.identity.model.RequestInfoBean;
import pritator.aks.identity.model.TreatInfoBean;

import org.greenrobot.eventbus.EventBus;
import unnamed.BitmapCache;
import unnamed.BitmapUtil;
import unnamed.ActivityNavigator;
import unnamed.ClickGuard;
import unnamed.DateUtil;
import unnamed.DialogManager;
import unnamed.FaceLiveConfig;
import unnamed.IdentityPresenter;
import unnamed.Logger;
import unnamed.PrefsUtil;
import unnamed.ScreenUtil;
import unnamed.ToastUtil;
import unnamed.TitleBarHelper;
import unnamed.VerifyView;

public class RegisterLiveResultActivity extends BaseActivity implements VerifyView<Object> {
    @BindView(R.id.gp_empty)
    Group gpEmpty;
    @BindView(R.id.gp_photo)
    Group gpPhoto;
    @BindView(R.id.btn_again_cert)
    Button btnAgainCert;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.iv_confirm_photo)
    ImageView ivConfirmPhoto;
    @BindView(R.id.btn_again_cert_2)
    Button btnAgainCert2;
    @BindView(R.id.btn_confirm_commit)
    Button btnConfirmCommit;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    private TitleBarHelper titleBarHelper;
    /**
     * Base64 of the cached image with key 0; it stays null when the cache is empty, and an upload
     * then carries a null picture.
     */
    private String base64Picture;
    /**
     * 是否活体检测通过
     */
    private boolean isLivePassed;
    /**
     * 是否比对成功
     */
    private boolean isVerifySuceed;
    /**
     * 活体检测分数
     */
    private double faceScore;
    /**
     * 返回文件id
     */
    private String picId;
    private String sessionId;
    /**
     * Set per result type in playResultSound; it stays null for codes with no message, so
     * showErrorTip then shows an empty tip.
     */
    private String errorMessage;
    /**
     * 活体和比对的返回值：是不是成功
     */
    private boolean isSuccess;
    /**
     * 活体和比对的返回值，5/618 活体通过
     */
    private int resultType;
    /**
     * Null until initData runs; both request methods quietly do nothing while it is null.
     */
    private IdentityPresenter presenter = null;
    /**
     * Only the entry with key 0 is read, both for the preview and for the upload.
     */
    private HashMap<Integer, byte[]> photoBytes;
    /**
     * Created in playResultSound and released in onDestroy.
     */
    SoundPool soundPool;
    /**
     * Last request code passed to showLoading. hideLoading reads it to decide whether to close
     * the dialog.
     */
    private int requestCode = 0;
    /**
     * 当前页面类型   2005-社保卡密码修改、 2007-市民卡密码修改 2008-市民卡密码重置
     */
    private int activityType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_result;
    }

    @Override
    public void initView() {

    }

    /**
     * The photo is scaled to screen width with its aspect ratio kept: a 540x720 image on a
     * 1080-wide screen gives scale 2.0 and a 1080x1440 preview.
     */
    @Override
    public void initData() {
        titleBarHelper = new TitleBarHelper();
        titleBarHelper.init(R.id.title_bar, this);
        titleBarHelper.setTitle(getString(R.string.title_photo_confirm));

        presenter = new IdentityPresenter(this);
        presenter.attachView(this);
        //获取照片数据
        photoBytes = BitmapCache.getInstance().getImageMap();
        if (photoBytes != null && photoBytes.size() > 0) {
            base64Picture = Base64Util.encode(photoBytes.get(0));
            Bitmap bitmap = BitmapFactory.decodeByteArray(photoBytes.get(0), 0, photoBytes.get(0).length);
            float scaleWidth = ScreenUtil.getScreenWidth(this);
            // scaleWidth is a float, so this is float division and small images scale up instead
            // of truncating to 0 or 1.
            float scale = scaleWidth  / bitmap.getWidth();

            int scaledHeight = (int) (bitmap.getHeight() * scale);
            Bitmap newImageBitmap = BitmapUtil.scaleBitmap(bitmap, (int) scaleWidth, scaledHeight);
            ivConfirmPhoto.setImageBitmap(newImageBitmap);

            showEmptyState(false);
        } else {
            Logger.d("hashMapBitmap为空");
            showEmptyState(true);

        }
    }

    @Override
    public void initExtras() {
        super.initExtras();
        readIntentExtras();
    }

    /**
     * 从上一个页面接收数据
     */
    private void readIntentExtras() {

        // A missing extra defaults to 618, which playResultSound treats as a pass.
        resultType = getIntent().getIntExtra("facedect_result_type", 618);
        isLivePassed = getIntent().getBooleanExtra("islivepass", false);
        isVerifySuceed = getIntent().getBooleanExtra("isverfypass", false);
        faceScore = getIntent().getDoubleExtra("facescore", 0);
        sessionId = getIntent().getStringExtra("sessionid");

        // -1 when unset; that value takes the "other" branch in every activityType check below.
        activityType = PrefsUtil.getInt(this, "activityType", -1);

        // Runs the result handling here, so the bound views (tvTip and both groups) must already
        // exist when initExtras is called.
        Logger.d("type:" + resultType + "，activityType:" +activityType);
        playResultSound();
    }

    /**
     * isSuccess is true only for 5 and 618. A sound is played only when isSuccess is false,
     * through the load-complete listener; code 720 loads no sample, so it plays nothing.
     */
    private void playResultSound() {
        if (resultType == 5 || resultType == 618) {
            //1、对于活体检测通过，在之后会去网络验证特征的相似度，再进行提示
            isSuccess = true;
        } else {
            //2、对于活体检测不通过，在后面弹窗提示
            isSuccess = false;
        }

        // At most one stream plays at a time on the music stream.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
        switch (resultType) {
            case 5:
                //活体通过
                soundPool.load(this, R.raw.cloudwalk_success, 1);
                ToastUtil.showToast(this, R.string.facedect_ok_tip);
                break;
            case 6:
                //活体不通过
                soundPool.load(this, R.raw.cloudwalk_verfy_fail, 1);
                errorMessage = getString(R.string.facedect_fail_tip);
                break;
            case 7:
                //网络失败
                soundPool.load(this, R.raw.cloudwalk_net_fail, 1);
                errorMessage = getString(R.string.facedec_net_fail);
                break;
            case 8:
                //图片选择失败
                soundPool.load(this, R.raw.cloudwalk_failed, 1);
                errorMessage = getString(R.string.bestface_fail);
                break;
            case 618:
                //活体通过
                soundPool.load(this, R.raw.cloudwalk_success, 1);
                ToastUtil.showToast(this, R.string.facedect_ok_tip);
                break;
            case 700:
                //未检测到人脸
                soundPool.load(this, R.raw.cloudwalk_failed_actionblend, 1);
                errorMessage = getString(R.string.cloudwalk_tip_no_face);
                break;
            case 701:
                // For 701, 702 and 704 a message is set only when pref_showattack is true;
                // otherwise errorMessage keeps its earlier value, which is null on first use.
                if (PreferencesUtils.getBoolean(this, "pref_showattack", false)) {
                    errorMessage = getString(R.string.faceattack_8);
                }
                soundPool.load(this, R.raw.cloudwalk_failed_actionblend, 1);
                break;
            case 702:
                if (PreferencesUtils.getBoolean(this, "pref_showattack", false)) {
                    errorMessage = getString(R.string.faceattack_7);
                }
                soundPool.load(this, R.raw.cloudwalk_failed_actionblend, 1);
                break;
            case 703:
                //人脸检测超时
                soundPool.load(this, R.raw.cloudwalk_failed_timeout, 1);
                errorMessage = getString(R.string.facedectfail_timeout);
                break;
            case 704:
                if (PreferencesUtils.getBoolean(this, "pref_showattack", false)) {
                    errorMessage = getString(R.string.faceattack_4);
                }
                soundPool.load(this, R.raw.cloudwalk_failed_actionblend, 1);
                break;
            case 720:
                //后台授权失败
                errorMessage = getString(R.string.facedectfail_appid);
                break;
            default:
                break;
        }
        if (isSuccess == false) {
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    RegisterLiveResultActivity.this.soundPool.play(sampleId, 1, 1, 0, 0, 1);
                }
            });
        }
        //如果结果类型为不通过，没有进行图片比对，直接提示
        if (isSuccess == false) {
            showErrorTip(errorMessage);
        }
    }

    @OnClick({R.id.btn_again_cert, R.id.btn_again_cert_2, R.id.btn_confirm_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_again_cert:
                //重新认证 1
                finish();
                FaceLiveConfig.getInstance().startFaceLive(this);
                break;
            case R.id.btn_again_cert_2:
                //重新认证 2
                finish();
                FaceLiveConfig.getInstance().startFaceLive(this);
                break;
            case R.id.btn_confirm_commit:
                //确认提交
                //校验是否重复点击
                if(!ClickGuard.isFastDoubleClick(view.getId(), ClickGuard.defaultIntervalMs)){
                    sendPhotoRequest("002");
                }else{
                    Logger.d("重复点击");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发送照片
     */
    private void sendPhotoRequest(String picType) {
        // Only starts the upload; onSuccess with request 1004 continues the chain.
        if (presenter != null) {
            RequestInfoBean bean = new RequestInfoBean();
            bean.setPicBase64(base64Picture);
            bean.setPicType(picType);
            presenter.uploadPicture(bean);
        }
    }

    /**
     * 发起比对请求
     */
    private void submitVerifyRequest(final String verifyData) {
        Logger.d("dev  activityType====  " + activityType);
        RequestInfoBean bean = new RequestInfoBean();
        bean.setVerifyData(verifyData);
        if (activityType == 2008) {
            Logger.d("dev Constants.IDCARD_NO " + PrefsUtil.getString(this,"idCardNo",""));
            bean.setSfzh(PrefsUtil.getString(this,"idCardNo",""));
        }
        // 2008 is handled above and is not part of this if/else-if chain, so it gets no xm.
        if (activityType == 2007) {
            bean.setXm(PrefsUtil.getString(this,"name",""));
            bean.setSfzh(PrefsUtil.getString(this,"idCardNo",""));
        }else if(activityType == 2005){
            bean.setSfzh(PrefsUtil.getString(this,"registerIdCard",""));
            bean.setXm(PrefsUtil.getString(this,"registerName",""));
        }
        bean.setVerifyAddress("无");
        bean.setVerifyTime(DateUtil.getCurrentTime());
        bean.setVerifyChannel("App");
        bean.setVerifyType("01");
        bean.setVerifyBus("030");
        bean.setPicType("002");
        if (presenter != null) {
            presenter.comparePhoto(bean);
        }
    }



    @Override
    public void showLoading(int currentRequestCode) {
        // Remembered so hideLoading can tell which request just finished.
        requestCode = currentRequestCode;
        // Only 1004 opens the dialog; 1008 and other codes just change the text of one already
        // showing, so the upload's dialog carries through into the compare.
        if (requestCode == 1004) {
            DialogManager.getInstance().showLoading(this, getString(R.string.hint_upload_picture));
        } else if (requestCode == 1008) {
            DialogManager.getInstance().updateLoading(getString(R.string.hint_compare_picture));
        } else {
            DialogManager.getInstance().updateLoading(getString(R.string.tip_load));
        }
    }

    @Override
    public void hideLoading() {
        // Ignored after 1004, so the dialog stays open between upload and compare. For example:
        // 1004 shows it, hideLoading does nothing, 1008 updates the text, and the next hideLoading
        // closes it.
        if (requestCode == 1008) {
            DialogManager.getInstance().hideLoading();
        }
    }

    @Override
    public void onSuccess(Object o, int maxNumber, int requestCode) {
        // Both handled request codes expect a TreatInfoBean; a null result for 1004 ends the chain
        // with no compare.
        TreatInfoBean bean = (TreatInfoBean) o;
        switch (requestCode) {
            case 1004:
                Logger.d("RESPONSE_UPLOAD_PICTURE====");
                if (bean != null) {
                    picId = bean.getPicId();
                    submitVerifyRequest(picId);
                }
                break;
            case 1008:
                // For 2007 and 2008 the user confirms, and confirmClickListener moves on. Any other
                // type posts eventCertSuccess and closes at once.
                if (activityType == 2008 || activityType == 2007) {
                    DialogManager.getInstance().showSingleSuccess(RegisterLiveResultActivity.this, "对比成功！", getString(R.string.btn_confirm), confirmClickListener,true);
                } else {
                    EventBus.getDefault().post(new EventMessageBean("eventCertSuccess"));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String msg, int code) {
        // Closes the loading dialog that hideLoading would leave open after 1004, then shows the
        // retry dialog and a toast with the same message.
        DialogManager.getInstance().hideLoading();
        showFailDialog(msg);
        ToastUtil.showToast(this, "" + msg);
    }

    @Override
    public void onFailure(String msg, int code) {
        DialogManager.getInstance().hideLoading();

        // Only a failed compare on types 2005, 2007 or 2008 offers a retry dialog; every other
        // failure shows just a toast.
        if (code == 1008) {
            if (activityType == 2008 || activityType == 2007 || activityType == 2005) {
                showFailDialog(msg);
            }else{
                ToastUtil.showToast(this, "" + msg);
            }
        } else {
            ToastUtil.showToast(this, "" + msg);
        }

    }

    @Override
    protected void onStop() {
        if (soundPool != null) {
            soundPool.stop(1);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (soundPool != null) {
            soundPool.release();
        }
        // Detaches this view from the presenter before the activity is destroyed.
        if(presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * 通过失败提醒，显示重试按钮
     */
    private void showErrorTip(String message) {
        tvTip.setText(message);
        showEmptyState(true);
    }

    private void showFailDialog(String message) {
        // Shows the photo group under the fail dialog, the reverse of showErrorTip.
        showEmptyState(false);
        DialogManager.getInstance().showSingleFail(RegisterLiveResultActivity.this, message, getString(R.string.btn_again_cert), retryClickListener, true);
    }

    private void showEmptyState(boolean isEmpty) {
        // The two groups are always set opposite to each other, so exactly one is visible.
        if (isEmpty) {
            gpEmpty.setVisibility(View.VISIBLE);
            gpPhoto.setVisibility(View.GONE);
        } else {
            gpEmpty.setVisibility(View.GONE);
            gpPhoto.setVisibility(View.VISIBLE);
        }
    }

    View.OnClickListener retryClickListener = new View.OnClickListener() {
        // Dismisses the dialog, closes this screen and starts a new face check, the same as the
        // retry buttons.
        @Override
        public void onClick(View v) {
            DialogManager.getInstance().dismissSingle();
            finish();
            FaceLiveConfig.getInstance().startFaceLive(RegisterLiveResultActivity.this);
        }
    };

    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        // It is only shown for 2007 and 2008, which open ForgotPassActivity with the type; the
        // screen finishes in every case.
        @Override
        public void onClick(View v) {
            DialogManager.getInstance().dismissSingle();

            if (activityType == 2008 || activityType == 2007) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", activityType);
                ActivityNavigator.startActivity(RegisterLiveResultActivity.this, ForgotPassActivity.class, bundle);
            }
            finish();
        }
    };

}
