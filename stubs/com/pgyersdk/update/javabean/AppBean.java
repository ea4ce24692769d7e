// Stand-in for the pgyer update SDK's AppBean (com.pgyersdk), which no registry serves: the
// latest version as the stand-in backend reports it (Gson fields = JSON keys).
package com.pgyersdk.update.javabean;

public class AppBean {
    private int versionCode;
    private String versionName;
    private String releaseNote;
    private String downloadURL;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public String getDownloadURL() {
        return downloadURL;
    }
}
