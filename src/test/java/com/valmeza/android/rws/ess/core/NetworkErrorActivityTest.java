/*
 * Builds the network error activity through its full lifecycle and checks that pressing Back does
 * not mark it as finishing.
 */
package com.valmeza.android.rws.ess.core;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The network error page: Back does not leave it. */
@RunWith(RobolectricTestRunner.class)
public class NetworkErrorActivityTest {

    @Test
    public void backStaysOnThePage() {
        Activity page = Robolectric.buildActivity(NetworkErrorActivity.class).setup().get();
        page.onBackPressed();
        assertFalse(page.isFinishing());
    }
}
