/*
 * Runs the launch-and-login flow through AppTest's helpers: a director's login must reach
 * MainActivity with the expected values read back, and a wrong password must produce no
 * MainActivity but the refusal message.
 */
package com.dormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dormetix.Activities.LoginActivity;
import com.dormetix.Activities.MainActivity;
import com.dormetix.Classes.my;

import org.junit.Test;

/** Launch and log in (A1). */
public class StartTest extends AppTest {

    @Test
    public void directorLogsInToTheDashboard() {
        MainActivity main = director();
        assertNotNull(main);
        assertEquals("MKURUGENZI", my.get_cheo());
        assertEquals("Main Shop", my.get_mradi());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = launch();
        // A refused login is expected to give null instead of an activity.
        assertNull(logIn(login, "DORMETIX-MGR", "wrong"));
        assertEquals("Neno la siri si sahihi!", message());
    }
}
