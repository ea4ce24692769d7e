/*
 * Captures both sides of an ID card and sends them for OCR. A tap on an image or its scan prompt
 * asks for camera and storage permission, then opens the OCR camera with the side as the request
 * code. onActivityResult loads the returned file into a bitmap on a worker thread and shows it on
 * the UI thread. Submitting needs both bitmaps. It recognizes the front side first and the back
 * side only after the front succeeds. Both results are kept in static fields of OcrResultActivity
 * before that screen is opened. A failure at either step shows a dialog, and tapping it clears
 * both captures and both stored results.
 */
package pritator.aks.identity.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cloudwalk.libproject.OcrCameraActivity;
import cn.cloudwalk.libproject.net.HttpManager;
import cn.cloudwalk.libproject.util.Base64Util;
import cn.cloudwalk.libproject.util.ImgUtil;

import com.google.gson.Gson;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.List;

import org.json.JSONObject;

import pritator.aks.identity.R;
import pritator.aks.identity.base.BaseActivity;

import unnamed.AppConfig;
import unnamed.DialogManager;
import unnamed.TitleBarHelper;
import unnamed.PermissionManager;
import unnamed.PermissionCallback;
import unnamed.PermissionRequest;
import unnamed.ActivityNavigator;
import unnamed.Logger;
import unnamed.ToastUtil;

public class ServerWindowActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.iv_id_negative_pic)
    ImageView ivIdNegativePic;
    @BindView(R.id.iv_id_positive_pic)
    ImageView ivIdPositivePic;
    @BindView(R.id.tv_negative_scan)
    TextView tvNegativeScan;
    @BindView(R.id.tv_positive_scan)
    TextView tvPositiveScan;
    @BindView(R.id.btn_confirm_commit)
    Button btnConfirmCommit;

    /**
     * Created and set up in initData with the title bar's id and this activity.
     */
    private TitleBarHelper titleBarController;

    /**
     * 身份证正面图片
     */
    private Bitmap positiveBitmap;
    /**
     * 身份证反面图片
     */
    private Bitmap negativeBitmap;
    /**
     * 身份证号
     */
    private String idCard;
    /**
     * 用户真实姓名
     */
    private String name;
    /**
     * 从 Intent 的 Bundle 中传递过来的页面类型
     */
    private int activityType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_server_window;
    }

    @Override
    public void initView() {
        // Extras are nested in a Bundle under the key "Bundle". If that Bundle is missing,
        // activityType keeps its default of 0.
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        if (bundle != null) {
            //从源头传递过来的状态
            activityType = bundle.getInt("activityType", 0);
        }
    }

    @Override
    public void initData() {
        this.titleBarController = new TitleBarHelper();
        this.titleBarController.init(R.id.title_bar, this);
        this.titleBarController.setTitle(getString(R.string.title_scan_idCard));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @OnClick({R.id.iv_id_positive_pic, R.id.iv_id_negative_pic, R.id.tv_positive_scan, R.id.tv_negative_scan, R.id.btn_confirm_commit})
    public void onClick(View view) {
        // The image and its text prompt for a side lead to the same action, so the user can tap
        // either one.
        switch (view.getId()) {
            case R.id.iv_id_positive_pic:
            case R.id.tv_positive_scan:
                startCameraCapture(1);  //拍摄身份证的正面
                break;
            case R.id.iv_id_negative_pic:
            case R.id.tv_negative_scan:
                startCameraCapture(2);  //拍摄身份证的反面
                break;
            case R.id.btn_confirm_commit:
                submitIdCard();  //提交身份证信息
                break;
        }
    }

    /***
     * 申请相机与存储权限后启动 OCR 拍照，side 为 1 拍正面，为 2 拍反面
     */
    public void startCameraCapture(final int side) {
        // The camera opens only from onGranted. A denial shows a toast and leaves the screen
        // unchanged.
        PermissionManager.getInstance(this)
                .request(new PermissionRequest
                        .Builder()
                        .setPermissions(Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE).build(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent i =new Intent(ServerWindowActivity.this, OcrCameraActivity.class);
                        i.putExtra("LICENCE", AppConfig.licence);
                        i.putExtra("FACEAPPID",AppConfig.faceAppId);
                        i.putExtra("BANKSERVER",AppConfig.serverUrl);
                        // The side number maps to the camera's flag: side 1 gives ocr_flag 0, and
                        // any other side, which here can only be 2, gives ocr_flag 1.
                        if (side == 1) {
                            i.putExtra("ocr_flag", 0);  //人像面身份证
                        } else {
                            i.putExtra("ocr_flag", 1);  //国徽面身份证;
                        }
                        // The side is used as the request code, which is how onActivityResult
                        // knows which image a returned file belongs to.
                        startActivityForResult(i, side);
                    }

                    @Override
                    public void onDenied(List<String> list) {
                        ToastUtil.showToast(ServerWindowActivity.this, "获取权限失败，部分功能将无法正常使用");
                    }
                });
    }

    /*
     * 获取拍摄回来的图片数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for codes 1 and 2 are handled. A cancelled capture leaves the
        // current bitmap and image as they were.
        if (resultCode == Activity.RESULT_OK && (requestCode == 1 || requestCode == 2)) {
            String pathKey = data.getStringExtra(OcrCameraActivity.FILEPATH_KEY);
            showCapturedImage(requestCode, pathKey);
        }
        // super is called for every result, whether or not it was handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showCapturedImage(final int requestCode, final String pathKey) {
        switch (requestCode) {
            case 1:  //获取身份证的正面
                try {
                    // The file is decoded off the main thread. The view update is then posted back
                    // with runOnUiThread, because views may only be changed on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            positiveBitmap = ImgUtil.getBitmapByPath(pathKey);
                            // If the decode gives null, no UI update is posted, so the image and
                            // scan prompt stay as they were.
                            if (positiveBitmap != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ivIdPositivePic.setImageBitmap(positiveBitmap);
                                        // Hiding the prompt shows this side has been captured. The
                                        // failure listeners make it visible again.
                                        tvPositiveScan.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    }).start();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                break;
            case 2:  //获取身份证的反面
                try {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            negativeBitmap = ImgUtil.getBitmapByPath(pathKey);
                            if (negativeBitmap != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ivIdNegativePic.setImageBitmap(negativeBitmap);
                                        tvNegativeScan.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    }).start();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 识别身份证背面图片
     */
    private void recognizeBackSide() {
        // Same preparation as the front side: the back bitmap is turned into JPEG bytes and Base64
        // text before the OCR request.
        byte[] backImageByte = ImgUtil.bitmapToByte(negativeBitmap, Bitmap.CompressFormat.JPEG, 90);
        String encode = Base64Util.encode(backImageByte);
        HttpManager.cwIDOcr(AppConfig.serverUrl, AppConfig.faceAppId, AppConfig.ocrKey, encode, 1, new HttpManager.DataCallBack() {
            @Override
            public void requestSucess(JSONObject jsonObject) {
                // Closes the loading dialog opened in submitIdCard. It stays up through both
                // requests and is hidden only here or in a failure path.
                DialogManager.getInstance().hideLoading();
                // The back result goes next to ocrFrontInfo, which was stored by the front
                // request, so OcrResultActivity gets both through these static fields.
                OcrResultActivity.ocrBackInfo = jsonObject;
                String json = new Gson().toJson(jsonObject);
                Logger.log(json);
                // Carries activityType, idCard and name under these keys to OcrResultActivity.
                Bundle bundle = new Bundle();
                bundle.putInt("activityType", activityType);
                bundle.putString("idCard", idCard);
                bundle.putString("name", name);
                ActivityNavigator.startActivity(ServerWindowActivity.this, OcrResultActivity.class, bundle);
            }

            @Override
            public void requestFailure(final String errorMessage) {
                // The dialog is shown through runOnUiThread so that it is created on the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().hideLoading();
                        // The listener calls dismissSingle itself, and both captured sides and
                        // both OCR results are reset only when the user taps it.
                        showErrorDialog(errorMessage, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogManager.getInstance().dismissSingle();
                                ivIdNegativePic.setImageBitmap(null);
                                negativeBitmap = null;
                                positiveBitmap = null;
                                tvNegativeScan.setVisibility(View.VISIBLE);
                                ivIdPositivePic.setImageBitmap(null);
                                OcrResultActivity.ocrFrontInfo = null;
                                OcrResultActivity.ocrBackInfo = null;
                                tvPositiveScan.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 提交身份证信息
     */
    private void submitIdCard() {
        // The back side is checked first. With neither side captured, the toast asks for the back
        // side, and only after that is taken does it ask for the front.
        if (negativeBitmap == null) {
            ToastUtil.showToast(this, "请先拍摄身份证反面！");
            return;
        }
        if (positiveBitmap == null) {
            ToastUtil.showToast(this, "请先拍摄身份证正面！");
            return;
        }

        // The loading dialog is shown before the chained requests start and is hidden by the back
        // side's success or by either failure.
        DialogManager.getInstance().showLoading(this, R.string.hint_ocr_cert);
        /**
         * 识别身份证信息
         */
        byte[] frontImageByte = ImgUtil.bitmapToByte(positiveBitmap, Bitmap.CompressFormat.JPEG, 90);
        String photo = Base64Util.encode(frontImageByte);
        // The back side is only recognized from inside this success callback. If the front request
        // fails, the back request never starts.
        HttpManager.cwIDOcr(AppConfig.serverUrl, AppConfig.faceAppId, AppConfig.ocrKey, photo, 1, new HttpManager.DataCallBack() {
            @Override
            public void requestSucess(JSONObject jsonObject) {
                // Stored before the back request so it is there when OcrResultActivity opens. A
                // back failure clears it again once the dialog is tapped.
                OcrResultActivity.ocrFrontInfo = jsonObject;
                String json = new Gson().toJson(jsonObject);
                Logger.log(json);
                recognizeBackSide();
            }

            @Override
            public void requestFailure(final String errorMessage) {
                // Here the loading dialog is hidden before the switch to the UI thread.
                DialogManager.getInstance().hideLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrorDialog(errorMessage, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogManager.getInstance().dismissSingle();

                                // The same reset as the back-side failure: both images and bitmaps
                                // are cleared, both stored OCR results are dropped and both scan
                                // prompts come back, so the user must capture both sides again.
                                ivIdNegativePic.setImageBitmap(null);
                                positiveBitmap = null;
                                negativeBitmap = null;
                                tvNegativeScan.setVisibility(View.VISIBLE);
                                ivIdPositivePic.setImageBitmap(null);
                                OcrResultActivity.ocrFrontInfo = null;
                                OcrResultActivity.ocrBackInfo = null;
                                tvPositiveScan.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
            }
        });
    }


    /**
     * Opens a single-button failure dialog with tip as its message. The listener passed in has to
     * dismiss the dialog itself, as both callers do.
     */
    private void showErrorDialog(String tip, View.OnClickListener clickListener) {
        DialogManager.getInstance().showSingleFail(this, tip, null, clickListener, true);
    }
}
