package pritator.aks.identity.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger;

/**
 * 应用启动时的延迟初始化服务，在后台线程执行，不阻塞 Application.onCreate
 */
public class InitializeService extends IntentService {

    private static final String ACTION_INIT = "pritator.aks.identity.service.action.INIT";

    public InitializeService() {
        super("InitializeService");
    }

    /**
     * 启动初始化
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && ACTION_INIT.equals(intent.getAction())) {
            performInit();
        }
    }

    /**
     * 初始化（目前各项初始化都已在 BaseApplication 中完成）
     */
    private void performInit() {
        Logger.info("InitializeService performInit");
    }
}
