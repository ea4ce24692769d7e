/*
 * Robolectric tests that drive the account flows through the app's real screens against a
 * StandInServer backend on port 9595, loaded from stubs/server/data.json. Around each test the
 * backend is restarted and forgetProcess clears the static state a new process would not have, so
 * no login, token or network registration leaks between tests. Taps go through click, which resets
 * ClickGuard and advances the main looper, and each screen change is followed with AppHost.next.
 * Backend replies arrive off the main thread, so outcomes are awaited with AppHost.waitFor on a
 * toast, dialog text or the login flag.
 */
package pritator.aks.identity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import pritator.aks.identity.base.BaseApplication;
import pritator.aks.identity.fragment.MainFragment;
import pritator.aks.identity.view.FamilyMemberActivity;
import pritator.aks.identity.view.ForgotPassActivity;
import pritator.aks.identity.view.GuidelinesActivity;
import pritator.aks.identity.view.GuidelinesDetailActivity;
import pritator.aks.identity.view.LiveActivity;
import pritator.aks.identity.view.LoginInActivity;
import pritator.aks.identity.view.MainActivity;
import pritator.aks.identity.view.RegisterActivity;
import pritator.aks.identity.view.RegisterLiveResultActivity;
import pritator.aks.identity.view.StartPageActivity;
import server.StandInServer;
import unnamed.AppSettingsHelper;
import unnamed.ClickGuard;
import unnamed.NetworkMonitor;
import unnamed.PrefsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: log in, auto-login, log out, register, forgot/change password, expired session, 我的. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AccountsTest {
    /**
     * Logs in with password 123456 and its saved RoleCode is person, which shows the images of
     * tiles 0 and 1 but not of tiles 2 or 4.
     */
    private static final String ZHANG = "530102198503120011"; // 张三, account, role person
    /**
     * Has no account until a test registers it; the registration tests expect the backend to know
     * this number as insured.
     */
    private static final String LI = "530102199005210027";    // 李丽, insured, no account

    @Before
    public void setUp() throws Exception {
        // The screens that check camera and storage permissions find them granted, so the liveness
        // flows are not stopped by a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // startBackend also destroys every activity left from an earlier test before the backend
        // is replaced.
        AppHost.startBackend();
        forgetProcess();
    }

    @After
    public void tearDown() throws Exception {
        // Stopping the backend frees port 9595 for the next test's startBackend; forgetProcess
        // keeps this test's static state from reaching the next.
        AppHost.stopBackend();
        forgetProcess();
    }

    /** What a new process would not have: the last run's activities, the static login state and the network monitor's registration. */
    private static void forgetProcess() throws Exception {
        // All activities go first, so none is left holding or changing the state cleared below.
        AppHost.destroyActivities(true);
        // The monitor's static instance is cleared by reflection, so the next MainActivity has to
        // create and register a new one, as in a new process.
        Field monitor = NetworkMonitor.class.getDeclaredField("instance");
        monitor.setAccessible(true);
        monitor.set(null, null);
        // With the app code null, AppHost.home waits until the backend hands out a new one instead
        // of returning on the old value.
        BaseApplication.setAppCode(null);
        BaseApplication.setChannelCode(null);
        // Auto-login and the role tiles depend on this flag, so it starts false as after a fresh
        // start.
        MainFragment.isLoggedIn = false;
        // Cleared so the first tap of the next test is not taken for a quick second tap.
        ClickGuard.reset();
    }

    /** A tap after a pause (the app's ClickGuard drops a second tap within 1-2 s). */
    private static void click(View v) {
        // Reset before every tap, so taps that follow each other within the guard's window all
        // count.
        ClickGuard.reset();
        v.performClick();
        // The 100 ms let the tap's posted work on the main looper run, such as a screen start or a
        // toast, before the caller checks it.
        AppHost.pass(100);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String toast() {
        // ShadowToast keeps the latest toast, so after a tap that shows none this still returns an
        // earlier text.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the button of the latest one- or two-button dialog (the right one of two). */
    private static void confirmDialog(int id) {
        // The latest dialog is used even if it is no longer showing; the caller picks the button
        // by id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(id));
    }

    private static LoginInActivity openLogin(MainActivity main) throws Exception {
        // Tiles are filled in after the screen is up, so one is awaited; while logged out any tile
        // opens the login screen, as the first test shows.
        RecyclerView grid = main.findViewById(R.id.rcv_list);
        AppHost.waitFor(() -> grid.getChildCount() > 0);
        click(grid.getChildAt(0));
        // The cast fails if the tap started any other screen.
        return (LoginInActivity) AppHost.next();
    }

    private static MainActivity mine(MainActivity main) {
        // The tab switches inside MainActivity, so the same activity comes back for chaining with
        // visibleTexts.
        click(main.findViewById(R.id.tv_mine));
        return main;
    }

    /** The camera of the liveness stand-in sees the photo (under stubs/server); returns the result screen. */
    private static Activity liveness(String photo) throws Exception {
        // The picture is copied in before next starts LiveActivity, so its camera finds face.jpg
        // once it runs.
        AppHost.camera(photo, "face.jpg");
        Activity live = AppHost.next();
        assertTrue(live instanceof LiveActivity);
        // After 100 ms LiveActivity has asked for the result screen, which the second next starts;
        // it is null if none was asked for.
        AppHost.pass(100);
        return AppHost.next();
    }

    /** The network comes back: what the system tells the callbacks NetworkMonitor registered. */
    private static void networkBack(MainActivity main) {
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        // Calls onAvailable on every callback the shadow ConnectivityManager holds, the way the
        // system reports a network coming back; with none registered nothing happens.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
    }

    private static boolean tileShown(MainActivity main, int position) {
        RecyclerView grid = main.findViewById(R.id.rcv_list);
        // findViewByPosition takes the adapter position, not the child index, and returns null for
        // a tile not laid out, which fails here with a NullPointerException; a tile counts as
        // shown when its iv_img is visible.
        return grid.getLayoutManager().findViewByPosition(position).findViewById(R.id.iv_img).getVisibility() == View.VISIBLE;
    }

    // ------------------------------------------------------------------ log in

    @Test
    public void logInShowsRoleTilesAndMyPage() throws Exception {
        MainActivity main = AppHost.home();
        RecyclerView grid = main.findViewById(R.id.rcv_list);
        // Seven tiles while logged out, each of which opens the login screen instead of its own
        // page.
        AppHost.waitFor(() -> grid.getChildCount() == 7);
        for (int i = 0; i < 7; i++) {
            click(grid.getChildAt(i));
            assertTrue(AppHost.next() instanceof LoginInActivity);
        }
        // AppHost.login taps with performClick and never resets the guard itself, so it is reset
        // after the quick taps of the loop.
        ClickGuard.reset();
        AppHost.login(main, ZHANG, "123456");
        assertEquals("登录成功", toast());
        assertTrue(MainFragment.isLoggedIn);
        // The role is kept in preferences under RoleCode and decides which tiles show their image:
        // for this role tiles 0 and 1 do and tile 4 does not.
        assertEquals("person", PrefsUtil.getString(main, "RoleCode", ""));
        AppHost.waitFor(() -> main.<RecyclerView>findViewById(R.id.rcv_list).getChildCount() > 0);
        assertTrue(tileShown(main, 0));
        assertTrue(tileShown(main, 1));
        assertFalse(tileShown(main, 4));
        String my = AppHost.visibleTexts(mine(main));
        // The 我的 tab masks the id number: of 530102198503120011 only the first four and last four
        // digits stay, giving 5301****0011 on the line after the name.
        assertTrue(my, my.contains("张三\n5301****0011"));
        assertTrue(my, my.contains("切换账号"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        LoginInActivity login = openLogin(AppHost.home());
        // The checks run in order: an empty account stops at the first toast, then an empty
        // password, and only then is the backend asked.
        click(login.findViewById(R.id.btn_login));
        assertEquals("请输入登录账号", toast());
        type(login, R.id.et_name, ZHANG);
        click(login.findViewById(R.id.btn_login));
        assertEquals("请输入密码", toast());
        type(login, R.id.et_pass, "654321");
        click(login.findViewById(R.id.btn_login));
        // The wrong-password reply comes from the backend thread, so it is awaited rather than
        // read at once; afterwards the screen stays open and nobody is logged in.
        AppHost.waitFor(() -> "密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertFalse(MainFragment.isLoggedIn);
    }

    @Test
    public void accountHistoryFillsFieldsAndFooterClearsIt() throws Exception {
        MainActivity main = AppHost.home();
        // Logging in first stores the account in the history list that the login screen offers.
        AppHost.login(main, ZHANG, "123456");
        click(main.findViewById(R.id.tv_mine));
        click(main.findViewById(R.id.cl_change_account));
        LoginInActivity login = (LoginInActivity) AppHost.next();
        EditText name = login.findViewById(R.id.et_name);
        // The name field is emptied, focused and tapped; after that the history list is visible.
        type(login, R.id.et_name, "");
        name.requestFocus();
        click(name);
        RecyclerView list = login.findViewById(R.id.rcv_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Two rows: the one saved account and a footer after it.
        AppHost.waitFor(() -> list.getChildCount() == 2);
        // Picking the account fills both fields from the history and hides the list again.
        click(list.getChildAt(0));
        assertEquals(ZHANG, name.getText().toString());
        assertEquals("123456", login.<EditText>findViewById(R.id.et_pass).getText().toString());
        assertEquals(View.GONE, list.getVisibility());
        click(name);
        AppHost.waitFor(() -> list.getChildCount() == 2);
        // The footer row clears the history, so AppSettingsHelper then returns no list at all
        // rather than an empty one.
        click(list.getChildAt(1));
        assertNull(AppSettingsHelper.getAccountList(login));
    }

    // ------------------------------------------------------------------ auto-login, log out

    /** Logs in with the remember box ticked through the given control (the box or its label). */
    private static void logInRemembered(MainActivity main, int toggle) throws Exception {
        // Needs no logged-in state, since openLogin taps the first tile; the toggle is tapped
        // once, so the box must start unticked.
        LoginInActivity login = openLogin(main);
        type(login, R.id.et_name, ZHANG);
        type(login, R.id.et_pass, "123456");
        click(login.findViewById(toggle));
        click(login.findViewById(R.id.btn_login));
        // The login screen finishing is the sign that the backend accepted the account.
        AppHost.waitFor(login::isFinishing);
    }

    @Test
    public void rememberedAccountLogsInAtNextStart() throws Exception {
        MainActivity main = AppHost.home();
        logInRemembered(main, R.id.cb_pass);

        // Only in-process state is dropped here; what the remember box saved stays, so the next
        // home screen logs in by itself.
        forgetProcess();
        MainActivity again = AppHost.home();
        // Auto-login answers after the home screen is up, so the flag is awaited before the toast
        // and the tiles are checked.
        AppHost.waitFor(() -> MainFragment.isLoggedIn);
        assertEquals("自动登录成功！", toast());
        assertTrue(tileShown(again, 0));
        assertFalse(tileShown(again, 2));
    }

    @Test
    public void networkChangeChecksTheDeviceAgain() throws Exception {
        MainActivity main = AppHost.home();
        // The app code is the device token the backend gave at start.
        String token = BaseApplication.getAppCode();
        AppHost.restartBackend(); // it forgot the device's token
        // The restarted backend no longer knows the old token; reporting the network back makes
        // the app check the device again, so the code is awaited to change.
        networkBack(main);
        AppHost.waitFor(() -> !token.equals(BaseApplication.getAppCode()));
        // A login that succeeds shows the backend accepts the new token.
        AppHost.login(main, ZHANG, "123456");
    }

    @Test
    public void logOutEndsAutoLogin() throws Exception {
        MainActivity main = AppHost.home();
        // The label is used this time, so both ways of ticking the box are covered between the two
        // tests.
        logInRemembered(main, R.id.tv_cb_pass_text);
        mine(main);
        click(main.findViewById(R.id.cl_login_out));
        // The right button of the two-button dialog confirms, and logging out finishes
        // MainActivity.
        confirmDialog(R.id.btn_dialog_right);
        assertTrue(main.isFinishing());

        forgetProcess();
        MainActivity again = AppHost.home();
        // The reply would come on another thread in real time, so the test sleeps before running
        // the looper; an auto-login still in place would have set the flag by then.
        Thread.sleep(500); // time for an auto-login's reply
        AppHost.pass(500);
        assertFalse(MainFragment.isLoggedIn);
        String my = AppHost.visibleTexts(mine(again));
        assertTrue(my, my.contains("未登录"));
        assertTrue(my, my.contains("登录账号"));
        assertFalse(my, my.contains("退出登录"));
    }

    // ------------------------------------------------------------------ register

    private static RegisterActivity openRegister(String id, String mobile, String pass, String confirm) throws Exception {
        // Registration is reached from the login screen; all four fields are set even when empty,
        // so callers choose exactly what the checks see.
        LoginInActivity login = openLogin(AppHost.home());
        click(login.findViewById(R.id.btn_register));
        RegisterActivity register = (RegisterActivity) AppHost.next();
        click(register.findViewById(R.id.iv_hint));
        type(register, R.id.et_id_card, id);
        type(register, R.id.et_mobile, mobile);
        type(register, R.id.et_pass, pass);
        type(register, R.id.et_pass_confirm, confirm);
        return register;
    }

    @Test
    public void registerPassesLivenessAndFillsTheLoginScreen() throws Exception {
        // The insured number with no account, an eleven-digit mobile and matching passwords pass
        // every local check, so registration moves on to liveness.
        RegisterActivity register = openRegister(LI, "13800000002", "123456", "123456");
        click(register.findViewById(R.id.btn_register));
        Activity result = liveness("photos/p2.png");
        assertTrue(result instanceof RegisterLiveResultActivity);
        // Confirming on the liveness result screen sends the registration.
        click(result.findViewById(R.id.btn_confirm_commit));
        AppHost.waitFor(() -> "注册成功".equals(AppHost.dialogText()));
        // The backend's name for the number is kept in preferences under registerName.
        assertEquals("李丽", PrefsUtil.getString(register, "registerName", ""));
        // Confirming finishes the register screen and returns to the login screen already running,
        // which is why it is found on BaseApplication.activityStack rather than through next.
        confirmDialog(R.id.btn_s_dialog_confirm);
        assertTrue(register.isFinishing());
        LoginInActivity login = (LoginInActivity) BaseApplication.activityStack.stream().filter(a -> a instanceof LoginInActivity).findFirst().get();
        // The registered number is filled into the account field, but no login happens until the
        // password is given.
        assertEquals(LI, login.<EditText>findViewById(R.id.et_name).getText().toString());
        assertFalse(MainFragment.isLoggedIn);

        type(login, R.id.et_pass, "123456");
        click(login.findViewById(R.id.btn_login));
        AppHost.waitFor(login::isFinishing);
        assertTrue(MainFragment.isLoggedIn);
    }

    @Test
    public void registerChecksItsInputsInOrder() throws Exception {
        // Each row is id number, mobile, password, confirmation and the expected toast; one field
        // is wrong per row, so the rows show the order and text of each check. The fourth id
        // differs from the insured one only in its last digit, and the third mobile has ten
        // digits.
        String[][] cases = {
                {"", "13800000002", "123456", "123456", "请输入身份证号"},
                {LI, "", "123456", "123456", "请输入手机号"},
                {LI, "1380000000", "123456", "123456", "请输入11位手机号"},
                {"530102199005210028", "13800000002", "123456", "123456", "身份证号码校验位错误，请检查输入"},
                {LI, "13800000002", "", "123456", "请设置密码"},
                {LI, "13800000002", "123456", "", "请再次输入密码"},
                {LI, "13800000002", "123456", "654321", "两次输入的密码不一致"},
        };
        // One screen serves all rows; the fields are retyped for each.
        RegisterActivity register = openRegister("", "", "", "");
        for (String[] c : cases) {
            type(register, R.id.et_id_card, c[0]);
            type(register, R.id.et_mobile, c[1]);
            type(register, R.id.et_pass, c[2]);
            type(register, R.id.et_pass_confirm, c[3]);
            click(register.findViewById(R.id.btn_register));
            assertEquals(c[4], toast());
        }
        // None of the invalid rows started a screen.
        assertNull(AppHost.next());
        // a valid number the backend does not know as insured
        type(register, R.id.et_id_card, "11010519491231002X");
        // The other fields still hold the last row, so only the id and the confirmation need
        // changing for the form to pass locally.
        type(register, R.id.et_pass_confirm, "123456");
        click(register.findViewById(R.id.btn_register));
        // The backend refuses the number, and still no screen opens.
        AppHost.waitFor(() -> "该身份证号未参保".equals(toast()));
        assertNull(AppHost.next());
    }

    // ------------------------------------------------------------------ forgot and change password

    /** From the result screen of liveness 2007/2008: confirm, then the password screen's checks and 1003. */
    private static void setNewPassword(Activity result, String title) throws Exception {
        // Called on a result screen whose comparison passed: its confirm dialog leads to the
        // password screen.
        click(result.findViewById(R.id.btn_confirm_commit));
        AppHost.waitFor(() -> "对比成功！".equals(AppHost.dialogText()));
        confirmDialog(R.id.btn_s_dialog_confirm);
        ForgotPassActivity pass = (ForgotPassActivity) AppHost.next();
        // The same screen serves both flows; only its title tells them apart.
        assertTrue(AppHost.visibleTexts(pass).contains(title));
        // The new-password checks come in order: empty password, empty confirmation, then a
        // mismatch, each with its own toast before anything is sent.
        click(pass.findViewById(R.id.btn_cert));
        assertEquals("请输入密码", toast());
        type(pass, R.id.et_new_pass, "654321");
        click(pass.findViewById(R.id.btn_cert));
        assertEquals("请再次输入密码", toast());
        type(pass, R.id.et_pass_confirm, "654320");
        click(pass.findViewById(R.id.btn_cert));
        assertEquals("两次输入的密码不一致", toast());
        type(pass, R.id.et_pass_confirm, "654321");
        // Matching values are sent; the success dialog's confirm finishes the screen.
        click(pass.findViewById(R.id.btn_cert));
        AppHost.waitFor(() -> "修改成功".equals(AppHost.dialogText()));
        confirmDialog(R.id.btn_s_dialog_confirm);
        assertTrue(pass.isFinishing());
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        MainActivity main = AppHost.home();
        LoginInActivity login = openLogin(main);
        // Without an id number the forgot link only toasts and opens no screen.
        click(login.findViewById(R.id.tv_forgot_pass));
        assertEquals("请先输入身份证号", toast());
        assertNull(AppHost.next());
        type(login, R.id.et_name, ZHANG);
        click(login.findViewById(R.id.tv_forgot_pass));
        // A face that does not match fails the comparison; confirming that dialog starts liveness
        // again, and a matching photo then passes.
        Activity stranger = liveness("samples/face_stranger.png");
        click(stranger.findViewById(R.id.btn_confirm_commit));
        AppHost.waitFor(() -> AppHost.dialogText().startsWith("人脸比对不通过"));
        confirmDialog(R.id.btn_s_dialog_confirm); // 重新认证
        setNewPassword(liveness("photos/p1.png"), "忘记密码");

        // The backend is reloaded from data.json before each test, so the changed password holds
        // only within this test: the old one is now refused and the new one accepted.
        type(login, R.id.et_pass, "123456");
        click(login.findViewById(R.id.btn_login));
        AppHost.waitFor(() -> "密码错误".equals(toast()));
        type(login, R.id.et_pass, "654321");
        click(login.findViewById(R.id.btn_login));
        AppHost.waitFor(login::isFinishing);
        assertTrue(MainFragment.isLoggedIn);
    }

    @Test
    public void changePasswordWhileLoggedIn() throws Exception {
        MainActivity main = AppHost.home();
        mine(main);
        // While logged out, the change-password row opens the login screen instead.
        click(main.findViewById(R.id.cl_modify_pass));
        assertTrue(AppHost.next() instanceof LoginInActivity);
        // AppHost.login opens another login screen from the first tile; the one opened above is
        // left as it is.
        AppHost.login(main, ZHANG, "123456");
        click(main.findViewById(R.id.cl_modify_pass));
        // Logged in, the same row leads to liveness and then the password screen titled 修改密码.
        setNewPassword(liveness("photos/p1.png"), "修改密码");

        // Switching account opens the login screen, where the new password logs in.
        click(main.findViewById(R.id.cl_change_account));
        LoginInActivity login = (LoginInActivity) AppHost.next();
        type(login, R.id.et_name, ZHANG);
        type(login, R.id.et_pass, "654321");
        click(login.findViewById(R.id.btn_login));
        AppHost.waitFor(login::isFinishing);
    }

    // ------------------------------------------------------------------ expired session

    @Test
    public void unknownTokenRelaunchesTheApp() throws Exception {
        LoginInActivity login = openLogin(AppHost.home());
        // The login screen is open with a token the backend forgets once restarted.
        String token = BaseApplication.getAppCode();
        AppHost.restartBackend(); // it forgot the device's token
        type(login, R.id.et_name, ZHANG);
        type(login, R.id.et_pass, "123456");
        click(login.findViewById(R.id.btn_login));
        // Sending the login with the forgotten token brings the timeout dialog instead of a login.
        AppHost.waitFor(() -> "登录超时，请重新进入".equals(AppHost.dialogText()));
        confirmDialog(R.id.btn_s_dialog_confirm);
        // Its confirm relaunches the app from StartPageActivity.
        assertTrue(AppHost.next() instanceof StartPageActivity);
        // the old screens went, so the new MainActivity's sign-in service gets a new token that works
        AppHost.pass(3000);
        MainActivity main = (MainActivity) AppHost.next();
        AppHost.waitFor(() -> !token.equals(BaseApplication.getAppCode()));
        AppHost.login(main, ZHANG, "123456");
        // only the new MainActivity hears a network change
        ShadowToast.reset();
        networkBack(main);
        AppHost.pass(10);
        // Exactly one toast means exactly one registered callback answered the network change.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void loginElsewhereOpensTheLoginScreen() throws Exception {
        MainActivity main = AppHost.home();
        // The app logs in first; then a second session for the same account is made straight over
        // HTTP.
        AppHost.login(main, ZHANG, "123456");
        // the same account logs in on another device
        OkHttpClient http = new OkHttpClient();
        MediaType json = MediaType.parse("application/json");
        // checkLogin hands out a new device token in its data field, as the app gets one at start.
        String token = JsonParser.parseString(http.newCall(new Request.Builder().url("http://127.0.0.1:9595/iface/user/checkLogin")
                .post(RequestBody.create(json, "{}")).build()).execute().body().string()).getAsJsonObject().get("data").getAsString();
        // Logging the same account in under that token is what the app's next request then runs
        // into.
        http.newCall(new Request.Builder().url("http://127.0.0.1:9595/iface/account/accountLogin?tokenid=" + token)
                .post(RequestBody.create(json, "{\"accountId\":\"" + ZHANG + "\",\"accountPwd\":\"e10adc3949ba59abbe56e057f20f883e\"}")).build()).execute().close();
        // Tile 1 opens FamilyMemberActivity, whose request is answered with the logged-elsewhere
        // dialog; confirming it opens the login screen.
        click(main.<RecyclerView>findViewById(R.id.rcv_list).getChildAt(1));
        assertTrue(AppHost.next() instanceof FamilyMemberActivity);
        AppHost.waitFor(() -> "您的账号已在其他设备登录，请重新登录".equals(AppHost.dialogText()));
        confirmDialog(R.id.btn_s_dialog_confirm);
        assertTrue(AppHost.next() instanceof LoginInActivity);
    }

    // ------------------------------------------------------------------ 我的: update check, guide, states

    @Test
    public void newerVersionOffersItsDownload() throws Exception {
        MainActivity main = mine(AppHost.home());
        // The app checks for updates at start and shows an AlertDialog; it is dismissed so the
        // next dialog can be told apart by identity.
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null); // the check at start
        AlertDialog atStart = ShadowAlertDialog.getLatestAlertDialog();
        atStart.dismiss();
        click(main.findViewById(R.id.cl_check_update));
        // The row's check brings a new dialog, whose message holds the release notes from
        // data.json.
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != atStart);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("新增家庭成员认证"));
        // Accepting enqueues the apk with DownloadManager; the first row of its query has the
        // backend's download URI.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Cursor download = ((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        assertTrue(download.moveToFirst());
        assertEquals("http://127.0.0.1:9595/download/identity-1.1.0.apk", download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI)));
    }

    @Test
    public void sameVersionOrNoBackendIsSaidSo() throws Exception {
        MainActivity main = mine(AppHost.home());
        // The shared backend is stopped so another server can take port 9595.
        AppHost.stopBackend();
        // A temporary copy of data.json with versionCode 2 changed to 1 gives a backend whose
        // version is no newer than the app's, which the toast below shows.
        File data = File.createTempFile("data", ".json");
        Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), "UTF-8")
                .replace("\"versionCode\": 2", "\"versionCode\": 1").getBytes("UTF-8"));
        StandInServer same = StandInServer.start(9595, data);
        try {
            click(main.findViewById(R.id.cl_check_update));
            AppHost.waitFor(() -> "APP已是最新版本!".equals(toast()));
        } finally {
            // Shut down even when the wait fails, leaving no backend at all for the last check,
            // which then fails with its own toast.
            same.shutdown();
        }
        click(main.findViewById(R.id.cl_check_update));
        AppHost.waitFor(() -> "检测更新失败！".equals(toast()));
    }

    @Test
    public void guideOpensEachStep() throws Exception {
        MainActivity main = mine(AppHost.home());
        String my = AppHost.visibleTexts(main);
        assertTrue(my, my.contains("未登录"));
        assertFalse(my, my.contains("退出登录"));
        click(main.findViewById(R.id.cl_operation_instructions));
        GuidelinesActivity guide = (GuidelinesActivity) AppHost.next();
        RecyclerView steps = guide.findViewById(R.id.rcv_list);
        // Four steps, each with a detail button; each detail screen's visible texts start with the
        // back mark ‹ and the step's title.
        AppHost.waitFor(() -> steps.getChildCount() == 4);
        String[] titles = {"下载安装", "账号注册", "本人认证", "家庭成员认证"};
        for (int i = 0; i < 4; i++) {
            click(steps.getChildAt(i).findViewById(R.id.btn_detail));
            GuidelinesDetailActivity detail = (GuidelinesDetailActivity) AppHost.next();
            assertTrue(AppHost.visibleTexts(detail).startsWith("‹\n" + titles[i] + "\n"));
        }
    }
}
