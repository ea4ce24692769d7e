/*
 * Shows the result of a face liveness capture and records it on the server. initData shows the
 * captured photo from BitmapCache and creates the presenter, and initExtras reads the result code
 * from the intent and decides success from it. The presenter callbacks then chain requests: after
 * insertVerify, a success uploads the photo and asks for a comparison, while a failure saves the
 * detection result. Saving leads to a final report, and the last response opens a success dialog,
 * a retry dialog or the inline error view. resultSuccess, compareSucceeded, verifyId, picId and
 * failReason carry state between these callbacks.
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
import unnamed.ActivityNavigator;
import unnamed.BitmapCache;
import unnamed.BitmapUtil;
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

/**
 * 活体检测结果
 */
public class LiveResultActivity extends BaseActivity implements VerifyView<Object> {

    @BindView(R.id.gp_empty)
    Group gpEmpty;
    @BindView(R.id.gp_photo)
    Group gpPhoto;
    @BindView(R.id.iv_confirm_photo)
    ImageView ivConfirmPhoto;
    @BindView(R.id.btn_confirm_commit)
    Button btnConfirmCommit;
    @BindView(R.id.btn_again_cert)
    Button btnAgainCert;
    @BindView(R.id.btn_again_cert_2)
    Button btnAgainCert2;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;

    private TitleBarHelper titleBarHelper;

    private IdentityPresenter presenter = null;

    SoundPool soundPool;

    /**
     * Holds the last code passed to showLoading. hideLoading reads it to decide whether the chain
     * has reached its final step.
     */
    private int lastTipCode = 0;
    /**
     * True only for result types 5 and 618. It picks the upload-and-compare path over the
     * save-failure path.
     */
    private boolean resultSuccess;
    private int resultType;
    private boolean livePassed;
    private boolean verifyPassed;
    private double faceScore;
    private String sessionId;
    private int activityType;
    private String photoBase64;
    /**
     * Holds photos keyed by index, and only key 0 is ever read.
     */
    private HashMap<Integer, byte[]> photoBytesMap;
    private String picId;
    private String verifyId;
    /**
     * Set by the comparison response. Success is reported as "1" only when this and resultSuccess
     * are both true.
     */
    private boolean compareSucceeded;
    /**
     * Stays null for unlisted result types, and for 701, 702 and 704 when pref_showattack is off.
     * In those cases the error view and the report carry no text.
     */
    private String failReason;
    private String successMessage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_result;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        Logger.debug("认证结果");
        titleBarHelper = new TitleBarHelper();
        titleBarHelper.init(R.id.title_bar, this);
        titleBarHelper.setTitle(getString(R.string.title_photo_confirm));

        // submitFaceInfo and the other request methods do nothing while presenter is null, so any
        // request made before this line is dropped.
        presenter = new IdentityPresenter(this);
        presenter.attachView(this);

        // 取到人脸库的照片
        photoBytesMap = BitmapCache.getInstance().getImageMap();
        if (photoBytesMap != null && photoBytesMap.size() > 0) {
            // uploadPicture later sends this Base64 copy.
            photoBase64 = Base64Util.encode(photoBytesMap.get(0));
            Bitmap bitmap = BitmapFactory.decodeByteArray(photoBytesMap.get(0), 0, photoBytesMap.get(0).length);
            float screenWidth = ScreenUtil.getScreenWidth(this);
            int bmpWidth = bitmap.getWidth();
            int bmpHeight = bitmap.getHeight();

            // Scales the photo to the full screen width and keeps its aspect ratio. For example, a
            // 540x720 photo on a 1080-pixel-wide screen gives a ratio of 2.0 and a 1080x1440
            // bitmap.
            float ratio = screenWidth / bmpWidth;
            float height = bmpHeight * ratio;

            bitmap = BitmapUtil.scaleBitmap(bitmap, (int) screenWidth, (int) height);
            ivConfirmPhoto.setImageBitmap(bitmap);
            toggleEmptyView(false);
        } else {
            Logger.debug("hashMapBitmap为空");
            // With no photo, the empty view is shown instead of the photo group.
            toggleEmptyView(true);
        }
    }

    @Override
    public void initExtras() {
        // The base initExtras runs first. Reading the extras after it may submit at once when
        // detection failed.
        super.initExtras();
        readIntentExtras();
    }

    @OnClick({R.id.btn_confirm_commit, R.id.btn_again_cert, R.id.btn_again_cert_2})
    public void onClick(View view) {
        // A repeat tap on the same view within ClickGuard's default interval is dropped, so a
        // double tap on confirm doesn't start the request chain twice.
        if (ClickGuard.isFastDoubleClick(view.getId(), ClickGuard.defaultIntervalMs)) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_confirm_commit:
                submitFaceInfo();
                break;
            case R.id.btn_again_cert:
                // Both retry buttons close this screen and start a new liveness capture.
                finish();
                FaceLiveConfig.getInstance().startFaceLive(this);
                break;
            case R.id.btn_again_cert_2:
                finish();
                FaceLiveConfig.getInstance().startFaceLive(this);
                break;
        }
    }

    /**
     * 获取传入参数
     */
    private void readIntentExtras() {
        // The pool plays one stream at a time, and the sound chosen in handleResultType is loaded
        // into it.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
        // A missing extra defaults to 618, which handleResultType counts as success.
        resultType = getIntent().getIntExtra("facedect_result_type", 618);
        livePassed = getIntent().getBooleanExtra("islivepass", false);
        verifyPassed = getIntent().getBooleanExtra("isverfypass", false);
        faceScore = getIntent().getDoubleExtra("facescore", 0);
        sessionId = getIntent().getStringExtra("sessionid");
        // activityType selects whose name and ID buildRequestInfo sends and how the flow ends. The
        // default 0 matches none of its branches.
        activityType = PrefsUtil.getInt(this, "activityType", 0);

        Logger.debug("type:" + resultType + "，activityType:" + activityType);

        handleResultType();
    }

    /**
     * 处理人脸检测结果类型
     */
    private void handleResultType() {
        // Each case loads a sound and sets failReason. Code 720 loads no sound, and unlisted codes
        // load nothing and leave failReason null.
        switch (resultType) {
            case 700:
                soundPool.load(this, R.raw.cloudwalk_failed_actionblend, 1);
                failReason = getString(R.string.cloudwalk_tip_no_face);
                break;
            case 702:
                if (PreferencesUtils.getBoolean(this, "pref_showattack", false)) {
                    failReason = getString(R.string.faceattack_7);
                }
                soundPool.load(this, R.raw.cloudwalk_failed_actionblend, 1);
                break;
            case 701:
                if (PreferencesUtils.getBoolean(this, "pref_showattack", false)) {
                    failReason = getString(R.string.faceattack_8);
                }
                soundPool.load(this, R.raw.cloudwalk_failed_actionblend, 1);
                break;
            case 704:
                if (PreferencesUtils.getBoolean(this, "pref_showattack", false)) {
                    failReason = getString(R.string.faceattack_4);
                }
                soundPool.load(this, R.raw.cloudwalk_failed_actionblend, 1);
                break;
            case 7:
                soundPool.load(this, R.raw.cloudwalk_net_fail, 1);
                failReason = getString(R.string.facedec_net_fail);
                break;
            case 703:
                soundPool.load(this, R.raw.cloudwalk_failed_timeout, 1);
                failReason = getString(R.string.facedectfail_timeout);
                break;
            case 5:
                soundPool.load(this, R.raw.cloudwalk_success, 1);
                ToastUtil.showToast(this, R.string.facedect_ok_tip);
                break;
            case 6:
                soundPool.load(this, R.raw.cloudwalk_failed, 1);
                failReason = getString(R.string.facedect_fail_tip);
                break;
            case 8:
                soundPool.load(this, R.raw.cloudwalk_failed, 1);
                failReason = getString(R.string.bestface_fail);
                break;
            case 720:
                failReason = getString(R.string.facedectfail_appid);
                break;
            case 618:
                soundPool.load(this, R.raw.cloudwalk_success, 1);
                ToastUtil.showToast(this, R.string.facedect_ok_tip);
                break;
        }
        // Only 5 and 618 count as success. Every other code, including unlisted ones, is a
        // failure.
        if (resultType == 5 || resultType == 618) {
            resultSuccess = true;
        } else {
            resultSuccess = false;
        }

        // On success the loaded sound is never played. On failure it plays once loading completes.
        if (!resultSuccess) {
            playSoundWhenLoaded();
        }

        // For types 2007 and 2008 a failure only shows the inline error, while other types send it
        // to the server so it is recorded. A success submits nothing here and waits for the
        // confirm button instead.
        if (!resultSuccess) {
            if (activityType == 2007 || activityType == 2008) {// 找回密码
                showErrorTip(failReason);
            } else {
                submitFaceInfo();
            }

        }
    }

    /**
     * 提交人脸识别信息
     */
    private void submitFaceInfo() {
        // Starts the chain. The response to request code 1009 supplies the verifyId that every
        // later request uses.
        if (presenter != null) {
            RequestInfoBean requestInfoBean = buildRequestInfo();
            presenter.insertVerify(requestInfoBean);
        }
    }

    /**
     * 提交照片
     */
    private void uploadPicture() {
        if (presenter != null) {
            // Sends only the photo and its type, without the name and ID fields that the other
            // requests carry.
            RequestInfoBean requestInfoBean = new RequestInfoBean();
            requestInfoBean.setPicBase64(photoBase64);
            requestInfoBean.setPicType("203");
            presenter.uploadPicture(requestInfoBean);
        }
    }

    /**
     * 请求照片比对
     */
    private void verifyIdentity() {
        if (presenter != null) {
            // picId comes from the upload response and verifyId from the insert response, so this
            // call must follow both.
            RequestInfoBean requestInfoBean = buildRequestInfo();
            requestInfoBean.setVerifyBus("002");
            requestInfoBean.setVerifyAddress("无");
            requestInfoBean.setVerifyTime(DateUtil.getCurrentTime());
            requestInfoBean.setVerifyChannel("App");
            requestInfoBean.setVerifyType("01");
            requestInfoBean.setVerifyData(picId);
            requestInfoBean.setVerifyId(verifyId);
            presenter.verifyPicture(requestInfoBean);
        }

    }

    /**
     * 保存活体检测结果
     */
    private void saveFaceDetection() {
        if (presenter != null) {
            // verifyResult reflects the liveness outcome (resultSuccess), not the comparison. A
            // failed comparison is sent later through reportResult.
            RequestInfoBean requestInfoBean = buildRequestInfo();
            requestInfoBean.setVerifyType("05");
            requestInfoBean.setVerifyAddress("无");
            requestInfoBean.setVerifyId(verifyId);
            requestInfoBean.setVerifyBus("002");
            requestInfoBean.setIsSaveOperation("1");
            requestInfoBean.setVerifyChannel("App");
            if (resultSuccess) {
                requestInfoBean.setVerifyResult("1");
            } else {
                requestInfoBean.setVerifyResult("0");
                requestInfoBean.setFailReason(failReason);
            }
            requestInfoBean.setVerifyTime(DateUtil.getCurrentTime());
            presenter.saveFaceDetection(requestInfoBean);
        }
    }

    /**
     * 报告结果
     */
    private void reportResult(String verifyResult, String failReason) {
        if (presenter != null) {
            // setInsuredType(null) clears the value buildRequestInfo filled in, so this request
            // carries no insured type. The failReason parameter shadows the field of the same
            // name.
            RequestInfoBean requestInfoBean = buildRequestInfo();
            requestInfoBean.setInsuredType(null);
            requestInfoBean.setVerifyId(verifyId);
            requestInfoBean.setVerifyResult(verifyResult);
            requestInfoBean.setFailReason(failReason);
            presenter.saveVerify(requestInfoBean);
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
        // Releasing the pool frees the loaded sounds, and clearing BitmapCache drops the photo
        // read in initData.
        if (soundPool != null) {
            soundPool.release();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        BitmapCache.getInstance().clear();
        super.onDestroy();
    }

    /**
     * 显示加载中动画
     *
     * @param tipCode 提示代码
     */
    @Override
    public void showLoading(int tipCode) {
        // Code 1009 opens the loading dialog, and the later step codes only change its text, so
        // one dialog stays up across the whole chain. Any other code opens a generic dialog.
        lastTipCode = tipCode;
        if (tipCode == 1009) {
            DialogManager.getInstance().showLoading(this, getString(R.string.hint_insert_verify));
        } else if (tipCode == 1004) {
            DialogManager.getInstance().updateLoading(getString(R.string.hint_upload_picture));
        } else if (tipCode == 1010) {
            DialogManager.getInstance().updateLoading(getString(R.string.hint_compare_picture));
        } else if (tipCode == 1012) {
            DialogManager.getInstance().updateLoading(getString(R.string.hint_upload_live_detect_result));
        } else if (tipCode == 1013) {
            DialogManager.getInstance().updateLoading(getString(R.string.hint_save_verify_result));
        } else {
            DialogManager.getInstance().showLoading(this, getString(R.string.tip_load));
        }
    }

    /**
     * 隐藏加载中动画
     */
    @Override
    public void hideLoading() {
        // Closes the dialog only at the end of each path: after code 1013 when liveness passed,
        // and after 1012 when it failed. Calls after earlier steps leave the dialog open for the
        // next request.
        if (resultSuccess) {
            if (lastTipCode == 1013) {
                DialogManager.getInstance().hideLoading();
            }
        } else {
            if (lastTipCode == 1012) {
                DialogManager.getInstance().hideLoading();
            }
        }

    }

    /**
     * 服务器响应数据成功
     *
     * @param data        数据
     * @param requestCode 请求代码
     */
    @Override
    public void onSuccess(Object data, int maxNumber, int requestCode) {
        // Because of this cast, data must be a TreatInfoBean or null for every request code.
        TreatInfoBean infoBean = (TreatInfoBean) data;
        Logger.debug("onSuccess====" + requestCode);
        switch (requestCode) {
            // After the insert, verifyId is kept. A failed liveness goes straight to saving the
            // detection result, while a passed one uploads the photo first. A null response body
            // ends the chain here.
            case 1009:
                if (infoBean != null) {
                    verifyId = infoBean.getVerifyId();
                    if (!resultSuccess) {
                        saveFaceDetection();
                    } else {
                        uploadPicture();
                    }
                }
                break;
            case 1004:
                Logger.debug("RESPONSE_UPLOAD_PICTURE====");
                // The upload response supplies picId, and the comparison starts right away.
                if (infoBean != null) {
                    picId = infoBean.getPicId();
                    verifyIdentity();
                }
                break;
            case 1010:
                // The comparison passed. Types 2007 and 2008 end here with the success dialog,
                // while other types save the detection result first.
                if (resultSuccess) {
                    compareSucceeded = true;
                    successMessage = "认证成功";
                    if (activityType == 2008 || activityType == 2007) {
                        DialogManager.getInstance().showSingleSuccess(this,
                                successMessage,
                                getString(R.string.btn_confirm),
                                confirmListener, true);
                    } else {
                        saveFaceDetection();
                    }
                }
                break;
            case 1012:
                // Reports "1" with successMessage only when both liveness and comparison passed.
                // Otherwise it reports "0" with failReason, which onFailure may have set to the
                // comparison error.
                if (resultSuccess && compareSucceeded) {
                    reportResult("1", successMessage);
                } else {
                    reportResult("0", failReason);
                }
                break;
            case 1013:
                // At the final step, both checks passing gives the success dialog. Otherwise a
                // passed liveness with a failed comparison gets a retry dialog, and a failed
                // liveness gets the inline error.
                if (resultSuccess && compareSucceeded) {
                    DialogManager.getInstance().showSingleSuccess(this,
                            getString(R.string.face_verfy_ok_tip),
                            getString(R.string.btn_confirm),
                            confirmListener, true);
                } else {
                    if (resultSuccess) {
                        showRetryDialog(failReason);
                    } else {
                        showErrorTip(failReason);
                    }
                }
                break;
        }
    }

    /**
     * 服务器响应数据错误
     *
     * @param error       错误信息
     * @param requestCode 请求代码
     */
    @Override
    public void onError(String error, int requestCode) {
        // Any server error ends the chain and closes the dialog. Only a failed save of a failed
        // liveness result uses the inline error instead of a retry dialog.
        DialogManager.getInstance().hideLoading();
        if (requestCode == 1012) {
            if (!resultSuccess) {
                showErrorTip(error);
            } else {
                showRetryDialog(error);
            }
        } else {
            showRetryDialog(error);
        }
    }

    /**
     * 服务器响应请求失败
     *
     * @param error       错误信息
     * @param requestCode 请求代码
     */
    @Override
    public void onFailure(String error, int requestCode) {
        switch (requestCode) {
            // For most types a failed comparison keeps the chain going: the dialog stays open,
            // saveFaceDetection still runs, and failReason carries the error into reportResult.
            // Types 2007 and 2008 stop here with a retry dialog.
            case 1010:
                if (resultSuccess) {
                    compareSucceeded = false;
                    failReason = error;
                    if (activityType == 2008 || activityType == 2007) {
                        DialogManager.getInstance().hideLoading();
                        showRetryDialog(error);
                    } else {
                        saveFaceDetection();
                    }
                }
                break;
            case 1012:
                DialogManager.getInstance().hideLoading();
                if (!resultSuccess) {
                    showErrorTip(error);
                } else {
                    showRetryDialog(error);
                }
                break;
            default:
                DialogManager.getInstance().hideLoading();
                showRetryDialog(error);
                break;
        }
    }

    /**
     * 展示错误信息
     */
    private void showErrorTip(String message) {
        // Shows the empty view with the message below it. A null message leaves the tip blank.
        tvTip.setText(message);
        toggleEmptyView(true);
    }

    /**
     * 展示重试页面
     */
    private void showRetryDialog(String message) {
        // The photo stays visible behind the dialog, and the dialog's button runs retryListener.
        toggleEmptyView(false);
        DialogManager.getInstance().showSingleFail(this,
                message,
                getString(R.string.btn_again_cert),
                retryListener, true);
    }

    /**
     * 播放音效
     */
    private void playSoundWhenLoaded() {
        // Plays each sample as soon as it finishes loading: full volume on both channels, no loop,
        // normal rate.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                soundPool.play(sampleId, 1, 1, 0, 0, 1);
            }
        });
    }

    /**
     * 切换空界面和图片界面
     */
    private void toggleEmptyView(boolean toggle) {
        // true shows the empty group and hides the photo, and false does the reverse.
        if (toggle) {
            gpEmpty.setVisibility(View.VISIBLE);
            gpPhoto.setVisibility(View.GONE);
        } else {
            gpEmpty.setVisibility(View.GONE);
            gpPhoto.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 封装请求数据
     */
    private RequestInfoBean buildRequestInfo() {
        RequestInfoBean requestInfoBean = new RequestInfoBean();
        // Types 2000, 2007 and 2008 read the same stored name and ID, while the other listed types
        // read their own keys. Any other type returns a bean with none of these set, and a missing
        // key gives an empty string.
        if (activityType == 2000 || activityType == 2007 || activityType == 2008) {
            requestInfoBean.setXm(PrefsUtil.getString(this, "name", ""));
            requestInfoBean.setSfzh(PrefsUtil.getString(this, "idCardNo", ""));
            requestInfoBean.setInsuredType(PrefsUtil.getString(this, "insurance_type", ""));
        } else if (activityType == 2001) {
            requestInfoBean.setXm(PrefsUtil.getString(this, "familyMemberName", ""));
            requestInfoBean.setSfzh(PrefsUtil.getString(this, "familyMemberIdCard", ""));
            requestInfoBean.setInsuredType(PrefsUtil.getString(this, "insurance_type", ""));
        } else if (activityType == 2004) {// 村村通
            requestInfoBean.setXm(PrefsUtil.getString(this, "villageMemberName", ""));
            requestInfoBean.setSfzh(PrefsUtil.getString(this, "villageMemberIdCard", ""));
            requestInfoBean.setInsuredType(PrefsUtil.getString(this, "villageInsuranceType", ""));
        } else if (activityType == 2006) {// 窗口
            requestInfoBean.setXm(PrefsUtil.getString(this, "windowMemberName", ""));
            requestInfoBean.setSfzh(PrefsUtil.getString(this, "windowMemberIdCard", ""));
            requestInfoBean.setInsuredType(PrefsUtil.getString(this, "windowInsuranceType", ""));
        }

        return requestInfoBean;
    }

    /**
     * Closes the fail dialog and this screen, then starts a new liveness capture.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogManager.getInstance().dismissSingle();

            finish();
            FaceLiveConfig.getInstance().startFaceLive(LiveResultActivity.this);
        }
    };

    View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogManager.getInstance().dismissSingle();
            // For these types, eventCertPersonSuccess is posted on the default EventBus for its
            // subscribers.
            if (activityType == 2000
                    || activityType == 2001
                    || activityType == 2004
                    || activityType == 2006) {
                EventBus.getDefault().post(new EventMessageBean("eventCertPersonSuccess"));
            }
            // Types 2007 and 2008 go on to ForgotPassActivity, passing activityType under the key
            // "type".
            if (activityType == 2008 || activityType == 2007) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", activityType);
                ActivityNavigator.startActivity(LiveResultActivity.this, ForgotPassActivity.class, bundle);
            }
            // Every confirm closes this screen, whichever type it is.
            finish();
        }
    };
}
