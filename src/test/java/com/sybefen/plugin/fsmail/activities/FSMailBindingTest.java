/*
 * Robolectric tests that drive mailbox binding against a local mail proxy server: from the start
 * screen, through the guide, to the bind form and advanced binding. setUp starts a fresh server
 * for each test and points WebSP at it so the screens' requests reach it, and tearDown stops it.
 * Answers come back on worker threads and are posted to the paused main looper, so the helpers
 * advance that looper and poll. waitFor polls for a condition, next for a started screen, and
 * waitForToast and messageDialog for feedback, while idle runs for a fixed span when nothing
 * should happen. bindForm and bind bring each test to the form and submit it.
 */
package com.sybefen.plugin.fsmail.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.fsmail.models.FSMailModel;
import com.sybefen.fshttp.web.http.WebSP;
import com.sybefen.plugin.fsmail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import host.HostStandIn;
import mailproxy.MailProxyServer;

/** Binding a mailbox as an unbound user, from the start: the guide, the bind form, advanced binding. */
@RunWith(RobolectricTestRunner.class)
public class FSMailBindingTest {

    MailProxyServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test keeps one test's bindings out of the next.
        server = MailProxyServer.start();
        WebSP.setServerUrl(server.baseUrl());
        HostStandIn.register(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // At most 300 rounds. Each runs 100 ms of looper time, checks, then sleeps 30 ms, so the
        // looper clock can move 30 s and at least 9 s of real sleep pass before fail. The check
        // comes after each idle so that posted callbacks have run first.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(30); // timers of the screens run on real time (the list's first load: 3 s)
        }
        // fail throws, so waitFor returns normally only when the condition held.
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper for the given tenths of a second of real time, for what should not come. */
    public static void idle(int tenths) throws InterruptedException {
        // Each tenth advances the looper 100 ms and sleeps 100 ms of real time, so idle(20) lets
        // about 2 s pass on both clocks for late answers to arrive and run.
        for (int i = 0; i < tenths; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** Waits until the screen has started another, of the given class, and returns its intent. */
    public static Intent next(Activity from, Class<?> to) throws Exception {
        // A one-element array lets the anonymous Callable hand the intent out.
        // getNextStartedActivity removes each intent from the shadow's queue, so every started
        // intent is seen once.
        final Intent[] intent = new Intent[1];
        final org.robolectric.shadows.ShadowActivity shadow = shadowOf(from);
        waitFor(to.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (intent[0] = shadow.getNextStartedActivity()) != null;
            }
        });
        // Compares the component's class name, so if a screen of another class was started first,
        // the test fails here instead of skipping it.
        assertEquals(to.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    public static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast counts: a matching toast followed by another one does not
                // satisfy the wait.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits for a message dialog (the guide's notice may show too) other than the given one. */
    static Dialog messageDialog(final Dialog other) throws Exception {
        waitFor("a message dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // A dialog counts only if it is the latest, holds the message content view and is
                // not other; passing null accepts the first such dialog.
                return d != null && d != other && d.findViewById(R.id.textView_mydialog_content) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** From FSMailStartActivity (the server knows no binding) through the guide's bind button to the bind form. */
    FSMailBindingActivity bindForm(FSMailModel mail) throws Exception {
        // mail may be null; it travels in the extra under the guide's key so the flow can carry it
        // on to the form.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FSMailStartActivity.class)
                .putExtra(FSMailBindingGuideActivity.KEY_FSMAIL_MODEL, mail);
        Activity entry = Robolectric.buildActivity(FSMailStartActivity.class, start).setup().get();
        FSMailBindingGuideActivity guide = Robolectric.buildActivity(FSMailBindingGuideActivity.class,
                next(entry, FSMailBindingGuideActivity.class)).setup().get();
        // Runs posted work so the guide's first fragment has its view before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView page = (ImageView) guide.guide1Fragment.getView().findViewById(R.id.iv_show);
        assertNotNull(page.getDrawable());
        guide.fl_bind.performClick();
        // The guide finishes itself on the bind click, so going back does not return to it.
        assertTrue(guide.isFinishing());
        return Robolectric.buildActivity(FSMailBindingActivity.class, next(guide, FSMailBindingActivity.class))
                .setup().get();
    }

    static void bind(FSMailBindingActivity form, String address, String password) {
        form.actv_mail_account.setText(address);
        form.etPwd.setText(password);
        // Clicking only starts the bind; callers wait for the outcome with next, messageDialog or
        // waitForToast.
        form.ll_binding.performClick();
    }

    @Test
    public void goodPasswordLandsOnTheMailList() throws Exception {
        FSMailBindingActivity form = bindForm(null);
        bind(form, "zhangwei@sybefen.test", "mail1234");
        // A new binding must land on the mail list with the first-use flag set.
        assertTrue(next(form, FSMailActivity.class).getBooleanExtra(FSMailActivity.KEY_FIRST_USE, false));
        assertTrue(form.isFinishing());
    }

    @Test
    public void aMailToWriteIsWrittenOnceBound() throws Exception {
        FSMailModel mail = new FSMailModel();
        mail.uuid = "m-1";
        FSMailBindingActivity form = bindForm(mail);
        bind(form, "zhangwei@sybefen.test", "mail1234");
        // When a mail is passed in at the start, a successful bind opens the write screen with
        // that same mail instead of the list.
        Intent write = next(form, FSMailWriteEmailActivity.class);
        assertEquals("m-1", ((FSMailModel) write.getSerializableExtra("key_fsmail_model")).uuid);
    }

    @Test
    public void wrongPasswordShowsTheErrorDialog() throws Exception {
        final FSMailBindingActivity form = bindForm(null);
        form.actv_mail_account.setText("zhangwei@163.com");
        // The tips row shows as soon as a 163.com address is typed, before any bind.
        assertEquals(View.VISIBLE, form.ll_email_bind_tips.getVisibility());
        bind(form, "zhangwei@163.com", "wrong");
        Dialog first = messageDialog(null);
        String message = ((TextView) first.findViewById(R.id.textView_mydialog_content)).getText().toString();
        // The first dialog for this address must mention the authorization code. Its cancel button
        // then opens the help page for that domain under the server's URL.
        assertTrue(message, message.contains("授权码"));
        first.findViewById(R.id.button_mydialog_cancel).performClick();
        Intent help = shadowOf(form).getNextStartedActivity();
        assertEquals(server.baseUrl() + "/fsh5/email/5.4/email-163.html", help.getStringExtra("url"));

        bind(form, "zhangwei@sybefen.test", "wrong");
        // Passing the first dialog makes the wait skip it and take the new one. Its text must be
        // the exact account-or-password error, and it must not be cancelable.
        Dialog error = messageDialog(first);
        assertEquals("邮箱帐号或密码错误",
                ((TextView) error.findViewById(R.id.textView_mydialog_content)).getText().toString());
        assertFalse(shadowOf(error).isCancelable());
    }

    @Test
    public void theFormIsCheckedBeforeAsking() throws Exception {
        FSMailBindingActivity form = bindForm(null);
        bind(form, "", "");
        // Each toast is asserted straight after the click with no waiting, so validation runs on
        // the click itself. The order is empty address, then malformed address, then empty
        // password.
        assertEquals(form.getString(R.string.email_empty_tips), ShadowToast.getTextOfLatestToast());
        bind(form, "zhangwei", "");
        assertEquals(form.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
        bind(form, "zhangwei@sybefen.test", "");
        assertEquals(form.getString(R.string.pwd_empty_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void advancedImapTabBindsWithHostsAndPorts() throws Exception {
        FSMailBindingActivity form = bindForm(null);
        // This address leads the form to advanced binding rather than to the list.
        bind(form, "zw@corpmail.test", "corp1234");
        FSMailAdvanceBindingActivity advance = Robolectric.buildActivity(FSMailAdvanceBindingActivity.class,
                next(form, FSMailAdvanceBindingActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View imap = advance.imapFragment.getView();
        EditText receiveHost = (EditText) imap.findViewById(R.id.et_server_address);
        EditText receivePort = (EditText) imap.findViewById(R.id.et_server_port);
        // The IMAP tab is prefilled from the address: imap. plus the domain, and port 143.
        assertEquals("imap.corpmail.test", receiveHost.getText().toString());
        assertEquals("143", receivePort.getText().toString());

        // the guessed hosts are not this company's: the server can't log in
        imap.findViewById(R.id.ll_binding).performClick();
        waitForToast(advance.getString(R.string.email_account_verify_failed));

        receiveHost.setText("mail.corpmail.test");
        ((EditText) imap.findViewById(R.id.et_server_address2)).setText("mail.corpmail.test");
        ((CheckBox) imap.findViewById(R.id.cb_toggle_ssl)).setChecked(true);
        // Ticking SSL switches the port to 993.
        assertEquals("993", receivePort.getText().toString());
        imap.findViewById(R.id.ll_binding).performClick();
        next(advance, FSMailActivity.class);
        assertTrue(advance.isFinishing());
    }

    @Test
    public void answersThatComeAfterTheAdvancedFormTurnedAreDropped() throws Exception {
        FSMailBindingActivity form = bindForm(null);
        bind(form, "zw@corpmail.test", "corp1234");
        ActivityController<FSMailAdvanceBindingActivity> advance = Robolectric.buildActivity(
                FSMailAdvanceBindingActivity.class, next(form, FSMailAdvanceBindingActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        synchronized (server) { // the server answers both tabs' binds only once the screen has turned
            advance.get().imapFragment.getView().findViewById(R.id.ll_binding).performClick();
            advance.get().popFragment.getView().findViewById(R.id.ll_binding).performClick();
            advance.recreate();
        }
        // Gives about 2 s for both late answers to arrive and run. The recreated screen must not
        // finish, which shows that answers meant for the old instance take no effect.
        idle(20);
        assertFalse(advance.get().isFinishing());
    }
}
