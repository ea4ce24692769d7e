/*
 * Drives the family member screens end to end under Robolectric, against a backend that AppHost
 * starts before and stops after each test. Every test enters through openList, which logs in as
 * the holder and opens the list from the home grid. The helpers chain bottom-sheet picks, form
 * entry and dialog lookups, and AppHost.pass and AppHost.waitFor advance the main looper until the
 * asynchronous replies arrive. Newly started activities are taken in start order through
 * AppHost.next, so each test must consume them in the order the app starts them.
 */
package pritator.aks.identity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import pritator.aks.identity.fragment.MainFragment;
import pritator.aks.identity.view.FamilyMemberActivity;
import pritator.aks.identity.view.MainActivity;
import pritator.aks.identity.view.PersonCertActivity;
import unnamed.PrefsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: the family member list, adding by entry or card scan, deleting and certifying a member. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FamilyMembersTest {
    /**
     * The account every test logs in as; submitting this same number on the add form is expected
     * to be refused.
     */
    private static final String HOLDER = "530102198503120011"; // 张三, role person

    /**
     * Each test gets its own backend start, paired with the stop in tearDown.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopBackend();
    }

    /** Logs in as 张三, taps the 家庭成员 tile and waits for the first (empty) list reply. */
    private FamilyMemberActivity openList() throws Exception {
        // The flag is static, so it would otherwise carry the previous test's login into this one
        // within the same JVM.
        MainFragment.isLoggedIn = false;
        MainActivity main = AppHost.home();
        AppHost.login(main, HOLDER, "123456");
        RecyclerView grid = main.findViewById(R.id.rcv_list);
        // Child index 1 is positional: if the grid order changes, this opens another screen and
        // the cast below throws ClassCastException.
        grid.getChildAt(1).performClick();
        FamilyMemberActivity list = (FamilyMemberActivity) AppHost.next();
        AppHost.waitFor(() -> list.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE); // nobody added yet
        return list;
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the item with this text in the bottom sheet shown last. */
    private static void pickSheet(String item) {
        // The sheet's list and row ids come from the base util library's R, not this app's.
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(com.pritator.baseutillibrary.R.id.listview);
        for (int i = 0; i < sheet.getAdapter().getCount(); i++) {
            // Each row is built from the adapter with no recycled view, so rows the ListView has
            // not laid out can still be matched.
            View row = sheet.getAdapter().getView(i, null, sheet);
            if (item.equals(((TextView) row.findViewById(com.pritator.baseutillibrary.R.id.bottom_dialog_list_item_title)).getText().toString())) {
                row.performClick();
                // 500 ms lets the sheet close and the chosen action run before the caller looks
                // for the next activity.
                AppHost.pass(500);
                return;
            }
        }
        // Reached when no row matches, including an empty sheet, so a renamed item fails the test
        // instead of being skipped silently.
        throw new AssertionError("no sheet item " + item);
    }

    /** Types the number, picks the relationship (unless null) and taps 确认添加. */
    private static void submit(Activity add, String idCard, String relationship) {
        add.findViewById(R.id.iv_clear_ic_card).performClick(); // (also lets ClickGuard take the next tap on 确认添加)
        // The pause lets the clear click be processed before the new number is typed.
        AppHost.pass(100);
        ((EditText) add.findViewById(R.id.et_id_card)).setText(idCard);
        // Passing null leaves the relationship unset, which the refusal test uses to reach the
        // missing-relationship check.
        if (relationship != null) {
            add.findViewById(R.id.tv_choose_family_relations).performClick();
            AppHost.pass(500);
            pickSheet(relationship);
        }
        // Only 100 ms pass here; callers wait on their own for the toast or dialog the add
        // produces.
        add.findViewById(R.id.btn_add).performClick();
        AppHost.pass(100);
    }

    /** The showing dialog that holds this view, the one shown last first; null when none. */
    private static Dialog shown(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Scanning newest first means the most recent dialog wins when an older showing dialog
        // also holds the same view id.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private static String toast() {
        // With no toast yet this yields the string "null", which never equals an expected message.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Opens FamilyMemberAddActivity through 添加成员 → 录入身份证. */
    private static Activity entry(FamilyMemberActivity list) {
        list.findViewById(R.id.tv_add_member).performClick();
        AppHost.pass(500);
        pickSheet("录入身份证");
        // Picking the sheet item starts the add screen, and next takes it as the newest started
        // activity.
        return AppHost.next();
    }

    /** Adds a member by entry, taps 返回列表 in the success dialog and waits until the list shows the member. */
    private static void addMember(FamilyMemberActivity list, String idCard, String relationship) throws Exception {
        Activity add = entry(list);
        submit(add, idCard, relationship);
        // Waits for any showing dialog with a left button, then looks it up again; both lookups
        // find the same dialog unless a newer one appears in between.
        AppHost.waitFor(() -> shown(R.id.btn_dialog_left) != null);
        Dialog done = shown(R.id.btn_dialog_left);
        assertEquals("添加家庭成员成功", ((TextView) done.findViewById(R.id.tv_d_dialog_content)).getText().toString());
        assertEquals("返回列表", ((TextView) done.findViewById(R.id.btn_dialog_left)).getText().toString());
        // 返回列表 is expected to finish the add screen and make the list reload.
        done.findViewById(R.id.btn_dialog_left).performClick();
        RecyclerView rows = list.findViewById(R.id.rcv_list);
        // Both conditions are needed, because the add screen finishing does not yet mean the
        // reload has drawn its row. Exactly one row is expected, so callers must start from the
        // empty list that openList guarantees.
        AppHost.waitFor(() -> add.isFinishing() && rows.getChildCount() == 1);
    }

    @Test
    public void listShowsHolderCountAndEmptyText() throws Exception {
        FamilyMemberActivity list = openList();
        assertEquals("张三", text(list, R.id.tv_head_name));
        assertEquals("共0位家庭成员", text(list, R.id.tv_head_hint));
        // With no members, the empty text is shown and the RecyclerView is gone.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.rcv_list).getVisibility());
    }

    @Test
    public void addByEntryUpperCasesNumberAndReloadsList() throws Exception {
        FamilyMemberActivity list = openList();
        // The number is typed with a lowercase check letter, and the row must show it uppercase.
        addMember(list, "53010219921130004x", "配偶");
        String row = AppHost.visibleTexts(list);
        // The visible text is the assertion message, so a failure shows what the row really held.
        assertTrue(row, row.contains("周敏") && row.contains("配偶") && row.contains("53010219921130004X"));
        assertEquals("共1位家庭成员", text(list, R.id.tv_head_hint));
    }

    @Test
    public void addByCardScanFillsNumberAndContinueClearsForm() throws Exception {
        FamilyMemberActivity list = openList();
        // The camera is given a sample card image, and the permissions are granted before the scan
        // option is tapped so no permission prompt stops the flow.
        AppHost.camera("samples/idcard_530102199005210027_portrait.png", "idcard_front.jpg");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.findViewById(R.id.tv_add_member).performClick();
        AppHost.pass(500);
        pickSheet("扫描身份证");
        Activity ocr = AppHost.next();
        // The OCR activity's result is handed back to the list by hand, because Robolectric does
        // not deliver activity results on its own.
        shadowOf(list).receiveResult(ocr.getIntent(), shadowOf(ocr).getResultCode(), shadowOf(ocr).getResultIntent());
        // The list starts the add screen asynchronously after the result; waiting for a started
        // intent keeps next from running too early.
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity add = AppHost.next();
        // The number read from the card arrives prefilled in the form.
        assertEquals("530102199005210027", text(add, R.id.et_id_card));
        submit(add, text(add, R.id.et_id_card), "子女");
        AppHost.waitFor(() -> shown(R.id.btn_dialog_right) != null);
        // The right button of the success dialog keeps the add screen open with an emptied form,
        // while the list behind it reloads on its own.
        shown(R.id.btn_dialog_right).findViewById(R.id.btn_dialog_right).performClick();
        assertFalse(add.isFinishing());
        assertEquals("", text(add, R.id.et_id_card));
        assertEquals("", text(add, R.id.et_family_relations));
        RecyclerView rows = list.findViewById(R.id.rcv_list);
        AppHost.waitFor(() -> rows.getChildCount() == 1);
        assertTrue(AppHost.visibleTexts(list).contains("李丽"));
    }

    @Test
    public void addRefusesOneselfInvalidNumberMissingRelationshipAndUninsured() throws Exception {
        // All refusals run on one add screen, and each submit clears the previous number first.
        Activity add = entry(openList());
        submit(add, "530102198503120012", null);
        assertEquals("身份证号码校验位错误，请检查输入", toast());
        // The latest dialog here is the dismissed add-member sheet, so false means no loading
        // dialog was opened for the bad check digit.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no 1006 lookup
        // 1006 finds the person, but with no relationship the presenter stops before 1020.
        submit(add, "530102195501010069", null);
        AppHost.waitFor(() -> "请选择家庭关系".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The holder's own number is refused even with a relationship chosen, and the toast is
        // asserted straight after submit with no wait.
        submit(add, HOLDER, "父母");
        assertEquals("不能添加自己！", toast());
        submit(add, "530102199912120017", null);
        // An unknown or uninsured number is refused by toast after the lookup, with no dialog left
        // showing.
        AppHost.waitFor(() -> "该身份证号未参保，不能添加！".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Drags a finger across the list from x0 to x1 at height y. */
    private static void swipe(View view, float x0, float x1, float y) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Events share down time t and step 20 ms apart, while x goes start, midpoint, end, end:
        // one drag of two moves, then a release.
        float[] xs = {x0, (x0 + x1) / 2, x1, x1};
        for (int i = 0; i < actions.length; i++) {
            // Meta state 0 means no modifier keys are held.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], y, 0);
            view.dispatchTouchEvent(e);
            // obtain takes events from a pool, so each one is returned after dispatch.
            e.recycle();
        }
        // Lets the row's scroll settle before callers read getScrollX.
        AppHost.pass(500);
    }

    @Test
    public void swipeShowsDeleteWhichRemovesMemberAndResetsCount() throws Exception {
        FamilyMemberActivity list = openList();
        addMember(list, "530102195501010069", "父母");
        assertEquals("共1位家庭成员", text(list, R.id.tv_head_hint));
        RecyclerView rows = list.findViewById(R.id.rcv_list);
        ViewGroup row = (ViewGroup) rows.getChildAt(0);
        View delete = row.findViewById(R.id.tv_delete);
        // Drags right to left, from 50 px inside the right edge to 50 px from the left, at half
        // the row's height.
        swipe(rows, rows.getWidth() - 50, 50, row.getHeight() / 2f);
        // A full swipe opens the row by exactly the width of the delete button.
        assertEquals(delete.getWidth(), row.getScrollX());
        delete.performClick();
        // Tapping delete closes the row at once, before the list empties.
        assertEquals(0, row.getScrollX());
        AppHost.waitFor(() -> list.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals("共0位家庭成员", text(list, R.id.tv_head_hint));
    }

    @Test
    public void certOpensPersonCertForMemberAndRunsItsChain() throws Exception {
        FamilyMemberActivity list = openList();
        addMember(list, "530102198607280036", "子女");
        RecyclerView rows = list.findViewById(R.id.rcv_list);
        rows.getChildAt(0).findViewById(R.id.btn_cert).performClick();
        // peekNextStartedActivity reads the intent without taking it, so AppHost.next below still
        // receives the same activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(PersonCertActivity.class.getName(), intent.getComponent().getClassName());
        // The extras travel in a nested Bundle stored under the key "Bundle", not directly on the
        // intent.
        Bundle extras = intent.getBundleExtra("Bundle");
        assertEquals("530102198607280036", extras.getString("idCard"));
        assertEquals("冯军", extras.getString("name"));
        assertEquals("person", extras.getString("role"));
        assertEquals(2001, extras.getInt("typeOcrCert"));
        // Tapping the button also writes the member's name and number to preferences.
        assertEquals("冯军", PrefsUtil.getString(list, "familyMemberName", ""));
        assertEquals("530102198607280036", PrefsUtil.getString(list, "familyMemberIdCard", ""));

        // The chain of the face liveness issue, as far as it goes: PersonCert → liveness → LiveResult.
        Activity cert = AppHost.next();
        // Waits for both the loaded name and the enabled start button before tapping.
        AppHost.waitFor(() -> text(cert, R.id.tv_name).equals("冯军") && cert.findViewById(R.id.btn_start_cert).isEnabled());
        assertTrue(AppHost.visibleTexts(cert).contains("家庭成员认证"));
        // A face photo and the permissions are prepared before liveness starts.
        AppHost.camera("photos/p9.png", "face.jpg");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        cert.findViewById(R.id.btn_start_cert).performClick();
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The liveness activity is taken without checks; the chain then starts the result screen
        // by itself.
        AppHost.next(); // liveness
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity result = AppHost.next();
        // Checks that the button exists and is shown before it is tapped.
        AppHost.waitFor(() -> result.findViewById(R.id.btn_confirm_commit) != null && result.findViewById(R.id.btn_confirm_commit).isShown());
        result.findViewById(R.id.btn_confirm_commit).performClick();
        AppHost.waitFor(() -> shown(R.id.tv_s_dialog_content) != null);
        // The final dialog is found by its content view and its text is compared.
        assertEquals("认证成功", ((TextView) shown(R.id.tv_s_dialog_content).findViewById(R.id.tv_s_dialog_content)).getText().toString());
    }
}
