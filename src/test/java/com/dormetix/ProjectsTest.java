/*
 * Robolectric tests of the projects screen reached from the home drawer: listing, adding, renaming
 * and deleting projects, and refusing a role without access. After a save or a confirmed delete
 * the tests wait for the app to start its next activity, then restart() follows WelcomeScreen to
 * the login and logs the director in before looking again. The checks cover where a project's name
 * reaches in other tables, such as its cash account in bank_accounts and its mapato_matumizi rows,
 * and the backup file written before a delete.
 */
package com.dormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.dormetix.Activities.LoginActivity;
import com.dormetix.Activities.MainActivity;
import com.dormetix.Activities.Mapato_matumiziActivity;
import com.dormetix.Activities.VitegauchumiActivity;
import com.dormetix.Activities.WashikadauActivity;
import com.dormetix.Activities.WelcomeScreen;
import com.dormetix.Classes.my;
import com.dormetix.Dialogs.dialog_add_miradi;
import com.dormetix.Dialogs.dialog_details_miradi;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.teldetix.Activity.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Projects (income sources): VitegauchumiActivity's jobs (I1-I4). */
public class ProjectsTest extends AppTest {

    /** The drawer's "Income sources" item; answers the projects screen (null when refused). */
    static VitegauchumiActivity projects(MainActivity main) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Runs the drawer item's action without opening the drawer.
        nav.getMenu().performIdentifierAction(R.id.Income, 0);
        await(() -> true);
        // A refused role starts no activity, so null tells the caller the screen was refused.
        return shadowOf(main).peekNextStartedActivity() == null ? null : next(main, VitegauchumiActivity.class);
    }

    /** The project rows, once the list has loaded. */
    static ViewGroup rows(Activity a) {
        // The list is ready once the progress bar turns INVISIBLE.
        await(() -> a.findViewById(R.id.simpleProgressBar) != null && a.findViewById(R.id.simpleProgressBar).getVisibility() == View.INVISIBLE);
        return a.findViewById(R.id.bidhaa_orodha);
    }

    /** Fills the project dialog and saves; waits for the restart it starts. */
    static void save(Activity a, Dialog d, String name, String about, boolean sellingPrice, String loan, String land, String furniture, String machinery, String investments) {
        fill(d, R.id.txtJinaLaMradi, name);
        fill(d, R.id.txtMaelezo, about);
        ((Spinner) d.findViewById(R.id.spnKokotoa)).setSelection(sellingPrice ? 1 : 0);
        fill(d, R.id.txtMkopo, loan);
        fill(d, R.id.txtArdhi, land);
        fill(d, R.id.txtSamani, furniture);
        fill(d, R.id.txtMashine, machinery);
        fill(d, R.id.txtUwekezaji, investments);
        click(d, R.id.btnok);
        // Saving restarts the app; the wait ends once the next activity is started, and restart()
        // follows it.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
    }

    /** Menu add on the projects screen, a new branch, then the restart through WelcomeScreen and the login. */
    static MainActivity addBranch(VitegauchumiActivity v, String name) {
        menu(v, R.id.add);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(dialog_add_miradi.class, d.getClass());
        // Amounts may carry commas: '1,000,000' is stored as 1000000.
        save(v, d, name, "Tawi la Mama's", true, "1,000,000", "5000000", "250000", "0", "75000");
        return restart(v);
    }

    /** Follows the restart the activity started, and logs the director in again. */
    static MainActivity restart(Activity a) {
        WelcomeScreen w = next(a, WelcomeScreen.class);
        LoginActivity login = next(w, LoginActivity.class);
        // Waits for my.dbb to be set again after the restart before logging in.
        await(() -> my.dbb != null);
        return logIn(login, "DORMETIX-MGR", "DORMETIX123");
    }

    @Test
    public void addAProjectAndListThem() {
        VitegauchumiActivity v = projects(director());
        // Two projects before the add: Main Shop and Store, in the order listed later.
        assertEquals(2, rows(v).getChildCount());
        MainActivity main = addBranch(v, "Tawi Mbezi");
        assertEquals(1, count("select * from miradi where jina='Tawi Mbezi' and maelezo=? and beiYaStock='KUUZA'"
                + " and land=5000000 and furniture=250000 and machinery=0 and investments=75000 and loan=1000000", "Tawi la Mama's"));
        // A new project also gets a CASH account of the same name with a zero balance.
        assertEquals(1, count("select * from bank_accounts where bank_name='Tawi Mbezi' and bank_type='CASH' and acount_no='CASH DRAW' and balance=0"));

        v = projects(main);
        ViewGroup list = rows(v);
        // The new project lists after the existing ones.
        assertEquals(3, list.getChildCount());
        assertEquals("Main Shop", text(list.getChildAt(0), R.id.lbJinaLaMradi));
        assertEquals("Store", text(list.getChildAt(1), R.id.lbJinaLaMradi));
        assertEquals("Tawi Mbezi", text(list.getChildAt(2), R.id.lbJinaLaMradi));
        assertEquals("5,000,000", text(list.getChildAt(2), R.id.lbArdhiV));
        assertEquals("250,000", text(list.getChildAt(2), R.id.lbSamaniV));
        assertEquals("0", text(list.getChildAt(2), R.id.lbMashineV));
        assertEquals("75,000", text(list.getChildAt(2), R.id.lbUwekezajiV));
        assertEquals("KUUZA", text(list.getChildAt(2), R.id.lbKokotoaV));
        assertEquals("1,000,000", text(list.getChildAt(2), R.id.lbMadenimrefuV));
    }

    /** Taps a project row; answers its details dialog. */
    static Dialog details(VitegauchumiActivity v, String name) {
        ViewGroup list = rows(v);
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.lbJinaLaMradi).equals(name)) list.getChildAt(i).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(dialog_details_miradi.class, d.getClass());
        assertEquals(name, text(d.findViewById(R.id.lbJina), R.id.lbJina));
        return d;
    }

    @Test
    public void renameAProjectReachesItsRows() {
        MainActivity main = director();
        Mapato_matumiziActivity m = tile(main, R.id.linear_mapato, Mapato_matumiziActivity.class);
        // An expense of 3000 is recorded first, giving the rename a mapato_matumizi row and a
        // balance of -3000 to carry.
        IncomeExpensesTest.record(m, "UMEME", IncomeExpensesTest.TODAY, "3000", 0, "Luku");
        m.finish();

        VitegauchumiActivity v = projects(main);
        click(details(v, "Main Shop"), R.id.btnBadili);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(dialog_add_miradi.class, d.getClass());
        assertEquals("Main Shop", ((EditText) d.findViewById(R.id.txtJinaLaMradi)).getText().toString());
        // false keeps valuation at buying price; all amounts are zero.
        save(v, d, "Duka Kuu", "Duka la Mama's", false, "0", "0", "0", "0", "0");
        main = restart(v);

        // The session's current project follows the rename.
        assertEquals("Duka Kuu", my.get_mradi());
        assertEquals(0, count("select * from miradi where jina='Main Shop'"));
        assertEquals(1, count("select * from miradi where jina='Duka Kuu' and maelezo=?", "Duka la Mama's"));
        assertEquals(1, count("select * from mapato_matumizi where ajiliya='UMEME' and mradi='Duka Kuu'"));
        // The cash account keeps its -3000 under the new name, and no account remains under the
        // old one.
        assertEquals(1, count("select * from bank_accounts where bank_name='Duka Kuu' and balance=-3000"));
        assertEquals(0, count("select * from bank_accounts where bank_name='Main Shop'"));
        assertEquals(1, count("select * from shughuli where shughuli like 'Alibadilisha taarifa za mradi%' and mradi='Duka Kuu'"));
        v = projects(main);
        assertEquals("Duka Kuu", text(rows(v).getChildAt(0), R.id.lbJinaLaMradi));
    }

    @Test
    public void deleteTheTappedProjectAfterABackup() {
        MainActivity main = addBranch(projects(director()), "Tawi Mbezi");
        // the branch renamed with an apostrophe, as the list shows it
        String name = "Tawi la Mama's";
        // Both updates come from one template, each ending in "='Tawi Mbezi'", with the new name
        // bound.
        for (String table : new String[] {"miradi set jina=? where jina", "bank_accounts set bank_name=? where bank_name"})
            my.dbb.execSQL("update " + table + "='Tawi Mbezi'", new Object[] {name});
        VitegauchumiActivity v = projects(main);
        click(details(v, name), R.id.btnFuta);
        // the backup needs the storage permissions: the app asks for them
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(v).getNextStartedActivity().getAction());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("huu mradi wa " + name));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(v).peekNextStartedActivity() != null);

        assertEquals("Imefutwa", ShadowToast.getTextOfLatestToast());
        // The backup file is named after the account id.
        File backup = new File(Environment.getExternalStorageDirectory(), "DORMETIX/" + my.get_accountJson("id") + ".db");
        assertTrue(backup.length() > 0);
        assertEquals(0, count("select * from miradi where jina=?", name));
        assertEquals(0, count("select * from bank_accounts where bank_name=?", name));
        assertEquals(1, count("select * from miradi where jina='Main Shop'"));
        assertEquals(1, count("select * from bank_accounts where bank_name='Main Shop'"));
        // The delete is logged under mradi 'YOTE' rather than under a project.
        assertEquals(1, count("select * from shughuli where shughuli=? and mradi='YOTE'", "Alifuta mradi, Jina: " + name));
        // The backup still holds the deleted project's row, so it was written before the delete.
        try (SQLiteDatabase copy = SQLiteDatabase.openDatabase(backup.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = copy.rawQuery("select * from miradi where jina=?", new String[] {name})) {
            assertEquals(1, c.getCount());
        }
        main = restart(v);
        assertEquals(2, rows(projects(main)).getChildCount());
    }

    @Test
    public void aRoleWithoutIncomeSourcesIsRefused() {
        WashikadauActivity w = tile(director(), R.id.linear_washikadau, WashikadauActivity.class);
        ((TabLayout) w.findViewById(R.id.tabs)).getTabAt(2).select();
        await(() -> true);
        menu(w, R.id.add);
        Dialog d = ShadowDialog.getLatestDialog();
        fill(d, R.id.txtID, "ASHA");
        fill(d, R.id.txtFname, "Asha");
        fill(d, R.id.txtMname, "Juma");
        fill(d, R.id.txtLname, "Ali");
        ((Spinner) d.findViewById(R.id.spnCheo)).setSelection(1);
        click(d, R.id.btnok);
        // Waits for the new logining1 row, then for the dialog to close.
        await(() -> count("select * from logining1 where id='ASHA'") == 1);
        await(() -> !d.isShowing());

        MainActivity main = logIn(launch(), "ASHA", "DORMETIX123");
        assertEquals("MENEJA", my.get_cheo());
        assertNull(projects(main));
        assertEquals("Huna ruhusa ya kuingia kwenye ukurasa wa vitegauchumi!", ShadowToast.getTextOfLatestToast());
    }
}
