/*
 * Exercises the stakeholders screen, opened from the director's dashboard tile, for adding,
 * listing, searching, editing and deleting. The three tabs cover suppliers (tab 0, table
 * wasambazaji), customers (tab 1, wateja) and staff (tab 2, wafanyakazi plus a logining1 row). The
 * helpers work the add, filter, details and confirmation dialogs through their views and then
 * check both the visible list and the database with count. Names and ids containing apostrophes
 * appear in several tests and are checked to be saved, listed, logged and deleted like any other;
 * queries on them bind the value with "?". The list and database checks must follow settle() or
 * shows(), which give the reload time to finish.
 */
package com.dormetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.dormetix.Activities.MainActivity;
import com.dormetix.Activities.WashikadauActivity;
import com.dormetix.Classes.my;
import com.dormetix.Dialogs.dialog_add_wafanyakazi;
import com.dormetix.Dialogs.dialog_add_wateja;
import com.dormetix.Dialogs.dialog_details_wafanyakazi;
import com.dormetix.Dialogs.dialog_details_wateja;
import com.teldetix.Activity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Stakeholders: WashikadauActivity's jobs (J1-J9). */
public class StakeholdersTest extends AppTest {

    /** The director at the stakeholders module. */
    static WashikadauActivity stakeholders() {
        // tile() returns null when entry is refused, as the storekeeper case shows, so the
        // assertion fails here rather than later.
        WashikadauActivity w = tile(director(), R.id.linear_washikadau, WashikadauActivity.class);
        assertNotNull(w);
        return w;
    }

    /**
     * Finds the item by its shown text and selects it. The scan has no stop at the end, so it
     * expects the item to be present. The wait for the selected view lets the selection take
     * effect before the dialog is used.
     */
    static void pick(Dialog d, int id, String item) {
        Spinner s = d.findViewById(id);
        int i = 0;
        while (!s.getItemAtPosition(i).toString().equals(item)) i++;
        s.setSelection(i);
        await(() -> s.getSelectedView() != null);
    }

    /** Menu add on the active tab, fills dialog_add_wateja and saves. */
    static Dialog add(Activity a, String name, String area, String phone, String group) {
        // The same dialog_add_wateja serves the supplier and customer tabs. The group field is
        // filled only when group is not null, so suppliers pass null. Empty phone or group are
        // saved as "-", as the customer checks show. The dialog is returned so callers can read
        // field errors after a refused save.
        menu(a, R.id.add);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(dialog_add_wateja.class, d.getClass());
        fill(d, R.id.txtJina, name);
        fill(d, R.id.txtEneo, area);
        fill(d, R.id.txtSimu, phone);
        if (group != null) fill(d, R.id.txtKundi, group);
        click(d, R.id.btnok);
        settle();
        return d;
    }

    /** Menu add on the staff tab: a user with the role and stock point given. */
    static Dialog addStaff(Activity a, String id, String first, String last, String role, String project) {
        // The middle name is always "-". The role and the stock point are picked by their shown
        // text in the spinners.
        menu(a, R.id.add);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(dialog_add_wafanyakazi.class, d.getClass());
        fill(d, R.id.txtID, id);
        fill(d, R.id.txtFname, first);
        fill(d, R.id.txtMname, "-");
        fill(d, R.id.txtLname, last);
        pick(d, R.id.spnCheo, role);
        pick(d, R.id.spnMradi, project);
        click(d, R.id.btnok);
        settle();
        return d;
    }

    /** A member of Main Shop whose login is as the staff dialog leaves it (password DORMETIX123). */
    static void staff(String id, String role) {
        // Written straight to both tables, past the dialog, so the stakeholders list shows the
        // member only after it reloads.
        my.dbb.execSQL("insert into wafanyakazi (id,fname,mname,lname,jinsia,bdate,employdate,regdate,title,mradi)"
                + " values (?,'PAT','-','NEIL','MWANAMME','-','-','-',?,'Main Shop')", new Object[] {id, role});
        my.dbb.execSQL("insert into logining1 (id,mradi) values (?,'Main Shop')", new Object[] {id});
    }

    /** The texts a column of the list shows, joined by commas. */
    static String column(Activity a, int id) {
        // Joins the text of the given view from each row. For example, rows showing MBAGALA and
        // TAZARA in eneo give "MBAGALA,TAZARA". With no list on screen the result is "".
        ViewGroup list = a.findViewById(R.id.list);
        StringBuilder b = new StringBuilder();
        for (int i = 0; list != null && i < list.getChildCount(); i++)
            b.append(i == 0 ? "" : ",").append(text(list.getChildAt(i), id));
        return b.toString();
    }

    /** Waits for the list to show the texts in the column, once it has reloaded. */
    static void shows(Activity a, int id, String expected) {
        try {
            await(() -> column(a, id).equals(expected));
        } catch (AssertionError timedOut) {
            assertEquals(expected, column(a, id));
        }
    }

    /** The dialog shown last, once laid out. */
    static Dialog latest() {
        await(() -> true);
        return ShadowDialog.getLatestDialog();
    }

    /** Confirms the "Are you sure?" question. */
    static void yes() {
        // Presses the positive button of the newest alert dialog, which is the delete confirmation
        // shown after btnFuta.
        AlertDialog q = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        q.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);
    }

    @Test
    public void addSuppliersAndCustomers() {
        WashikadauActivity w = stakeholders();
        // Adds on tab 0 land only in wasambazaji, and the list shows them in the order added.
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
        // A customer saved with an empty phone and group is stored with "-" in both.
        assertEquals(1, count("select * from wateja where majina='JUMA ALI' and simu='-' and kundi='-'"));
        assertEquals(0, count("select * from wasambazaji where majina like '%JUMA%'"));
        // Apostrophes in the name, area and group are stored as typed, on both tabs. Binding them
        // in the check avoids quoting them in the SQL.
        add(w, "MAMA'S SHOP", "O'HARA", "", "MAMA'S");
        tab(w, 0);
        add(w, "O'BRIEN", "MBAGALA", "", null);
        assertEquals(1, count("select * from wateja where majina=? and eneo=? and kundi=?", "MAMA'S SHOP", "O'HARA", "MAMA'S"));
        assertEquals(1, count("select * from wasambazaji where majina=?", "O'BRIEN"));
    }

    @Test
    public void duplicateOrIncompleteStakeholderIsRefused() {
        WashikadauActivity w = stakeholders();
        add(w, "AZAM LTD", "MBAGALA", "", null);
        // A second AZAM LTD on the same tab is refused with a message, even with a different area.
        // The delete test shows the same name is allowed once in each table.
        add(w, "AZAM LTD", "TEMEKE", "", null);
        assertEquals("Jina tayari lipo!", message());
        tab(w, 1);
        add(w, "ASHA JUMA", "KARIAKOO", "", "");
        add(w, "ASHA JUMA", "SINZA", "", "");
        assertEquals("Jina la mteja tayari lipo!", message());
        // An empty area puts the "Jaza" error on txtEneo and saves nothing, which leaves one row
        // in each table.
        Dialog d = add(w, "JUMA ALI", "", "", "");
        assertEquals("Jaza", ((EditText) d.findViewById(R.id.txtEneo)).getError().toString());
        assertEquals(1, count("select * from wasambazaji"));
        assertEquals(1, count("select * from wateja"));
    }

    /** Menu filter: types the search text and presses ok. */
    static void search(Activity a, String text) {
        // Opens the filter dialog, enters the search text and confirms it.
        menu(a, R.id.filter);
        Dialog f = ShadowDialog.getLatestDialog();
        fill(f, R.id.txt_search, text);
        click(f, R.id.btn_ok);
        await(() -> true);
    }

    @Test
    public void listAndSearchSuppliersCustomersAndStaff() {
        WashikadauActivity w = stakeholders();
        add(w, "AZAM LTD", "MBAGALA", "0713000001", null);
        add(w, "BAKHRESA", "VINGUNGUTI", "0713000002", null);
        // "vingu" finds the VINGUNGUTI row, so the search matches part of the area and ignores
        // case.
        search(w, "vingu");
        assertEquals("BAKHRESA", text(rows(w, 1).getChildAt(0), R.id.majina));

        tab(w, 1);
        add(w, "ASHA JUMA", "KARIAKOO", "0712000001", "RETAIL");
        add(w, "JUMA ALI", "SINZA", "0712000002", "WHOLESALE");
        add(w, "ZAWADI", "SINZA", "0712000003", "RETAIL");
        rows(w, 3);
        // Customers are found by group ("WHOLESALE") and by phone number as well as by name.
        search(w, "WHOLESALE");
        assertEquals("JUMA ALI", text(rows(w, 1).getChildAt(0), R.id.majina));
        search(w, "0712000003");
        assertEquals("ZAWADI", text(rows(w, 1).getChildAt(0), R.id.majina));

        tab(w, 2);
        addStaff(w, "ANNA", "ANNA", "MOSHI", "MUUZAJI", "Main Shop");
        addStaff(w, "PETER", "PETER", "KIMARO", "MTUNZA STOO", "Store");
        // Staff rows show "FNAME LNAME (ID)" in majina and "ROLE, PROJECT" in eneo. The director
        // heads the list with "-" for both names.
        ViewGroup list = rows(w, 3);
        assertEquals("- - (DORMETIX-MGR)", text(list.getChildAt(0), R.id.majina));
        assertEquals("MUUZAJI, Main Shop", text(list.getChildAt(1), R.id.eneo));
        // A lower-case last name finds PETER, so the staff search ignores case too.
        search(w, "kimaro");
        assertEquals("PETER KIMARO (PETER)", text(rows(w, 1).getChildAt(0), R.id.majina));
    }

    @Test
    public void editSupplierAndCustomer() {
        WashikadauActivity w = stakeholders();
        add(w, "AZAM LTD", "MBAGALA", "0713000001", null);
        add(w, "BAKHRESA", "VINGUNGUTI", "0713000002", null);
        // Opens the second supplier's details. Edit is prefilled from the saved row, saving closes
        // the details dialog, and the list reloads in the same row order with the phone unchanged.
        Dialog details = open(rows(w, 2), 1);
        assertEquals(dialog_details_wateja.class, details.getClass());
        assertEquals("BAKHRESA", text(details.getWindow().getDecorView(), R.id.lbJina));
        click(details, R.id.btnBadili);
        Dialog edit = latest();
        assertEquals("VINGUNGUTI", ((EditText) edit.findViewById(R.id.txtEneo)).getText().toString());
        fill(edit, R.id.txtJina, "BAKHRESA GROUP");
        fill(edit, R.id.txtEneo, "TAZARA");
        click(edit, R.id.btnok);
        settle();
        assertFalse(details.isShowing());
        shows(w, R.id.eneo, "MBAGALA,TAZARA");
        assertEquals(1, count("select * from wasambazaji where majina='BAKHRESA GROUP' and eneo='TAZARA' and simu='0713000002'"));

        tab(w, 1);
        add(w, "ASHA JUMA", "KARIAKOO", "0712000001", "RETAIL");
        add(w, "JUMA ALI", "SINZA", "0712000002", "RETAIL");
        // Editing the first customer changes its phone, group and notes, including an apostrophe;
        // the second customer's row is left as it was.
        details = open(rows(w, 2), 0);
        click(details, R.id.btnBadili);
        edit = latest();
        assertEquals("RETAIL", ((EditText) edit.findViewById(R.id.txtKundi)).getText().toString());
        fill(edit, R.id.txtSimu, "0755000001");
        fill(edit, R.id.txtKundi, "WHOLESALE");
        fill(edit, R.id.txtMaelezo, "MAMA'S");
        click(edit, R.id.btnok);
        settle();
        shows(w, R.id.simu, "0755000001,0712000002");
        assertEquals(1, count("select * from wateja where majina='ASHA JUMA' and simu='0755000001' and kundi='WHOLESALE' and maelezo=?", "MAMA'S"));
        assertEquals(1, count("select * from wateja where majina='JUMA ALI' and simu='0712000002' and kundi='RETAIL'"));
    }

    @Test
    public void deleteSupplierAndCustomerFromTheirOwnTable() {
        WashikadauActivity w = stakeholders();
        add(w, "AZAM LTD", "MBAGALA", "", null);
        add(w, "BAKHRESA", "VINGUNGUTI", "", null);
        tab(w, 1);
        // AZAM LTD exists in both tables. Deleting it on the customer tab removes only the wateja
        // row; the wasambazaji row stays.
        add(w, "AZAM LTD", "KARIAKOO", "", "");
        add(w, "JUMA ALI", "SINZA", "", "");
        click(open(rows(w, 2), 0), R.id.btnFuta);
        yes();
        settle();
        assertEquals("JUMA ALI", text(rows(w, 1).getChildAt(0), R.id.majina));
        assertEquals(0, count("select * from wateja where majina='AZAM LTD'"));
        assertEquals(1, count("select * from wasambazaji where majina='AZAM LTD'"));

        tab(w, 0);
        click(open(rows(w, 2), 1), R.id.btnFuta);
        yes();
        settle();
        assertEquals("AZAM LTD", text(rows(w, 1).getChildAt(0), R.id.majina));
        assertEquals(0, count("select * from wasambazaji where majina='BAKHRESA'"));
        // Each delete writes one activity log row starting "Alifuta", so two deletes leave two
        // rows.
        assertEquals(2, count("select * from shughuli where shughuli like 'Alifuta%'"));

        // a customer and a supplier whose names have an apostrophe, each deleted from its tab
        for (String table : new String[] {"wateja", "wasambazaji"})
            my.dbb.execSQL("insert into " + table + " (majina,regdate,eneo,simu,mradi) values (?,'2024-01-01','MBEZI','-','Main Shop')", new Object[] {"MAMA'S"});
        // Runs on tab 1 first, then tab 0. Row order is not fixed, so the MAMA'S row is found by
        // its text before being opened.
        for (int t = 1; t >= 0; t--) {
            tab(w, t);
            ViewGroup list = rows(w, 2);
            click(open(list, text(list.getChildAt(0), R.id.majina).equals("MAMA'S") ? 0 : 1), R.id.btnFuta);
            yes();
            settle();
            rows(w, 1);
        }
        assertEquals(0, count("select * from wateja where majina=?", "MAMA'S") + count("select * from wasambazaji where majina=?", "MAMA'S"));
        // The LIKE pattern matches the log lines of both deletes, one per table, giving 2.
        assertEquals(2, count("select * from shughuli where shughuli like ?", "Alifuta m%, Jina: MAMA'S, Eneo=MBEZI"));
    }

    @Test
    public void addStaffWhoLogsInToTheirProjectOnly() {
        WashikadauActivity w = stakeholders();
        tab(w, 2);
        assertArrayEquals(new String[] {"Main Shop", "Store"}, my.get_miradi("jina"));
        addStaff(w, "PETER", "PETER", "KIMARO", "MTUNZA STOO", "Store");
        addStaff(w, "ANNA", "ANNA", "MOSHI", "MENEJA", "Main Shop");
        // An id and a first name with apostrophes still produce a staff row joined to its own
        // logining1 row.
        addStaff(w, "O'BRIEN", "MAMA'S", "O'BRIEN", "MUUZAJI", "Main Shop");
        rows(w, 4);
        assertEquals(1, count("select * from wafanyakazi w join logining1 l on l.id=w.id where w.id=? and fname=?", "O'BRIEN", "MAMA'S"));
        assertEquals(1, count("select * from wafanyakazi where id='PETER' and fname='PETER' and lname='KIMARO' and title='MTUNZA STOO' and mradi='Store' and jinsia='MWANAMME'"));
        assertEquals(1, count("select * from logining1 where id='PETER' and mradi='Store'"));

        // PETER logs in with the same password the director uses. The session is tied to the Store
        // project, and Store is the only project PETER's session lists.
        MainActivity main = logIn(launch(), "PETER", "DORMETIX123");
        assertNotNull(main);
        assertEquals("MTUNZA STOO", my.get_cheo());
        assertEquals("Store", my.get_mradi());
        assertArrayEquals(new String[] {"Store"}, my.get_miradi("jina"));
        // the stakeholders tile is for the director and managers only
        assertNull(tile(main, R.id.linear_washikadau, WashikadauActivity.class));
        assertEquals("Hurusiwi kuingia katika ukurasa wa washikadau!", message());

        main = logIn(launch(), "ANNA", "DORMETIX123");
        assertEquals("Main Shop", my.get_mradi());
        assertNotNull(tile(main, R.id.linear_washikadau, WashikadauActivity.class));
    }

    @Test
    public void editStaffInEnglishKeepsWhatIsNotChanged() {
        // With the dialog language set to English, roles and genders are offered in English but
        // stored as before. MANAGER is saved as MENEJA and FEMALE as MWANAMKE, as the counts below
        // check.
        setting("dialog_language", "english");
        WashikadauActivity w = stakeholders();
        tab(w, 2);
        addStaff(w, "PETER", "PETER", "KIMARO", "STORE KEEPER", "Store");
        addStaff(w, "ANNA", "ANNA", "MOSHI", "MANAGER", "Main Shop");
        Dialog details = open(rows(w, 3), 2);
        assertEquals(dialog_details_wafanyakazi.class, details.getClass());
        click(details, R.id.btnBadili);
        Dialog edit = latest();
        assertEquals("MANAGER", ((Spinner) edit.findViewById(R.id.spnCheo)).getSelectedItem());
        // The ID cannot be edited, so an edit changes the existing member rather than creating a
        // new one.
        assertFalse(edit.findViewById(R.id.txtID).isFocusable());
        fill(edit, R.id.txtLname, "O'BRIEN");
        pick(edit, R.id.spnMradi, "Store");
        pick(edit, R.id.spnGender, "FEMALE");
        click(edit, R.id.btnok);
        settle();
        shows(w, R.id.majina, "- - (DORMETIX-MGR),PETER KIMARO (PETER),ANNA O'BRIEN (ANNA)");
        assertEquals(1, count("select * from wafanyakazi where id='ANNA' and lname=? and title='MENEJA' and mradi='Store' and jinsia='MWANAMKE'", "O'BRIEN"));

        // only the role changed: she stays female
        click(open(rows(w, 3), 2), R.id.btnBadili);
        edit = latest();
        assertEquals("FEMALE", ((Spinner) edit.findViewById(R.id.spnGender)).getSelectedItem());
        pick(edit, R.id.spnCheo, "STORE KEEPER");
        click(edit, R.id.btnok);
        settle();
        await(() -> count("select * from wafanyakazi where id='ANNA' and title='MTUNZA STOO'") == 1);
        assertEquals(1, count("select * from wafanyakazi where id='ANNA' and jinsia='MWANAMKE'"));

        // the director's role and project are the only ones offered
        click(open(rows(w, 3), 0), R.id.btnBadili);
        edit = latest();
        assertEquals(1, ((Spinner) edit.findViewById(R.id.spnCheo)).getCount());
        assertEquals(1, ((Spinner) edit.findViewById(R.id.spnMradi)).getCount());
        fill(edit, R.id.txtFname, "JOHN");
        click(edit, R.id.btnok);
        settle();
        assertEquals(1, count("select * from wafanyakazi where id='DORMETIX-MGR' and fname='JOHN' and title='MKURUGENZI' and mradi='YOTE'"));
    }

    @Test
    public void deleteStaffButNotTheDirector() {
        WashikadauActivity w = stakeholders();
        tab(w, 2);
        addStaff(w, "PETER", "PETER", "KIMARO", "MTUNZA STOO", "Store");
        addStaff(w, "ANNA", "ANNA", "MOSHI", "MENEJA", "Main Shop");
        ViewGroup list = rows(w, 3);
        // a member whose id has an apostrophe, listed once the list reloads
        staff("O'NEIL", "MENEJA");
        click(open(list, 1), R.id.btnFuta);
        yes();
        settle();
        // After PETER's delete the list again has three rows: the director, ANNA and O'NEIL.
        // O'NEIL, at position 2, is deleted next, and its log line must match exactly.
        assertEquals("ANNA MOSHI (ANNA)", text(rows(w, 3).getChildAt(1), R.id.majina));
        assertEquals(0, count("select * from wafanyakazi where id='PETER'"));
        click(open(rows(w, 3), 2), R.id.btnFuta);
        yes();
        settle();
        rows(w, 2);
        assertEquals(0, count("select * from wafanyakazi where id=?", "O'NEIL"));
        assertEquals(1, count("select * from shughuli where shughuli=?", "Alifuta mfanyakazi, Jina: O'NEIL"));

        // The director's row is refused with a message before any confirmation is asked for, and
        // its row remains.
        click(open(rows(w, 2), 0), R.id.btnFuta);
        assertEquals("Huruhusiwi kufuta akaunti ya mkurugenzi!", message());
        assertEquals(1, count("select * from wafanyakazi where id='DORMETIX-MGR'"));

        // the deleted member's login stays, but no longer lets them in
        assertNull(logIn(launch(), "PETER", "DORMETIX123"));
        assertEquals("Jina la mtumiaji halipo!", message());
    }
}
