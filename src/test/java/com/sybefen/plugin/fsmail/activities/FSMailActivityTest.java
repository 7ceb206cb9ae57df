/*
 * Robolectric end-to-end tests of the mail list screen against MailProxyServer. setUp starts the
 * server, binds the test account and points WebSP at it before any activity starts, and tearDown
 * dismisses open dialogs, destroys every list started through startList, and stops the server.
 * Each test opens the inbox, with or without cached folders, waits until the rows appear, and then
 * acts as a user. It refreshes, loads more, uses the drawer and item menus, deletes, moves, and
 * runs the edit mode. The results are compared with the list's rows, the title and the server's
 * own MessageList answers.
 */
package com.sybefen.plugin.fsmail.activities;

import static com.sybefen.plugin.fsmail.activities.FSMailBindingTest.idle;
import static com.sybefen.plugin.fsmail.activities.FSMailBindingTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.fscommon_res.common_view.CommonTitleView;
import com.sybefen.fshttp.web.http.WebSP;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.adapters.FSMailContextMenuAdapter;
import com.sybefen.plugin.fsmail.business.FSMailBusinessHelper;
import com.sybefen.plugin.fsmail.business.arguments.EmailSendArg;
import com.sybefen.plugin.fsmail.business.results.FolderResult;
import com.sybefen.plugin.fsmail.dialogfragments.FSMailContextMenuV4DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import host.HostStandIn;
import mailproxy.MailProxyServer;

/** The mail list screen as a bound user uses it, against the stub mail proxy. */
@RunWith(RobolectricTestRunner.class)
public class FSMailActivityTest {

    /**
     * The account bound on the server; the drawer must show it and test mail is sent to it.
     */
    private static final String ME = "zhangwei@sybefen.test";
    private MailProxyServer server;
    private FSMailActivity activity;
    private XListView list;
    /** The lists a test opened; they are destroyed after it, so that their timers stop. */
    private static final List<ActivityController<FSMailActivity>> sLists = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = MailProxyServer.start();
        // Binding happens before WebSP gets the URL and before any activity starts, so the list's
        // first request already finds a bound account.
        server.bind(ME);
        WebSP.setServerUrl(server.baseUrl());
        HostStandIn.register(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Dismissed dialogs clear the dialogs' shared "one is showing" flag, which later tests read.
        if (activity != null) {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment) {
                    ((DialogFragment) f).dismiss();
                }
            }
            // Runs the dismissals queued above before the lists are destroyed.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The lists are destroyed before the server stops, so their timers do not call a stopped
        // server.
        closeLists();
        server.stop();
    }

    /** Starts the mail list (with the intent given, or none); closeLists destroys it after the test. */
    public static ActivityController<FSMailActivity> startList(Intent intent) {
        // setup takes the activity through create, start and resume; the controller is registered
        // for closeLists.
        ActivityController<FSMailActivity> list = Robolectric.buildActivity(FSMailActivity.class, intent).setup();
        sLists.add(list);
        return list;
    }

    public static void closeLists() {
        for (ActivityController<FSMailActivity> list : sLists) {
            // Walks the lifecycle in order down to destroy; clearing the list afterwards keeps a
            // later call from destroying the same activity twice.
            list.pause().stop().destroy();
        }
        sLists.clear();
    }

    /** The mail list as the user has it open again: the server's folders cached, the inbox loading. */
    public static FSMailActivity openList(MailProxyServer server) {
        // Takes the server's FolderList answer under M3, turns it back into JSON text and parses
        // it as FolderResult objects, which are saved as the cached folders.
        FSMailBusinessHelper.saveFolders(JSON.parseArray(
                JSON.toJSONString(server.call("FolderList", new JSONObject()).get("M3")), FolderResult.class));
        return startList(null).get();
    }

    /** Opens the inbox; with cached folders it loads at once, without them it polls as on first use. */
    private void open(boolean cachedFolders) throws Exception {
        activity = cachedFolders ? openList(server) : startList(null).get();
        list = (XListView) activity.findViewById(R.id.xlvListView);
        // The inbox's first page is 20 rows; the tests after this rely on that count.
        waitForSubjects(20);
    }

    /** Runs a drawer's slide to its end (nothing draws here, so nothing calls computeScroll). */
    static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 50; i++) {
            // 50 rounds of 20 ms give one second of main-looper time, and each round advances the
            // slide by hand.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    /** The subjects the list's rows show, top to bottom. */
    private List<String> subjects() {
        // XListView wraps the adapter with its header and footer, so it is unwrapped to count only
        // mail rows.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every row is built afresh with no recycled view, and its subject is read from the
            // view with id tvSubject.
            out.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tvSubject)).getText().toString());
        }
        return out;
    }

    private void waitForSubjects(final int count) throws Exception {
        waitFor(count + " rows", new Callable<Boolean>() {
            public Boolean call() {
                return subjects().size() == count;
            }
        });
    }

    private String title() {
        return ((CommonTitleView) activity.findViewById(R.id.title)).getCenterTxtView().getText().toString();
    }

    /** Long-presses a row and taps an item of its menu. */
    private void menu(int row, String item) {
        // Position row + 1 skips the list's header, so row 0 is the first mail.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row + 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Looks for the context menu dialog among the activity's fragments and clicks the
            // first item whose title matches.
            if (f instanceof FSMailContextMenuV4DialogFragment) {
                ListView menu = (ListView) f.getView().findViewById(R.id.lvContextMenu);
                for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                    if (item.equals(((FSMailContextMenuAdapter.ContextMenuModel) menu.getAdapter().getItem(i)).title)) {
                        menu.performItemClick(null, i, 0);
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
        }
        // Reached only if no open menu has an item with that title.
        fail("no menu item " + item);
    }

    /** Subjects of the server's mails: a folder's (by type or name), or the flagged / unread view. */
    private List<String> server(Object folder, String flag) {
        JSONObject p = new JSONObject();
        // The request puts 100 in M3, and the flag, when given, is sent with the value 1.
        p.put("M3", 100);
        if (flag != null) {
            p.put(flag, 1);
        }
        for (Object f : (List<?>) server.call("FolderList", new JSONObject()).get("M3")) {
            JSONObject row = (JSONObject) f;
            // A folder row matches when its M2 or its M3 equals the argument, and its M1 is sent;
            // if several rows match, the last one wins, and with no match or a null folder no M1
            // is sent.
            if (folder != null && (folder.equals(row.get("M2")) || folder.equals(row.get("M3")))) {
                p.put("M1", row.get("M1"));
            }
        }
        List<String> out = new ArrayList<>();
        for (Object m : (List<?>) server.call("MessageList", p).get("M3")) {
            // Collects each mail's M4 string, in the server's order.
            out.add(((JSONObject) m).getString("M4"));
        }
        return out;
    }

    private void click(int id) {
        // performClick returns true only when the view has a click listener, so a view without one
        // fails here.
        assertTrue(activity.findViewById(id).performClick());
    }

    @Test
    public void firstUseOpensTheInboxWithItsUnreadCount() throws Exception {
        open(false);
        // Without cached folders the list still reaches the inbox, and its 20 rows are the
        // server's first 20 for the folder matched by 1.
        assertEquals(server(1, null).subList(0, 20), subjects());
        assertEquals("新客户名单", subjects().get(0));
        // The title shows the folder name followed by its count in brackets.
        assertEquals(activity.getString(R.string.inbox) + "(8)", title());
        assertEquals(R.mipmap.icon_drawer, shadowOf(((CommonTitleView) activity.findViewById(R.id.title))
                .getRightIcon().getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pullToRefreshPrependsNewMailAndLoadMoreAppendsOlderMail() throws Exception {
        open(true);
        JSONObject mail = new JSONObject();
        mail.put("M3", Arrays.asList(ME));
        mail.put("M6", "刚到的邮件");
        // Sends a new mail to the bound account; the test expects M1 in the answer to be 0.
        assertEquals(0, server.call("MessageSend", mail).get("M1"));

        list.triggerRefresh();
        // The refresh puts the new mail at the top, so 20 rows become 21.
        waitForSubjects(21);
        assertEquals("刚到的邮件", subjects().get(0));
        // The count in the title rises from 8 to 9, but only after a later update, so it is
        // polled.
        waitFor("the count (9)", new Callable<Boolean>() {
            public Boolean call() {
                return title().equals(activity.getString(R.string.inbox) + "(9)");
            }
        });

        list.triggerLoadMore();
        // Load-more appends older mail up to 25 rows, which then equal the server's whole answer
        // for the inbox.
        waitForSubjects(25);
        assertEquals(server(1, null), subjects());
    }

    @Test
    public void drawerShowsTheAccountAndSwitchesFolders() throws Exception {
        open(true);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.dl_drawer);
        assertTrue(((CommonTitleView) activity.findViewById(R.id.title)).getRightIcon().performClick());
        // The drawer opens from the right; settle plays out its slide before isDrawerOpen is
        // checked.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        final View menu = activity.findViewById(R.id.fragment_fsmail_side_menu);
        waitFor("the account", new Callable<Boolean>() {
            public Boolean call() {
                return ME.equals(((TextView) menu.findViewById(R.id.tv_email_account)).getText().toString());
            }
        });
        assertEquals("8", ((TextView) menu.findViewById(R.id.tv_inbox_count)).getText().toString());
        // The side menu shows the inbox count and the unread count.
        assertEquals("9", ((TextView) menu.findViewById(R.id.tv_unread_email_count)).getText().toString());

        click(R.id.ll_star_email);
        waitForSubjects(6);
        // The starred view lists the server's mails with the M4 flag, in the same order.
        assertEquals(server(null, "M4"), subjects());
        assertEquals(activity.getString(R.string.star_email), title());

        click(R.id.ll_unread_email);
        waitForSubjects(9);
        assertEquals(server(null, "M7"), subjects());

        ((ListView) menu.findViewById(R.id.lv_custom_folders)).performItemClick(null, 0, 0);
        waitForSubjects(2);
        assertEquals("项目A(1)", title());

        settle(drawer);
        // Choosing a folder closed the drawer, so that Back leaves the folder rather than closing
        // a drawer.
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        activity.onBackPressed();
        waitForSubjects(20);
        // Back from a folder returns to the inbox with its 20 rows and its count.
        assertEquals(activity.getString(R.string.inbox) + "(8)", title());

        click(R.id.ll_email_account);
        // Tapping the account starts FSMailNicknameActivity.
        assertEquals(FSMailNicknameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void itemMenuMarksReadAndStars() throws Exception {
        open(true);
        assertTrue(server(null, "M7").contains("新客户名单"));
        menu(0, activity.getString(R.string.mark_read));
        // Marking the first mail read lowers the title's count from 8 to 7, and the server then no
        // longer lists it under M7.
        waitFor("the count (7)", new Callable<Boolean>() {
            public Boolean call() {
                return title().endsWith("(7)");
            }
        });
        assertFalse(server(null, "M7").contains("新客户名单"));

        assertFalse(server(null, "M4").contains("展会照片"));
        menu(1, activity.getString(R.string.mark_star));
        // The star is applied on the server asynchronously, so it is polled for.
        waitFor("the star", new Callable<Boolean>() {
            public Boolean call() {
                return server(null, "M4").contains("展会照片");
            }
        });
    }

    @Test
    public void itemMenuDeletesIntoDeleted() throws Exception {
        open(true);
        menu(0, activity.getString(R.string.delete));
        waitForSubjects(19);
        assertFalse(subjects().contains("新客户名单"));
        assertTrue(server(5, null).contains("新客户名单"));
        // Delete takes the mail off the list and moves it from the folder matched by 1 to the one
        // matched by 5, not off the server.
        assertFalse(server(1, null).contains("新客户名单"));
    }

    @Test
    public void emptyOutboxShowsNoCountReloadsOnTapAndDeletesLocalFailedSendsLocally() throws Exception {
        open(true);
        click(R.id.ll_outbox);
        waitFor("the empty tips", new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.ll_no_emails_tips).getVisibility() == View.VISIBLE;
            }
        });
        // An empty outbox shows the empty-tips view, and the title has no count.
        assertEquals(activity.getString(R.string.outbox), title());

        EmailSendArg failed = new EmailSendArg();
        failed.subject = "没发出去";
        failed.toAddresses = Arrays.asList("nobody@sybefen.test");
        failed.createTime = 1715000000000L;
        FSMailBusinessHelper.saveFailedSend(failed);
        // The same object is saved again with createTime one higher, and the list later shows two
        // rows.
        failed.createTime++;
        FSMailBusinessHelper.saveFailedSend(failed);
        // A tap on the empty tips reloads the outbox, which now shows the two locally stored
        // failed sends.
        click(R.id.ll_no_emails_tips);
        waitForSubjects(2);
        assertEquals("没发出去", subjects().get(0));

        menu(0, activity.getString(R.string.delete_permanent));
        // Deleting one permanently leaves one row.
        waitForSubjects(1);
        click(R.id.tv_edit); // edit mode: the title bar has no drawer icon
        // Position 1 is the first mail row, past the header, and in edit mode this selects it.
        list.getOnItemClickListener().onItemClick(list, null, 1, 0);
        click(R.id.tv_delete);
        waitForSubjects(0);
        // The last delete empties the local failed-send store as well as the list.
        assertTrue(FSMailBusinessHelper.loadFailedSendList().isEmpty());
    }

    @Test
    public void moveKeepsTheMailsOfAnEarlierCancelledMove() throws Exception {
        open(true);
        // Read before any move, because the rows change afterwards.
        String first = subjects().get(0), second = subjects().get(1);

        // The first move is cancelled: no result comes back.
        moveTo(0, null);
        moveTo(1, "项目A");
        waitForSubjects(19);
        assertTrue(subjects().contains(first));
        assertFalse(subjects().contains(second));
        // Only the second move takes effect: its mail leaves the inbox and appears in 项目A, while
        // the cancelled one stays.
        assertTrue(server("项目A", null).contains(second));
    }

    /** Moves a row through the item menu and the folder screen; a null folder cancels. */
    private void moveTo(int row, String folder) throws Exception {
        menu(row, "移动到");
        // Takes the intent the menu started for a result; returning here means no result is ever
        // delivered.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (folder == null) {
            return;
        }
        // The folder screen is built from that same intent.
        final FSMailMoveEmailActivity move = Robolectric.buildActivity(FSMailMoveEmailActivity.class, intent).setup().get();
        ListView folders = (ListView) move.findViewById(R.id.lv_email_folder);
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            View v = folders.getAdapter().getView(i, null, folders);
            if (folder.equals(((TextView) v.findViewById(R.id.tv_title)).getText().toString())) {
                // Clicks the row whose title matches; if none matches, nothing is clicked and the
                // wait below times out.
                folders.performItemClick(v, i, 0);
            }
        }
        waitFor("the move", new Callable<Boolean>() {
            public Boolean call() {
                return move.isFinishing();
            }
        });
        // The folder screen must finish with the move-success code, which is then handed back to
        // the list as its result.
        assertEquals(FSMailMoveEmailActivity.RESULT_CODE_MOVE_EMAIL_SUCCESS, shadowOf(move).getResultCode());
        shadowOf(activity).receiveResult(intent, shadowOf(move).getResultCode(), null);
    }

    @Test
    public void editModeSelectsAllAgainAfterCancelAndMarksAllRead() throws Exception {
        open(true);
        click(R.id.tv_edit);
        assertTrue(activity.tvSelectAll.performClick());
        // Select-all selects the 20 loaded mails, and the title shows that count.
        assertEquals("已选中(20)封", title());
        ((ViewGroup) activity.findViewById(R.id.title_rightgroup)).getChildAt(0).performClick(); // 取消

        // After cancelling, a new edit session must again be able to select all.
        click(R.id.tv_edit);
        assertTrue(activity.tvSelectAll.performClick());
        assertEquals("已选中(20)封", title());
        list.performItemClick(list.getFooterView(), list.getCount() - 1, 0); // the row below the mails
        // A click on the footer row leaves the selection at 20.
        assertEquals("已选中(20)封", title());

        click(R.id.tv_mark_all_read);
        waitFor("no count", new Callable<Boolean>() {
            public Boolean call() {
                // Marking all read removes the count from the title entirely, not just setting it
                // to zero.
                return title().equals(activity.getString(R.string.inbox));
            }
        });
        // The server then has no unread mail left.
        assertEquals(Arrays.asList(), server(null, "M7"));
    }

    @Test
    public void aDestroyedListAsksTheServerNothingMore() throws Exception {
        server.bind("zw@corpmail.test"); // one mail: the first load keeps polling
        FSMailActivity closed = startList(null).get();
        list = (XListView) closed.findViewById(R.id.xlvListView);
        waitForSubjects(1);
        // A refresh is started and the list is destroyed shortly after, while requests may still
        // be pending.
        list.triggerRefresh();
        idle(10);
        closeLists();

        server.call("EmailUnBind", new JSONObject()); // a request now would open the bind form
        idle(30);
        // After the destroy, nothing starts an activity and no toast appears, even though any
        // request would now find the account unbound.
        assertNull(shadowOf(closed).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dbStudyButtonOpensItsDrawer() {
        FSMailDbStudyActivity study = Robolectric.setupActivity(FSMailDbStudyActivity.class);
        DrawerLayout drawer = (DrawerLayout) study.findViewById(R.id.drawer_layout);
        assertTrue(study.findViewById(R.id.btnHello).performClick());
        settle(drawer);
        // The button opens the study screen's drawer from the start edge.
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }
}
