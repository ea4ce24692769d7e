// Stand-in for the pgyer update SDK (com.pgyersdk), which no registry serves: the result of an
// update check, delivered on the main thread.
package com.pgyersdk.update;

import com.pgyersdk.update.javabean.AppBean;

public interface UpdateManagerListener {
    void onUpdateAvailable(AppBean appBean);

    void onNoUpdateAvailable();

    void checkUpdateFailed(Exception e);
}
