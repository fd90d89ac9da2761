package com.dormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dormetix.Activities.WashikadauActivity;
import com.dormetix.Dialogs.dialog_add_wateja;
import com.google.android.material.tabs.TabLayout;
import com.teldetix.Activity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Stakeholders: WashikadauActivity's jobs (J1-J9). */
public class StakeholdersTest extends AppTest {

    /** The director at the stakeholders module. */
    static WashikadauActivity stakeholders() {
        WashikadauActivity w = tile(director(), R.id.linear_washikadau, WashikadauActivity.class);
        assertNotNull(w);
        return w;
    }

    static void tab(Activity a, int position) {
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(position).select();
        await(() -> true);
    }

    static void fill(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /** Menu add on the active tab, fills dialog_add_wateja and saves. */
    static Dialog add(Activity a, String name, String area, String phone, String group) {
        menu(a, R.id.add);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(dialog_add_wateja.class, d.getClass());
        fill(d, R.id.txtJina, name);
        fill(d, R.id.txtEneo, area);
        fill(d, R.id.txtSimu, phone);
        if (group != null) fill(d, R.id.txtKundi, group);
        click(d, R.id.btnok);
        await(() -> !d.isShowing() || ShadowDialog.getLatestDialog() != d);
        return d;
    }

    static ViewGroup rows(Activity a, int n) {
        await(() -> a.findViewById(R.id.list) != null && ((ViewGroup) a.findViewById(R.id.list)).getChildCount() == n);
        return a.findViewById(R.id.list);
    }

    @Test
    public void addSuppliersAndCustomers() {
        WashikadauActivity w = stakeholders();
        add(w, "AZAM LTD", "MBAGALA", "0713000001", null);
        add(w, "BAKHRESA", "VINGUNGUTI", "0713000002", null);
        ViewGroup list = rows(w, 2);
        assertEquals("AZAM LTD", text(list.getChildAt(0), R.id.majina));
        assertEquals(2, count("select * from wasambazaji where mradi='Main Shop'"));

        tab(w, 1);
        add(w, "ASHA JUMA", "KARIAKOO", "0712000001", "RETAIL");
        add(w, "JUMA ALI", "SINZA", "", "");
        list = rows(w, 2);
        assertEquals("ASHA JUMA", text(list.getChildAt(0), R.id.majina));
        assertEquals("KARIAKOO", text(list.getChildAt(0), R.id.eneo));
        assertEquals("0712000001", text(list.getChildAt(0), R.id.simu));
        assertEquals(1, count("select * from wateja where majina='ASHA JUMA' and eneo='KARIAKOO' and kundi='RETAIL' and mradi='Main Shop'"));
        assertEquals(1, count("select * from wateja where majina='JUMA ALI' and simu='-' and kundi='-'"));
        assertEquals(0, count("select * from wasambazaji where majina like '%JUMA%'"));
    }
}
