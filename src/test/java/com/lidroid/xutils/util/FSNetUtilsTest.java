package com.lidroid.xutils.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sybefen.plugin.fsmail.network.NetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The plug-in's network checks follow the ConnectivityManager's active network. */
@RunWith(RobolectricTestRunner.class)
public class FSNetUtilsTest {

    @Test
    public void networkCountsOnlyWhenConnected() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetUtils.isNetworkAvailable());
        assertFalse(NetUtils.isNoSpeed());
        assertEquals("wifi", FSNetUtils.getInstance().getNetTypeStr());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetUtils.isNetworkAvailable());
        assertTrue(NetUtils.isNoSpeed());

        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, FSNetUtils.getInstance().getNetType());
        assertTrue(NetUtils.isNoSpeed());
    }
}
