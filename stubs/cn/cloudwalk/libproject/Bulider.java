// Stand-in for the cloudwalk face-liveness SDK's Bulider (SDK not served by any registry;
// a plain stand-in for a camera device and a vendor's recognition service).
package cn.cloudwalk.libproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.cloudwalk.libproject.callback.FrontLiveCallback;

import java.util.ArrayList;

/**
 * Keeps the liveness settings (static, as the app sets the licence on a throw-away instance) and
 * opens the liveness screen.
 */
public class Bulider {

    /**
     * Setting: the camera folder, Context.getExternalFilesDir(cameraDir). The liveness screen's
     * frame is face.jpg in it, the ID card photos idcard_front.jpg / idcard_back.jpg.
     */
    public static String cameraDir = "camera";

    public static String licence;
    public static FrontLiveCallback frontLiveCallback;
    public static boolean isFrontHack;
    public static boolean isServerLive;
    public static boolean isResultPage;
    public static ArrayList<Integer> lives = new ArrayList<>();
    public static int liveCount;
    public static boolean isLivesRandom;
    public static boolean livesFlag;
    public static int totalLiveCount;
    public static int liveTime;

    /** The liveness screen now showing, which setFaceResult reports to. */
    static LiveBaseActivity liveScreen;

    public Bulider setLicence(String licence) {
        Bulider.licence = licence;
        return this;
    }

    public Bulider setFrontLiveFace(FrontLiveCallback callback) {
        Bulider.frontLiveCallback = callback;
        return this;
    }

    public Bulider isFrontHack(boolean frontHack) {
        Bulider.isFrontHack = frontHack;
        return this;
    }

    public Bulider isServerLive(boolean serverLive) {
        Bulider.isServerLive = serverLive;
        return this;
    }

    public Bulider isResultPage(boolean resultPage) {
        Bulider.isResultPage = resultPage;
        return this;
    }

    /**
     * lives: action codes (1000 head left, 1001 head right, 1004 blink, 1005 open mouth);
     * liveCount: how many of them the screen asks for; random: shuffled order.
     */
    public Bulider setLives(ArrayList<Integer> lives, int liveCount, boolean random, boolean flag,
                            int totalLiveCount) {
        Bulider.lives = lives;
        Bulider.liveCount = liveCount;
        Bulider.isLivesRandom = random;
        Bulider.livesFlag = flag;
        Bulider.totalLiveCount = totalLiveCount;
        return this;
    }

    public Bulider setLiveTime(int seconds) {
        Bulider.liveTime = seconds;
        return this;
    }

    public void startActivity(Activity activity, Class<?> liveActivity) {
        activity.startActivity(new Intent(activity, liveActivity));
    }

    /**
     * Hands the result to the liveness screen now showing.
     */
    public void setFaceResult(Context context, int resultType, double faceScore, String sessionId,
                              String extInfo) {
        if (liveScreen != null) {
            liveScreen.showResult(resultType, faceScore, sessionId);
        }
    }
}
