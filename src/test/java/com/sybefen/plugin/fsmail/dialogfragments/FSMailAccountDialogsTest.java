/*
 * Walks through the bound account's dialogs as a user reaches them, starting from the entry
 * activity against the stub proxy. It covers the notice page and its JavaScript bridge, unbinding
 * from the side menu, the changed-password prompt and the blocked-mailbox check. openList binds a
 * mailbox, follows the entry to the mail list, waits for the account to load and then closes the
 * notice, so each test starts from a list with no dialog showing. dialog() polls the fragment
 * manager until a resumed fragment of the wanted type shows up. bridge() calls the page's handle
 * method just as the page's buttons do.
 */
package com.sybefen.plugin.fsmail.dialogfragments;

import static com.sybefen.plugin.fsmail.activities.FSMailBindingTest.next;
import static com.sybefen.plugin.fsmail.activities.FSMailBindingTest.waitFor;
import static com.sybefen.plugin.fsmail.activities.FSMailBindingTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.fshttp.web.http.WebSP;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.activities.FSMailActivity;
import com.sybefen.plugin.fsmail.activities.FSMailActivityTest;
import com.sybefen.plugin.fsmail.activities.FSMailBindingActivity;
import com.sybefen.plugin.fsmail.activities.FSMailBindingGuideActivity;
import com.sybefen.plugin.fsmail.activities.FSMailStartActivity;
import com.sybefen.plugin.fsmail.business.FSMailBusinessHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import host.HostStandIn;
import mailproxy.MailProxyServer;

/** The bound account's dialogs and the notice, reached from the start as the user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class FSMailAccountDialogsTest {

    static final String ADDRESS = "zhangwei@sybefen.test", BLOCKED = "zhangwei@163.com";

    MailProxyServer server;
    /**
     * Kept so that a test can pause and resume the list it opened.
     */
    ActivityController<FSMailActivity> list;

    /** The open-dialog flag is a static: earlier tests' open dialogs stay in it. */
    public static void clearOpenDialogFlag() {
        // Also called from other test classes' setUp, since the field outlives any one test.
        BaseV4DialogFragment.currentFragment = null;
    }

    @Before
    public void setUp() throws Exception {
        clearOpenDialogFlag();
        server = MailProxyServer.start();
        WebSP.setServerUrl(server.baseUrl());
        HostStandIn.register(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        FSMailActivityTest.closeLists();
        server.stop();
    }

    static <T extends Fragment> T dialog(final FragmentActivity activity, final Class<T> type) throws Exception {
        final Object[] found = new Object[1];
        waitFor(type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                    // Only a resumed fragment counts, so one still being added or already removed
                    // is passed over; the last match wins.
                    if (type.isInstance(f) && f.isResumed()) {
                        found[0] = f;
                    }
                }
                return found[0] != null;
            }
        });
        return type.cast(found[0]);
    }

    /** What the page's buttons call: FSMailBridge.handle(action, value). */
    static void bridge(FSMailWebViewModalDialogFragment notice, String action, String value) throws Exception {
        // Looked up under the bridge's name, and reflection with setAccessible reaches handle even
        // when its class isn't public.
        Object js = shadowOf(notice.webView).getJavascriptInterface("FSMailBridge");
        Method handle = js.getClass().getMethod("handle", String.class, String.class);
        handle.setAccessible(true);
        handle.invoke(js, action, value);
    }

    /** From the start as a bound user to the mail list, with its notice read and closed. */
    FSMailActivity openList(String address) throws Exception {
        server.bind(address);
        Activity entry = Robolectric.buildActivity(FSMailStartActivity.class).setup().get();
        // next() hands over the intent the entry started, and the list is built from that intent.
        list = FSMailActivityTest.startList(next(entry, FSMailActivity.class));
        FSMailWebViewModalDialogFragment notice = dialog(list.get(), FSMailWebViewModalDialogFragment.class);
        // the account first: its dialog, if any, then opens before the notice closes, not after
        waitFor("the account", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FSMailBusinessHelper.loadAccount() != null;
            }
        });
        // Closes the notice through the bridge, the same way the page's close button does.
        bridge(notice, "closeDialog", "");
        waitFor("the notice to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only when no dialog fragment at all is showing.
                return BaseV4DialogFragment.isNoFragmentShowing();
            }
        });
        return list.get();
    }

    @Test
    public void noticeOpensTheServersPageTakesItsHeightAndOpensBinding() throws Exception {
        Activity entry = Robolectric.buildActivity(FSMailStartActivity.class).setup().get();
        FSMailBindingGuideActivity guide = Robolectric.buildActivity(FSMailBindingGuideActivity.class,
                next(entry, FSMailBindingGuideActivity.class)).setup().get();
        FSMailWebViewModalDialogFragment notice = dialog(guide, FSMailWebViewModalDialogFragment.class);
        // The notice loads a fixed path under the server's base URL.
        assertEquals(server.baseUrl() + "/fsh5/email/notice.html", shadowOf(notice.webView).getLastLoadedUrl());

        // The height arrives as dp text.
        bridge(notice, "setWebContentHeight", "120.5"); // page heights may be fractional
        shadowOf(Looper.getMainLooper()).idle();
        // The value stays fractional into dip2px, so 120.5 is not cut to 120 before the
        // conversion.
        assertEquals(FSScreen.dip2px(guide, 120.5F), notice.getView().getLayoutParams().height);

        bridge(notice, "openFSMailBindingPage", "");
        // Opening binding from the page starts the binding screen and closes the notice.
        next(guide, FSMailBindingActivity.class);
        assertTrue(BaseV4DialogFragment.isNoFragmentShowing());
    }

    @Test
    public void unbindingFromTheSideMenuReturnsToBinding() throws Exception {
        FSMailActivity activity = openList(ADDRESS);
        activity.getSupportFragmentManager().findFragmentById(R.id.fragment_fsmail_side_menu).getView()
                .findViewById(R.id.btn_unbinding).performClick();
        // The confirm button of the unbinding dialog.
        dialog(activity, FSMailUnbindingV4DialogFragment.class).getView().findViewById(R.id.tv_ok).performClick();

        next(activity, FSMailBindingActivity.class);
        // Unbinding finishes the list, clears the local account and also changes what the server's
        // EmailGet answers, to -10008.
        assertTrue(activity.isFinishing());
        assertNull(FSMailBusinessHelper.loadAccount());
        assertEquals(-10008, server.call("EmailGet", new JSONObject()).getIntValue("M1"));
    }

    @Test
    public void changedPasswordAsksForTheNewOne() throws Exception {
        FSMailActivity activity = openList(ADDRESS);
        server.changePassword(ADDRESS, "new5678");
        list.pause().resume(); // back on the list: the folders are fetched again, -10005
        FSMailUpdateEmailPwdV4DialogFragment pwd = dialog(activity, FSMailUpdateEmailPwdV4DialogFragment.class);
        View view = pwd.getView();
        assertTrue(((TextView) view.findViewById(R.id.tv_message)).getText().toString().startsWith(ADDRESS));

        view.findViewById(R.id.tv_ok).performClick();
        // An empty password is refused with a toast, and the dialog stays open.
        assertEquals(activity.getString(R.string.pwd_empty_tips), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pwd.isAdded()); // still open for another try

        ((EditText) view.findViewById(R.id.et_pwd)).setText("new5678");
        view.findViewById(R.id.tv_ok).performClick();
        waitForToast(activity.getString(R.string.pwd_update_success));
        assertFalse(pwd.isAdded());
        // With the new password saved, FolderList answers 0.
        assertEquals(0, server.call("FolderList", new JSONObject()).getIntValue("M1"));
    }

    @Test
    public void blocked163MailboxIsCheckedAgainAfterTheWebsite() throws Exception {
        server.setAuthorized(BLOCKED, false);
        FSMailActivity activity = openList(BLOCKED);
        FSMailUpdateEmailVerifyCodeV4DialogFragment check = dialog(activity,
                FSMailUpdateEmailVerifyCodeV4DialogFragment.class);
        // The check can't be cancelled, so the user can only leave it by passing the check.
        assertFalse(check.isCancelable());
        final ListView rows = (ListView) activity.findViewById(R.id.xlvListView); // the list is served meanwhile
        waitFor("the mailbox's mail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One mail row shows that the list loaded while the check dialog is open.
                return ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 1;
            }
        });

        check.secondButton.performClick();
        // The second button starts a page for the mailbox's website, passing its address as the
        // "url" extra.
        assertEquals("http://mail.163.com", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // After the website, the first button is visible for checking again.
        assertEquals(View.VISIBLE, check.firstButton.getVisibility());

        // While the mailbox is still unauthorized, the check only shows a toast and the dialog
        // stays.
        check.firstButton.performClick();
        waitFor("the still-blocked toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String toast = ShadowToast.getTextOfLatestToast();
                return toast != null && toast.startsWith("网易邮箱");
            }
        });
        assertTrue(check.isAdded());

        // Once the mailbox is authorized, the next check closes the dialog.
        server.setAuthorized(BLOCKED, true);
        check.firstButton.performClick();
        final Fragment f = check;
        waitFor("the dialog to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !f.isAdded();
            }
        });
    }
}
