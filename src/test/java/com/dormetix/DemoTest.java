/*
 * Checks that on a demo connection, saving a product adds nothing to the account and opens the
 * new-account dialog. Its signup button opens SignupActivity to register, and its ID link opens it
 * to connect. tryToSave drives the product form, and the test calls it once for each path, because
 * each choice closes the gate.
 */
package com.dormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Button;

import com.dormetix.Activities.BidhaaActivity;
import com.dormetix.Activities.MainActivity;
import com.dormetix.Activities.SignupActivity;
import com.dormetix.Dialogs.dialog_new_account;
import com.teldetix.Activity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The demo account's gate: a save offers registration or the account ID instead (A6). */
public class DemoTest extends AccountTest {

    /** Tries to register a product; answers the dialog the save opened. */
    static Dialog tryToSave(BidhaaActivity items) {
        menu(items, R.id.add);
        Dialog d = ShadowDialog.getLatestDialog();
        fill(d, R.id.txtJinaLaBidhaa, "SUGAR");
        fill(d, R.id.txtAina, "1KG");
        fill(d, R.id.txtKununua, "2000");
        fill(d, R.id.txtKuuza, "2500");
        fill(d, R.id.txtIdadi, "40");
        click(d, R.id.btnok);
        // After the save, the latest dialog is the one the save opened, not the product form.
        await(() -> true);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aDemoSaveOffersRegistrationOrTheAccountId() throws Exception {
        String id = registerOnline("Duka la Demo", "+255 715 000 000");
        // The registered account is turned into a demo one before the director logs in, so saves
        // hit the gate.
        setting("con_type", "online_demo");
        MainActivity main = onlineDirector();
        BidhaaActivity items = tile(main, R.id.linear_bidhaa, BidhaaActivity.class);

        Dialog gate = tryToSave(items);
        assertEquals(dialog_new_account.class, gate.getClass());
        // The gate blocks the save: the account still counts zero products.
        assertEquals("0", account(id, "select count(*) from bidhaa"));
        click(gate, R.id.btn_signup);
        assertFalse(gate.isShowing());
        SignupActivity form = next(items, SignupActivity.class);
        // The static createnewaccount flag selects registration mode, shown by the SAJILI AKAUNTI
        // label.
        assertTrue(SignupActivity.createnewaccount);
        assertEquals("SAJILI AKAUNTI", ((Button) form.findViewById(R.id.btn_signup)).getText().toString());

        // A second save brings the gate back, this time to follow the account-ID link.
        gate = tryToSave(items);
        click(gate, R.id.link_ID);
        form = next(items, SignupActivity.class);
        assertFalse(SignupActivity.createnewaccount);
        assertEquals("UNGANISHA", ((Button) form.findViewById(R.id.btn_signup)).getText().toString());
        // In connect mode the ID field starts empty and the button reads UNGANISHA.
        assertEquals("", text(form.getWindow().getDecorView(), R.id.txt_account_id));
    }
}
