/*
 * Checks the start-up version check against the version Servers offers. The installed version is
 * 4.26, so an offered 4.30 must open UpdatesActivity, whose button opens the store, while 4.26 or
 * 4.25 must start nothing.
 */
package com.dormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dormetix.Activities.MainActivity;
import com.dormetix.Activities.UpdatesActivity;
import com.teldetix.Activity.R;

import org.junit.Test;

/** A newer version on the server is offered at start-up (A11). */
public class UpdatesTest extends AccountTest {

    @Test
    public void aNewerVersionOpensTheUpdateScreenAndItsStore() {
        Servers.serveVersion("4.30");
        MainActivity main = director();
        UpdatesActivity updates = next(main, UpdatesActivity.class);
        assertEquals("Toleo unalotumia: 4.26", text(updates.getWindow().getDecorView(), R.id.appv));
        assertEquals("Toleo jipya: 4.30", text(updates.getWindow().getDecorView(), R.id.newv));
        click(updates, R.id.btn);
        // getNextStartedActivity takes the Intent the button fired, which must be a VIEW of the
        // market page for the app's package.
        Intent store = shadowOf(updates).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.teldetix.Activity", store.getDataString());
    }

    @Test
    public void theSameOrAnOlderVersionOpensNothing() {
        MainActivity main = director(); // the server offers 4.26
        // peekNextStartedActivity looks without removing, so null means the login started no other
        // screen.
        assertNull(shadowOf(main).peekNextStartedActivity());
        Servers.serveVersion("4.25");
        // A fresh launch and login make the app check again, now against the lower version 4.25.
        main = logIn(start(), "DORMETIX-MGR", "DORMETIX123");
        assertNull(shadowOf(main).peekNextStartedActivity());
    }
}
