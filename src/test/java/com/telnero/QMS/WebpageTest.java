/*
 * Robolectric tests for the Webpage activity: when it is set up, it starts an ACTION_VIEW intent
 * for the portal URL and ends up finishing.
 */
package com.telnero.QMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebpageTest {

    @Test
    public void startOpensPortalAndFinishesOnResume() {
        // setup runs create, start and resume, so both the started view intent and the finishing
        // state are in place afterwards.
        Webpage webpage = Robolectric.buildActivity(Webpage.class).setup().get();

        Intent started = shadowOf(webpage).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://portal.example", started.getDataString());
        assertTrue(webpage.isFinishing());
    }

    @Test
    public void backFinishesAndResultWithoutCallbackGoesToDefault() {
        // Only create runs, so the activity is not finishing yet; a result with null data returns
        // without throwing, and the back press then finishes the activity.
        Webpage webpage = Robolectric.buildActivity(Webpage.class).create().get();

        webpage.onActivityResult(1, Activity.RESULT_OK, null);
        webpage.onBackPressed();
        assertTrue(webpage.isFinishing());
    }
}
