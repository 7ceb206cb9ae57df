/*
 * Robolectric tests of how the start screen routes, checked against the mail proxy server over
 * both http and https. setUp points WebSP at a fresh server for each test, and each started screen
 * is read back through HostStart.nextStartedActivity. The first test takes one reused entry intent
 * through four cases: unbound, bound, bound with a mail to write, and an unreachable server. The
 * second serves the same handler over TLS on loopback, to show the request gets through the
 * platform TLS path.
 */
package com.sybefen.plugin.fsmail.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.mibetra.fs.pluginapi.fsmail.models.FSMailModel;
import com.sybefen.fshttp.web.http.WebSP;
import com.sybefen.plugin.fsmail.R;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import host.HostStandIn;
import host.HostStart;
import mailproxy.MailProxyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** The entry asks the server for the bound mailbox and opens the binding guide or the mail list. */
@RunWith(RobolectricTestRunner.class)
public class FSMailStartActivityTest {

    private MailProxyServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = MailProxyServer.start();
        WebSP.setServerUrl(mServer.baseUrl());
        HostStandIn.register(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void routesAnUnboundUserToTheGuideAndABoundUserToTheMailList() throws Exception {
        Robolectric.buildActivity(FSMailStartActivity.class).setup();
        // With no binding on the server, the start screen opens the guide.
        assertEquals(FSMailBindingGuideActivity.class.getName(),
                HostStart.nextStartedActivity().getComponent().getClassName());

        mServer.bind("zhangwei@sybefen.test");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FSMailStartActivity.class);
        Robolectric.buildActivity(FSMailStartActivity.class, intent.putExtra("key_back_text", "工作台")).setup();
        Intent next = HostStart.nextStartedActivity();
        assertEquals(FSMailActivity.class.getName(), next.getComponent().getClassName());
        // The back text is passed on to the mail list unchanged.
        assertEquals("工作台", next.getStringExtra("key_back_text"));

        FSMailModel mail = new FSMailModel(); // the host's mail to write: on the mail list, the write screen
        mail.subject = "宿主的邮件";
        // The intent object is reused, so this start carries both the back text and the mail.
        Robolectric.buildActivity(FSMailStartActivity.class, intent.putExtra("key_fsmail_model", mail)).setup();
        FSMailWriteEmailActivity write = Robolectric.buildActivity(FSMailWriteEmailActivity.class,
                HostStart.nextStartedActivity()).setup().get(); // the latest started
        assertEquals("宿主的邮件", ((EditText) write.findViewById(R.id.et_subject)).getText().toString());
        // The mail list is started as well and is read back after the write screen.
        assertEquals(FSMailActivity.class.getName(), HostStart.nextStartedActivity().getComponent().getClassName());

        mServer.stop(); // no answer: the mail list, and the host's mail still on the write screen
        // Same intent, still carrying both extras, so the no-answer path is checked with a mail to
        // write.
        Robolectric.buildActivity(FSMailStartActivity.class, intent).setup();
        assertEquals(FSMailWriteEmailActivity.class.getName(), HostStart.nextStartedActivity().getComponent().getClassName());
        assertEquals(FSMailActivity.class.getName(), HostStart.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reachesTheServerOverHttps() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12"); // the certificate the test JVM trusts (pom's argLine)
        keys.load(getClass().getResourceAsStream("/tls/loopback.p12"), "loopback".toCharArray());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "loopback".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Only key managers are set: the server just presents its certificate and needs no trust
        // managers of its own.
        tls.init(keyManagers.getKeyManagers(), null, null);
        // Port 0 takes any free port, and backlog 0 leaves the queue length to the system.
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        // The proxy server object is the handler here too, so the https server answers exactly as
        // the http one does.
        https.createContext("/", mServer);
        https.start();
        try {
            WebSP.setServerUrl("https://127.0.0.1:" + https.getAddress().getPort());
            Robolectric.buildActivity(FSMailStartActivity.class).setup();
            // Reaching the guide rather than the mail list shows the request got an answer; with
            // no answer the start screen goes to the mail list, as the first test shows.
            assertEquals(FSMailBindingGuideActivity.class.getName(),
                    HostStart.nextStartedActivity().getComponent().getClassName());
        } finally {
            // Runs in finally so the port is freed even when the assertion fails; 0 means stop
            // without waiting for open exchanges.
            https.stop(0);
        }
    }
}
