/*
 * Drives the certification screens end to end in Robolectric: each test starts the backend, logs
 * in as an account of some role, taps a home tile and follows the screens the app opens, with
 * camera frames set up through AppHost.camera. The private helpers chain: tile opens a screen,
 * certButton waits for its record, live runs the liveness screen and returns the result screen,
 * and commit sends the photo and confirms the success dialog. Dialogs, toasts and started
 * activities are read from Robolectric's shadows, and every asynchronous step is awaited with
 * AppHost.waitFor. A test needing other data runs its own StandInServer, which tearDown shuts
 * down.
 */
package pritator.aks.identity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import pritator.aks.identity.fragment.MainFragment;
import pritator.aks.identity.view.LiveActivity;
import pritator.aks.identity.view.LiveResultActivity;
import pritator.aks.identity.view.MainActivity;
import pritator.aks.identity.view.OcrResultActivity;
import pritator.aks.identity.view.PersonCertActivity;
import pritator.aks.identity.view.ServerWindowActivity;
import pritator.aks.identity.view.VillageActivity;
import server.StandInServer;
import unnamed.ClickGuard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Face liveness, ID-card OCR and the certification jobs (issue 4), with the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificationTest {

    /**
     * Its shadow records the activities the app starts and the permissions granted; the helpers
     * peek it to see what a tap launched.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by startBackendWithMoreVillagers and null otherwise, which tearDown checks before
     * shutting it down.
     */
    private StandInServer ownServer;

    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
        // The static flag outlives a single test in the same process; clearing it makes each test
        // start logged out.
        MainFragment.isLoggedIn = false;
        // Granting camera and storage up front keeps the capture flows from stopping at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopBackend();
        if (ownServer != null) {
            ownServer.shutdown();
        }
    }

    /** Logs in and taps home tile i; returns the screen it opened, or null. */
    private Activity tile(String account, int i) throws Exception {
        MainActivity main = AppHost.home();
        AppHost.login(main, account, "123456");
        // Resets the guard so a tap made moments before, such as the login, does not make this
        // tile tap be ignored.
        ClickGuard.reset();
        RecyclerView grid = main.findViewById(R.id.rcv_list);
        // Index i counts the grid's attached children, so 0 is the first tile shown.
        grid.getChildAt(i).performClick();
        return AppHost.next();
    }

    /** Waits until PersonCert shows the record (1018) and has asked whether it may certify (1007); returns its button. */
    private static View certButton(Activity cert, String id) throws Exception {
        TextView idCard = cert.findViewById(R.id.tv_id_card);
        // Both conditions are needed: the ID text shows the record has loaded, and the latest
        // dialog being gone shows the question about certifying is over, so the button's state is
        // final.
        AppHost.waitFor(() -> id.equals(idCard.getText().toString()) && !ShadowDialog.getLatestDialog().isShowing());
        return cert.findViewById(R.id.btn_start_cert);
    }

    /** Runs the liveness screen the app opened and returns the result screen it opened. */
    private Activity live() throws Exception {
        // The liveness screen is started asynchronously after the tap, so the start is awaited
        // before AppHost.next() takes it.
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity live = AppHost.next();
        assertTrue(live instanceof LiveActivity);
        // The result screen is taken only once the liveness screen has finished itself.
        AppHost.waitFor(() -> live.isFinishing());
        return AppHost.next();
    }

    /** Sends the photo of the liveness result and confirms the success dialog. */
    private void commit(Activity result) throws Exception {
        assertTrue(result instanceof LiveResultActivity);
        // Asserted first so a missing face photo fails here, not later at the dialog wait.
        assertEquals(View.VISIBLE, result.findViewById(R.id.iv_confirm_photo).getVisibility());
        result.findViewById(R.id.btn_confirm_commit).performClick();
        // dialogButton stays null until the success dialog is up, so this wait covers the
        // backend's answer.
        AppHost.waitFor(() -> dialogButton() != null);
        dialogButton().performClick();
    }

    private View dialogButton() {
        // Null while no dialog exists or the latest one is hidden, which lets callers poll it;
        // otherwise the dialog's confirm button.
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing() ? null
                : ShadowDialog.getLatestDialog().findViewById(R.id.btn_s_dialog_confirm);
    }

    /** Taps item i of the bottom sheet now showing, after checking its text. */
    private static void sheetItem(int i, String text) {
        // A short pass lets the bottom sheet inflate and lay out its rows before getChildAt reads
        // them.
        AppHost.pass(100);
        View item = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).getChildAt(i);
        // Checking the text first makes a reordered sheet fail here instead of opening the wrong
        // screen.
        assertTrue(AppHost.find(item, text) != null);
        item.performClick();
    }

    /** Taps a camera trigger of screen and hands the camera's answer back to it. */
    private void capture(Activity screen, int trigger) {
        AppHost.pass(100);
        screen.findViewById(trigger).performClick();
        // The request is peeked before AppHost.next() takes the camera screen, so the same intent
        // can be handed back with the camera's answer.
        Intent request = shadowOf(app).peekNextStartedActivity();
        Activity camera = AppHost.next();
        // Delivers the camera's result code and data to the screen as onActivityResult would after
        // the camera returned.
        shadowOf(screen).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    @Test
    public void ownCertification() throws Exception {
        // The face frame the camera hands back is p1.png; it is set before any screen opens the
        // camera.
        AppHost.camera("photos/p1.png", "face.jpg");
        Activity cert = tile("530102198503120011", 0);
        assertTrue(cert instanceof PersonCertActivity);
        // The record shown carries the logged-in account's own ID, so tile 0 certifies the user.
        View start = certButton(cert, "530102198503120011");
        assertTrue(start.isEnabled() && start.getVisibility() == View.VISIBLE);
        start.performClick();
        commit(live());
        TextView status = cert.findViewById(R.id.tv_certification_status);
        // Certification is complete when the person-cert screen's status reads 已认证 after the
        // success dialog was confirmed.
        AppHost.waitFor(() -> "已认证".equals(status.getText().toString()));
    }

    /** Liveness without a camera frame: the failure is recorded (1009, 1012, 1013) and a retry is offered. */
    @Test
    public void livenessWithoutFrameRecordsFailureAndOffersRetry() throws Exception {
        // A null photo leaves the camera with no frame for face.jpg, so liveness fails.
        AppHost.camera(null, "face.jpg");
        Activity cert = tile("530102198503120011", 0);
        certButton(cert, "530102198503120011").performClick();
        Activity result = live();
        assertTrue(result instanceof LiveResultActivity);
        TextView tip = result.findViewById(R.id.tv_tip);
        // The tip is compared with the app's own string resource rather than a literal text.
        AppHost.waitFor(() -> tip.getText().toString().equals(result.getString(R.string.facedect_fail_tip)));
        assertEquals(View.VISIBLE, tip.getVisibility());
        // Reset so the retry tap is not ignored by the guard after the taps made just before.
        ClickGuard.reset();
        result.findViewById(R.id.btn_again_cert_2).performClick();
        assertTrue(AppHost.next() instanceof LiveActivity);
    }

    /** The sample data plus 8 persons in 和平村: 13 for its village worker, two pages of ten. */
    private void startBackendWithMoreVillagers() throws Exception {
        // Everything is written under target, so the files under stubs stay unchanged.
        File dir = new File("target/village-data");
        new File(dir, "photos").mkdirs();
        // The new data file lives in its own directory, so the photo is copied into a photos
        // folder beside it.
        Files.copy(new File("stubs/server/photos/p1.png").toPath(), new File(dir, "photos/p1.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (int i = 0; i < 8; i++) {
            // Each extra villager is a deep copy of the first person and keeps its other fields;
            // without deepCopy the same object would be edited and added eight times.
            JsonObject p = data.getAsJsonArray("persons").get(0).getAsJsonObject().deepCopy();
            // For i from 0 to 7 the IDs end in 10 to 17: sixteen fixed digits plus two give
            // eighteen, unique among the copies.
            p.addProperty("sfzh", "5301022000010100" + (10 + i));
            p.addProperty("xm", "村民" + i);
            // Only the original person keeps a photo.
            p.remove("photo");
            data.getAsJsonArray("persons").add(p);
        }
        Files.write(new File(dir, "data.json").toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        AppHost.stopBackend();
        // Port 9595 is taken over after AppHost's backend is stopped; ownServer is kept so
        // tearDown shuts it down.
        ownServer = StandInServer.start(9595, new File(dir, "data.json"));
    }

    /** Village worker: paged list with refresh, load-more and search; 认证 on a row certifies it; a certified row only toasts. */
    @Test
    public void villageCertification() throws Exception {
        startBackendWithMoreVillagers();
        AppHost.camera("photos/p1.png", "face.jpg");

        Activity village = tile("530102197808150030", 2);
        assertTrue(village instanceof VillageActivity);
        RecyclerView list = village.findViewById(R.id.rcv_list);
        // Ten rows is the first page; scrolling far past the end then triggers load-more, which
        // brings the other three of 13.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 100000);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(0);
        AppHost.pass(100);
        // Pulling to refresh from the top drops back to the first page of ten.
        AppHost.pull(village.findViewById(R.id.refreshLayout));
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // A longer pass lets the refresh settle before the next scroll asks for more.
        AppHost.pass(1000);
        list.scrollBy(0, 100000);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 13);
        AppHost.lastPage(list, village.findViewById(R.id.refreshLayout));

        EditText search = ((CommonTitleBar) village.findViewById(R.id.title_bar)).getCenterSearchEditText();
        search.setText("张三");
        // Firing the IME search action runs the same search as the keyboard's search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1);
        AppHost.pass(100);
        // The search leaves one row, at child index 0.
        list.getChildAt(0).findViewById(R.id.btn_cert).performClick();
        commit(live());
        AppHost.waitFor(() -> "已认证".equals(((TextView) list.getChildAt(0).findViewById(R.id.btn_cert)).getText().toString()));
        list.getChildAt(0).findViewById(R.id.btn_cert).performClick();
        // A certified row answers the tap with a toast instead of starting liveness.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("抱歉，您于"));

        AppHost.find(village.findViewById(R.id.title_bar), "✕").performClick();
        // Clearing the search brings back the full 13 rows held before it.
        assertEquals(13, list.getAdapter().getItemCount());
        AppHost.lastPage(list, village.findViewById(R.id.refreshLayout)); // both pages are restored: none is asked for again
        // the restored row of 张三 still reads 认证: the backend refuses and says why
        AppHost.pass(100);
        // Reset so this tap, made shortly after the clear, is not ignored.
        ClickGuard.reset();
        list.getChildAt(0).findViewById(R.id.btn_cert).performClick();
        // The toast follows the backend's refusal, so it is awaited rather than read at once.
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("该人员已于"));
    }

    /** Service window: bottom sheet → 扫描身份证 → both sides → OCR → OcrResult shows the card and the record → liveness (2006). */
    @Test
    public void serviceWindowCertification() throws Exception {
        // One frame per file the app captures: the card's portrait side, its emblem side and the
        // face.
        AppHost.camera("samples/idcard_530102199005210027_portrait.png", "idcard_front.jpg");
        AppHost.camera("samples/idcard_emblem.png", "idcard_back.jpg");
        AppHost.camera("photos/p2.png", "face.jpg");
        tile("530102198809090070", 3);
        sheetItem(0, "扫描身份证");
        Activity window = AppHost.next();
        assertTrue(window instanceof ServerWindowActivity);
        capture(window, R.id.tv_positive_scan);
        capture(window, R.id.tv_negative_scan);
        // Each trigger hides once its side is taken, so both hidden means both photos are in.
        AppHost.waitFor(() -> window.findViewById(R.id.tv_positive_scan).getVisibility() == View.GONE
                && window.findViewById(R.id.tv_negative_scan).getVisibility() == View.GONE);
        window.findViewById(R.id.btn_confirm_commit).performClick();
        // The OCR result screen starts only after the upload is answered, hence the wait.
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity ocr = AppHost.next();
        assertTrue(ocr instanceof OcrResultActivity);
        TextView social = ocr.findViewById(R.id.tv_social_card);
        // The social card field fills once the record has loaded with the OCR data.
        AppHost.waitFor(() -> social.getText().length() > 0);
        String texts = AppHost.visibleTexts(ocr);
        assertTrue(texts.contains("李丽") && texts.contains("530102199005210027"));
        assertTrue(((TextView) ocr.findViewById(R.id.tv_sign_organization)).getText().length() > 0);
        ocr.findViewById(R.id.btn_start_cert).performClick();
        commit(live());
        TextView status = ocr.findViewById(R.id.tv_certification_status);
        AppHost.waitFor(() -> "已认证".equals(status.getText().toString()));
    }

    /** Service window refusals: sides missing (each toast names the side missing), and a card photo without a code. */
    @Test
    public void serviceWindowCardWithoutCode() throws Exception {
        // The portrait-side frame here carries no code, so recognition fails once both sides are
        // in.
        AppHost.camera("samples/idcard_no_code.png", "idcard_front.jpg");
        AppHost.camera("samples/idcard_emblem.png", "idcard_back.jpg");
        tile("530102198809090070", 3);
        sheetItem(0, "扫描身份证");
        Activity window = AppHost.next();
        View submit = window.findViewById(R.id.btn_confirm_commit);
        // Only the emblem side is taken first, so submitting must name the missing portrait side.
        capture(window, R.id.tv_negative_scan);
        AppHost.waitFor(() -> window.findViewById(R.id.tv_negative_scan).getVisibility() == View.GONE);
        submit.performClick();
        assertEquals("请先拍摄身份证正面！", ShadowToast.getTextOfLatestToast());
        capture(window, R.id.tv_positive_scan);
        AppHost.waitFor(() -> window.findViewById(R.id.tv_positive_scan).getVisibility() == View.GONE);
        AppHost.pass(100);
        submit.performClick();
        AppHost.waitFor(() -> dialogButton() != null);
        // Recognition failure is shown in a dialog, not a toast.
        assertEquals("识别失败", AppHost.dialogText());
        dialogButton().performClick();
        assertEquals(View.VISIBLE, window.findViewById(R.id.tv_positive_scan).getVisibility());
        // No screen was started: after the failure the flow stays on the service window.
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        // both sides were cleared: retaking the portrait side alone asks for the emblem side
        capture(window, R.id.tv_positive_scan);
        AppHost.waitFor(() -> window.findViewById(R.id.tv_positive_scan).getVisibility() == View.GONE);
        AppHost.pass(100);
        submit.performClick();
        assertEquals("请先拍摄身份证反面！", ShadowToast.getTextOfLatestToast());
    }

    /** 我的 → 云端活体配置: fewer than two actions is refused; two in fixed order are saved and asked for by the next liveness. */
    @Test
    public void livenessActionsConfig() throws Exception {
        AppHost.camera("photos/p1.png", "face.jpg");
        MainActivity main = AppHost.home();
        AppHost.login(main, "530102198503120011", "123456");
        // The 我的 tab holds the entry to the cloud liveness configuration.
        main.findViewById(R.id.tv_mine).performClick();
        AppHost.pass(100);
        main.findViewById(R.id.cl_cloud_config).performClick();
        Activity config = AppHost.next();
        View save = config.findViewById(R.id.btn_save);
        // With only this one switch changed, saving is refused for having fewer than two actions.
        config.findViewById(R.id.sw_open_mouth).performClick();
        save.performClick();
        assertEquals("亲，请至少选择两组动作！", ShadowToast.getTextOfLatestToast());
        AppHost.pass(100);
        config.findViewById(R.id.sw_head_lives_eye).performClick();
        config.findViewById(R.id.sw_head_left).performClick();
        config.findViewById(R.id.sw_head_right).performClick();
        // After these switches and the order row, the saved set is the two head turns in fixed
        // order, as the liveness screen shows below.
        config.findViewById(R.id.cl_order).performClick();
        AppHost.pass(100);
        save.performClick();
        AppHost.waitFor(() -> dialogButton() != null);
        dialogButton().performClick();
        // Confirming the save dialog closes the configuration screen.
        assertTrue(config.isFinishing());

        // Back on the home tab, tile 0 opens the person certification screen again.
        main.findViewById(R.id.tv_main).performClick();
        AppHost.pass(100);
        ClickGuard.reset();
        ((RecyclerView) main.findViewById(R.id.rcv_list)).getChildAt(0).performClick();
        Activity cert = AppHost.next();
        certButton(cert, "530102198503120011").performClick();
        Activity live = AppHost.next();
        // The liveness screen lists each requested action on its own line, left before right.
        assertEquals("请向左转头\n请向右转头\n", AppHost.visibleTexts(live));
    }
}
