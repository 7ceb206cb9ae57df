/*
 * Exercises the write screen end to end against the stub mail proxy with one bound mailbox. It
 * covers sending with an attachment, address chips, drafts, failed sends kept in the outbox and
 * resent, and sends that fail on a changed password or without a network. The static helpers reach
 * the screen's views the way a user would. page() plays the rich editor's web page, because the
 * screen only goes on with a send or a save once the page hands back its data through the
 * JavaScript bridge. Results are read on the server through find() and findIn(), so a test passes
 * only when the mail really sits in the named folder.
 */
package com.sybefen.plugin.fsmail.activities;

import static com.sybefen.plugin.fsmail.activities.FSMailBindingTest.waitFor;
import static com.sybefen.plugin.fsmail.activities.FSMailBindingTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.pluginapi.fsmail.models.FSMailSendStatusModel;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.fshttp.web.http.WebSP;
import com.sybefen.plugin.fsmail.App;
import com.sybefen.plugin.fsmail.BaseActivity;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.business.FSMailBusinessHelper;
import com.sybefen.plugin.fsmail.business.FSMailSendEmailHelper;
import com.sybefen.plugin.fsmail.business.arguments.EmailSendArg;
import com.sybefen.plugin.fsmail.business.results.EmailResult;
import com.sybefen.plugin.fsmail.models.EmailItemModel;
import com.sybefen.plugin.fsmail.models.EmailModel;
import com.sybefen.plugin.fsmail.richeditor.RichEditor;
import com.sybefen.plugin.fsmail.richeditor.RichEditorInterface;
import com.sybefen.plugin.fsmail.share.Send2FSMailWriteEmailActivity;
import com.sybefen.plugin.fsmail.utils.EmailUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import host.HostStandIn;
import mailproxy.MailProxyServer;

/** Writing against the stub mail proxy: the user is zhangwei, the recipient wangfang. */
@RunWith(RobolectricTestRunner.class)
public class FSMailWriteEmailActivityTest {

    static final String ME = "zhangwei@sybefen.test";
    static final String TO = "wangfang@sybefen.test";

    MailProxyServer server;

    @Before
    public void setUp() throws Exception {
        // Clears dialogs that earlier tests left recorded in the static open-dialog flag.
        com.sybefen.plugin.fsmail.dialogfragments.FSMailAccountDialogsTest.clearOpenDialogFlag();
        FSMailActivity.isAlive = false; // a mail list another test left open
        server = MailProxyServer.start();
        server.bind(ME);
        WebSP.setServerUrl(server.baseUrl());
        HostStandIn.register(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        FSMailActivity.isAlive = false;
        // Lists opened through FSMailActivityTest are closed here, so none stays open into the
        // next test.
        FSMailActivityTest.closeLists();
        server.stop();
    }

    static void idle() {
        // Runs what is posted to the main looper, such as toasts and dialogs, so it has happened
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the last startActivity asked for, started. */
    static FSMailWriteEmailActivity started() {
        // Takes one intent off the application's queue of started activities, so each call uses up
        // one startActivity; the class check fails early if another screen was started instead.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FSMailWriteEmailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FSMailWriteEmailActivity.class, intent).setup().get();
    }

    static FSMailWriteEmailActivity write() {
        // Calls the screen's static starter with 0 and two nulls, which opens an empty mail; the
        // drafts test passes 4 and a row instead.
        FSMailWriteEmailActivity.startActivity(RuntimeEnvironment.getApplication(), "写邮件", 0, null, null);
        return started();
    }

    /** The editor page's side of the bridge: the page reports ready, and answers the screen's request for its data. */
    static RichEditorInterface page(Activity activity) {
        RichEditor editor = activity.findViewById(R.id.re_body);
        RichEditorInterface page = (RichEditorInterface) shadowOf(editor).getJavascriptInterface("RichEditor");
        // A cursor offset plays the page's ready report, and the idle lets the screen act on it
        // before the caller clicks anything.
        page.handle("action_cursor_offset", "{\"top\":0}");
        idle();
        return page;
    }

    static String lastJs(Activity activity) {
        return shadowOf((RichEditor) activity.findViewById(R.id.re_body)).getLastEvaluatedJavascript();
    }

    static EditText input(Activity activity, int container) {
        // Each recipient container holds one flow layout; its first child is the field's title and
        // its last child is the input.
        ViewGroup flow = (ViewGroup) ((LinearLayout) activity.findViewById(container)).getChildAt(0);
        return flow.getChildAt(flow.getChildCount() - 1).findViewById(R.id.actv_email);
    }

    /** The chips of a recipient field, between its title and its input. */
    static List<View> chips(Activity activity, int container) {
        ViewGroup flow = (ViewGroup) ((LinearLayout) activity.findViewById(container)).getChildAt(0);
        List<View> chips = new ArrayList<>();
        // Starts at 1 and stops before the last child, so a field without chips gives an empty
        // list.
        for (int i = 1; i < flow.getChildCount() - 1; i++) {
            chips.add(flow.getChildAt(i));
        }
        return chips;
    }

    static void fill(FSMailWriteEmailActivity activity, String to, String subject) {
        // The trailing space ends the address so that it turns into a chip; the draft test's
        // single chip relies on this.
        input(activity, R.id.ll_email_receivers).setText(to + " ");
        ((EditText) activity.findViewById(R.id.et_subject)).setText(subject);
    }

    void send(FSMailWriteEmailActivity activity, String body) {
        // The page must report ready before the click. The click asks the page for its data, and
        // the answer carrying the body is what lets the send go on.
        RichEditorInterface page = page(activity);
        sendButton(activity).performClick();
        // fastjson builds the page's reply, so quotes or markup in the body are escaped in the
        // JSON.
        page.handle("action_get_all_data", JSON.toJSONString(new JSONObject().fluentPut("content", body)));
        idle();
    }

    static View sendButton(Activity activity) {
        // Found by its label anywhere in the window, which includes views outside the content
        // layout.
        return findByText(activity.getWindow().getDecorView(), activity.getString(R.string.send));
    }

    /**
     * Depth-first search that returns the first TextView, or subclass such as a Button, whose text
     * matches exactly, or null when none matches.
     */
    static View findByText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The bound mailbox's mails with this subject: search rows, M13 = folder type, M6 = attachment count. */
    JSONArray find(String subject) {
        // Searches only the currently bound mailbox, so a recipient's copy needs server.bind(TO)
        // first; the rows sit under M3, then M8.
        return server.call("MessageSearch", new JSONObject().fluentPut("M1", subject).fluentPut("M10", "subject"))
                .getJSONObject("M3").getJSONArray("M8");
    }

    JSONObject findIn(String subject, int folderType) {
        for (Object o : find(subject)) {
            // Returns the first row of that folder type, or null while the mail isn't there yet,
            // which lets waitFor poll on it.
            if (((JSONObject) o).getIntValue("M13") == folderType) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static File file(String name, String text) throws Exception {
        // Written into the app's cache directory under the given name, so tests that reuse a name
        // overwrite the same file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    static XListView rows(FSMailActivity list) {
        return list.findViewById(R.id.xlvListView);
    }

    static int count(XListView rows) {
        // The list wraps its adapter to add header and footer views, so only the wrapped adapter
        // counts mail rows.
        return ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Opens the outbox from the list and taps its only row, which opens the write screen to resend it. */
    static FSMailWriteEmailActivity resendFromOutbox(FSMailActivity list) throws Exception {
        list.findViewById(R.id.ll_outbox).performClick();
        // Waits for exactly one outbox row, because the tap below assumes a single row.
        waitFor("the outbox row", () -> count(rows(list)) == 1);
        // Position 1 is the first mail row, since the header view takes position 0.
        rows(list).getOnItemClickListener().onItemClick(rows(list), null, 1, 0);
        return started();
    }

    @Test
    public void aMailWithAnAttachmentReachesTheRecipientsInboxAndTheSendersSent() throws Exception {
        // Opening the screen from the list's write button, not through write(), also covers the
        // list starting the screen.
        FSMailActivityTest.startList(null).get().findViewById(R.id.tv_write_mail).performClick();
        FSMailWriteEmailActivity activity = started();
        fill(activity, TO, "Plan for May");
        activity.findViewById(R.id.ll_choose_attachment).performClick();
        idle();
        View folder = null; // the list's notice may open after the menu
        // Every shown dialog is searched and the last one holding the folder entry is kept.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            View found = findByText(dialog.getWindow().getDecorView(), activity.getString(R.string.folder));
            folder = found != null ? found : folder;
        }
        folder.performClick();
        idle();
        // The folder entry starts a GET_CONTENT picker for a result, and the test hands the file
        // back as a file URI.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("plan.txt", "May plan"))));

        send(activity, "<p>Here is the plan.</p>");
        // The screen closes as soon as the send starts, so the folder and the toast are polled
        // afterwards while the send finishes in the background.
        assertTrue(activity.isFinishing());
        waitFor("the mail in Sent", () -> findIn("Plan for May", 3) != null);
        waitFor("the success toast", () -> "邮件发送成功".equals(ShadowToast.getTextOfLatestToast()));

        // Rebinding switches the search to the recipient's mailbox, where the mail must sit in
        // folder type 1 with one attachment.
        server.bind(TO);
        JSONObject received = findIn("Plan for May", 1);
        assertNotNull(received);
        assertEquals(1, received.getIntValue("M6"));
    }

    @Test
    public void pastedAddressesBecomeOneChipEachAndAnInvalidOneStopsTheSend() throws Exception {
        FSMailWriteEmailActivity activity = write();
        // One paste yields four chips, split on space, comma and semicolon. The two malformed
        // pieces get the error background, and the trailing semicolon adds no chip.
        input(activity, R.id.ll_email_receivers).setText(TO + " lijun@sybefen.test,bob@;@sybefen.test;");
        List<View> chips = chips(activity, R.id.ll_email_receivers);
        assertEquals(4, chips.size());
        assertEquals(R.drawable.shape_fsmail_item_normal, shadowOf(chips.get(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.shape_fsmail_item_err, shadowOf(chips.get(2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.shape_fsmail_item_err, shadowOf(chips.get(3).getBackground()).getCreatedFromResId());

        // a chip edited to a cached contact that has no name
        chips.get(1).performClick();
        // The chip takes two clicks before it starts the address editor for a result.
        chips.get(1).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        EmailItemModel model = (EmailItemModel) edit.getSerializableExtra(FSMailEditEmailAddressActivity.KEY_EMAIL_ITEM_MODEL);
        model.nickname = null;
        shadowOf(activity).receiveResult(edit, FSMailEditEmailAddressActivity.RESULT_CODE,
                new Intent().putExtra(FSMailEditEmailAddressActivity.KEY_EMAIL_ITEM_MODEL, model));

        ((EditText) activity.findViewById(R.id.et_subject)).setText("Invalid");
        // Only the ready report is played, never the data answer, so the invalid chips must stop
        // the send at the click: the invalid-address toast shows and the screen stays open.
        page(activity);
        sendButton(activity).performClick();
        idle();
        assertEquals(activity.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSavedDraftReopensWithItsRecipientSubjectAndBody() throws Exception {
        FSMailWriteEmailActivity activity = write();
        fill(activity, TO, "Draft note");
        RichEditorInterface page = page(activity);
        // Going back with content first asks the page for its data; the save-draft dialog appears
        // only after that answer, and its positive button saves.
        activity.onBackPressed();
        page.handle("action_get_all_data", "{\"content\":\"<p>to be continued</p>\"}");
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Saving runs in the background, so the test waits for the screen to finish before it
        // reads the toast.
        waitFor("the draft saved", activity::isFinishing);
        assertEquals(activity.getString(R.string.save_draft_success), ShadowToast.getTextOfLatestToast());

        // The drafts list hands the row to the screen as FSMailActivity does.
        JSONObject drafts = null;
        // Folder rows carry their id in M1 and their type in M2; type 4 is drafts, and its
        // messages are then listed.
        for (Object f : server.call("FolderList", new JSONObject()).getJSONArray("M3")) {
            if (((JSONObject) f).getIntValue("M2") == 4) {
                drafts = server.call("MessageList", new JSONObject().fluentPut("M1", ((JSONObject) f).get("M1")).fluentPut("M3", 20));
            }
        }
        EmailModel row = null;
        for (Object o : drafts.getJSONArray("M3")) {
            // The last draft with this subject wins if more than one matches.
            EmailModel model = EmailUtils.toEmailModel(JSON.parseObject(o.toString(), EmailResult.class));
            if ("Draft note".equals(model.subject)) {
                row = model;
            }
        }
        FSMailWriteEmailActivity.startActivity(RuntimeEnvironment.getApplication(), "写邮件", 4, row, null);
        FSMailWriteEmailActivity reopened = started();
        // A reopened draft loads its detail behind a dialog; once that dialog is gone, the chip
        // and subject are filled.
        waitFor("the draft's detail", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, chips(reopened, R.id.ll_email_receivers).size());
        assertEquals("Draft note", ((EditText) reopened.findViewById(R.id.et_subject)).getText().toString());
        RichEditor editor = reopened.findViewById(R.id.re_body);
        ((RichEditorInterface) shadowOf(editor).getJavascriptInterface("RichEditor")).handle("action_cursor_offset", "{}");
        // The saved HTML is URL-encoded into the setHtml call: "<" becomes %3C, "/" becomes %2F
        // and spaces become "+".
        assertEquals("javascript:RE.setHtml('%3Cp%3Eto+be+continued%3C%2Fp%3E');", lastJs(reopened));
    }

    @Test
    public void aDraftWhoseUploadMeetsAChangedPasswordHidesTheLoadingDialog() throws Exception {
        FSMailWriteEmailActivity activity = write();
        fill(activity, TO, "Draft with file");
        // An attachment that has only a file path goes straight into the list, so saving the draft
        // has to upload it.
        activity.mAttachments.add(new com.sybefen.plugin.fsmail.models.AttachmentModel());
        activity.mAttachments.get(0).filePath = file("b.txt", "b").getPath();
        // The password is changed before saving, so the server refuses the upload.
        server.changePassword(ME, "changed");
        RichEditorInterface page = page(activity);
        activity.onBackPressed();
        page.handle("action_get_all_data", "{\"content\":\"x\"}");
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Waits until the latest dialog is neither the save dialog nor a loading dialog, which is
        // the password prompt; every loading dialog shown on the way must then be hidden.
        waitFor("the password dialog", () -> !(ShadowDialog.getLatestDialog() instanceof MaterialDialog)
                && !(ShadowDialog.getLatestDialog() instanceof com.mibetra.fs.dialogs.LoadingProDialog));
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof com.mibetra.fs.dialogs.LoadingProDialog) {
                assertFalse(dialog.isShowing());
            }
        }
    }

    @Test
    public void aSendThatFailsLandsInTheOutboxOnceAndResendsFromThere() throws Exception {
        // The list stays open so its outbox can be used later, and the changed password makes this
        // first send fail.
        FSMailActivity list = FSMailActivityTest.openList(server);
        server.changePassword(ME, "changed");
        list.findViewById(R.id.tv_write_mail).performClick();
        FSMailWriteEmailActivity activity = started();
        fill(activity, TO, "Offline report");
        send(activity, "<p>report</p>");
        // Failed sends are kept in the helper's local store, and exactly one entry shows that the
        // mail was kept once.
        waitFor("the failed send kept", () -> FSMailBusinessHelper.loadFailedSendList().size() == 1);

        // Restoring the password lets the resend from the outbox go through.
        server.changePassword(ME, "mail1234");
        FSMailWriteEmailActivity resend = resendFromOutbox(list);
        assertEquals(1, chips(resend, R.id.ll_email_receivers).size());
        send(resend, "<p>report</p>");
        waitFor("the resent mail in Sent", () -> findIn("Offline report", 3) != null);
        // The open list drops the outbox row by itself once the resend succeeds, and the local
        // store of failed sends ends up empty.
        waitFor("its row gone from the open outbox", () -> count(rows(list)) == 0);
        assertTrue(FSMailBusinessHelper.loadFailedSendList().isEmpty());
    }

    @Test
    public void aMailTheServerCouldNotDeliverIsResentWithItsSignatureOnce() throws Exception {
        FSMailActivity list = FSMailActivityTest.openList(server);
        // The account is loaded first because the send appends its signature to the body.
        waitFor("the account, whose signature the send carries", () -> FSMailBusinessHelper.loadAccount() != null);
        list.findViewById(R.id.tv_write_mail).performClick();
        FSMailWriteEmailActivity activity = started();
        // The server cannot deliver to this address, so the send fails and lands in the outbox.
        fill(activity, "nobody@sybefen.test", "Wrong address");
        send(activity, "<p>hello</p>");
        waitForToast("邮件发送失败");

        FSMailWriteEmailActivity resend = resendFromOutbox(list);
        // The kept body already carries the signature after a <br/>, and the resend must not add a
        // second one, which the recipient's copy confirms below.
        waitFor("its body, signed", () -> resend.mBody.equals("<p>hello</p><br/>张伟 | 销售部"));
        View chip = chips(resend, R.id.ll_email_receivers).get(0); // the address corrected
        chip.performClick();
        chip.performClick();
        Intent edit = shadowOf(resend).getNextStartedActivityForResult().intent;
        EmailItemModel model = (EmailItemModel) edit.getSerializableExtra(FSMailEditEmailAddressActivity.KEY_EMAIL_ITEM_MODEL);
        // The chip is corrected to the valid recipient through the address editor, the same way as
        // in the paste test.
        model.email = TO;
        shadowOf(resend).receiveResult(edit, FSMailEditEmailAddressActivity.RESULT_CODE,
                new Intent().putExtra(FSMailEditEmailAddressActivity.KEY_EMAIL_ITEM_MODEL, model));
        send(resend, resend.mBody);
        waitForToast("邮件发送成功");

        server.bind(TO);
        // The detail's body, under M3 then M8, must hold the signature exactly once.
        JSONObject detail = server.call("MessageDetail", new JSONObject().fluentPut("M1", findIn("Wrong address", 1).get("M1")));
        assertEquals("<p>hello</p><br/>张伟 | 销售部", detail.getJSONObject("M3").getString("M8"));
    }

    /**
     * A Boolean, so a missing event leaves it null and fails the check against false.
     */
    Boolean mSendStatus;

    /**
     * greenrobot EventBus delivers each posted FSMailSendStatusModel to this public onEvent while
     * the test is registered.
     */
    public void onEvent(FSMailSendStatusModel status) {
        mSendStatus = status.success;
    }

    @Test
    public void aFailureAfterTheUploadKeepsEachAttachmentOnceAndIsReportedWithoutTheList() throws Exception {
        EventBus.getDefault().register(this);
        // A mail with no recipients at all, sent through the helper alone with no screen or list.
        EmailSendArg arg = new EmailSendArg();
        arg.subject = "No recipients";
        // All three address fields share one empty list.
        arg.toAddresses = arg.ccAddresses = arg.bccAddresses = new ArrayList<>();
        arg.createTime = System.currentTimeMillis();
        List<String> paths = new ArrayList<>();
        paths.add(file("a.txt", "a").getPath());
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        new FSMailSendEmailHelper(activity).startSend(arg, paths, EmailUtils.toFSMailModel(arg));
        // After the upload the failure keeps the mail once, and it holds its one attachment only
        // once.
        waitFor("the failed send kept", () -> FSMailBusinessHelper.loadFailedSendList().size() == 1);
        assertEquals(1, FSMailBusinessHelper.loadFailedEmails().get(0).attachmentList.size());
        EventBus.getDefault().unregister(this);
        // The failure reached subscribers as a send status with success false.
        assertEquals(false, mSendStatus);
    }

    @Test
    public void withoutNetworkTheSendFailsOnTheUiThreadWithItsDialog() throws Exception {
        FSMailActivity list = FSMailActivityTest.openList(server);
        FSMailWriteEmailActivity activity = write();
        fill(activity, TO, "No network");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the send fails without reaching the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        send(activity, "<p>x</p>");
        waitFor("the failed send kept", () -> FSMailBusinessHelper.loadFailedSendList().size() == 1);
        // Lets the failure dialog posted to the main looper show before the dialogs are searched.
        idle();
        // over the list: the write screen that started the send has closed
        android.app.Dialog dialog = null;
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            // The last shown dialog that holds the failure text is kept.
            dialog = findByText(shown.getWindow().getDecorView(), "邮件发送失败，点击确定查看详情") != null ? shown : dialog;
        }
        assertTrue(dialog.isShowing());
        // The dialog's context wraps the open list, so the dialog shows over the list after the
        // write screen has finished.
        assertSame(list, ((android.content.ContextWrapper) dialog.getContext()).getBaseContext());
    }

    @Test
    public void aMailtoShareOpensTheScreenWithTheRecipient() {
        // A mailto URI with a subject query; only the address part may become a chip.
        Intent share = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + TO + "?subject=Hi"));
        Robolectric.buildActivity(Send2FSMailWriteEmailActivity.class, share).setup();
        FSMailWriteEmailActivity activity = started();
        List<View> chips = chips(activity, R.id.ll_email_receivers);
        assertEquals(1, chips.size());
        // The chip shows the address's local part, not the whole address.
        assertEquals("wangfang", ((android.widget.TextView) chips.get(0).findViewById(R.id.tv_email)).getText().toString());
    }
}
