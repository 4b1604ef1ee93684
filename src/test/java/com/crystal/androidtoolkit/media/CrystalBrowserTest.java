/*
 * Tests that CrystalBrowser starts an ACTION_VIEW intent for the URL, whether that URL is passed
 * to the constructor or to open. When a check fails, no activity is started and the same message
 * is both shown as a toast and logged under the tag "CrystalBrowser". The refusal test removes one
 * obstacle at a time, which fixes the order of the checks: network state permission first, then
 * the connection, then the internet permission.
 */
package com.crystal.androidtoolkit.media;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.INTERNET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrystalBrowserTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void opensGivenUrlWhenPermittedAndConnected() {
        // Both permissions are granted; the default Robolectric connectivity reports a connected
        // network.
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_NETWORK_STATE, INTERNET);

        new CrystalBrowser(activity, "http://one.example").open();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://one.example", started.getDataString());

        // A browser built without a URL opens the one passed to open.
        new CrystalBrowser(activity).open("http://two.example");
        assertEquals("http://two.example", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void refusesWithMessageForWhatIsMissing() {
        // With no permissions granted, the network state message comes out first, so that check
        // runs before the others.
        assertRefused("add network access state to manifest file.");

        shadowOf(activity.getApplication()).grantPermissions(ACCESS_NETWORK_STATE);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        // The connected network info is kept so it can be restored; a null active network makes
        // the connection check fail even though the permission is held.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertRefused("Internet not connected.");

        shadowOf(connectivity).setActiveNetworkInfo(connected);
        // Network state is now permitted and a network is connected, so only the missing INTERNET
        // permission is left to refuse.
        assertRefused("add internet to manifest file.");
    }

    private void assertRefused(String message) {
        new CrystalBrowser(activity, "http://one.example").open();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // The last log entry is read because refusals earlier in the same test logged under this
        // tag too.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CrystalBrowser");
        assertEquals(message, logs.get(logs.size() - 1).msg);
    }
}
