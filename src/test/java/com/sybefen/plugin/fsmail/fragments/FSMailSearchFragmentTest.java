/*
 * Tests the mail search screen's tabs against a MailProxyServer started for each test. Every
 * expectation comes from the server itself: matches() sends the same search straight to it,
 * search() types the keyword into the screen, waitFor() polls until the tab holds that many mails,
 * and ids() reads the tab's list so the two can be compared in order. setUp points WebSP at the
 * server and registers the host parts before it builds the activity, and tearDown closes lists
 * before it stops the server.
 */
package com.sybefen.plugin.fsmail.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sybefen.cmviews.viewpager.ViewPagerCtrl;
import com.sybefen.cmviews.xlistview.XListViewFooter;
import com.sybefen.fshttp.web.http.WebSP;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.activities.FSMailActivityTest;
import com.sybefen.plugin.fsmail.activities.FSMailBindingTest;
import com.sybefen.plugin.fsmail.activities.FSMailReadEmailActivity;
import com.sybefen.plugin.fsmail.activities.FSMailSearchActivity;
import com.sybefen.plugin.fsmail.models.EmailModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import host.HostStandIn;
import mailproxy.MailProxyServer;

/** The search screen against the stub mail proxy, bound to zhangwei's mailbox. */
@RunWith(RobolectricTestRunner.class)
public class FSMailSearchFragmentTest {

    MailProxyServer server;
    FSMailSearchActivity activity;
    ViewPagerCtrl tabs;

    @Before
    public void setUp() throws Exception {
        server = MailProxyServer.start();
        server.bind("zhangwei@sybefen.test");
        WebSP.setServerUrl(server.baseUrl());
        HostStandIn.register(RuntimeEnvironment.getApplication());
        // Robolectric does not launch activities. The helper's Intent is only recorded on the
        // application's shadow, and the next line takes it so the screen is built from whatever
        // the helper put into it.
        FSMailSearchActivity.startActivity(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() takes the activity through create, start, resume and visible, so the pager can
        // be found on the next line.
        activity = Robolectric.buildActivity(FSMailSearchActivity.class, intent).setup().get();
        tabs = (ViewPagerCtrl) activity.findViewById(R.id.vpc_fsmail_search);
    }

    @After
    public void tearDown() {
        FSMailActivityTest.closeLists();
        server.stop();
    }

    /**
     * Waits until the tab holds exactly count mails, labelled for example "20 mails". A list that
     * stops above or below count does not meet it.
     */
    void waitFor(final FSMailSearchFragment tab, final int count) throws Exception {
        FSMailBindingTest.waitFor(count + " mails", new Callable<Boolean>() {
            public Boolean call() {
                return tab.emails.size() == count;
            }
        });
    }

    /** Types the keyword, then presses the search key, or goes to the tab, which searches it. */
    FSMailSearchFragment search(int tab, String keyword) {
        EditText field = (EditText) activity.findViewById(R.id.et_keywords);
        field.setText(keyword);
        // When the tab is already current there is no tab change to start a search, so the search
        // key is pressed instead. Either way the fragment at that index is returned before its
        // results arrive.
        if (tabs.getCurIndex() == tab) {
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else {
            tabs.setCurrentItem(tab);
        }
        return (FSMailSearchFragment) tabs.getFragment(tab);
    }

    /** The ids of the stub's matches for the keyword in the fields, all pages. */
    List<Long> matches(String keyword, String fields) {
        List<Long> ids = new ArrayList<>();
        // The field list goes into M10 exactly as passed: "toList,ccList" as one comma-joined
        // string, or null.
        JSONObject p = new JSONObject().fluentPut("M1", keyword).fluentPut("M3", 100).fluentPut("M10", fields);
        // The rows under M3, then M8, keep the server's order, and the tests compare that order
        // with the tab's.
        for (Object row : server.call("MessageSearch", p).getJSONObject("M3").getJSONArray("M8")) {
            ids.add(((JSONObject) row).getLong("M1"));
        }
        return ids;
    }

    /**
     * The ids follow the tab's list order, and List equality checks order as well as content.
     */
    static List<Long> ids(FSMailSearchFragment tab) {
        List<Long> ids = new ArrayList<>();
        for (EmailModel email : tab.emails) {
            ids.add(email.id);
        }
        return ids;
    }

    @Test
    public void eachTabListsTheStubsMatchesForItsField() throws Exception {
        // Each case is {tab index, keyword, fields}. All cases run one after another on the same
        // screen.
        String[][] cases = {{"3", "展会", "subject"}, {"1", "wangfang", "from"}, {"2", "zhouhang", "toList,ccList"}};
        for (String[] c : cases) {
            List<Long> expected = matches(c[1], c[2]);
            FSMailSearchFragment fragment = search(Integer.parseInt(c[0]), c[1]);
            // When no matches are expected, the wait is met at once and two empty lists are
            // compared.
            waitFor(fragment, expected.size());
            assertEquals(c[1], expected, ids(fragment));
        }
    }

    @Test
    public void afterTheListShowedSentTheFromTabNamesEachSender() throws Exception {
        FSMailActivityTest.openList(server).findViewById(R.id.ll_sent).performClick();
        FSMailSearchFragment tab = search(1, "wangfang");
        waitFor(tab, matches("wangfang", "from").size());
        for (int i = 0; i < tab.emails.size(); i++) {
            // The adapter puts one row ahead of the mails, so row i + 1 is mail i. Each row is
            // built fresh, with no recycled view.
            TextView sender = tab.listView.getAdapter().getView(i + 1, null, tab.listView).findViewById(R.id.tvSender);
            // Every matched row must show the sender's display name, not the keyword typed.
            assertEquals("王芳", sender.getText().toString());
        }
    }

    @Test
    public void loadMoreAppendsTheNextPageAndAFailedLoadIsAskedForAgain() throws Exception {
        // All the matches come from one direct call with fields null. The tab must reach this list
        // page by page.
        List<Long> all = matches("sybefen.test", null);
        FSMailSearchFragment tab = search(0, "sybefen.test");
        // The first page brings 20 mails, so this test needs more than 20 matches for load-more to
        // add anything.
        waitFor(tab, 20);
        XListViewFooter footer = (XListViewFooter) tab.listView.getFooterView();

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept here so it can be put back below.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the footer must fall back to its normal hint. That is the state
        // in which another load can be asked for.
        shadowOf(cm).setActiveNetworkInfo(null);
        tab.listView.triggerLoadMore();
        assertEquals(activity.getString(com.sybefen.cmviews.R.string.xlistview_footer_hint_normal),
                footer.getHintTextView().getText().toString());

        // Once the network is back, the second trigger must bring the rest. Getting all.size()
        // mails in the server's order shows the pages were appended and not replaced.
        shadowOf(cm).setActiveNetworkInfo(network);
        tab.listView.triggerLoadMore();
        waitFor(tab, all.size());
        assertEquals(all, ids(tab));
        assertEquals(activity.getString(com.sybefen.cmviews.R.string.xlistview_footer_hint_nomore),
                footer.getHintTextView().getText().toString());

        // a new search after the last page pages again: its footer takes a tap
        search(0, "sybefen.test");
        // Tab 0 is still current, so search() presses the search key on this same fragment, and
        // the list starts over at one page of 20.
        waitFor(tab, 20);
        footer.performClick();
        waitFor(tab, all.size());
    }

    @Test
    public void anEmptyKeywordSendsNoRequest() throws Exception {
        // A keyword of only spaces counts as empty.
        FSMailSearchFragment tab = search(0, "  ");
        // Gives any request time to come back before the checks below.
        FSMailBindingTest.idle(10);
        // the stub would answer an empty keyword with an error, which the tab toasts
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, tab.emails.size());
    }

    @Test
    public void tappingARowOpensTheReadScreen() throws Exception {
        // This keyword on tab 3 matches exactly two mails.
        FSMailSearchFragment tab = search(3, "展会");
        waitFor(tab, 2);
        // Drops activities started earlier on this screen, so the next one read is the one the
        // click started.
        shadowOf(activity).clearNextStartedActivities();
        // Position 2 is the second mail, after the one row ahead of the mails, so the read screen
        // gets key_index 1.
        tab.listView.performItemClick(null, 2, 0);
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(FSMailReadEmailActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(1, read.getIntExtra("key_index", -1));
    }
}
