/*
 * Acts as Android's activity manager for the tests: every intent the app asks for becomes an
 * activity built by Robolectric, its controller kept in a list, and finished ones are destroyed at
 * the next start, or all of them when the intent clears the task. A StandInServer serves
 * stubs/server/data.json on port 9595 and holds the tokens it gave out, so restarting it forgets
 * them. Replies come from server threads, so waitFor polls the main looper in real time while pass
 * only advances looper time. The remaining helpers make gestures and read what the screen shows.
 */
package pritator.aks.identity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import pritator.aks.identity.base.BaseApplication;
import pritator.aks.identity.view.MainActivity;
import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part for the tests and the start runner: runs the stand-in backend, starts the
 * activities the app asks for and destroys those that finished. The app's services are Robolectric's
 * real bound services (robolectric.bindRealServices in the pom): created at the first binding,
 * destroyed when the last one goes.
 */
public final class AppHost {
    /**
     * The one running backend, or null after stopBackend.
     */
    private static StandInServer server;
    /**
     * Controllers of every started activity not yet destroyed, in start order; only
     * destroyActivities removes them.
     */
    private static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    private AppHost() {
    }

    /** Starts a fresh stand-in backend on the port AppConfig names; the activities of an earlier test go, as with a new process. */
    public static StandInServer startBackend() throws Exception {
        // Activities from before go first, so the new backend starts with no screen of the last
        // test.
        destroyActivities(true);
        return restartBackend();
    }

    /** Starts the stand-in backend anew: it forgets the tokens it gave out, and the app's screens stay. */
    public static StandInServer restartBackend() throws Exception {
        // The running server is shut down first so port 9595 is free; each start reads data.json
        // anew, which drops tokens and data changes from before.
        stopBackend();
        server = StandInServer.start(9595, new File("stubs/server/data.json"));
        return server;
    }

    public static void stopBackend() throws Exception {
        // Calling this twice, or before any start, does nothing.
        if (server != null) {
            server.shutdown();
            server = null;
        }
    }

    /** Destroys the activities that finished, or all of them, as Android does. */
    public static void destroyActivities(boolean all) {
        // Iterator removal lets entries leave the list while it is walked.
        for (Iterator<ActivityController<? extends Activity>> it = activities.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (all || controller.get().isFinishing()) {
                try {
                    // Pause, stop and destroy follow Android's order; a controller whose activity
                    // was already taken down throws, which is ignored so the rest still go.
                    controller.pause().stop().destroy();
                } catch (RuntimeException e) {
                    // already destroyed
                }
                // Removed either way, so a failing destroy is not tried again.
                it.remove();
            }
        }
    }

    /** Starts the app from its launcher and returns MainActivity once the splash has passed and the backend knows it. */
    public static MainActivity home() throws Exception {
        // The launcher screen asks for MainActivity after 3000 ms of looper time, and next starts
        // it.
        launch();
        pass(3000);
        MainActivity main = (MainActivity) next();
        // A non-null app code means the backend has registered the device; forgetProcess clears it
        // so this wait is not passed on an old value.
        waitFor(() -> BaseApplication.getAppCode() != null);
        return main;
    }

    /** Logs in from the home tab as a person would: a tile opens the login screen, which is filled in and sent. */
    public static void login(MainActivity main, String account, String password) throws Exception {
        RecyclerView grid = main.findViewById(R.id.rcv_list);
        waitFor(() -> grid.getChildCount() > 0);
        // Uses performClick directly, so ClickGuard is not reset here; callers reset it if they
        // tapped just before.
        grid.getChildAt(0).performClick();
        Activity login = next();
        ((EditText) login.findViewById(R.id.et_name)).setText(account);
        ((EditText) login.findViewById(R.id.et_pass)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Returns once the login screen finishes; a wrong password keeps it open, and this then
        // times out after 15 s.
        waitFor(() -> login.isFinishing());
    }

    /** Launches the manifest's launcher activity. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent names the launcher component, which start needs.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity, once the finished ones (or, when the intent clears the task, all) are destroyed. */
    public static Activity start(Intent intent) {
        // When FLAG_ACTIVITY_CLEAR_TASK is set every earlier activity is destroyed, otherwise only
        // those that finished.
        destroyActivities((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        try {
            // The class is loaded by the name in the intent's component; an intent without a
            // component fails here with a NullPointerException.
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs the activity through create, start, post-create, resume and visible
            // before it is returned.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).setup();
            activities.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity the app asked for last, or returns null when it asked for none. */
    public static Activity next() {
        Application app = RuntimeEnvironment.getApplication();
        // Each call takes one recorded intent off Robolectric's record, so a request is started
        // only once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Puts a sample picture (under stubs/server) in the camera folder as frame (face.jpg, idcard_front.jpg, idcard_back.jpg); null removes it. */
    public static void camera(String sample, String frame) throws Exception {
        // The camera folder is the app's external files dir named camera; frame is the file name
        // inside it.
        File to = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("camera"), frame);
        if (sample == null) {
            to.delete();
        } else {
            // An existing frame is replaced, so one test can show the camera several pictures in
            // turn.
            Files.copy(new File("stubs/server/" + sample).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Lets the given time pass on the main thread. */
    public static void pass(long millis) {
        // Advances the main looper's clock by millis and runs what falls due; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (network replies come back through it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Real time, not looper time: replies take real time on server threads, so each round runs
        // the looper, checks, then sleeps 20 ms, for up to 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Drags the list down past the refresh header and lets go. */
    public static void pull(View layout) {
        // All events share one down time and are spaced by their y in milliseconds.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Down at y 100, then thirty moves in 20 px steps from 120 to 700, and up at 700: a 600 px
        // drag down.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int y = 120; y <= 700; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, x, 700, 0));
    }

    /** At the last page, scrolling the list to its end asks for no further page; the list goes back to its top. */
    public static void lastPage(RecyclerView list, View layout) {
        // 100000 px is more than the list can scroll, so it lands at its end, where a further page
        // would show 正在加载....
        list.scrollBy(0, 100000);
        if (find(layout, "正在加载...") != null) {
            throw new AssertionError("a page after the last one is asked for");
        }
        list.scrollToPosition(0);
        pass(10);
    }

    /** The text of the latest one-button dialog while it shows, or "" when the latest dialog is another one or gone. */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog without tv_s_dialog_content, such as a two-button one, gives null here and so
        // the empty string.
        TextView t = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_s_dialog_content);
        return t == null ? "" : t.getText().toString();
    }

    /** The visible view showing text under root, or null. */
    public static View find(View root, String text) {
        // A view that is not visible hides its whole subtree, so the search stops there.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is on the whole text, not on a part of it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Depth-first in child order, so the first match in layout order wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts a person sees on the activity's screen, one per line. */
    public static String visibleTexts(Activity activity) {
        StringBuilder out = new StringBuilder();
        // Starts at the activity's decor view, so dialogs, which have their own windows, are left
        // out.
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Invisible or gone views drop their whole subtrees, as in find.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so no blank lines appear; each text ends with a newline, which
        // lets tests match neighbouring texts such as a name and its masked number.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
