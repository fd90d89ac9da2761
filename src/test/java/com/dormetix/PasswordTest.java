/*
 * Checks that the director can change a password from the menu once registered, and reset a
 * forgotten one through the registered phone and an SMS code. Both paths end with one check: the
 * app restarts at WelcomeScreen, the old password is refused with a message and the new one logs
 * in. The change is also made while the dashboard's background tasks are held on a latch, and the
 * latch is released only after the change.
 */
package com.dormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dormetix.Activities.LoginActivity;
import com.dormetix.Activities.MainActivity;
import com.dormetix.Activities.RestorePwdActivity;
import com.dormetix.Activities.VerificationActivity;
import com.dormetix.Activities.WelcomeScreen;
import com.teldetix.Activity.R;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reset a forgotten password (A2) and change my password (A7). */
public class PasswordTest extends AccountTest {

    /** Types the two passwords into the change-password dialog and presses OK. */
    static void newPassword(Dialog d, String pwd1, String pwd2) {
        ((EditText) d.findViewById(R.id.txt_pwd1)).setText(pwd1);
        ((EditText) d.findViewById(R.id.txt_pwd2)).setText(pwd2);
        // The await lets the dialog's validation or save run before the caller reads errors or the
        // next screen.
        click(d, R.id.btn_ok);
        await(() -> true);
    }

    /** After the change, the app restarts: the old password is refused, the new one logs in. */
    static void onlyTheNewPasswordLogsIn(String old, String now) {
        // start() begins a fresh log in. logIn is expected to return null when the password is
        // refused.
        assertNull(logIn(start(), "DORMETIX-MGR", old));
        assertEquals("Neno la siri si sahihi!", message());
        assertNotNull(logIn(start(), "DORMETIX-MGR", now));
    }

    /** The director presses login with the start's background tasks (one serial thread) held back, as
     *  on a slow connection; answers the latch that lets them go. */
    static CountDownLatch heldLogIn(LoginActivity login, String password) {
        // Login is pressed first. The background tasks are held only after MainActivity has
        // started, so the dashboard opens with its figures still loading.
        type(login, R.id.input_username, "DORMETIX-MGR");
        type(login, R.id.input_password, password);
        click(login, R.id.btn_login);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return SessionTest.holdBackgroundTasks();
    }

    @Test
    public void changeMyPasswordOnceRegistered() {
        MainActivity main = director();
        // Before registration the password item is refused: clickMenuItem returns false, and a
        // dialog asks the user to register first.
        assertFalse(shadowOf(main).clickMenuItem(R.id.pwd));
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message).startsWith("Tunaomba ujisajili kwanza"));

        registerOffline(main, "Duka la Asha", "+255 713 000 111");
        MainActivity again = logIn(start(), "DORMETIX-MGR", "DORMETIX123");
        menu(again, R.id.pwd);
        Dialog d = ShadowDialog.getLatestDialog();
        // Each attempt fails on one field and leaves the dialog open for the next. The order is:
        // empty first field, then fewer than 3 characters, then empty second field, then the
        // default password (even in lower case), then a mismatch.
        newPassword(d, "", "");
        assertEquals("Jaza hapa", error(d, R.id.txt_pwd1));
        newPassword(d, "ab", "ab");
        assertEquals("Angarau tarakimu 3", error(d, R.id.txt_pwd1));
        newPassword(d, "siri2026", "");
        assertEquals("Jaza hapa", error(d, R.id.txt_pwd2));
        newPassword(d, "dormetix123", "dormetix123");
        assertEquals("Hii hairusiwi tena!", error(d, R.id.txt_pwd1));
        newPassword(d, "siri2026", "siri2027");
        assertEquals("Neno la siri halilingani", error(d, R.id.txt_pwd2));

        newPassword(d, "siri2026", "siri2026");
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals("Imebadilishwa!", ShadowToast.getTextOfLatestToast());
        assertEquals(WelcomeScreen.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        onlyTheNewPasswordLogsIn("DORMETIX123", "siri2026");

        // changed while the start still loads its figures (a slow connection)
        LoginActivity login = start();
        CountDownLatch loading = heldLogIn(login, "siri2026");
        MainActivity slow = next(login, MainActivity.class);
        menu(slow, R.id.pwd);
        newPassword(ShadowDialog.getLatestDialog(), "siri2027", "siri2027");
        // The held tasks are released after the change. The new password must still be in force
        // once they finish.
        loading.countDown();
        await(() -> shadowOf(slow).peekNextStartedActivity() != null);
        onlyTheNewPasswordLogsIn("siri2026", "siri2027");
    }

    @Test
    public void resetAForgottenPasswordWithTheRegisteredPhone() {
        registerOffline(director(), "Duka la Asha", "+255 713 000 111");
        LoginActivity login = start();
        type(login, R.id.input_username, "asha");
        click(login, R.id.lbforget);
        RestorePwdActivity restore = next(login, RestorePwdActivity.class);
        // The prompt shows only the last two digits of the registered phone.
        assertEquals("Weka namba ya simu inayoishia na ***********11 uliyotumia kusajili akaunti.", text(restore.getWindow().getDecorView(), R.id.lbPhone));

        // only the director resets: an unknown name is asked whether it is the director
        click(restore, R.id.btn_next);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> restore.findViewById(R.id.txtPhone).getVisibility() == View.VISIBLE);
        assertEquals("DORMETIX-MGR", text(restore.getWindow().getDecorView(), R.id.accNomsg));

        type(restore, R.id.txtPhone, "+255 713 000 222");
        click(restore, R.id.btn_next);
        // A phone that does not match the registered one is refused on the field itself.
        assertEquals("Nambari hailingani na iliyosajiliwa!", ((EditText) restore.findViewById(R.id.txtPhone)).getError().toString());
        type(restore, R.id.txtPhone, "+255 713 000 111");
        click(restore, R.id.btn_next);
        VerificationActivity v = verification(restore);
        // The code goes by SMS to the registered phone, with its spaces removed.
        assertEquals("+255713000111", sms().getDestinationAddress());
        verify(restore, v);
        // After the code is verified, the same change-password dialog sets the new password.
        newPassword(ShadowDialog.getLatestDialog(), "mpya2026", "mpya2026");
        await(() -> shadowOf(restore).peekNextStartedActivity() != null);
        assertEquals(WelcomeScreen.class.getName(), shadowOf(restore).getNextStartedActivity().getComponent().getClassName());
        onlyTheNewPasswordLogsIn("DORMETIX123", "mpya2026");
    }
}
