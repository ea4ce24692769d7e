/*
 * Lazily created singleton that registers the update manager for a check with a non-forced update,
 * user retry allowed and previously downloaded packages kept, and reports results to the given
 * listener.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

/**
 * 版本更新检查器
 */

public class UpdateChecker {
    private static UpdateChecker instance = null;

    public static UpdateChecker getInstance() {
        if (instance == null) {
            instance = new UpdateChecker();
        }

        return instance;
    }

    /**
     * 检查更新
     * @param listener 检查监听
     */
    public void checkUpdate(Context context, UpdateManagerListener listener) {
        try {
            // Any exception from building or registering is logged with its message and otherwise
            // ignored, so a failed check never reaches the caller.
            new PgyUpdateManager.Builder()
                    .setForced(false)
                    .setUserCanRetry(true)
                    .setDeleteHistroyApk(false)
                    .setUpdateManagerListener(listener)
                    .register();
        }catch (Exception e){
            Log.d("appdev","e"+e.getMessage());
        }

    }


}
