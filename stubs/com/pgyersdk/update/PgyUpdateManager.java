// Stand-in for the pgyer update SDK's PgyUpdateManager (com.pgyersdk), which no registry serves.
// register() asks the stand-in backend (POST AppConfig.BASE_URL + "iface/app/latestVersion") for
// the latest version, compares its versionCode with the installed app's, and tells the listener on
// the main thread. downLoadApk hands the URL to Android's DownloadManager. Like the SDK, it takes no
// Context: it uses the running Application.
package com.pgyersdk.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pgyersdk.update.javabean.AppBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import unnamed.AppConfig;

public class PgyUpdateManager {

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no running application", e);
        }
    }

    public static void downLoadApk(String url) {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        DownloadManager manager = (DownloadManager) application().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    public static class Builder {
        private UpdateManagerListener listener;

        // The SDK's own dialog options; this stand-in shows no dialog, the listener does.
        public Builder setForced(boolean forced) {
            return this;
        }

        public Builder setUserCanRetry(boolean userCanRetry) {
            return this;
        }

        public Builder setDeleteHistroyApk(boolean deleteHistroyApk) {
            return this;
        }

        public Builder setUpdateManagerListener(UpdateManagerListener listener) {
            this.listener = listener;
            return this;
        }

        public void register() {
            final Context context = application();
            final Handler main = new Handler(Looper.getMainLooper());
            Request request = new Request.Builder()
                    .url(AppConfig.BASE_URL + "iface/app/latestVersion")
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}"))
                    .build();
            new OkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    failed(main, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
                        if (!"200".equals(reply.get("statusCode").getAsString())) {
                            throw new IOException(reply.get("message").getAsString());
                        }
                        final AppBean bean = new Gson().fromJson(reply.get("data"), AppBean.class);
                        int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                        final boolean newer = bean.getVersionCode() > installed;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener == null) {
                                    return;
                                }
                                if (newer) {
                                    listener.onUpdateAvailable(bean);
                                } else {
                                    listener.onNoUpdateAvailable();
                                }
                            }
                        });
                    } catch (Exception e) {
                        failed(main, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private void failed(Handler main, final Exception e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.checkUpdateFailed(e);
                    }
                }
            });
        }
    }
}
