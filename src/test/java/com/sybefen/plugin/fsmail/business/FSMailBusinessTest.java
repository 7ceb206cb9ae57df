package com.sybefen.plugin.fsmail.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebSP;
import com.sybefen.plugin.fsmail.business.arguments.EmailSendArg;
import com.sybefen.plugin.fsmail.business.callbacks.*;
import com.sybefen.plugin.fsmail.business.results.*;
import com.sybefen.plugin.fsmail.models.EmailSaveDraftModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import mailproxy.MailProxyServer;

/** The mail jobs through FSMailBusiness against the stub mail proxy, over HTTP. */
@RunWith(RobolectricTestRunner.class)
public class FSMailBusinessTest {

    private static final String ME = "zhangwei@sybefen.test";
    private MailProxyServer server;

    @Before
    public void setUp() throws Exception {
        server = MailProxyServer.start();
        WebSP.setServerUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Records the one answer of a callback; get() idles the main looper until it came there. */
    static class Reply implements InvocationHandler {
        String method;
        Object[] args;
        boolean onMainLooper;

        @SuppressWarnings("unchecked")
        <C> C as(Class<C> type) {
            return (C) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, this);
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] a) {
            if (!m.getName().equals("onProgress")) {
                method = m.getName();
                args = a;
                onMainLooper = Looper.myLooper() == Looper.getMainLooper();
            }
            return null;
        }

        Reply await() throws InterruptedException {
            for (int i = 0; i < 1000 && method == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertNotNull("no answer", method);
            return this;
        }

        @SuppressWarnings("unchecked")
        <T> T get() throws InterruptedException {
            await();
            assertEquals("onSuccess", method);
            assertTrue(onMainLooper);
            return (T) args[0];
        }
    }

    private List<EmailResult> list(long folderId, long startId, int star, int unreadM5, int unreadM7) throws Exception {
        Reply r = new Reply();
        FSMailBusiness.getMessageList(folderId, startId, 20, star, unreadM5, -1, unreadM7, r.as(OnEmailListCallback.class));
        return r.<EmailListResult>get().data;
    }

    private long folder(int type) throws Exception {
        Reply r = new Reply();
        FSMailBusiness.getFolderList(r.as(OnFolderListCallback.class));
        for (FolderResult f : r.<FolderListResult>get().data) {
            if (f.type == type) {
                return f.id;
            }
        }
        return -1;
    }

    @Test
    public void bindChecksThePassword() throws Exception {
        Reply r = new Reply();
        FSMailBusiness.getFolderList(r.as(OnFolderListCallback.class));
        assertEquals(FSMailBusiness.errorCode10008, r.<FolderListResult>get().errorCode);

        r = new Reply();
        FSMailBusiness.bindEmail(ME, "wrong", r.as(OnEmailBindCallback.class));
        assertEquals(FSMailBusiness.errorCode10009, r.<EmailBindResult>get().errorCode);

        r = new Reply();
        FSMailBusiness.bindEmail(ME, "mail1234", r.as(OnEmailBindCallback.class));
        EmailBindResult ok = r.get();
        assertEquals(0, ok.errorCode);
        assertEquals(1, ok.data);
    }

    @Test
    public void folderListCountsItsMails() throws Exception {
        server.bind(ME);
        Reply r = new Reply();
        FSMailBusiness.getFolderList(r.as(OnFolderListCallback.class));
        FolderResult inbox = null;
        for (FolderResult f : r.<FolderListResult>get().data) {
            if (f.type == 1) {
                inbox = f;
            }
        }
        assertEquals(24, inbox.count);
        assertEquals(8, inbox.unreadCount);
    }

    @Test
    public void listPagesByOrderIdAndShowsStarAndUnreadViews() throws Exception {
        server.bind(ME);
        long inbox = folder(1);
        List<EmailResult> first = list(inbox, -1, -1, -1, -1);
        assertEquals(20, first.size());
        assertTrue(first.get(0).sendDate > first.get(19).sendDate);
        List<EmailResult> more = list(inbox, first.get(19).orderId, -1, -1, -1);
        assertEquals(4, more.size());
        assertTrue(more.get(0).orderId < first.get(19).orderId);

        List<EmailResult> star = list(-1000, -1, 1, -1, -1);
        assertEquals(6, star.size());
        for (EmailResult m : star) {
            assertTrue(m.flagged);
        }
        List<EmailResult> unread = list(-1010, -1, -1, 0, 1);
        assertFalse(unread.isEmpty());
        for (EmailResult m : unread) {
            assertFalse(m.read);
        }
    }

    @Test
    public void flagsMarkReadAndStar() throws Exception {
        server.bind(ME);
        EmailResult m = list(-1010, -1, -1, 0, 1).get(0);
        Reply r = new Reply();
        FSMailBusiness.updateMessageFlags(Arrays.asList(m.id), 1, r.as(OnEmailUpdateFlagsCallback.class));
        assertEquals(0, r.<EmailUpdateFlagsResult>get().errorCode);
        r = new Reply();
        FSMailBusiness.updateMessageFlagsAlt(Arrays.asList(m.id), 1, r.as(OnEmailUpdateFlagsCallback.class));
        assertEquals(0, r.<EmailUpdateFlagsResult>get().errorCode);

        for (EmailResult x : list(-1000, -1, 1, -1, -1)) {
            if (x.id == m.id) {
                assertTrue(x.read);
                return;
            }
        }
        throw new AssertionError("not starred");
    }

    @Test
    public void deleteMovesToDeletedThenRemovesForGood() throws Exception {
        server.bind(ME);
        long id = list(folder(1), -1, -1, -1, -1).get(0).id;
        long deleted = folder(5);
        for (int i = 0; i < 2; i++) {
            Reply r = new Reply();
            FSMailBusiness.deleteMessages(Arrays.asList(id), r.as(OnEmailDeleteCallback.class));
            assertEquals(0, r.<EmailDeleteResult>get().errorCode);
            boolean inDeleted = false;
            for (EmailResult m : list(deleted, -1, -1, -1, -1)) {
                inDeleted |= m.id == id;
            }
            assertEquals(i == 0, inDeleted);
        }
    }

    @Test
    public void moveFilesTheMailInTheTarget() throws Exception {
        server.bind(ME);
        long id = list(folder(1), -1, -1, -1, -1).get(0).id;
        long custom = folder(100);
        Reply r = new Reply();
        FSMailBusiness.moveMessages(Arrays.asList(id), custom, r.as(OnEmailMoveCallback.class));
        assertEquals(1, r.<EmailMoveResponseResult>get().data.successCount);
        assertEquals(id, list(custom, -1, -1, -1, -1).get(0).id);
    }

    @Test
    public void sendDeliversAndReportsItsStatus() throws Exception {
        server.bind(ME);
        assertEquals(3, sendStatus("王芳 <wangfang@sybefen.test>"));
        assertEquals(4, sendStatus("nobody@sybefen.test"));
        server.bind("wangfang@sybefen.test");
        assertEquals("测试发送", list(folder(1), -1, -1, -1, -1).get(0).subject);
    }

    private int sendStatus(String to) throws Exception {
        EmailSendArg arg = new EmailSendArg();
        arg.toAddresses = Arrays.asList(to);
        arg.subject = "测试发送";
        arg.content = "<p>你好</p>";
        Reply r = new Reply();
        FSMailBusiness.sendMessage(arg, r.as(OnEmailSendCallback.class));
        EmailSendResult sent = r.get();
        assertTrue(sent.data > 0);
        r = new Reply();
        FSMailBusiness.getSendStatus(Arrays.asList((long) sent.data), r.as(OnEmailSendStatusCallback.class));
        return r.<EmailSendStatusResponseResult>get().data.get(0).status;
    }

    @Test
    public void draftIsSavedInDrafts() throws Exception {
        server.bind(ME);
        EmailSaveDraftModel draft = new EmailSaveDraftModel();
        draft.toList = Arrays.asList("李军 <lijun@sybefen.test>");
        draft.subject = "周会议程";
        Reply r = new Reply();
        FSMailBusiness.saveDraft(draft, r.as(OnEmailSaveDraftCallback.class));
        assertEquals(0, r.<EmailSaveDraftResult>get().errorCode);
        assertEquals("周会议程", list(folder(4), -1, -1, -1, -1).get(0).subject);
    }

    @Test
    public void searchFindsBySubjectOrSender() throws Exception {
        server.bind(ME);
        Reply r = new Reply();
        FSMailBusiness.searchMessages("周报", 1, 20, 2, r.as(OnEmailSearchCallback.class));
        List<EmailSearchResult.EmailSearchContentResult> hits = r.<EmailSearchResponseResult>get().data.list;
        assertFalse(hits.isEmpty());
        for (EmailSearchResult.EmailSearchContentResult h : hits) {
            assertTrue(h.subject.contains("周报"));
        }
        r = new Reply();
        FSMailBusiness.searchMessages("zhouhang", 1, 20, 0, r.as(OnEmailSearchCallback.class));
        assertEquals(2, r.<EmailSearchResponseResult>get().data.list.size());
    }

    @Test
    public void uploadKeepsANonAsciiFileName() throws Exception {
        server.bind(ME);
        File file = new File(System.getProperty("java.io.tmpdir"), "报价单 五月.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("报价".getBytes("UTF-8"));
        out.close();
        Reply r = new Reply();
        FSMailBusiness.uploadFiles(Arrays.asList(file.getPath()), r.as(OnMultiFileUploadCallback.class));
        file.delete();
        assertEquals("onSuccess", r.method);
        MultiFileUploadResult result = (MultiFileUploadResult) r.args[0];
        assertEquals(0, result.errorCode);
        assertEquals("报价单 五月.txt", result.data.get(0).name);
        assertEquals(6, result.data.get(0).size);
    }

    @Test
    public void unreachableServerFailsWithTheExceptionText() throws Exception {
        server.stop();
        Reply r = new Reply();
        FSMailBusiness.getFolderList(r.as(OnFolderListCallback.class));
        r.await();
        assertEquals("onFailure", r.method);
        assertTrue(r.onMainLooper);
        assertTrue((Integer) r.args[1] < 0);
        assertTrue(((WebApiFailureType) r.args[0]).getExceptionText().contains("Connect"));
    }
}
