/*
 * Tests picking recipients from the write screen. setUp binds FSMailWriteEmailActivityTest.ME on a
 * fresh server and asks FSMailContactsHelper to sync the recent, colleague and CRM lists. It waits
 * until all three caches load non-empty, and only then opens the write screen. next rebuilds
 * activities started for a result from parcelled copies of their intents, and back replays a
 * finished activity's result into its caller. Selections therefore travel between the write
 * screen, picker, search and edit list as they would through the system. Each test picks names,
 * confirms, and checks the names handed back and the write screen's chips.
 */
package com.sybefen.plugin.fsmail.activities;

import static com.sybefen.plugin.fsmail.activities.FSMailWriteEmailActivityTest.chips;
import static com.sybefen.plugin.fsmail.activities.FSMailWriteEmailActivityTest.findByText;
import static com.sybefen.plugin.fsmail.activities.FSMailWriteEmailActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.sybefen.fshttp.web.http.WebSP;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.business.FSMailContactsHelper;
import com.sybefen.plugin.fsmail.enums.ContactsType;
import com.sybefen.plugin.fsmail.fragments.FSMailContactsCRMFragment;
import com.sybefen.plugin.fsmail.fragments.FSMailContactsRecentFragment;
import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import host.HostStandIn;
import mailproxy.MailProxyServer;

/** Picking recipients from the write screen, over the caches that ContractsGetByType fills from the stub. */
@RunWith(RobolectricTestRunner.class)
public class FSMailContactsActivityTest {

    MailProxyServer server;
    /**
     * Opened at the end of setUp; every test starts the picker from this write screen and ends
     * back on it.
     */
    FSMailWriteEmailActivity write;

    @Before
    public void setUp() throws Exception {
        server = MailProxyServer.start();
        server.bind(FSMailWriteEmailActivityTest.ME);
        WebSP.setServerUrl(server.baseUrl());
        HostStandIn.register(RuntimeEnvironment.getApplication());
        // All three types must be synced, since the picker's tabs and the search read these
        // caches.
        ContactsType[] types = {ContactsType.RECENT, ContactsType.COLLEAGUE, ContactsType.CRM};
        for (ContactsType type : types) {
            FSMailContactsHelper.syncContactsByType(type);
        }
        // The write screen is opened only once every cache holds entries, so the picker never
        // opens on an empty tab.
        FSMailBindingTest.waitFor("the contact caches", new Callable<Boolean>() {
            public Boolean call() {
                return !FSMailContactsHelper.loadContactsList(ContactsType.RECENT).isEmpty()
                        && !FSMailContactsHelper.loadContactsList(ContactsType.COLLEAGUE).isEmpty()
                        && !FSMailContactsHelper.loadContactsList(ContactsType.CRM).isEmpty();
            }
        });
        write = FSMailWriteEmailActivityTest.write();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A copy, as the system hands intents between activities. */
    static Intent parcelled(Intent intent) {
        // Writing and reading back through a Parcel rebuilds the intent and its Parcelable extras
        // as new objects, so a test cannot pass by sharing instances between screens.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The read must start from position 0, after the write has moved the position to the end.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Starts what `from` last started for a result. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // The intent is only peeked, not removed, so back can later take the same request with
        // getNextStartedActivityForResult and reply to it. Each next must be matched by exactly
        // one back.
        Intent intent = parcelled(shadowOf(from).peekNextStartedActivityForResult().intent);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Hands `done`'s result back to `caller`, as the system does when `done` finishes. */
    static void back(Activity caller, Activity done) {
        ShadowActivity shadow = shadowOf(done);
        // A result exists only once the screen has finished itself.
        assertTrue(done.isFinishing());
        // The request intent, the result code and a parcelled copy of the result go back to the
        // caller, pairing the result with the request next left in place.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadow.getResultCode(), parcelled(shadow.getResultIntent()));
        idle();
    }

    FSMailContactsActivity picker() {
        // The add-receivers button on the write screen starts the picker for a result.
        write.findViewById(R.id.fl_fsmail_add_receivers).performClick();
        return next(write, FSMailContactsActivity.class);
    }

    static ListView tab(FragmentActivity activity, Class<? extends Fragment> type) {
        // Returns the lv_contacts list of the first fragment of the given class. It throws an
        // AssertionError naming the class when that tab is not among the support fragments.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.lv_contacts);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    static void pick(ListView list, String name) {
        // Matches the bean's name exactly and clicks its row with a null view, using the position
        // as the id. An AssertionError naming the contact fails the test when no row matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((FSMailContactsBean) list.getAdapter().getItem(i)).name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name);
    }

    /** Presses OK in the picker; returns the names the write screen was handed. */
    List<String> confirm(FSMailContactsActivity picker) {
        picker.findViewById(R.id.btn_ok).performClick();
        List<String> names = new ArrayList<>();
        // The names are read from the picker's own result before back passes a parcelled copy on,
        // and they keep the order of the selected_contacts list.
        for (FSMailContactsBean bean : shadowOf(picker).getResultIntent()
                .<FSMailContactsBean>getParcelableArrayListExtra("selected_contacts")) {
            names.add(bean.name);
        }
        back(write, picker);
        return names;
    }

    @Test
    public void twoContactsPickedOnTwoTabsBothReachTheWriteScreen() {
        FSMailContactsActivity picker = picker();
        pick(tab(picker, FSMailContactsRecentFragment.class), "王芳");
        pick(tab(picker, FSMailContactsCRMFragment.class), "刘强");
        // The selection keeps pick order across tabs: recent first, then CRM.
        assertEquals("[王芳, 刘强]", confirm(picker).toString());
        assertEquals(2, chips(write, R.id.ll_email_receivers).size());
    }

    @Test
    public void aSearchByPartOfANameFindsTheContactAndAddsIt() {
        FSMailContactsActivity picker = picker();
        pick(tab(picker, FSMailContactsRecentFragment.class), "王芳");
        ((ViewGroup) picker.findViewById(R.id.title_rightgroup)).getChildAt(0).performClick();
        FSMailContactsSearchActivity searching = next(picker, FSMailContactsSearchActivity.class);
        ((EditText) searching.findViewById(R.id.et_keywords)).setText("强");
        ListView results = searching.findViewById(R.id.lv_contacts);
        pick(results, "刘强");
        searching.findViewById(R.id.btn_ok).performClick();
        // Returning from search keeps the pick made earlier on the recent tab, so both names come
        // back in pick order.
        back(picker, searching);
        assertEquals("[王芳, 刘强]", confirm(picker).toString());
    }

    @Test
    public void removingOneInTheEditListShrinksTheSelection() {
        FSMailContactsActivity picker = picker();
        pick(tab(picker, FSMailContactsRecentFragment.class), "王芳");
        pick(tab(picker, FSMailContactsCRMFragment.class), "刘强");
        picker.findViewById(R.id.tv_selected_contacts).performClick();
        FSMailEditSelectedContactsListActivity edit = next(picker, FSMailEditSelectedContactsListActivity.class);
        ListView list = edit.findViewById(R.id.lv_contacts);
        // Builds the row for position 0, the first name picked, and presses its delete icon; the
        // list drops from 2 entries to 1.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_delete_item).performClick();
        assertEquals(1, list.getAdapter().getCount());
        findByText(edit.getWindow().getDecorView(), edit.getString(R.string.ok)).performClick();
        back(picker, edit);
        assertEquals("[刘强]", confirm(picker).toString());
        assertEquals(1, chips(write, R.id.ll_email_receivers).size());
    }

    @Test
    public void aContactWithoutAnAddressPickedBeforeAnotherDoesNotStopTheConfirm() {
        // A bean with an id and a name but no address, put first in the saved recent cache so the
        // picker lists it.
        FSMailContactsBean none = new FSMailContactsBean();
        none.id = "no-address";
        none.name = "无地址";
        List<FSMailContactsBean> recent = FSMailContactsHelper.loadContactsList(ContactsType.RECENT);
        recent.add(0, none);
        FSMailContactsHelper.saveContactsList(ContactsType.RECENT, recent);
        FSMailContactsActivity picker = picker();
        pick(tab(picker, FSMailContactsRecentFragment.class), "无地址");
        pick(tab(picker, FSMailContactsRecentFragment.class), "王芳");
        // Both names come back from the picker, yet the write screen shows a single chip, for the
        // contact that has an address.
        assertEquals("[无地址, 王芳]", confirm(picker).toString());
        assertEquals(1, chips(write, R.id.ll_email_receivers).size());
    }
}
