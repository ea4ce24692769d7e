/*
 * Runs global setup once per process and keeps app-wide static state: the instance, the
 * application context, app and channel codes, and the activity stack that BaseActivity pushes to
 * in onCreate and pops in onDestroy. onCreate turns logging off right after initializing it,
 * points the API client at the configured base URL with debug off, starts InitializeService, and
 * sets the licence, refresh defaults, app monitor and crash handler.
 */
package pritator.aks.identity.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.cloudwalk.libproject.Bulider;

import java.util.Stack;

import pritator.aks.identity.service.CrashHandler;
import pritator.aks.identity.service.InitializeService;

import unnamed.AppConfig;
import unnamed.ApiConfig;
import unnamed.AppMonitor;
import unnamed.Logger;
import unnamed.RefreshHelper;

/**
 * BaseApplication基类
 */
public class BaseApplication extends Application {
    private static BaseApplication instance = null;
    private static Context appContext;
    public static String appCode = null;
    public static String channelCode = null;

    public static String getAppCode() {
        return appCode;
    }

    public static void setAppCode(String appCode) {
        BaseApplication.appCode = appCode;
    }

    public static Stack<Activity> activityStack = new Stack<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        // 初始化日志打印工具
        Logger.init();

        // 上线后不进行任何日志打印
        Logger.enabled = false;

        // 配置BaseUrl
        ApiConfig.setBaseUrl(AppConfig.BASE_URL);
        // 是否调试  上线后需要设置成false
        ApiConfig.setDebug(false);

        InitializeService.start(this);

        new Bulider().setLicence(AppConfig.licence);

        // 设置全局刷新样式
        RefreshHelper.getInstance().initRefreshDefaults();

        // 注册应用监听
        AppMonitor.getInstance().register(BaseApplication.this);

        //捕获错误信息
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(getApplicationContext());
    }

    public static Context getAppContext() {
        return appContext;
    }


    /**
     * The size is read before finishing because finish only schedules destruction; entries stay in
     * the stack until clear, and each later onDestroy then removes nothing.
     */
    public static void finishAllActivities() {
        int length = activityStack.size();
        for (int i = 0; i < length; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 结束除了主页和登录以外的所有Activity
     */
    public static void finishActivitiesExceptMain() {
        Logger.debug("activityStack.size()=====" + activityStack.size());
        // Activities whose local class name contains Main or Login are kept, as are null entries;
        // finished ones are removed later by their own onDestroy, so both logged sizes normally
        // match.
        for (int i = 0; i < activityStack.size(); i++) {
            if (null != activityStack.get(i) && !activityStack.get(i).getLocalClassName().contains("Main") && !activityStack.get(i).getLocalClassName().contains("Login")) {
                activityStack.get(i).finish();
            }
        }
        Logger.debug("结束activityStack.size()=====" + activityStack.size());
    }

    //获取渠道码
    public static String getChannelCode() {
        return channelCode;
    }

    //设置渠道码
    public static void setChannelCode(String channelCode) {
        BaseApplication.channelCode = channelCode;
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so on devices the
        // monitor stays registered until the process dies.
        AppMonitor.getInstance().unregister(BaseApplication.this);

        super.onTerminate();
    }
}
