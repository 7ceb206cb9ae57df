package com.sybefen.plugin.fsmail.activities;

import static com.sybefen.plugin.fsmail.activities.FSMailBindingTest.next;
import static com.sybefen.plugin.fsmail.activities.FSMailBindingTest.waitFor;
import static com.sybefen.plugin.fsmail.activities.FSMailBindingTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sybefen.fshttp.web.http.WebSP;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.business.FSMailBusinessHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import host.HostStandIn;
import mailproxy.MailProxyServer;

/** The sender nickname, from the side menu's account row of the bound user's mail list. */
@RunWith(RobolectricTestRunner.class)
public class FSMailNicknameActivityTest {

    MailProxyServer server;
    View accountRow;
    FSMailActivity list;

    @Before
    public void setUp() throws Exception {
        server = MailProxyServer.start();
        WebSP.setServerUrl(server.baseUrl());
        HostStandIn.register(RuntimeEnvironment.getApplication());
        server.bind("zhangwei@sybefen.test");
        // No intent is given; with a binding on the server, the start screen goes on to the list,
        // which next polls for.
        Activity entry = Robolectric.buildActivity(FSMailStartActivity.class).setup().get();
        list = FSMailActivityTest.startList(next(entry, FSMailActivity.class)).get();
        // The account row is looked up only after an account has loaded.
        waitFor("the account", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FSMailBusinessHelper.loadAccount() != null;
            }
        });
        accountRow = list.getSupportFragmentManager().findFragmentById(R.id.fragment_fsmail_side_menu).getView()
                .findViewById(R.id.ll_email_account);
    }

    @After
    public void tearDown() {
        FSMailActivityTest.closeLists();
        server.stop();
    }

    FSMailNicknameActivity openNickname(String shown) throws Exception {
        accountRow.performClick();
        FSMailNicknameActivity screen = Robolectric.buildActivity(FSMailNicknameActivity.class,
                next(list, FSMailNicknameActivity.class)).setup().get();
        assertEquals(shown, screen.et_nickname.getText().toString());
        return screen;
    }

    static void save(FSMailNicknameActivity screen, String nickname) {
        screen.et_nickname.setText(nickname);
        ((ViewGroup) screen.findViewById(R.id.title_rightgroup)).getChildAt(0).performClick();
    }

    String serverNickname() {
        // The nickname sits at M3 inside the M3 object of EmailGet's answer.
        return server.call("EmailGet", new JSONObject()).getJSONObject("M3").getString("M3");
    }

    @Test
    public void nicknameIsSavedAndShownNextTime() throws Exception {
        DrawerLayout drawer = (DrawerLayout) list.findViewById(R.id.dl_drawer);
        // The drawer is opened and settled before the account row inside it is clicked.
        list.openDrawer();
        FSMailActivityTest.settle(drawer);
        FSMailNicknameActivity screen = openNickname("张伟");
        save(screen, "伟哥");
        waitForToast(screen.getString(R.string.nickname_update_success));
        assertTrue(screen.isFinishing());
        // Checked on the server, after the success toast and the finish, so the request is known
        // to have been answered.
        assertEquals("伟哥", serverNickname());

        FSMailActivityTest.settle(drawer); // back on the list, the menu opened again shows the new name
        list.openDrawer();
        FSMailActivityTest.settle(drawer);
        final View menu = list.findViewById(R.id.fragment_fsmail_side_menu);
        // Polled, because the menu's name label changes only after the list screen picks up the
        // new value.
        waitFor("the new nickname", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "伟哥".equals(((TextView) menu.findViewById(R.id.tv_nickname)).getText().toString());
            }
        });
        openNickname("伟哥");
    }

    @Test
    public void punctuationAndLengthAreRefused() throws Exception {
        FSMailNicknameActivity screen = openNickname("张伟");
        save(screen, "张，伟");
        // The toast is read straight after the click, so the punctuation check happens on the
        // screen without a request.
        assertEquals("昵称不能有中文或英文标点符号", ShadowToast.getTextOfLatestToast());

        // Eleven characters, one more than the allowed 10; the refusal shows in tv_tips with
        // {count} replaced by 10, not as a toast.
        save(screen, "张伟张伟张伟张伟张伟张");
        assertEquals(screen.getString(R.string.nickname_max_len_tips).replace("{count}", "10"),
                screen.tv_tips.getText().toString());
        Thread.sleep(300); // time for a request, were one sent
        // The server still holds the original name, so neither refused nickname was sent.
        assertEquals("张伟", serverNickname());
    }
}
