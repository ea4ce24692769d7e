/*
 * Exercises the 消息 tab end to end under Robolectric: the logged-out empty state, the own and
 * system message lists with their local caches, the detail screen and read marks, swipe and batch
 * deletion, and pushed messages with their notifications. setUp starts a backend whose handle lets
 * tests push messages and ask how many connections an account holds. It also resets static state
 * that would otherwise leak between tests in one JVM. Each list is checked both through its
 * RecyclerView children and through the cache that AppSettingsHelper reads, so what is drawn and
 * what is stored are compared.
 */
package pritator.aks.identity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import pritator.aks.identity.base.BaseApplication;
import pritator.aks.identity.fragment.MainFragment;
import pritator.aks.identity.model.TreatInfoBean;
import pritator.aks.identity.view.LoginInActivity;
import pritator.aks.identity.view.MainActivity;
import pritator.aks.identity.view.MessageDetailActivity;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import server.StandInServer;
import unnamed.AppSettingsHelper;
import unnamed.ClickGuard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the 消息 tab, message detail, deleting and reading messages, and push notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MessagesTest {
    private static final String ZHANG = "530102198503120011"; // two own messages (M003, M004)
    private static final String EMPTY = "530102197808150030"; // no own messages
    /**
     * Returned by AppHost.startBackend and used to push messages and count an account's
     * connections.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend();
        // Each test starts logged out, with no app or channel code and no pending click-guard
        // interval.
        MainFragment.isLoggedIn = false;
        BaseApplication.setAppCode(null);
        BaseApplication.setChannelCode(null);
        ClickGuard.reset();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopBackend();
    }

    private static MainActivity loggedIn(String account) throws Exception {
        // Starts on the home screen and logs in with the password every account here shares.
        MainActivity main = AppHost.home();
        AppHost.login(main, account, "123456");
        return main;
    }

    /** Taps the 消息 tab and waits for the list of the shown tab to hold n messages (plus its footer). */
    private static RecyclerView messages(MainActivity main, int id, int n) throws Exception {
        // This helper does not tap the tab itself, so callers must tap it first.
        AppHost.waitFor(() -> main.findViewById(id) != null);
        RecyclerView list = main.findViewById(id);
        // n + 1 counts the footer row. Both the item count and the laid-out children must match so
        // getChildAt is valid for every message; for n = 2 it waits for 3 of each.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == n + 1 && list.getChildCount() == n + 1);
        return list;
    }

    private static String rowTitle(RecyclerView list, int i) {
        // Indexes laid-out children, so i must be below the child count; with every row on screen,
        // child i is message i.
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_message_title)).getText().toString();
    }

    private static boolean rowUnread(RecyclerView list, int i) {
        // Any visibility other than VISIBLE on iv_hint counts as read.
        return list.getChildAt(i).findViewById(R.id.iv_hint).getVisibility() == View.VISIBLE;
    }

    private static List<TreatInfoBean> cache(Context context, String account) {
        // An empty account selects the system key with type 0, and any other account selects
        // messageCustomList followed by the account with type 1.
        return AppSettingsHelper.getTreatList(context, account.isEmpty() ? "messageList" : "messageCustomList" + account, account.isEmpty() ? 0 : 1);
    }

    /** A tap as a person makes it: ButterKnife ignores a second click before the main looper has run. */
    private static void tap(View view) {
        view.performClick();
        // 10 ms of looper time lets the click's posted work run before the next tap.
        AppHost.pass(10);
    }

    private static void waitForToast(String text) throws Exception {
        // Only the latest toast is compared, so a matching toast that a newer one has replaced
        // will not satisfy the wait.
        AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loggedOutTabShowsEmptyStateAndOpensLogin() throws Exception {
        MainActivity main = AppHost.home();
        // Tapping the tab while logged out both shows the empty state and starts the login screen.
        tap(main.findViewById(R.id.tv_message));
        AppHost.waitFor(() -> main.findViewById(R.id.gp_empty) != null);
        Activity login = AppHost.next();
        assertTrue(login instanceof LoginInActivity);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_empty).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.refreshLayout).getVisibility());
        assertEquals("登录", ((TextView) main.findViewById(R.id.btn_login)).getText().toString());
        // logging in there fills the tab
        ((TextView) login.findViewById(R.id.et_name)).setText(ZHANG);
        ((TextView) login.findViewById(R.id.et_pass)).setText("123456");
        // Logging in there fills the tab behind it with the two own messages, without tapping the
        // tab again.
        login.findViewById(R.id.btn_login).performClick();
        messages(main, R.id.rcv_message_custom, 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.refreshLayout).getVisibility());
    }

    @Test
    public void tabListsOwnAndSystemMessagesMergedWithCacheAndRefreshes() throws Exception {
        MainActivity main = loggedIn(ZHANG);
        tap(main.findViewById(R.id.tv_message));
        RecyclerView custom = messages(main, R.id.rcv_message_custom, 2);
        assertEquals("培训签到提醒", rowTitle(custom, 0));
        assertEquals("认证提醒", rowTitle(custom, 1));
        // The cache holds the same two messages the list shows.
        assertEquals(2, cache(main, ZHANG).size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_message_tip).getVisibility());

        main.findViewById(R.id.rb_title_right).performClick();
        // Switching to the right tab shows the system list, with its own RecyclerView id.
        RecyclerView system = messages(main, R.id.rcv_message_system, 2);
        // the pinned (top 1) message comes first, as the cache keeps them
        assertEquals("养老待遇资格认证通知", rowTitle(system, 0));
        assertEquals("系统维护公告", rowTitle(system, 1));
        // The first row matches the first cached system message, so the list order follows the
        // cache order.
        assertEquals(rowTitle(system, 0), cache(main, "").get(0).getTitle());

        View refresh = main.findViewById(R.id.refreshLayout);
        View content = ((android.view.ViewGroup) refresh).getChildAt(0);
        // pull drags the refresh layout, which moves the content down at once.
        AppHost.pull(refresh);
        assertTrue(content.getTranslationY() > 0);
        // Loops, passing 100 ms on each check, until the content settles back to zero.
        AppHost.waitFor(() -> {
            AppHost.pass(100);
            return content.getTranslationY() == 0;
        });
        // 2 messages plus the footer.
        assertEquals(3, system.getAdapter().getItemCount());

        // 社保信息 chosen and left while its query is out: its reply stays out of 系统信息
        List<String> listed = new ArrayList<>();
        // Records the cached system titles at every adapter change, so a late own-message reply
        // written into the system cache would show up in listed.
        system.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                for (TreatInfoBean bean : cache(main, "")) {
                    listed.add(bean.getTitle());
                }
            }
        });
        List<Runnable> queries = new ArrayList<>();
        // Schedulers.from(queries::add) queues each io task instead of running it, so the test
        // chooses the order of replies.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.from(queries::add)); // each query goes out when the test runs it
        try {
            main.findViewById(R.id.rb_title_left).performClick();
            main.findViewById(R.id.rb_title_right).performClick();
            // Switching to 社保信息 and back issues one query each, which makes exactly two queued.
            assertEquals(2, queries.size());
            queries.get(0).run(); // the reply for 社保信息 comes back first
            AppHost.pass(10);
            // The system query replies second; each pass lets the result reach the main thread.
            queries.get(1).run();
            AppHost.pass(10);
        } finally {
            // The finally block restores the real io scheduler even when an assertion inside
            // fails.
            RxJavaHooks.reset();
        }
        // Neither own-message title may ever appear in the system cache, while the system reply
        // must.
        assertFalse(listed.toString(), listed.contains("认证提醒") || listed.contains("培训签到提醒"));
        assertTrue(listed.toString(), listed.contains("系统维护公告"));
        assertEquals(3, system.getAdapter().getItemCount());
    }

    @Test
    public void tappingMessageShowsDetailAndMarksItRead() throws Exception {
        MainActivity main = loggedIn(ZHANG);
        tap(main.findViewById(R.id.tv_message));
        RecyclerView custom = messages(main, R.id.rcv_message_custom, 2);
        for (int i = 0; i < 2; i++) {
            // Opening each own row in turn marks it read in both the row and the cache.
            custom.getChildAt(i).performClick();
            Activity detail = AppHost.next();
            assertTrue(detail instanceof MessageDetailActivity);
            String shown = AppHost.visibleTexts(detail);
            // The detail shows the category 社保信息 above the time cached for that row.
            assertTrue(shown, shown.contains("社保信息\n" + cache(main, ZHANG).get(i).getTime()));
            assertTrue(shown, shown.contains(i == 0 ? "农村实用技术培训班明天上午10:00开课" : "张三您好"));
            AppHost.pass(100);
            assertFalse(rowUnread(custom, i));
            assertTrue(cache(main, ZHANG).get(i).isReadMessage());
        }
        // With both own messages read, the tab's unread tip is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tv_message_tip).getVisibility());
        // the rows keep their own titles when listed again (edit mode)
        tap(main.findViewById(R.id.tv_all_delete));
        // Entering edit mode rebinds the rows, and their titles must not change.
        AppHost.pass(100);
        assertEquals("培训签到提醒", rowTitle(custom, 0));
        assertEquals("认证提醒", rowTitle(custom, 1));

        // a system message: the tapped row and the same cached message are read
        main.findViewById(R.id.rb_title_right).performClick();
        RecyclerView system = messages(main, R.id.rcv_message_system, 2);
        String title = rowTitle(system, 1);
        // Only row 1 is opened, so it is the only system message expected to become read.
        system.getChildAt(1).performClick();
        assertTrue(AppHost.visibleTexts(AppHost.next()).contains(title));
        AppHost.pass(100);
        for (TreatInfoBean bean : cache(main, "")) {
            // Each cached system message is read exactly when its title equals the tapped one.
            assertEquals(title.equals(bean.getTitle()), bean.isReadMessage());
        }
        // The tip shows again, because the other system message is still unread.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_message_tip).getVisibility());
    }

    @Test
    public void swipeDeleteBatchDeleteAndReadAll() throws Exception {
        // Two extra own messages, pushed before login, make four rows in all.
        server.pushMessage(ZHANG, "第三条", "第三条内容");
        server.pushMessage(ZHANG, "第四条", "第四条内容");
        MainActivity main = loggedIn(ZHANG);
        tap(main.findViewById(R.id.tv_message));
        RecyclerView custom = messages(main, R.id.rcv_message_custom, 4);

        // 删除 behind a swiped row (1023)
        String gone = rowTitle(custom, 1);
        // The delete view is clicked directly, without a swipe; the row goes once the reply comes
        // back.
        custom.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        waitForToast("删除消息成功");
        // Minus one for the footer, so three messages remain.
        assertEquals(3, custom.getAdapter().getItemCount() - 1);
        for (TreatInfoBean bean : cache(main, ZHANG)) {
            assertNotEquals(gone, bean.getTitle());
        }

        // 全部已读
        tap(main.findViewById(R.id.tv_all_read));
        AppHost.pass(100);
        // Rows 0 and 2 are sampled; the cache check below covers every message.
        assertFalse(rowUnread(custom, 0) || rowUnread(custom, 2));
        for (TreatInfoBean bean : cache(main, ZHANG)) {
            assertTrue(bean.isReadMessage());
        }
        assertEquals(View.GONE, main.findViewById(R.id.tv_message_tip).getVisibility());

        // 批量删除: check the first two rows, confirm, and they leave the list at once, and the cache (1029)
        TextView batch = main.findViewById(R.id.tv_all_delete);
        // The first tap enters edit mode, relabels the button and shows the checkboxes; row clicks
        // then toggle checks instead of opening details.
        tap(batch);
        assertEquals("删除选中消息", batch.getText().toString());
        AppHost.pass(100);
        assertEquals(View.VISIBLE, custom.getChildAt(1).findViewById(R.id.cb_message).getVisibility());
        String kept = rowTitle(custom, 2);
        custom.getChildAt(0).performClick();
        custom.getChildAt(1).performClick();
        // A second tap with rows checked asks for confirmation in a dialog.
        tap(batch);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.tv_d_dialog_content)).getText().toString().contains("你真的要删除选中的社保信息么？"));
        List<String> listed = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = custom.getAdapter();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() { // the titles the list holds after each change
                StringBuilder titles = new StringBuilder();
                // Each change binds every message position, excluding the footer, to a fresh
                // holder of view type 0 and records the titles joined by ';'.
                for (int i = 0; i < adapter.getItemCount() - 1; i++) {
                    RecyclerView.ViewHolder row = adapter.createViewHolder(custom, 0);
                    adapter.bindViewHolder(row, i);
                    titles.append(((TextView) row.itemView.findViewById(R.id.tv_message_title)).getText()).append(';');
                }
                listed.add(titles.toString());
            }
        });
        // The number of shown dialogs before confirming is the index the loading dialog will take.
        int shown = ShadowDialog.getShownDialogs().size();
        confirm.findViewById(R.id.btn_dialog_right).performClick();
        AppHost.pass(10);
        Dialog loading = ShadowDialog.getShownDialogs().get(shown);
        assertEquals(main.getString(R.string.hint_tip_remove_message), ((TextView) loading.findViewById(R.id.tv_tips_loading)).getText().toString());
        waitForToast("批量删除消息成功");
        AppHost.waitFor(() -> listed.size() >= 3);
        // leaving edit mode, removing the checked rows, then the list as queried again
        assertEquals(kept + ";", listed.get(1));
        assertEquals(kept + ";", listed.get(2));
        assertEquals(kept, cache(main, ZHANG).get(0).getTitle());
        // The cache keeps only the one remaining message, and the button returns to its normal
        // label.
        assertEquals(1, cache(main, ZHANG).size());
        assertEquals("批量删除", batch.getText().toString());
    }

    @Test
    public void editingRefusals() throws Exception {
        MainActivity main = loggedIn(EMPTY);
        tap(main.findViewById(R.id.tv_message));
        AppHost.waitFor(() -> main.findViewById(R.id.tv_all_delete) != null);
        TextView batch = main.findViewById(R.id.tv_all_delete);
        AppHost.waitFor(() -> main.findViewById(R.id.iv_empty).getVisibility() == View.VISIBLE);
        tap(batch);
        // An account with no messages refuses batch delete on the empty list.
        assertEquals("当前列表没有可以删除的数据！", ShadowToast.getTextOfLatestToast());

        // A push reaches only connected accounts, so the test waits for the socket before pushing.
        AppHost.waitFor(() -> server.online(EMPTY) > 0);
        server.pushMessage(EMPTY, "一条", "内容");
        waitForToast("亲，有新消息！");
        messages(main, R.id.rcv_message_custom, 1);
        tap(batch);
        tap(batch);
        // Entering edit mode and then confirming with nothing checked is refused.
        assertEquals("请至少选中一条需要删除的信息！", ShadowToast.getTextOfLatestToast());
        tap(main.findViewById(R.id.tv_all_read));
        // Read-all is refused while edit mode is open.
        assertEquals("请先完成删除操作！", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.rb_title_right).performClick();
        messages(main, R.id.rcv_message_system, 2);
        tap(batch);
        // The system list refuses editing altogether.
        assertEquals("系统消息无法编辑删除！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushShowsNotificationToastsAndReloads() throws Exception {
        MainActivity main = AppHost.home();
        // online("") counts connections made with no account, as on the logged-out home screen.
        AppHost.waitFor(() -> server.online("") > 0);
        // on the home tab, a system message sets the badge
        // (a socket left from an earlier test in this JVM may also be connected)
        assertTrue(server.pushMessage("", "系统推送", "<p>全体<b>注意</b></p>") > 0);
        waitForToast("亲，有新消息！");
        AppHost.waitFor(() -> main.findViewById(R.id.tv_message_tip).getVisibility() == View.VISIBLE);

        AppHost.login(main, ZHANG, "123456");
        tap(main.findViewById(R.id.tv_message));
        RecyclerView custom = messages(main, R.id.rcv_message_custom, 2);
        AppHost.waitFor(() -> server.online(ZHANG) > 0);
        // Toasts are reset so the wait below can only match the toast from this personal push.
        ShadowToast.reset();
        // Exactly one connection receives a push for this account.
        assertEquals(1, server.pushMessage(ZHANG, "个人推送", "给张三"));
        waitForToast("亲，有新消息！");
        // Four items: the two own messages, the pushed one and the footer.
        AppHost.waitFor(() -> custom.getAdapter().getItemCount() == 4);

        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        List<String> opens = new ArrayList<>();
        for (Notification n : shown) {
            // Every notification uses the default channel and an immutable PendingIntent whose
            // intent carries the message as the messageDetail extra.
            assertEquals("default", n.getChannelId());
            PendingIntent pi = n.contentIntent;
            assertTrue((shadowOf(pi).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
            opens.add(((TreatInfoBean) shadowOf(pi).getSavedIntent().getSerializableExtra("messageDetail")).getTitle());
        }
        assertTrue(opens.contains("系统推送") && opens.contains("个人推送"));

        // the notification opens the 消息 tab, whether MainActivity is still there or made anew
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // Switching to the home tab first gives the isShown check meaning: the new intent must
        // bring the messages back.
        tap(main.findViewById(R.id.tv_main));
        new Instrumentation().callActivityOnNewIntent(main, open);
        AppHost.pass(10);
        assertTrue(main.findViewById(R.id.rcv_message_custom).isShown());
        // Starting the same intent as a new activity must also reach the messages list.
        MainActivity opened = (MainActivity) AppHost.start(open);
        AppHost.waitFor(() -> opened.findViewById(R.id.rcv_message_custom) != null);
    }

    @Test
    public void changingAccountMovesThePushToTheNewAccount() throws Exception {
        MainActivity main = loggedIn(ZHANG);
        tap(main.findViewById(R.id.tv_mine));
        AppHost.waitFor(() -> main.findViewById(R.id.cl_change_account) != null);
        tap(main.findViewById(R.id.cl_change_account));
        Activity login = AppHost.next();
        ((TextView) login.findViewById(R.id.et_name)).setText(EMPTY);
        ((TextView) login.findViewById(R.id.et_pass)).setText("123456");
        ClickGuard.reset(); // the login button refuses a second click within 2 s (real time)
        login.findViewById(R.id.btn_login).performClick();
        // The account change is complete once the login screen finishes and the new account holds
        // a connection.
        AppHost.waitFor(() -> login.isFinishing());
        AppHost.waitFor(() -> server.online(EMPTY) > 0);
        // After the switch, pushes to the old account reach no connection and pushes to the new
        // one reach exactly one.
        assertEquals(0, server.pushMessage(ZHANG, "旧账号", "不再推送"));
        assertEquals(1, server.pushMessage(EMPTY, "新账号", "推送"));

        // log out, open the app again in this process and log in as 张三: the socket opened before
        // the log-out no longer pushes to the account that left
        tap(main.findViewById(R.id.cl_login_out));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        // Confirming log-out finishes the main activity, so loggedIn below opens a new one in the
        // same process.
        assertTrue(main.isFinishing());
        loggedIn(ZHANG);
        AppHost.waitFor(() -> server.online(ZHANG) > 0);
        // The account that logged out gets nothing, while the new login receives exactly one push.
        assertEquals(0, server.pushMessage(EMPTY, "已退出", "不再推送"));
        assertEquals(1, server.pushMessage(ZHANG, "新登录", "推送"));
    }
}
