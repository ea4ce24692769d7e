/*
 * Tests the train account's sign screens at chosen times of day: clockAt shifts the default time
 * zone so the app's clock reads the wanted hour, and tile taps a home tile at that time after a
 * single login kept in main. The list helpers work only through the RecyclerView: names scrolls
 * through every position, row finds an attached row by its name, and loadMore scrolls to the end
 * to load the next page. sign drives a row's button through the liveness and result screens and
 * returns the result dialog's text. setUp and tearDown save and restore the default zone and start
 * and stop the backend around each test.
 */
package pritator.aks.identity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import pritator.aks.identity.adapter.StudentSignRandomAdapter;
import pritator.aks.identity.fragment.MainFragment;
import pritator.aks.identity.model.StudentSignItemBean;
import pritator.aks.identity.view.LiveActivity;
import pritator.aks.identity.view.MainActivity;
import pritator.aks.identity.view.StudentSignActivity;
import pritator.aks.identity.view.StudentSignBackActivity;
import pritator.aks.identity.view.StudentSignLiveResultActivity;
import pritator.aks.identity.view.StudentSignRandomActivity;
import server.StandInServer;
import unnamed.ClickGuard;
import unnamed.LoadingDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Class sign-in (签到), sign-out (签退) and the random check (随机签到) of the train account 孙明,
 * whose class T2024001 has 22 students and 12 teachers (three and two pages of ten).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ClassSignTest {
    /**
     * Account of the train role used by most tests; its class is the one the lists show.
     */
    private static final String TRAIN = "530102197501180091";
    /**
     * Default zone saved in setUp, because clockAt changes the JVM-wide default and later tests
     * would otherwise read a shifted clock.
     */
    private TimeZone zone;
    /**
     * Logged-in home screen, created by the first tile call and reused by later calls in the same
     * test.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        zone = TimeZone.getDefault();
        MainFragment.isLoggedIn = false;
        AppHost.startBackend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        TimeZone.setDefault(zone);
        AppHost.stopBackend();
    }

    /** Sets the wall clock the app reads (Calendar / Date in the default zone) to hour:minute today. */
    private static void clockAt(int hour, int minute) {
        // Minutes in a day.
        long day = 24 * 60;
        // Epoch minutes modulo 1440 give the current UTC minute of day; the offset is how far the
        // target lies ahead of it, wrapped into 0 to 1439. Target 10:30 (630) at 02:00 UTC (120)
        // gives 510, so GMT+08:30.
        long offset = Math.floorMod(hour * 60L + minute - System.currentTimeMillis() / 60000 % day, day);
        // Offsets above twelve hours become negative, keeping the zone within twelve hours either
        // way: target 10:30 at 12:00 UTC gives 1350, then -90, so GMT-01:30.
        if (offset > day / 2) {
            offset -= day;
        }
        // Only whole minutes shift, so the app reads hour:minute plus the real clock's current
        // seconds.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    /** Logs in and taps a home tile at hour:minute; returns the screen it opened, or null. */
    private Activity tile(String account, int tile, int hour, int minute) throws Exception {
        // Only the first call logs in, so an account passed to a later call in the same test is
        // ignored.
        if (main == null) {
            main = AppHost.home();
            AppHost.login(main, account, "123456");
        }
        // The clock is set before the tap, since the tile's time window is checked when it is
        // tapped.
        clockAt(hour, minute);
        ClickGuard.reset(); // as after a pause: the home grid ignores a second tap within a second
        RecyclerView grid = main.findViewById(R.id.rcv_list);
        grid.findViewHolderForAdapterPosition(tile).itemView.performClick();
        return AppHost.next();
    }

    private static RecyclerView list(Activity screen, int id) throws Exception {
        RecyclerView list = screen.findViewById(id);
        // The rows arrive asynchronously, so this waits for the first one to be attached.
        AppHost.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    private static String names(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A holder exists only for a laid-out row, so each position is scrolled to and laid
            // out before its name is read.
            list.scrollToPosition(i);
            AppHost.pass(10);
            out.append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name)).getText()).append(' ');
        }
        // Back to the top, so later row lookups see the first rows again.
        list.scrollToPosition(0);
        AppHost.pass(10);
        return out.toString().trim();
    }

    private static View row(RecyclerView list, String name) {
        AppHost.pass(10); // lets the list lay out its rows
        // Only attached children are searched; a row scrolled out of view is reported as not
        // shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    private static String button(RecyclerView list, String name) {
        return ((TextView) row(list, name).findViewById(R.id.btn_cert)).getText().toString();
    }

    private static String time(RecyclerView list, String name) {
        return ((TextView) row(list, name).findViewById(R.id.tv_attendance_time)).getText().toString();
    }

    /** Scrolls the list to its end, as a finger would, and waits for the page that loads. */
    private static void loadMore(RecyclerView list, int rows) throws Exception {
        // 100000 pixels overshoots any list here, which reaches the end and triggers load-more.
        list.scrollBy(0, 100000);
        // Waiting for an exact total fails on a page that is missing or loaded twice.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == rows);
        // Back to the top so the first rows are attached for row lookups.
        list.scrollToPosition(0);
        AppHost.pass(10);
    }

    private static void search(Activity screen, String text) {
        CommonTitleBar bar = screen.findViewById(R.id.title_bar);
        bar.getCenterSearchEditText().setText(text);
        // The search is started by the title bar's 搜索 button, not by a keyboard action.
        AppHost.find(bar, "搜索").performClick();
    }

    /**
     * Taps the row's button with the given camera frame, confirms the photo and waits for the
     * result dialog; returns its text once no loading dialog is left up.
     */
    private static String sign(RecyclerView list, String name, String photo) throws Exception {
        // The chosen photo becomes the frame the liveness screen receives.
        AppHost.camera("photos/" + photo, "face.jpg");
        ClickGuard.reset(); // as after a pause: the rows' buttons ignore a second tap within two seconds
        row(list, name).findViewById(R.id.btn_cert).performClick();
        assertTrue(AppHost.next() instanceof LiveActivity);
        // A short pass lets the liveness screen handle the frame and start the result screen.
        AppHost.pass(100);
        Activity result = AppHost.next();
        assertTrue(result instanceof StudentSignLiveResultActivity);
        assertEquals(View.VISIBLE, result.findViewById(R.id.iv_confirm_photo).getVisibility());
        result.findViewById(R.id.btn_confirm_commit).performClick();
        // A dialog with text means the backend has answered.
        AppHost.waitFor(() -> !AppHost.dialogText().isEmpty());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context owner = d.getContext();
            // A dialog's context may wrap its activity, so base contexts are unwrapped until the
            // owning activity is reached.
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // Only loading dialogs owned by the result screen are checked here.
            assertFalse("a loading dialog is left up", d instanceof LoadingDialog && d.isShowing() && owner == result);
        }
        // The text is read before confirming, because confirming closes the dialog and finishes
        // the result screen.
        String text = AppHost.dialogText();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_s_dialog_confirm).performClick();
        assertTrue(result.isFinishing());
        return text;
    }

    /** The train tiles are hidden for other roles; a tap that still reaches one is refused. */
    @Test
    public void tilesRefuseOtherRoles() throws Exception {
        // Tile 4 inside its window, tapped by an account of another role, opens nothing and toasts
        // a refusal.
        assertNull(tile("530102198503120011", 4, 10, 30));
        assertEquals("您没有权限进入该功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tilesOpenOnlyInTheirTimeWindows() throws Exception {
        // Each tap lies ten minutes outside a window: tile 4 before 10:00 and after 11:00, tile 5
        // before 15:00 and after 17:00.
        int[][] refused = {{4, 9, 50}, {4, 11, 10}, {5, 14, 50}, {5, 17, 10}};
        for (int[] tap : refused) {
            // Reset so each check reads this tap's toast, not the one before.
            ShadowToast.reset();
            assertNull(tile(TRAIN, tap[0], tap[1], tap[2]));
            assertEquals(tap[0] == 4 ? "上午签到时间为10:00-11:00" : "下午签到时间为15:00-17:00", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(tile(TRAIN, 4, 10, 30) instanceof StudentSignActivity);
        assertTrue(tile(TRAIN, 5, 15, 30) instanceof StudentSignBackActivity);
        // The random-check tile opens at 20:00, outside both sign windows.
        assertTrue(tile(TRAIN, 6, 20, 0) instanceof StudentSignRandomActivity);
    }

    @Test
    public void signInListsPageSwitchTabsAndSearch() throws Exception {
        Activity screen = tile(TRAIN, 4, 10, 30);
        RecyclerView students = list(screen, R.id.rcv_list);
        String texts = AppHost.visibleTexts(screen);
        assertTrue(texts, texts.contains("安宁县长安镇职业培训学校\n") && texts.contains("T2024001\n") && texts.contains("农村实用技术培训班\n"));
        // The first page holds ten of the 22 students.
        assertEquals(10, students.getAdapter().getItemCount());
        loadMore(students, 20);
        search(screen, ""); // an empty search only toasts: the next page is still the third
        loadMore(students, 22);
        AppHost.lastPage(students, screen.findViewById(R.id.refreshLayout));
        AppHost.pull(screen.findViewById(R.id.refreshLayout));
        // A pull refresh drops back to the first page.
        AppHost.waitFor(() -> students.getAdapter().getItemCount() == 10);

        AppHost.find(screen.findViewById(R.id.tabLayout), "专家").performClick();
        RecyclerView teachers = list(screen, R.id.rcv_list_second);
        // Lets the tab switch finish before the visibility checks.
        AppHost.pass(600);
        // The student list's refresh layout is hidden while the teacher tab shows.
        assertEquals(View.GONE, screen.findViewById(R.id.refreshLayout).getVisibility());
        assertEquals("孙明 冯军 曹振华 许红梅 邓立新 彭晓东 韩淑芬 董建平 蒋丽娟 田广林", names(teachers));
        // The teachers' second page brings the count from 10 to 12.
        loadMore(teachers, 12);
        search(screen, "曹振华");
        AppHost.waitFor(() -> teachers.getAdapter().getItemCount() == 1);
        assertEquals("曹振华", names(teachers));
        ShadowToast.reset();
        search(screen, "");
        // An empty search is refused with a toast and leaves the list as it was.
        assertEquals("请输入身份证或姓名！", ShadowToast.getTextOfLatestToast());
        // Search also matches an ID number, not only a name.
        search(screen, "530102196504123119");
        AppHost.waitFor(() -> teachers.getAdapter().getItemCount() == 1);
        AppHost.find(screen.findViewById(R.id.title_bar), "✕").performClick();
        // Clearing restores the two teacher pages held before the search.
        assertEquals(12, teachers.getAdapter().getItemCount());

        AppHost.find(screen.findViewById(R.id.tabLayout), "学员").performClick();
        AppHost.pass(600);
        assertEquals(View.GONE, screen.findViewById(R.id.refreshLayout_teacher).getVisibility());
        // The student list was refreshed back to one page earlier, so loading more now reaches 20.
        loadMore(students, 20);
        // An ID ending in a lowercase x still finds its single student.
        search(screen, "53010219921130004x");
        AppHost.waitFor(() -> students.getAdapter().getItemCount() == 1);
        assertEquals("周敏", names(students));
        AppHost.find(screen.findViewById(R.id.title_bar), "✕").performClick();
        assertEquals(20, students.getAdapter().getItemCount());
        // the next page after the two restored ones: each of the 22 students once
        loadMore(students, 22);
        // A set of the 22 names has 22 entries only if the third page repeats no row of the two
        // restored ones.
        assertEquals(22, new HashSet<>(Arrays.asList(names(students).split(" "))).size());
    }

    @Test
    public void studentSignsInByFace() throws Exception {
        Activity screen = tile(TRAIN, 4, 10, 30);
        RecyclerView students = list(screen, R.id.rcv_list);
        assertEquals("上午签到成功", sign(students, "张三", "p1.png"));
        AppHost.waitFor(() -> button(students, "张三").equals("已签到"));
        // The recorded time shows a date and the 10 o'clock hour set by clockAt.
        assertTrue(time(students, "张三"), time(students, "张三").matches("\\d{4}-\\d\\d-\\d\\d +10:\\d\\d:\\d\\d"));
        // A signed row's button is disabled, while other rows keep their 签到 label.
        assertFalse(row(students, "张三").findViewById(R.id.btn_cert).isEnabled());
        assertEquals("签到", button(students, "李丽"));
    }

    @Test
    public void studentAndTeacherSignOutByFace() throws Exception {
        Activity screen = tile(TRAIN, 5, 15, 30);
        RecyclerView students = list(screen, R.id.rcv_list);
        String header = AppHost.visibleTexts(screen);
        assertTrue(header, header.contains("安宁县长安镇职业培训学校\n") && header.contains("农村实用技术培训班\n"));
        loadMore(students, 20);
        loadMore(students, 22);
        AppHost.lastPage(students, screen.findViewById(R.id.refreshLayout));
        // The sign-out result dialog reads 下午签到成功, and the row's button then turns to 已签退.
        assertEquals("下午签到成功", sign(students, "李丽", "p2.png"));
        AppHost.waitFor(() -> button(students, "李丽").equals("已签退"));
        assertTrue(time(students, "李丽").contains(" 15:"));

        AppHost.find(screen.findViewById(R.id.tabLayout), "专家").performClick();
        RecyclerView teachers = list(screen, R.id.rcv_list_second);
        loadMore(teachers, 12);
        AppHost.lastPage(teachers, screen.findViewById(R.id.refreshLayout_teacher));
        search(screen, "曹振华");
        AppHost.waitFor(() -> teachers.getAdapter().getItemCount() == 1);
        // Clearing the search restores the teacher list before a teacher is signed from it.
        AppHost.find(screen.findViewById(R.id.title_bar), "✕").performClick();
        assertEquals("下午签到成功", sign(teachers, "冯军", "p9.png"));
        AppHost.waitFor(() -> button(teachers, "冯军").equals("已签退"));
        // Another teacher's row still reads 签退, so only the signed row changed.
        assertEquals("签退", button(teachers, "孙明"));
    }

    @Test
    public void randomCheckListsTodaysPickAndSignsIt() throws Exception {
        Activity screen = tile(TRAIN, 6, 20, 0);
        RecyclerView picked = list(screen, R.id.rcv_list);
        // The random-check screen has no tab layout: it lists only the picked students.
        assertEquals(View.GONE, screen.findViewById(R.id.tabLayout).getVisibility());
        // Half of the 22 students is 11: one full page plus one row from the next.
        loadMore(picked, 11);
        String all = names(picked);
        // Half the class is drawn at random; the registered photos pN.png of students who have one:
        List<String> photos = Arrays.asList("", "张三", "李丽", "王强", "赵刚", "钱伟", "", "周敏", "郑秀英");
        String name = null;
        for (String drawn : all.split(" ")) {
            // indexOf above 0 skips names with no photo, which give -1, and the blank entries at 0
            // and 6; the first drawn student with a photo is taken, and if its index is 3, sign
            // uses p3.png.
            if (name == null && photos.indexOf(drawn) > 0) {
                name = drawn;
            }
        }
        search(screen, name);
        AppHost.waitFor(() -> picked.getAdapter().getItemCount() == 1);
        AppHost.find(screen.findViewById(R.id.title_bar), "✕").performClick();
        // Clearing the search must restore the same drawn rows in the same order.
        assertEquals(all, names(picked));

        // The pick's create time starts with a four-digit year.
        assertTrue(((TextView) row(picked, name).findViewById(R.id.tv_attendance_create_time)).getText().toString().matches("\\d{4}-.*"));
        assertEquals("抽查签到成功", sign(picked, name, "p" + photos.indexOf(name) + ".png"));
        String signed = name;
        AppHost.waitFor(() -> button(picked, signed).equals("已签到"));
    }

    /** The backend knows no class of the train account: each list (1015, 1026, 1027) shows its refusal. */
    @Test
    public void listsOfAnUnknownClassShowTheRefusal() throws Exception {
        // The data is written under target, so the stub data file stays unchanged.
        File data = new File("target/class-data/data.json");
        data.getParentFile().mkdirs();
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        // Renaming the first class's train number leaves the account's class T2024001 unknown to
        // the backend.
        json.getAsJsonArray("classes").get(0).getAsJsonObject().addProperty("trainNum", "T2024999");
        Files.write(data.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        AppHost.stopBackend();
        // Started on port 9595 in place of the backend just stopped; it is shut down in finally,
        // since tearDown stops only AppHost's backend.
        StandInServer server = StandInServer.start(9595, data);
        try {
            Activity screen = tile(TRAIN, 4, 10, 30);
            // Each list reports the refusal by toast: the sign-in list first, then the teacher
            // tab, then the random check.
            AppHost.waitFor(() -> "培训班不存在".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            AppHost.find(screen.findViewById(R.id.tabLayout), "专家").performClick();
            AppHost.waitFor(() -> "培训班不存在".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            tile(TRAIN, 6, 20, 0);
            AppHost.waitFor(() -> "培训班不存在".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void rowsWithoutPhotoOrPastTwoHoursOnlyToast() throws Exception {
        Activity screen = tile(TRAIN, 4, 10, 30);
        RecyclerView students = list(screen, R.id.rcv_list);
        // A student without a photo only gets a toast: no liveness screen starts.
        row(students, "吴芳").findViewById(R.id.btn_cert).performClick();
        assertEquals("无可用照片，无法进行人脸认证", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.next());

        Activity random = tile(TRAIN, 6, 20, 0);
        RecyclerView picked = list(random, R.id.rcv_list);
        String json = "[{'studentName':'张三','cardId':'530102198503120011','id':'S001','photo':'1','createTime':'%d'}]";
        // The real adapter is replaced by one holding a single row, so the row's age can be
        // chosen.
        picked.setAdapter(new StudentSignRandomAdapter(random, Arrays.asList(new Gson().fromJson(
                String.format(json, System.currentTimeMillis() - 2 * 3600000L - 60000), StudentSignItemBean[].class))));
        AppHost.waitFor(() -> picked.getChildCount() == 1);
        row(picked, "张三").findViewById(R.id.btn_cert).performClick();
        assertEquals("已超过抽查签到时间（2小时）", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.next());
    }
}
