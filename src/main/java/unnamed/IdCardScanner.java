/*
 * Offers two ways to add a person and carries out the scan path: a bottom sheet chooses between
 * scanning and typing an ID card, and scanning first asks for camera and storage permissions, then
 * starts the OCR camera screen for a result. recognizeIdCard takes captured image bytes, sends
 * them to the cloud OCR service and opens the add-member screen filled with the recognized number
 * and name. Licence, app id, key and server URL all come from AppConfig.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.cloudwalk.libproject.OcrCameraActivity;
import cn.cloudwalk.libproject.net.HttpManager;
import cn.cloudwalk.libproject.util.Base64Util;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

import pritator.aks.identity.view.FamilyMemberAddActivity;
import pritator.aks.identity.view.ServerWindowActivity;

// 身份证扫描识别工具类
public class IdCardScanner {
    /**
     * Created lazily by getInstance; the checks outside and inside the class lock avoid locking
     * once it exists.
     */
    private static IdCardScanner instance = null;
    private String addOptionLabel = "录入身份证";
    private String scanOptionLabel = "扫描身份证";

    public static IdCardScanner getInstance() {
        if (instance == null) {
            synchronized (IdCardScanner.class) {
                if (instance == null) {
                    instance = new IdCardScanner();
                }
            }
        }
        return instance;
    }

    /**
     * 弹出添加方式选择框
     */
    public void showAddMemberDialog(Context context, int activityType) {
        // Items are indexed in the order added, so position 0 is the scan option and position 1
        // the manual entry option handled by the switch below.
        new BottomSheetDialog.BottomSheetListBuilder(context)
                .addItem(scanOptionLabel)
                .addItem(addOptionLabel)
                .setOnItemClickListener(new BottomSheetDialog.BottomSheetListBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onItemClick(BottomSheetDialog dialog, View itemView, int position, String tag) {
                        // The sheet is dismissed before navigating, and activityType travels in
                        // the bundle to whichever screen opens.
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putInt("activityType", activityType);
                        switch (position) {
                            case 0:
                                // With activityType 2012 the scan choice opens
                                // ServerWindowActivity instead of the camera; any other value
                                // starts OCR capture with request code 2013, which comes back to
                                // the hosting activity's result callback.
                                if (activityType == 2012){
                                    ActivityNavigator.startActivity(context, ServerWindowActivity.class, bundle);
                                } else {
                                    startOcrCapture(context, 2013);
                                }
                                break;
                            case 1:
                                ActivityNavigator.startActivity(context, FamilyMemberAddActivity.class, bundle);
                                break;
                        }
                    }
                })
                .build()
                .show();
    }

    public void startOcrCapture(final Context context, final int requestCode) {
        PermissionManager permissionManager = PermissionManager.getInstance(context);
        PermissionRequest request = new PermissionRequest.Builder()
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .build();

        // onGranted opens the camera; onDenied only shows a toast, so no capture starts.
        permissionManager.request(request, new PermissionCallback() {
            @Override
            public void onGranted() {
                // The context is cast to Activity below to call startActivityForResult, so a
                // non-Activity context throws ClassCastException; the result returns to that
                // activity with requestCode.
                Intent intent = new Intent(context, OcrCameraActivity.class);
                intent.putExtra("LICENCE", AppConfig.licence);
                intent.putExtra("FACEAPPID", AppConfig.faceAppId);
                intent.putExtra("BANKSERVER", AppConfig.serverUrl);
                intent.putExtra("ocr_flag", 0);
                ((Activity) context).startActivityForResult(intent, requestCode);
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                ToastUtil.showToast(context, "获取权限失败，部分功能将无法正常使用");
            }
        });

    }

    /**
     * 身份证识别
     */
    public void recognizeIdCard(final Activity activity, byte[] data, final int activityType) {
        // The loading dialog is shown before the request and hidden first in both the success and
        // the failure callback.
        DialogManager.getInstance().showLoading(activity, "身份证识别中...");
        String mBase64Data = Base64Util.encode(data);

        HttpManager.cwIDOcr(AppConfig.serverUrl, AppConfig.faceAppId, AppConfig.ocrKey, mBase64Data,
                1, new HttpManager.DataCallBack() {
                    @Override
                    public void requestSucess(JSONObject response) {
                        DialogManager.getInstance().hideLoading();
                        // optString yields an empty string when a key is absent, so the add screen
                        // receives "" rather than null for a missing number or name.
                        String cardNo = response.optString("cardno");
                        String name = response.optString("name");
                        Logger.log(new Gson().toJson(response));
                        Bundle bundle = new Bundle();
                        bundle.putInt("activityType", activityType);
                        bundle.putString("idCard", cardNo);
                        bundle.putString("name", name);
                        ActivityNavigator.startActivity(activity, FamilyMemberAddActivity.class, bundle);
                    }

                    @Override
                    public void requestFailure(String message) {
                        DialogManager.getInstance().hideLoading();
                        // A failure shows a one-button message that only closes the dialog;
                        // nothing is retried automatically.
                        DialogManager.getInstance().showSingleFail(activity,
                                    "身份证识别失败请重试！", "确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogManager.getInstance().dismissSingle();
                                }
                            }, true);
                    }
                });

    }

}
