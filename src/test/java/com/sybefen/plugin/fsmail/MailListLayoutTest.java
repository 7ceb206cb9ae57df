package com.sybefen.plugin.fsmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/** The mail list layout inflates by its given number and holds the views FSMailActivity looks up. */
@RunWith(RobolectricTestRunner.class)
public class MailListLayoutTest {

    @Test
    public void mailListLayoutHoldsTheViewsTheScreenLooksUp() {
        // The layout holds the side menu <fragment>, which only a FragmentActivity's inflater can create.
        View root = LayoutInflater.from(Robolectric.setupActivity(FragmentActivity.class)).inflate(R.layout.activity_fsmail, null);
        assertEquals(DrawerLayout.class, root.findViewById(R.id.dl_drawer).getClass());
        assertNotNull((LinearLayout) root.findViewById(R.id.ll_fsmail_search));
        assertNotNull((LinearLayout) root.findViewById(R.id.ll_no_emails_tips));
        assertNotNull((TextView) root.findViewById(R.id.tv_email_empty_tips));
    }
}
