/*
 * Checks under Robolectric that IsNetWork.isNetworkConnected follows what the shadowed
 * ConnectivityManager reports, and that IsNetWork.getWebURL returns ServiceUrl.URL_WEB_OFFICIAL.
 */
package com.wj.hongbao.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

@RunWith(RobolectricTestRunner.class)
public class IsNetWorkTest {

    @Test
    public void networkCheckFollowsTheConnectedNetworks() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's connectivity shadow starts out with an active, connected network, so the
        // check begins true.
        assertTrue(IsNetWork.isNetworkConnected(context));
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Both the network list and the active network info are cleared, so no network is left
        // under either connectivity API the check might use.
        connectivity.clearAllNetworks();
        connectivity.setActiveNetworkInfo(null);
        assertFalse(IsNetWork.isNetworkConnected(context));
    }

    @Test
    public void webUrlIsTheReleaseServersWebAddress() {
        assertEquals(ServiceUrl.URL_WEB_OFFICIAL, IsNetWork.getWebURL());
    }
}
