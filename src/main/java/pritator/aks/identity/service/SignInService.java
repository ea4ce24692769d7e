package pritator.aks.identity.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import pritator.aks.identity.base.BaseApplication;
import pritator.aks.identity.model.BaseInfoBean;
import pritator.aks.identity.model.EventMessageBean;
import pritator.aks.identity.model.RequestInfoBean;

import rx.Observable;

import unnamed.ApiClient;
import unnamed.ApiSubscriber;
import unnamed.Logger;
import unnamed.RetrofitClient;
import unnamed.ScreenUtil;

/**
 * 用户验证服务：向服务端验证本设备，取得之后每个请求都要带上的 tokenid
 */
public class SignInService extends Service {

    private MyBinder binder = new MyBinder();

    public class MyBinder extends Binder {
        /**
         * 重新验证（网络变化时调用）
         */
        public void reCheckLogin() {
            checkLogin();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        checkLogin();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * 用户验证：成功后保存 token 并发送 eventCertSignSuccess
     */
    private void checkLogin() {
        String deviceId = ScreenUtil.getDeviceId(this);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ScreenUtil.getDefaultDeviceId();
        }
        RequestInfoBean requestInfoBean = new RequestInfoBean();
        requestInfoBean.setDeviceid(deviceId);
        requestInfoBean.setMobileType(ScreenUtil.getMobileType());
        Observable<BaseInfoBean<String>> observable = ApiClient.getInstance(this)
                .getApiService().checkLogin(requestInfoBean);

        RetrofitClient.getInstance(this).execute(observable, new ApiSubscriber() {
            @Override
            protected void onSuccess(Object response) {
                BaseInfoBean resultBean = (BaseInfoBean) response;
                if (resultBean != null && resultBean.isOk()) {
                    BaseApplication.setAppCode((String) resultBean.getData());
                    EventBus.getDefault().post(new EventMessageBean("eventCertSignSuccess"));
                } else {
                    Logger.log("checkLogin failed: " + (resultBean == null ? "" : resultBean.getMessage()));
                }
            }

            @Override
            protected void onFailure(String message) {
                Logger.log("checkLogin onFailure: " + message);
            }

            @Override
            protected void onFinish() {
            }
        });
    }
}
