// Stand-in for the cloudwalk face-liveness SDK's FrontLiveCallback (SDK not served by any registry;
// a plain stand-in for a camera device and a vendor's recognition service).
package cn.cloudwalk.libproject.callback;

/**
 * 活体检测结束回调
 */
public interface FrontLiveCallback {

    /**
     * liveface/path: the live frame and its file; bestface/bestpath: the best face frame;
     * fbestface: the front best face; livestatus: whether the liveness check passed.
     * An incomplete capture comes with null images and paths and livestatus false.
     */
    void onFrontLivessFinished(byte[] liveface, String path, byte[] bestface, String bestpath,
                               byte[] fbestface, boolean livestatus);
}
