/*
 * Starts the face liveness check. It loads the stored action list and random flag from
 * AppSettingsHelper, asks for camera and storage permission, then configures the cloudwalk Bulider
 * and opens LiveActivity. When the capture ends, the callback reports a pass or fail result to the
 * builder. For a complete capture it also keeps the live face bytes in BitmapCache under index 0.
 * The static time and count settings are read while the builder is configured, so changes to them
 * take effect on the next startFaceLive call.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.cloudwalk.libproject.Bulider;
import cn.cloudwalk.libproject.callback.FrontLiveCallback;

import java.util.ArrayList;
import java.util.List;

import pritator.aks.identity.base.BaseApplication;
import pritator.aks.identity.view.LiveActivity;

/**
 * 活体检测配置  设置 好 进入活体检测页面
 */

public class FaceLiveConfig {


    /**
     * Action numbers passed to setLives; loadLiveConfig replaces them on every startFaceLive call.
     */
    public ArrayList<Integer> lives = new ArrayList<>();

    public static float passThreshold = 0.7f;
    /**
     * 默认的活体检测最大时间
     */
    public static int liveTimeSeconds = 30;
    /**
     * 默认的活体检测动作个数
     */
    public static int livesCount = 2;
    /**
     * 活体检测动作顺序是否随机
     */
    private static boolean randomOrder;


    private static FaceLiveConfig instance = null;

    public static FaceLiveConfig getInstance(){
        if (instance == null){
            synchronized (FaceLiveConfig.class){
                if (instance == null){
                    instance = new FaceLiveConfig();
                }
            }
        }
        return instance;
    }


    /**
     * 真正开始启动活体检测业务逻辑
     */
    public void startFaceLive(final Context context) {
        //先加载配置
        loadLiveConfig(context);
        Logger.log(lives);

        // The config is loaded before the permission request because the granted callback reads
        // lives and randomOrder. context must be an Activity, since it is cast for startActivity.
        PermissionRequest request = new PermissionRequest.Builder()
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .build();
        PermissionManager.getInstance(context).request(request, new PermissionCallback(){
            @Override
            public void onGranted() {
                final Bulider builder = new Bulider();
                // setLives receives the list, its size, the random flag, false and livesCount.
                // setLiveTime caps the check at liveTimeSeconds, 30 by default.
                builder.setLicence(AppConfig.licence)
                        .setFrontLiveFace(new FrontLiveCallback() {
                            @Override
                            public void onFrontLivessFinished(byte[] liveface, String path, byte[] bestface, String bestpath, byte[] fbestface, boolean livestatus) {
                                // A capture counts as complete only with live face bytes, best
                                // face bytes and non-empty paths for both; fbestface is not
                                // checked. A complete capture reports 5 on the pass branch and 6
                                // otherwise, and an incomplete one always reports 6.
                                if (liveface != null
                                        && path != null && !TextUtils.isEmpty(path)
                                        && bestface != null
                                        && bestpath != null && !TextUtils.isEmpty(bestpath)) {//采集到完整的人脸数据

                                    if (livestatus) {//活体通过
                                        builder.setFaceResult(BaseApplication.getAppContext(),
                                                5, 0, "", "");

                                    } else {//活体失败
                                        builder.setFaceResult(BaseApplication.getAppContext(),
                                                6, 0, "", "");
                                    }


                                    // The cache is cleared first, so index 0 holds only this
                                    // capture's live face.
                                    BitmapCache.getInstance().clear();
                                    BitmapCache.getInstance().put(0, liveface);

                                }else{
                                    builder.setFaceResult(BaseApplication.getAppContext(),
                                            6,0,"","");
                                }

                            }
                        })
                        .isFrontHack(true)
                        .isServerLive(false)
                        .isResultPage(true)
                        .setLives(lives, lives.size(), randomOrder, false, livesCount)
                        .setLiveTime(liveTimeSeconds)  //设置活体最大时间
                        .startActivity((Activity) context, LiveActivity.class);
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                ToastUtil.showToast(context, "授权失败，功能可能无法正常使用！");
            }
        });

    }



    /**
     * 加载本地缓存的活体配置信息
     */
    private void loadLiveConfig(Context context){
        // Falls back to the two actions 1005 and 1004 when no list is stored, so setLives never
        // receives an empty list.
        lives = AppSettingsHelper.getInstance().getCloudConfigList(context);
        Logger.log(lives);
        if (lives == null || lives.size() == 0) {
            lives = new ArrayList<Integer>();
            lives.add(1005);
            lives.add(1004);
        }
        Logger.log(lives);

        // Defaults to false when no flag has been saved.
        randomOrder = AppSettingsHelper.getInstance().isCloudConfigRandom(context);
    }

}
