/*
 * Tests reading mail against a server bound to ME. openMail opens the mail list through
 * FSMailActivityTest.openList and optionally switches folder with a side-menu row. It waits for
 * the subject to appear, clicks its row and builds FSMailReadEmailActivity from the started
 * intent. It then waits until the subject is shown and mDetail is loaded. From the read screen the
 * tests go on to the next mail, a sent mail's read records, the sender's profile and history, and
 * reply.
 */
package com.sybefen.plugin.fsmail.activities;

import static com.sybefen.plugin.fsmail.activities.FSMailBindingTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.fscommon_res.common_view.CommonTitleView;
import com.sybefen.fshttp.web.http.WebSP;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.adapters.FSMailContextMenuAdapter;
import com.sybefen.plugin.fsmail.business.FSMailContactsHelper;
import com.sybefen.plugin.fsmail.business.results.EmailContactsResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import host.HostStandIn;
import mailproxy.MailProxyServer;

/** Reading mail from the inbox, its read records, the sender's profile and history, against the stub. */
@RunWith(RobolectricTestRunner.class)
public class FSMailReadEmailActivityTest {

    private static final String ME = "zhangwei@sybefen.test";
    private MailProxyServer server;
    private FSMailActivity inbox;
    private FSMailReadEmailActivity read;

    @Before
    public void setUp() throws Exception {
        server = MailProxyServer.start();
        server.bind(ME);
        WebSP.setServerUrl(server.baseUrl());
        HostStandIn.register(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        FSMailActivityTest.closeLists();
        server.stop();
    }

    private static List<String> subjects(XListView list) {
        return column(list, R.id.tvSubject);
    }

    private static List<String> column(XListView list, int id) {
        // XListView wraps its adapter in a HeaderViewListAdapter. Unwrapping makes index 0 the
        // first mail, not the header, which is why the click in openMail adds 1.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView with no view to reuse inflates a new row per item, and the text is read from
            // the view with the given id.
            out.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Unlike FSMailBindingTest.next, this takes the intent at once without waiting, so it
        // suits only clicks that start the screen synchronously.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the inbox (or the folder of the side-menu row given), then the mail whose subject is given. */
    private void openMail(int folderRow, final String subject) throws Exception {
        inbox = FSMailActivityTest.openList(server);
        final XListView list = (XListView) inbox.findViewById(R.id.xlvListView);
        // 0 means stay in the inbox; any other value is a side-menu row id to click first.
        if (folderRow != 0) {
            inbox.findViewById(folderRow).performClick();
        }
        waitFor(subject, new Callable<Boolean>() {
            public Boolean call() {
                return subjects(list).contains(subject);
            }
        });
        // The position is shifted by one for the list header: a subject at index 0 is clicked at
        // position 1.
        list.getOnItemClickListener().onItemClick(list, null, subjects(list).indexOf(subject) + 1, 0);
        read = next(inbox, FSMailReadEmailActivity.class);
        waitForBody(subject);
    }

    private void waitForBody(final String subject) throws Exception {
        waitFor("the mail " + subject, new Callable<Boolean>() {
            public Boolean call() {
                // Requires both the shown subject and a loaded mDetail before the mail counts as
                // open.
                return subject.equals(text(read, R.id.tv_subject)) && read.mDetail != null;
            }
        });
    }

    private String body() {
        // The body is whatever was last loaded into wv_email with loadDataWithBaseURL.
        return shadowOf(read.wv_email).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void opensAMailFromTheInboxAndGoesToTheNext() throws Exception {
        openMail(0, "新客户名单");
        assertEquals("王芳", text(read, R.id.tv_sender));
        assertTrue(body().contains("本月新客户名单，请跟进。"));
        // Opening the first mail marks its entry in the static sEmailList as read.
        assertTrue(FSMailReadEmailActivity.sEmailList.get(0).is_read);

        // The second subject is taken before pressing next, so the wait knows which mail to
        // expect.
        String second = FSMailReadEmailActivity.sEmailList.get(1).subject;
        ((ViewGroup) read.findViewById(R.id.title_rightgroup)).getChildAt(1).performClick(); // 下一封
        waitForBody(second);
        assertEquals(FSMailReadEmailActivity.sEmailList.get(1).id, read.mDetail.id);
    }

    @Test
    public void showsTheReadRecordsOfASentMailWithAReceipt() throws Exception {
        // Sends a mail from ME to wangfang with M10 set. The test then binds as wangfang and opens
        // the first message of her list through MessageDetail to record one read, and binds back
        // to ME.
        JSONObject mail = new JSONObject();
        mail.put("M3", Arrays.asList("王芳 <wangfang@sybefen.test>"));
        mail.put("M6", "回执测试");
        mail.put("M10", true);
        server.call("MessageSend", mail);
        server.bind("wangfang@sybefen.test");
        JSONObject detail = new JSONObject();
        // Takes M1 of the first entry in the M3 list of MessageList's answer as the message to
        // open.
        detail.put("M1", ((JSONObject) ((List<?>) server.call("MessageList", new JSONObject()).get("M3")).get(0)).get("M1"));
        server.call("MessageDetail", detail);
        server.bind(ME);

        openMail(R.id.ll_sent, "回执测试");
        assertTrue(read.findViewById(R.id.tv_detail).performClick());
        // The detail link starts the read-record screen synchronously, so this next needs no wait.
        final FSMailReadRecordActivity records = next(read, FSMailReadRecordActivity.class);
        waitFor("the read records", new Callable<Boolean>() {
            public Boolean call() {
                // The count text shows the single read made above.
                return "共阅读1次".equals(text(records, R.id.tv_record_count));
            }
        });
        XListView list = (XListView) records.findViewById(R.id.lv_read_record);
        // Position 1 of the header-wrapped adapter is the first record, past the header.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("wangfang@sybefen.test", ((TextView) row.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void senderProfileSurvivesAContactWithoutAddressAndListsHistoryBothWays() throws Exception {
        openMail(0, "样品已收到");
        // The contact cache is replaced with an entry lacking an address, placed before the
        // sender's entry; opening the profile must get past it and find the sender.
        EmailContactsResult noAddress = new EmailContactsResult();
        noAddress.name = "无邮箱";
        EmailContactsResult liu = new EmailContactsResult();
        liu.account = "liuqiang@huaxin-trade.test";
        liu.name = "刘强";
        FSMailContactsHelper.saveContactsCache(Arrays.asList(noAddress, liu));

        // performClick returns true only when the sender view has a click listener.
        assertTrue(read.tv_sender.performClick());
        FSMailAccountActivity profile = next(read, FSMailAccountActivity.class);
        assertEquals("liuqiang@huaxin-trade.test", text(profile, R.id.tv_email));

        assertTrue(profile.findViewById(R.id.ll_history_emails).performClick());
        FSMailHistoryEmailActivity history = next(profile, FSMailHistoryEmailActivity.class);
        // The history title names the contact, so the profile passed the right contact on.
        assertEquals("与刘强往来邮件", ((CommonTitleView) history.findViewById(R.id.title)).getCenterTxtView().getText());
        final XListView list = (XListView) history.findViewById(R.id.xlvListView);
        waitFor("the history", new Callable<Boolean>() {
            public Boolean call() {
                return subjects(list).containsAll(Arrays.asList("样品已收到", "报价单"));
            }
        });
        // received and sent rows alike name the contact: the sender, or the recipients
        for (String name : column(list, R.id.tvSender)) {
            assertTrue(name, name.startsWith("刘强"));
        }

        // With no active network, opening the history again must leave the latest dialog not
        // showing.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null); // offline: the history opens without a loading dialog left up
        assertTrue(profile.findViewById(R.id.ll_history_emails).performClick());
        next(profile, FSMailHistoryEmailActivity.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void replyOpensTheWriteScreenWithTheQuotedSubject() throws Exception {
        openMail(0, "新客户名单");
        assertTrue(read.findViewById(R.id.fl_forward).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // Every fragment on the read screen is expected to hold the context menu; in each, the
        // first item must be reply, and that item is clicked.
        for (Fragment f : read.getSupportFragmentManager().getFragments()) {
            ListView menu = (ListView) f.getView().findViewById(R.id.lvContextMenu);
            assertEquals(read.getString(R.string.reply),
                    ((FSMailContextMenuAdapter.ContextMenuModel) menu.getAdapter().getItem(0)).title);
            menu.performItemClick(null, 0, 0);
        }
        FSMailWriteEmailActivity write = next(read, FSMailWriteEmailActivity.class);
        assertEquals("Re: 新客户名单", text(write, R.id.et_subject));
        // The reply is addressed to the original sender, the first recipient in mToHelper.
        assertEquals("wangfang@sybefen.test", write.mToHelper.getRecipients().get(0).email);
    }
}
