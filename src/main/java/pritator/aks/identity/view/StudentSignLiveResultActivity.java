/*
 * Shows the face photo taken by a liveness check, reports the check's outcome with a sound and a
 * tip, and on confirm runs a chain of server requests: upload the photo, compare it with the
 * stored identity, then record attendance. readIntentExtras (reached through initExtras) reads
 * faceResultType and activityType; these later choose the sound, the tip, which attendance request
 * is sent, and what the dialog button does. The presenter reports back through showLoading,
 * onSuccess, onFailure and onError with a request code. On success, code 1004 starts submitVerify,
 * 1008 starts one of three attendance submissions, and 1016, 1024 or 1028 set the flags that
 * confirmClickListener reads. One loading dialog spans the whole chain.
 */
package pritator.aks.identity.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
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

import unnamed.VerifyView;
import unnamed.IdentityPresenter;
import unnamed.ClickGuard;
import unnamed.FaceLiveConfig;
import unnamed.DialogManager;
import unnamed.TitleBarHelper;
import unnamed.BitmapUtil;
import unnamed.BitmapCache;
import unnamed.Logger;
import unnamed.PrefsUtil;
import unnamed.ScreenUtil;
import unnamed.DateUtil;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements VerifyView so the presenter can report loading, results and errors back to this
 * screen, each tagged with a request code.
 */
public class StudentSignLiveResultActivity extends BaseActivity implements VerifyView<Object> {

    @BindView(R.id.iv_confirm_photo)
    ImageView ivConfirmPhoto;
    @BindView(R.id.btn_again_cert)
    Button btnAgainCert;
    @BindView(R.id.btn_confirm_commit)
    Button btnConfirmCommit;
    @BindView(R.id.gp_empty)
    Group gpEmpty;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.btn_again_cert_2)
    Button btnAgainCert2;
    @BindView(R.id.gp_photo)
    Group gpPhoto;

    private TitleBarHelper titleBar;
    /**
     * Stays null until initData creates it; every submit method checks for null, so a click before
     * initData sends nothing.
     */
    private IdentityPresenter presenter = null;

    //拍照相关
    private String picBase64 = "";//用户上传照片base64编码
    private String picId;//照片id
    /**
     * Only the entry under key 0 is used, both for upload and for display.
     */
    private HashMap<Integer, byte[]> photoBytesMap;

    // 活体结果
    private int faceResultType;//活体返回结果类型
    /**
     * Defaults to 618 when the extra is missing, and 618 is handled exactly like 5 (success).
     */
    private boolean livePass;//活体结果
    private boolean verifyPass;//人脸验证结果
    private double faceScore;//人脸比对分数
    private String sessionId;

    /**
     * True only for result types 5 and 618; when false, the failure sound is played and the tip
     * panel is shown.
     */
    private boolean resultSuccess;//活体结果是否成功
    /**
     * Created in playResultSound, stopped in onStop and released in onDestroy.
     */
    SoundPool soundPool;
    private String resultTip;
    /**
     * Last code given to showLoading; hideLoading reads it to decide whether the dialog may close.
     */
    private int progressCode;

    /**
     * Set by onSuccess codes 1016 and 1024 (attendanceSuccess) or 1028 (teacherAttendanceSuccess),
     * and read by confirmClickListener to choose between posting an event and restarting the
     * liveness check.
     */
    private boolean attendanceSuccess = false;
    private boolean teacherAttendanceSuccess = false;
    /**
     * Read from preferences, -1 if absent. 2010 selects teacher data and the teacher request, 2009
     * the random-attendance request, and every other value the student request.
     */
    private int activityType;
    @Override
    public int getLayoutId() {
        return R.layout.activity_live_result;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        titleBar = new TitleBarHelper();
        titleBar.init(R.id.title_bar, this);
        titleBar.setTitle(getString(R.string.title_photo_confirm));

        presenter = new IdentityPresenter(this);
        presenter.attachView(this);

        // The photo bytes come from a shared cache, not from the intent. An empty or missing map
        // shows the empty panel and leaves picBase64 empty.
        photoBytesMap = BitmapCache.getInstance().getImageMap();
        if (photoBytesMap != null && photoBytesMap.size() > 0) {
            //byte[] 转base64后台需要的格式
            picBase64 = Base64Util.encode(photoBytesMap.get(0));
            Bitmap bm = BitmapFactory.decodeByteArray(photoBytesMap.get(0), 0, photoBytesMap.get(0).length);
            float screenWidth = ScreenUtil.getScreenWidth(this);
            int screenWidthInt = (int) screenWidth;
            // Scales the photo to screen width and keeps its aspect ratio. Example: a 480x640
            // photo on a 1080-wide screen gives 640 * (1080 / 480) = 1440. The float division
            // avoids truncating the ratio to an integer.
            int newHeight = (int) (bm.getHeight() * (screenWidth / bm.getWidth()));
            Bitmap newBmp = BitmapUtil.scaleBitmap(bm, screenWidthInt, newHeight);
            ivConfirmPhoto.setImageBitmap(newBmp);
            // Both this call and showTip toggle the same panels, so whichever runs last decides
            // what is visible.
            showPhotoPanel(false);
        } else {
            Logger.log("hashMapBitmap为空");
            showPhotoPanel(true);
        }
        btnAgainCert.setText(R.string.btn_again_attendance);
    }

    @Override
    public void initExtras(){
        // readIntentExtras runs after the base class has handled its own extras; it also plays the
        // result sound.
        super.initExtras();
        readIntentExtras();
    }

    @OnClick({R.id.btn_again_cert, R.id.btn_confirm_commit, R.id.btn_again_cert_2})
    public void onClick(View view) {
        // Repeat taps on the same view within the guard interval are dropped, so a double tap
        // cannot upload twice.
        if (ClickGuard.isFastDoubleClick(view.getId(), ClickGuard.defaultIntervalMs)) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_again_cert:
                // Both retry buttons close this screen before starting a new liveness capture, so
                // result screens do not stack.
                finish();
                FaceLiveConfig.getInstance().startFaceLive(this);
                break;
            case R.id.btn_again_cert_2:
                finish();
                FaceLiveConfig.getInstance().startFaceLive(this);
                break;
            case R.id.btn_confirm_commit:
                //提交照片
                submitPhoto("002");
                break;
            default:
                break;
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // A missing result type falls back to 618, which counts as success. A missing score falls
        // back to 0 and missing flags to false.
        faceResultType = intent.getIntExtra("facedect_result_type", 618);
        livePass = intent.getBooleanExtra("islivepass", false);
        verifyPass = intent.getBooleanExtra("isverfypass", false);
        faceScore = intent.getDoubleExtra("facescore", 0);
        sessionId = intent.getStringExtra("sessionid");
        activityType = PrefsUtil.getInt(this, "activityType", -1);

        Logger.log("type:" + faceResultType + "，activityType:" + activityType);
        // Must run after the extras above are read, because the sound and tip depend on
        // faceResultType.
        playResultSound();
    }

    /**
     * 语音播报结果
     */
    private void playResultSound() {
        if (faceResultType == 5 || faceResultType == 618) {
            resultSuccess = true;
        } else {
            resultSuccess = false;
        }

        // The pool is limited to one stream. Types 720 and any unlisted value load no sample, so
        // no sound plays for them.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
        switch (faceResultType) {
            case 5:
            case 618:
                soundPool.load(this, R.raw.cloudwalk_success, 1);
                ToastUtil.showToast(this, R.string.facedect_ok_tip);
                break;
            case 6:
                soundPool.load(this, R.raw.cloudwalk_verfy_fail, 1);
                resultTip = getString(R.string.facedect_fail_tip);
                break;
            case 7:
                soundPool.load(this, R.raw.cloudwalk_net_fail, 1);
                resultTip = getString(R.string.facedec_net_fail);
                break;
            case 8:
                soundPool.load(this, R.raw.cloudwalk_failed, 1);
                resultTip = getString(R.string.bestface_fail);
                break;
            case 700:
                soundPool.load(this, R.raw.cloudwalk_failed_actionblend, 1);
                resultTip = getString(R.string.cloudwalk_tip_no_face);
                break;
            case 701:
                // Attack tips appear only when the pref_showattack preference is true; otherwise
                // resultTip is left unset for these types.
                if (PreferencesUtils.getBoolean(this, "pref_showattack", false)) {
                    resultTip = getString(R.string.faceattack_8);
                }
                soundPool.load(this, R.raw.cloudwalk_failed_actionblend, 1);
                break;
            case 702:
                if (PreferencesUtils.getBoolean(this, "pref_showattack", false)) {
                    resultTip = getString(R.string.faceattack_7);
                }
                soundPool.load(this, R.raw.cloudwalk_failed_actionblend, 1);
                break;
            case 704:
                if (PreferencesUtils.getBoolean(this, "pref_showattack", false)) {
                    resultTip = getString(R.string.faceattack_4);
                }
                soundPool.load(this, R.raw.cloudwalk_failed_actionblend, 1);
                break;
            case 703:
                resultTip = getString(R.string.facedectfail_timeout);
                soundPool.load(this, R.raw.cloudwalk_failed_timeout, 1);
                break;
            case 720:
                resultTip = getString(R.string.facedectfail_appid);
                break;
            default:
                break;
        }

        // SoundPool.load returns before the sample is ready, so the failure sound is played from
        // the load-complete callback rather than right after load.
        if (!resultSuccess) {//失败时加载完成后播放提示音
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    //play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate)
                    soundPool.play(sampleId, 1, 1, 0, 0, 1);
                }
            });
            showTip(resultTip);
        }
    }

    /**
     * 提交照片
     *
     * @param picType 照片类型
     */
    private void submitPhoto(String picType) {
        // First step of the chain; onSuccess handles the upload reply under code 1004, which
        // supplies picId.
        if (presenter != null) {
            RequestInfoBean requestInfoBean = new RequestInfoBean();
            requestInfoBean.setPicBase64(picBase64);
            requestInfoBean.setPicType(picType);
            presenter.uploadPicture(requestInfoBean);
        }
    }

    /**
     * picId comes from the upload reply. For type 2010 the teacher's ID card and name are sent,
     * otherwise the student's; a missing preference sends an empty string.
     */
    private void submitVerify(String picId) {
        RequestInfoBean requestInfoBean = new RequestInfoBean();
        //人证比对
        requestInfoBean.setVerifyData(picId);
        if (activityType == 2010) {
            requestInfoBean.setSfzh(PrefsUtil.getString(this, "teacherIdCard", ""));
            requestInfoBean.setXm(PrefsUtil.getString(this, "teacherName", ""));
        } else {
            requestInfoBean.setSfzh(PrefsUtil.getString(this, "studentIdCard", ""));
            requestInfoBean.setXm(PrefsUtil.getString(this, "studentName", ""));
        }
        //核验地点
        requestInfoBean.setVerifyAddress("无");
        //核验时间
        requestInfoBean.setVerifyTime(DateUtil.getCurrentTime());
        //核验渠道
        requestInfoBean.setVerifyChannel("App");
        //核验类型，01-人证比对
        requestInfoBean.setVerifyType("01");
        //办事指南编码(固定值)
        requestInfoBean.setVerifyBus("032");
        requestInfoBean.setPicType("002");

        if (presenter != null) {
            presenter.comparePhoto(requestInfoBean);
        }
    }

    /**
     * Status is "0" only for type 2002. Every other type, including 2003 and -1, sends "1".
     */
    private void submitAttendance() {
        RequestInfoBean requestInfoBean = new RequestInfoBean();
        //学生身份证
        requestInfoBean.setCardId(PrefsUtil.getString(this, "studentIdCard", ""));
        //学生id
        requestInfoBean.setStudentId(PrefsUtil.getString(this, "studentId", ""));
        Logger.log("attendance: " + requestInfoBean.getStudentId());
        // 0: 上午，1: 下午
        if (activityType == 2002) {
            requestInfoBean.setStatus("0");
        } else {
            requestInfoBean.setStatus("1");
        }
        //签到时间
        requestInfoBean.setTime(DateUtil.getCurrentTime());

        if (presenter != null) {
            presenter.studentAttendance(requestInfoBean);
        }
    }

    /**
     * The random-attendance request carries only the student id and the time.
     */
    private void submitRandomAttendance() {
        RequestInfoBean requestInfoBean = new RequestInfoBean();
        //学生id
        requestInfoBean.setId(PrefsUtil.getString(this, "studentId", ""));
        //签到时间
        requestInfoBean.setTime(DateUtil.getCurrentTime());

        if (presenter != null) {
            presenter.updateRandomStudent(requestInfoBean);
        }
    }

    private void submitTeacherAttendance() {
        RequestInfoBean requestInfoBean = new RequestInfoBean();
        // The same statusTeacher preference later picks the morning or afternoon message in
        // onSuccess case 1028.
        requestInfoBean.setStatus(PrefsUtil.getString(this, "statusTeacher", ""));
        //教师id
        requestInfoBean.setTeacherId(PrefsUtil.getString(this, "teacherId", ""));
        //教师身份证
        requestInfoBean.setCardId(PrefsUtil.getString(this, "teacherIdCard", ""));
        //签到时间
        requestInfoBean.setTime(DateUtil.getCurrentTime());

        if (presenter != null) {
            presenter.teacherAttendance(requestInfoBean);
        }
    }

    @Override
    public void showLoading(int requestCode) {
        // The code is stored before branching so that hideLoading can tell which step finished.
        // Any unlisted code opens a generic loading dialog.
        progressCode = requestCode;
        // 1004 opens the dialog. 1008, 1016, 1024 and 1028 only change its text, so they rely on a
        // dialog opened by an earlier step.
        if (requestCode == 1004) {
            DialogManager.getInstance().showLoading(this, getString(R.string.hint_upload_picture));
        } else if (requestCode == 1008) {
            DialogManager.getInstance().updateLoading(getString(R.string.hint_compare_picture));
        } else if (requestCode == 1016 || requestCode == 1024 || requestCode == 1028) {
            DialogManager.getInstance().updateLoading(getString(R.string.hint_attendance_upload));
        } else {
            DialogManager.getInstance().showLoading(this, getString(R.string.tip_load));
        }
    }

    @Override
    public void hideLoading() {
        // Upload (1004) and compare (1008) finish without closing the dialog, so it stays open
        // across the chain until an attendance step or a failure closes it.
        if (progressCode == 1016 || progressCode == 1024 || progressCode == 1028) {
            DialogManager.getInstance().hideLoading();
        }
    }

    @Override
    public void onSuccess(Object o, int maxNumber, int type) {
        // The cast assumes every success payload is a TreatInfoBean; only case 1004 reads it and
        // checks it for null.
        TreatInfoBean treatInfoBean = (TreatInfoBean) o;
        switch (type) {
            case 1004:
                Logger.log("RESPONSE_UPLOAD_PICTURE====");
                if (treatInfoBean != null) {
                    picId = treatInfoBean.getPicId();
                    submitVerify(picId);
                }
                break;
            case 1008:
                //比对成功后提交签到
                if (activityType == 2009) {
                    submitRandomAttendance();
                } else if (activityType == 2010) {
                    submitTeacherAttendance();
                } else {
                    submitAttendance();
                }
                break;
            case 1016:
                attendanceSuccess = true;
                // For code 1016 the dialog is shown only for types 2002 and 2003; any other type
                // sets the flag but shows no dialog.
                if (activityType == 2002) {
                    DialogManager.getInstance().showSingleSuccess(this, getString(R.string.hint_attendance_morning_success),
                            getString(R.string.btn_confirm), confirmClickListener, true);
                } else if (activityType == 2003) {
                    DialogManager.getInstance().showSingleSuccess(this, getString(R.string.hint_attendance_afternoon_success),
                            getString(R.string.btn_confirm), confirmClickListener, true);
                }
                break;
            case 1024:
                attendanceSuccess = true;
                DialogManager.getInstance().showSingleSuccess(this, getString(R.string.hint_attendance_random_success),
                        getString(R.string.btn_confirm), confirmClickListener, true);
                break;
            case 1028:
                teacherAttendanceSuccess = true;
                String text;
                // "0" gives the morning message; any other value, including an empty string, gives
                // the afternoon message.
                if ("0".equals(PrefsUtil.getString(this, "statusTeacher", ""))) {
                    text = getString(R.string.hint_attendance_morning_success);
                } else {
                    text = getString(R.string.hint_attendance_afternoon_success);
                }
                DialogManager.getInstance().showSingleSuccess(this, text,
                        getString(R.string.btn_confirm), confirmClickListener, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String msg, int status) {
        // Failures and errors close the dialog whatever step was running. The error dialog's
        // button then restarts the liveness check for attendance types, because the success flags
        // are still false.
        DialogManager.getInstance().hideLoading();
        showErrorDialog(msg);
    }

    @Override
    public void onError(String msg, int status) {
        DialogManager.getInstance().hideLoading();
        showErrorDialog(msg);
    }

    @Override
    protected void onStop() {
        //取消播放
        if (soundPool != null) {
            // Stops playback when the screen leaves view, before the base class stops.
            soundPool.stop(1);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (soundPool != null) {
            // Releases the sound pool and detaches the presenter's view before the base class
            // destroys the activity.
            soundPool.release();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    //showEmpty为true时显示空白提示，否则显示照片
    private void showPhotoPanel(boolean showEmpty) {
        // The empty-tip group and the photo group are always shown one at a time.
        if (showEmpty) {
            gpEmpty.setVisibility(View.VISIBLE);
            gpPhoto.setVisibility(View.GONE);
        } else {
            gpEmpty.setVisibility(View.GONE);
            gpPhoto.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The tip text lives in the empty panel, so that panel is shown instead of the photo.
     */
    private void showTip(String msg) {
        tvTip.setText(msg);
        showPhotoPanel(true);
    }

    private void showErrorDialog(String msg) {
        // Switches back to the photo panel so the photo stays behind the error dialog.
        showPhotoPanel(false);

        DialogManager.getInstance().showSingleFail(this, msg,
                getString(R.string.btn_again_cert), confirmClickListener, true);
    }

    /**
     * Shared by the success and failure dialogs. For student types 2002, 2003 and 2009 and teacher
     * type 2010, the matching flag decides between posting a success event and restarting the
     * liveness check. Every type closes the dialog and finishes this screen.
     */
    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DialogManager.getInstance().dismissSingle();
            if (activityType == 2002 || activityType == 2003 || activityType == 2009) {
                if (attendanceSuccess) {
                    EventBus.getDefault().post(new EventMessageBean("eventAttendanceSuccess"));
                } else {
                    FaceLiveConfig.getInstance().startFaceLive(StudentSignLiveResultActivity.this);
                }
            }
            if (activityType == 2010) {
                if (teacherAttendanceSuccess) {
                    EventBus.getDefault().post(new EventMessageBean("eventTeacherAttendanceSuccess"));
                } else {
                    FaceLiveConfig.getInstance().startFaceLive(StudentSignLiveResultActivity.this);
                }
            }
            finish();
        }
    };
}
