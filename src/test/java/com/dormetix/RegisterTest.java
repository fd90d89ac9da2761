/*
 * Drives the sign-up screen end to end under Robolectric: a form is filled, the app texts a code,
 * the verification screen takes typed codes, and the outcome is checked in the app's saved
 * settings, in the registry table wateja_dormetix read through registry(), and in mail caught by a
 * GreenMail server. The steps come from helpers of the base classes (newInstall, signUp,
 * verification, enter, verify), while error() reads the inline message a refused field shows. Each
 * test sets up its own install state first, as a fresh device, an offline director or a phone
 * already registered.
 */
package com.dormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.dormetix.Activities.MainActivity;
import com.dormetix.Activities.SignupActivity;
import com.dormetix.Activities.VerificationActivity;
import com.dormetix.Activities.WashikadauActivity;
import com.dormetix.Activities.WelcomeScreen;
import com.dormetix.Classes.my;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.teldetix.Activity.R;

import jakarta.mail.internet.MimeMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sqlserver.SqlServerStandIn;

/** Register a new account (A4), its phone verified by an SMS code (A3). */
public class RegisterTest extends AccountTest {

    /**
     * Returns the error set on the form's EditText as a String, or null when none is set, so a
     * test can assertNull a field the form accepted and assertEquals the message on one it
     * refused.
     */
    static String error(SignupActivity form, int id) {
        CharSequence e = ((EditText) form.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    @Test
    public void registerAnOnlineAccount() throws Exception {
        // The mail server is started before the sign-up so that the messages sent on registration
        // are caught and can be read once the welcome screen starts.
        GreenMail mail = Servers.mail();
        SignupActivity form = newInstall();
        click(form, R.id.link_create);
        signUp(form, "Duka la Juma", "+255 712 345 678", true);
        VerificationActivity v = verification(form);
        // The phone typed with spaces is texted in compact form, "+255 712 345 678" becoming
        // "+255712345678", and that same form is later found in phone_no and in the registry row.
        assertEquals("+255712345678", sms().getDestinationAddress());
        assertTrue(sms().getText().startsWith("Code yako ya kuthibitisha ni "));
        // The wrong code can never match the sent one: if the text ends in 111111 the test types
        // 222222, otherwise 111111; this first miss leaves five tries.
        enter(v, sms().getText().endsWith("111111") ? "222222" : "111111");
        assertFalse(v.isFinishing());
        assertEquals("Code si sahihi!\nJaribio 5 zimebaki", ShadowToast.getTextOfLatestToast());
        verify(form, v);
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(WelcomeScreen.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Umesajiliwa!", ShadowToast.getTextOfLatestToast());

        String id = my.readFile("userAccount_id");
        assertEquals("online_private", my.con_type());
        assertEquals("+255712345678", my.readFile("phone_no"));
        // The registry row's name, phone, trial state and account type are joined with '|' by SQL
        // Server's + on strings, so one assert checks all four columns.
        assertEquals("Duka la Juma|+255712345678|Trial|online_private", registry("select name+'|'+phone+'|'+iftry+'|'+d_btype from wateja_dormetix where id=?", id));
        // the vendor is told by mail
        MimeMessage[] sent = mail.getReceivedMessages();
        // Two messages arrive; only the first is checked, by its subject and by the new account's
        // id in its body.
        assertEquals(2, sent.length);
        assertEquals("Maombi ya kufungua akaunti ya online", sent[0].getSubject());
        assertTrue(GreenMailUtil.getBody(sent[0]).contains("ID yake: " + id));

        // the next start uses the online account: its database gets createTB's schema
        firstPassword("+255712345678");
        onlineDirector();
        assertEquals("Duka la Juma", my.get_mradi());
        assertEquals("426", registry("select last_code from wateja_dormetix where id=?", id));
    }

    @Test
    public void registerTheOfflineAccount() throws Exception {
        MainActivity main = director();
        String localId = my.get_accountJson("id");
        // Registering from the offline director keeps the local account id and the "local"
        // connection type; the registry gets a row under that same id marked offline.
        registerOffline(main, "Duka la Asha", "+255 713 000 111");
        assertEquals("local", my.con_type());
        assertEquals(localId, my.readFile("userAccount_id"));
        assertEquals("Duka la Asha|offline", registry("select name+'|'+d_btype from wateja_dormetix where id=?", localId));

        // the next start: the local account has the name and phone, as its details show
        MainActivity again = logIn(start(), "DORMETIX-MGR", "DORMETIX123");
        drawer(again, R.id.Account);
        assertEquals("Duka la Asha", text(again.getWindow().getDecorView(), R.id.lbNameV));
        assertEquals("+255713000111", text(again.getWindow().getDecorView(), R.id.lbPhone));
    }

    @Test
    public void anEmptyFieldABadPhoneOrARegisteredPhoneIsRefused() throws Exception {
        registerOnline("Duka la Juma", "+255 712 345 678");
        // another device, new install
        setting("con_type", "");
        setting("userAccount_id", "");
        setting("phone_no", "");
        SignupActivity form = newInstall();
        click(form, R.id.link_create);

        // Each refusal keeps the form open: an empty name shows "Jaza" on its field, a too-short
        // phone shows "Simu si sahihi", and no activity is started.
        signUp(form, "", "+255 714 000 000", true);
        assertEquals("Jaza", error(form, R.id.txtFullName));
        signUp(form, "Duka la Ali", "0714", true);
        assertEquals("Simu si sahihi", error(form, R.id.txtPhone));
        assertNull(shadowOf(form).peekNextStartedActivity());

        signUp(form, "Duka la Ali", "+255 712 345 678", true);
        assertEquals("Namba ya simu uliyosajiri tayari ipo! kama\n\nDuka la Juma", message());
        assertNull(shadowOf(form).peekNextStartedActivity());

        // a new phone: five wrong codes are counted down, the next wrong one closes the screen
        signUp(form, "Duka la Ali", "+255 714 000 000", true);
        VerificationActivity v = verification(form);
        String wrong = sms().getText().endsWith("111111") ? "222222" : "111111";
        // The countdown runs from 5 to 1 tries left, one per wrong code, and the screen stays open
        // after each.
        for (int left = 5; left >= 1; left--) {
            enter(v, wrong);
            assertEquals("Code si sahihi!\nJaribio " + left + " zimebaki", ShadowToast.getTextOfLatestToast());
            assertFalse(v.isFinishing());
        }
        // A sixth wrong code finishes the screen, and no registry row is written for the new
        // phone, so the count stays at 1.
        enter(v, wrong);
        assertTrue(v.isFinishing());
        assertEquals("1", registry("select count(*) from wateja_dormetix"));
    }

    @Test
    public void aRegistrationThatFailedIsDoneAgainWithTheVerifiedPhone() throws Exception {
        MainActivity main = director();
        drawer(main, R.id.Account);
        click(main, R.id.btn_sajili);
        SignupActivity form = next(main, SignupActivity.class);
        // Empty permission arrays stand for an interrupted request; the form must still go on to
        // verification.
        form.onRequestPermissionsResult(0, new String[0], new int[0]); // the permission request was interrupted
        signUp(form, "Duka la Asha", "+255 713 000 111", false);
        VerificationActivity v = verification(form);
        // the registry's connection drops while the code is typed: the failure shows, the form is free again
        setting("con_kas", "Data Source=offline.example;Initial Catalog=KAS;");
        my.con_kas.close();
        verify(form, v);
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog) != null);
        // The shown failure carries the connection's data source, and no progress dialog may stay
        // showing, so the form is usable again.
        assertTrue(message().contains("offline.example"));
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof ProgressDialog && d.isShowing());
        assertNull(shadowOf(form).peekNextStartedActivity());

        // back online, the next start: a look at the staff, then the same phone (verified) for a shop in Kenya
        setting("con_kas", SqlServerStandIn.REGISTRY_CONNECTION);
        main = director();
        WashikadauActivity w = tile(main, R.id.linear_washikadau, WashikadauActivity.class);
        tab(w, 2);
        open(rows(w, 1), 0).cancel();
        drawer(main, R.id.Account);
        click(main, R.id.btn_sajili);
        SignupActivity again = next(main, SignupActivity.class);
        Spinner countries = again.findViewById(R.id.spnCountry);
        // Kenya is found by scanning the spinner's items; if no item equals it, the selection is
        // left as it was.
        for (int i = 0; i < countries.getCount(); i++) if (countries.getItemAtPosition(i).equals("Kenya")) countries.setSelection(i);
        // The phone was verified in the failed attempt, so this sign-up goes straight to the
        // welcome screen with no verification screen in between.
        signUp(again, "Duka la Asha", "+255 713 000 111", false);
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(WelcomeScreen.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Duka la Asha|Kenya, Dar es Salaam", registry("select name+'|'+location from wateja_dormetix where phone=?", "+255713000111"));
    }
}
