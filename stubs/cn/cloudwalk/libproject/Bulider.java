// Stand-in for the cloudwalk face-liveness SDK's Bulider (SDK not served by any registry;
// a plain stand-in for a camera device and a vendor's recognition service).
package cn.cloudwalk.libproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.cloudwalk.libproject.callback.FrontLiveCallback;

import java.util.ArrayList;

/**
 * Keeps the liveness settings the screen uses (static, as the screen has no reference to the
 * instance) and opens the liveness screen.
 */
public class Bulider {

    /**
     * Setting: the camera folder, Context.getExternalFilesDir(cameraDir). The liveness screen's
     * frame is face.jpg in it, the ID card photos idcard_front.jpg / idcard_back.jpg.
     */
    public static String cameraDir = "camera";

    public static FrontLiveCallback frontLiveCallback;
    public static boolean isResultPage;
    public static ArrayList<Integer> lives = new ArrayList<>();
    public static int liveCount;
    public static boolean isLivesRandom;

    /** The liveness screen now showing, which setFaceResult reports to. */
    static LiveBaseActivity liveScreen;

    // The licence, front hack, server liveness, flag, total count and time settings are taken
    // and not used: this stand-in has no licence check, camera or timer.
    public Bulider setLicence(String licence) {
        return this;
    }

    public Bulider setFrontLiveFace(FrontLiveCallback callback) {
        Bulider.frontLiveCallback = callback;
        return this;
    }

    public Bulider isFrontHack(boolean frontHack) {
        return this;
    }

    public Bulider isServerLive(boolean serverLive) {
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
        return this;
    }

    public Bulider setLiveTime(int seconds) {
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
