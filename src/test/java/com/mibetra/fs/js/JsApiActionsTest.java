/*
 * Robolectric tests of the widget, runtime and service actions, driven through JsPage. Each test
 * calls a handler as the page's script would, presses buttons on the latest MaterialDialog, and
 * reads the answer the bridge evaluated back into the page. A button press posts its answer to the
 * main looper, so press idles before a reply is read. The upload and config cases talk to a
 * MailProxyServer and poll with sleeps, because that work finishes off the main thread.
 */
package com.mibetra.fs.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.pluginapi.fsmail.models.FSMailModel;
import com.sybefen.dataimpl.jsapi.IFSMailSendStatus;
import com.sybefen.dataimpl.msg.SingletonObjectHolder;
import com.sybefen.fshttp.web.http.WebSP;
import com.sybefen.plugin.fsmail.activities.FSMailWriteEmailActivity;
import com.sybefen.plugin.fsmail.business.FSMailBusiness;
import com.sybefen.plugin.fsmail.business.callbacks.OnMultiFileUploadCallback;
import com.sybefen.plugin.fsmail.business.results.MultiFileUploadResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.imageio.ImageIO;

import mailproxy.MailProxyServer;

@RunWith(RobolectricTestRunner.class)
public class JsApiActionsTest {

    /**
     * getLatestDialog returns the most recently shown dialog, and the cast assumes every action
     * tested here shows a MaterialDialog.
     */
    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(DialogAction which) {
        dialog().getActionButton(which).performClick();
        // The click's answer reaches the page only when the main looper runs its queued tasks.
        JsPage.idle();
    }

    @Test
    public void alertAnswersWhenItsButtonIsPressed() {
        JsPage page = new JsPage("about:blank");
        String first = page.call("widget.alert", "{\"title\":\"T\",\"content\":\"C\"}");
        String id = page.call("widget.alert", "{\"title\":\"T\",\"content\":\"C\"}");
        // reply only reads the last evaluated message, so the first call's cancel must be checked
        // before the second call answers and replaces it.
        assertEquals(BaseActionHandler.ERROR_CODE_CANCELED_BY_USER, page.reply(first).getIntValue("errorCode")); // a second call ends the first
        assertNull(page.reply(id));

        // With no btnLabels given, the single button carries this default label.
        assertEquals("确认", dialog().getActionButton(DialogAction.POSITIVE).getText().toString());
        press(DialogAction.POSITIVE);

        assertEquals(0, page.reply(id).getIntValue("errorCode"));
    }

    @Test
    public void confirmAnswersTheIndexOfEachButton() {
        JsPage page = new JsPage("about:blank");
        // Labels map in order onto the buttons: index 0 goes to the negative button and index 1 to
        // the positive one.
        String labels = "{\"title\":\"T\",\"content\":\"C\",\"btnLabels\":[\"No\",\"Yes\"]}";

        String first = page.call("widget.confirm", labels);
        assertEquals("No", dialog().getActionButton(DialogAction.NEGATIVE).getText().toString());
        press(DialogAction.NEGATIVE);
        assertEquals(0, page.reply(first).getIntValue("buttonIndex"));

        String second = page.call("widget.confirm", labels);
        press(DialogAction.POSITIVE);
        assertEquals(1, page.reply(second).getIntValue("buttonIndex"));
    }

    @Test
    public void promptAnswersTheTypedText() {
        JsPage page = new JsPage("about:blank");
        String id = page.call("widget.prompt", "{\"title\":\"Name\",\"placeHolder\":\"you\",\"btnLabels\":[\"No\",\"OK\"]}");

        ((EditText) dialog().getCustomView().findViewById(R.id.et_input)).setText("Li Na");
        press(DialogAction.POSITIVE);

        JSONObject reply = page.reply(id);
        assertEquals(1, reply.getIntValue("buttonIndex"));
        assertEquals("Li Na", reply.getString("value"));
        // The prompt closes itself once a button is pressed.
        assertEquals(false, dialog().isShowing());
    }

    @Test
    public void actionSheetAnswersTheTappedItemOrMinusOneWhenCancelled() {
        JsPage page = new JsPage("about:blank");
        String id = page.call("widget.actionSheet", "{\"actionBtnLabels\":[\"Copy\",\"Move\"]}");
        // Robolectric lays nothing out on its own, and findViewHolderForAdapterPosition returns
        // null until the list has been measured and laid out, so a 600 by 800 pass is forced
        // first.
        RecyclerView list = dialog().getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, 800);
        // Position 1 is the second label, so the answer should be buttonIndex 1.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        JsPage.idle();
        assertEquals(1, page.reply(id).getIntValue("buttonIndex"));

        // no labels: an empty sheet, cancelled
        String cancelled = page.call("widget.actionSheet", "{\"title\":\"Empty\"}");
        // An empty sheet still has a negative button, and pressing it answers -1.
        press(DialogAction.NEGATIVE);
        assertEquals(-1, page.reply(cancelled).getIntValue("buttonIndex"));
    }

    @Test
    public void modalShowsItsTextAndPictureAndAnswersTheIndex() throws Exception {
        JsPage page = new JsPage("about:blank");
        // a 3x2 picture the stub serves, uploaded as the write screen uploads attachments
        MailProxyServer server = MailProxyServer.start();
        server.bind("zhangwei@sybefen.test");
        WebSP.setServerUrl(server.baseUrl());
        File png = new File(page.activity.getCacheDir(), "p.png");
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        // url[0] is read as soon as uploadFiles returns, so the upload must have reported success
        // by then.
        final String[] url = new String[1];
        FSMailBusiness.uploadFiles(Arrays.asList(png.getPath()), new OnMultiFileUploadCallback() {
            public void onProgress(long uploadSize, long totalSize) {
            }

            public void onSuccess(MultiFileUploadResult response) {
                url[0] = response.data.get(0).url;
            }

            public void onError(int code, String msg) {
            }
        });
        String id = page.call("widget.modal", "{\"title\":\"News\",\"content\":\"Body\",\"imgUrl\":\"" + url[0]
                + "\",\"btnLabels\":[\"Later\",\"Open\"]}");

        assertEquals("Body", ((TextView) dialog().getCustomView().findViewById(R.id.tv_content)).getText().toString());
        ImageView picture = (ImageView) dialog().getCustomView().findViewById(R.id.iv_image);
        // The picture loads off the main thread, so this polls up to 1000 times at 10 ms, idling
        // the looper so the posted bitmap can reach the view.
        for (int i = 0; i < 1000 && !(picture.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            JsPage.idle();
        }
        // The server is stopped before the width assertion, so it is shut down even when that
        // assertion fails.
        server.stop();
        // A width of 3 shows the served 3x2 picture was drawn, not a placeholder drawable.
        assertEquals(3, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        press(DialogAction.POSITIVE);

        assertEquals(1, page.reply(id).getIntValue("buttonIndex"));
    }

    @Test
    public void showUpdateCancelledAnswersCanceledByUser() {
        JsPage page = new JsPage("about:blank");
        // The update prompt shows a dialog whose negative button cancels it.
        String id = page.call("runtime.showUpdate", "{\"message\":\"1.2 is out\"}");

        press(DialogAction.NEGATIVE);

        assertEquals(BaseActionHandler.ERROR_CODE_CANCELED_BY_USER, page.reply(id).getIntValue("errorCode"));
    }

    @Test
    public void twoButtonDialogWithOneLabelIsAnInvalidParameter() {
        JsPage page = new JsPage("about:blank");
        // A two-button dialog needs two labels; with one the handler answers at once with an
        // error, so no button press is needed.
        String id = page.call("widget.confirm", "{\"title\":\"T\",\"btnLabels\":[\"OK\"]}");

        assertEquals(BaseActionHandler.ERROR_CODE_INVALID_PARAMETER, page.reply(id).getIntValue("errorCode"));
    }

    @Test
    public void writeEmailOpensTheWriteScreenAndTheSendResultReachesThePage() throws Exception {
        JsPage page = new JsPage("about:blank");
        // config grants this page the service.* actions; without it writeEmail is refused.
        page.config("mail-secret");

        String id = page.call("service.mail.writeEmail", "{\"uuid\":\"u1\",\"to\":[\"li@example.com\"],\"subject\":\"Hi\"}");

        // The call is answered with success as soon as the write screen is started, before any
        // mail is sent.
        assertEquals(0, page.reply(id).getIntValue("errorCode"));
        Intent started = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(FSMailWriteEmailActivity.class.getName(), started.getComponent().getClassName());
        FSMailModel model = null;
        // The FSMailModel is found by type among the extras, so the test does not depend on the
        // extra's key.
        for (String key : started.getExtras().keySet()) {
            if (started.getExtras().get(key) instanceof FSMailModel) {
                model = (FSMailModel) started.getExtras().get(key);
            }
        }
        assertEquals("Hi", model.subject);
        assertEquals(Arrays.asList("li@example.com"), model.to);

        // what the mail plug-in does when the send ends
        for (Object status : SingletonObjectHolder.getInstance().findObjects(IFSMailSendStatus.class)) {
            ((IFSMailSendStatus) status).callback(model, true);
        }
        JsPage.idle();

        // The send result arrives as a new message from Java carrying handlerName, not as a reply
        // to the writeEmail call.
        JSONObject message = page.lastMessage();
        assertEquals("service.mail.sendResult", message.getString("handlerName"));
        assertEquals("u1", message.getJSONObject("data").getString("uuid"));
        assertEquals(true, message.getJSONObject("data").getBooleanValue("success"));
    }

    @Test
    public void uploadHandsTheFilesToTheHostAndItsStatesReachThePage() throws Exception {
        JsPage page = new JsPage("about:blank");
        assertEquals(0, page.config("mail-secret").getIntValue("errorCode"));
        Path first = Files.write(new File(page.activity.getCacheDir(), "a.txt").toPath(), "a".getBytes("UTF-8"));
        Path second = Files.write(new File(page.activity.getCacheDir(), "b.txt").toPath(), "b".getBytes("UTF-8"));

        // the reply is read before the upload's thread can tell the page anything
        page.post("{\"filePaths\":[\"" + first + "\",\"" + second + "\"]}", null, null, "cb_1_1", "service.file.upload");
        // runOneTask runs only the handler, so its taskId reply is still the last evaluated script
        // before upload states overwrite it.
        shadowOf(Looper.getMainLooper()).runOneTask();
        String taskId = page.reply("cb_1_1").getString("taskId");

        JSONObject state = null;
        // Polls up to 500 times at 10 ms until a state other than progress arrives, or the limit
        // ends the wait.
        for (int i = 0; i < 500 && (state == null || "progress".equals(state.getString("state"))); i++) {
            Thread.sleep(10);
            JsPage.idle();
            state = page.lastMessage().getJSONObject("data");
        }
        assertEquals(JSFileUploadStateCallback.UPLOAD_STATE_HANDLER, page.lastMessage().getString("handlerName"));
        assertEquals(taskId, state.getString("taskId"));
        assertEquals("success", state.getString("state"));
        // The final success state lists both uploaded paths.
        assertEquals(2, state.getJSONArray("filePaths").size());
    }
}
