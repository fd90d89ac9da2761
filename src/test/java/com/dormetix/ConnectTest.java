/*
 * Checks connecting a new install to an account ID through the signup form, online or offline, and
 * what happens next: which screen starts, the stored connection type and the account's shop name.
 * connect picks the usage spinner (position 1 online, 0 offline), types the ID and presses the
 * button. anotherDevice blanks three settings after registerOnline so that the next install has to
 * connect by ID.
 */
package com.dormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.dormetix.Activities.SignupActivity;
import com.dormetix.Activities.WelcomeScreen;
import com.dormetix.Classes.my;
import com.teldetix.Activity.R;

import org.junit.Test;

/** Connect this device to an account ID, online or offline (A5). */
public class ConnectTest extends AccountTest {

    /** Picks the usage type and presses CONNECT. */
    static void connect(SignupActivity form, String id, boolean online) {
        ((Spinner) form.findViewById(R.id.spnConn2)).setSelection(online ? 1 : 0);
        await(() -> true);
        // The ID is typed after the usage type is chosen, so the form checks it under that choice.
        type(form, R.id.txt_account_id, id);
        click(form, R.id.btn_signup);
        await(() -> true);
    }

    /** Another device: a new install of the app. */
    static void anotherDevice() {
        // Without these, the install would still hold the account that registerOnline just set up.
        setting("con_type", "");
        setting("userAccount_id", "");
        setting("phone_no", "");
    }

    @Test
    public void connectAnotherDeviceToTheOnlineAccount() throws Exception {
        String id = registerOnline("Duka la Juma", "+255 712 345 678");

        anotherDevice();
        SignupActivity form = newInstall();
        assertEquals("UNGANISHA", ((Button) form.findViewById(R.id.btn_signup)).getText().toString());
        // A two-character ID is refused. The error sits on the ID field and no activity starts.
        connect(form, "D2", true);
        assertEquals("kuanzia tarakimu 3", ((EditText) form.findViewById(R.id.txt_account_id)).getError().toString());
        assertNull(shadowOf(form).peekNextStartedActivity());

        // The ID returned by registration connects as online_private and opens the welcome screen.
        connect(form, id, true);
        assertEquals(WelcomeScreen.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertEquals("online_private", my.con_type());
        // Logging in online loads the account, so its ID and shop name can be compared with the
        // registration.
        onlineDirector();
        assertEquals(id, my.get_accountJson("id"));
        assertEquals("Duka la Juma", my.get_mradi());
    }

    @Test
    public void useThisDeviceOfflineWithoutAnId() {
        SignupActivity form = newInstall();
        // Offline use needs no ID. The ID card is hidden, the type becomes local and the manager
        // login works on Main Shop.
        connect(form, "", false);
        assertEquals(View.GONE, form.findViewById(R.id.cardID).getVisibility());
        assertEquals(WelcomeScreen.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertEquals("local", my.con_type());
        assertNotNull(logIn(start(), "DORMETIX-MGR", "DORMETIX123"));
        assertEquals("Main Shop", my.get_mradi());
    }
}
