/*
 * Calls FSMailBusiness directly against the stub mail proxy to check two rules without any screen.
 * An upload must keep a file name with Chinese characters and a space. A request to a stopped
 * server must fail on the main looper with a negative code and the connection exception's text.
 * Reply turns any callback interface into a dynamic proxy that records the answer, so a test reads
 * the method name and its arguments straight from it.
 */
package com.sybefen.plugin.fsmail.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebSP;
import com.sybefen.plugin.fsmail.business.callbacks.OnFolderListCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnMultiFileUploadCallback;
import com.sybefen.plugin.fsmail.business.results.MultiFileUploadResult;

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

import mailproxy.MailProxyServer;

/** FSMailBusiness rules no screen test reaches: a non-ASCII upload name, an unreachable server. */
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

    /** Records the one answer of a callback; await() idles the main looper until it came there. */
    static class Reply implements InvocationHandler {
        String method;
        Object[] args;
        /**
         * Recorded when the answer arrives, so a test can check the callback ran on the main
         * thread.
         */
        boolean onMainLooper;

        @SuppressWarnings("unchecked")
        <C> C as(Class<C> type) {
            // This one handler backs the proxy, so every method of the interface lands in invoke.
            return (C) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, this);
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] a) {
            // Progress calls are skipped so they never count as the answer; any other call
            // overwrites the recorded one.
            if (!m.getName().equals("onProgress")) {
                method = m.getName();
                args = a;
                onMainLooper = Looper.myLooper() == Looper.getMainLooper();
            }
            // Null suits callback methods that return void.
            return null;
        }

        Reply await() throws InterruptedException {
            // Up to 1000 rounds with a 10 ms sleep each, about ten seconds in all, idling the main
            // looper every round so answers posted there get delivered.
            for (int i = 0; i < 1000 && method == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertNotNull("no answer", method);
            return this;
        }
    }

    @Test
    public void uploadKeepsANonAsciiFileName() throws Exception {
        server.bind(ME);
        File file = new File(System.getProperty("java.io.tmpdir"), "报价单 五月.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("报价".getBytes("UTF-8"));
        out.close();
        Reply r = new Reply();
        // No await is used, so the upload's answer must already be recorded when the call returns.
        FSMailBusiness.uploadFiles(Arrays.asList(file.getPath()), r.as(OnMultiFileUploadCallback.class));
        file.delete();
        assertEquals("onSuccess", r.method);
        MultiFileUploadResult result = (MultiFileUploadResult) r.args[0];
        assertEquals(0, result.errorCode);
        assertEquals("报价单 五月.txt", result.data.get(0).name);
        // Size counts bytes: the two characters take three UTF-8 bytes each, 6 in all.
        assertEquals(6, result.data.get(0).size);
    }

    @Test
    public void unreachableServerFailsWithTheExceptionText() throws Exception {
        // With the server stopped before the call, the connection fails.
        server.stop();
        Reply r = new Reply();
        FSMailBusiness.getFolderList(r.as(OnFolderListCallback.class));
        r.await();
        assertEquals("onFailure", r.method);
        assertTrue(r.onMainLooper);
        // args[1] is the code, and it is negative for this failure.
        assertTrue((Integer) r.args[1] < 0);
        assertTrue(((WebApiFailureType) r.args[0]).getExceptionText().contains("Connect"));
    }
}
