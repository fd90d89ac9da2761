/*
 * Checks recording income and expenses through the add dialog, filtering them by date, deleting
 * one, and the cash-drawer balance that cash entries change. The active tab decides whether an
 * entry is an expenditure (tab 0) or a revenue (tab 1). record chains add, save and a wait for the
 * cleared form. list waits until the rebuilt list has its total row before rows are read. cash
 * reads the drawer balance of the current project directly from the database, so each cash entry's
 * effect on it can be checked by number.
 */
package com.dormetix;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dormetix.Activities.MainActivity;
import com.dormetix.Activities.Mapato_matumiziActivity;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.my;
import com.teldetix.Activity.R;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Income and expenses (G1-G4). */
public class IncomeExpensesTest extends AppTest {

    /**
     * Captured once when the class loads, in the form the tests type into date fields.
     */
    static final String TODAY = Dates.dateOnly();

    /** A date field's text (dd MMM yyyy) for the day that many days back. */
    static String daysAgo(int days) {
        // For example, 3 gives the day three days before today in the app's time zone, as "dd MMM
        // yyyy" in the US locale.
        return LocalDate.now(ZoneId.of(Dates.get_timezone())).minusDays(days).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US));
    }

    /** Menu add; answers the dialog once its purposes have loaded. */
    static Dialog add(Mapato_matumiziActivity m) {
        menu(m, R.id.add);
        Dialog d = ShadowDialog.getLatestDialog();
        Spinner purposes = d.findViewById(R.id.spnPurpose);
        // More than one entry means the purposes have loaded past the spinner's first item.
        await(() -> purposes.getCount() > 1);
        return d;
    }

    /** Fills the dialog with a new purpose and presses save. */
    static void save(Dialog d, String purpose, String date, String amount, int method, String comment) {
        Spinner purposes = d.findViewById(R.id.spnPurpose);
        // The last spinner item stands for a new purpose. Choosing it shows txtPurpose, which must
        // be visible before it is filled.
        purposes.setSelection(purposes.getCount() - 1);
        await(() -> d.findViewById(R.id.txtPurpose).getVisibility() == View.VISIBLE);
        ((TextView) d.findViewById(R.id.txtPurpose)).setText(purpose);
        ((TextView) d.findViewById(R.id.txtTarehe)).setText(date);
        ((EditText) d.findViewById(R.id.txtKiasi)).setText(amount);
        ((Spinner) d.findViewById(R.id.spnMethod)).setSelection(method);
        ((EditText) d.findViewById(R.id.txtMaelezo)).setText(comment);
        click(d, R.id.btnok);
        await(() -> true);
    }

    /** One entry of the active tab's type, recorded through the add dialog. */
    static void record(Mapato_matumiziActivity m, String purpose, String date, String amount, int method, String comment) {
        Dialog d = add(m);
        save(d, purpose, date, amount, method, comment);
        // After a successful save the form resets the amount to "0", so this wait marks the save
        // as done before the toast is checked.
        await(() -> "0".equals(((EditText) d.findViewById(R.id.txtKiasi)).getText().toString()));
        assertEquals("Zimehifadhiwa", ShadowToast.getTextOfLatestToast());
        click(d, R.id.btncancel);
        await(() -> true);
    }

    /** Menu filter: the date range, then OK. */
    static void filter(Mapato_matumiziActivity m, String from, String to) {
        menu(m, R.id.filter);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.date_from)).setText(from);
        ((TextView) d.findViewById(R.id.date_to)).setText(to);
        click(d, R.id.btn_ok);
        await(() -> true);
    }

    static LinearLayout list(Mapato_matumiziActivity m) {
        // The list is rebuilt after each change, so its rows are only read once the total row
        // jumla exists.
        await(() -> {
            LinearLayout l = m.findViewById(R.id.list);
            return l != null && l.findViewById(R.id.jumla) != null;
        });
        return m.findViewById(R.id.list);
    }

    static double cash() {
        // Reads the CASH DRAW row of the current project. moveToFirst assumes such a row exists,
        // and try-with-resources closes the cursor.
        try (android.database.Cursor c = my.dbb.rawQuery("select balance from bank_accounts where bank_name=? and acount_no='CASH DRAW'", new String[]{my.get_mradi()})) {
            c.moveToFirst();
            return c.getDouble(0);
        }
    }

    @Test
    public void recordListAndDeleteExpendituresAndRevenues() {
        MainActivity main = director();
        Mapato_matumiziActivity m = tile(main, R.id.linear_mapato, Mapato_matumiziActivity.class);
        String earlier = daysAgo(3);
        // The amount "3,000" is typed with a thousands comma, which the form accepts.
        record(m, "UMEME", TODAY, "3,000", 0, "Luku");
        record(m, "KODI", earlier, "50000", 1, "Pango");
        tab(m, 1);
        record(m, "RIBA", TODAY, "7000", 0, "Akiba");
        record(m, "ZAWADI", earlier, "1500", 2, "Mteja");

        // Only method 0 entries move the drawer: revenue RIBA 7000 minus expenditure UMEME 3000
        // gives 4000. KODI (method 1) and ZAWADI (method 2) leave it unchanged.
        assertEquals(4000, cash(), 0.001);
        // the cash account's date is stored as the revenue's
        assertEquals(1, count("select * from bank_accounts where bank_name=? and tarehe=(select tarehe from mapato_matumizi where ajiliya='RIBA')", my.get_mradi()));
        assertEquals(4, count("select * from mapato_matumizi where mradi=?", my.get_mradi()));

        // a comment with an apostrophe, as the list shows it once it reloads
        my.dbb.execSQL("update mapato_matumizi set maelezo=? where ajiliya='UMEME'", new Object[]{"Luku ya Mama's"});
        // The range runs from three days ago to today, so all four entries fall inside it.
        filter(m, earlier, TODAY);
        LinearLayout revenues = list(m);
        // Two revenue rows plus the total row give three children. The total is 7000 + 1500 =
        // 8,500.
        assertEquals(3, revenues.getChildCount());
        assertEquals("RIBA", text(revenues.getChildAt(0), R.id.ajiliya));
        assertEquals("ZAWADI", text(revenues.getChildAt(1), R.id.ajiliya));
        assertEquals("8,500", text(revenues, R.id.jumla));

        tab(m, 0);
        LinearLayout expenditures = list(m);
        assertEquals(3, expenditures.getChildCount());
        // The expenditure total is 3000 + 50000 = 53,000.
        assertEquals("53,000", text(expenditures, R.id.jumla));

        // G4: delete the expenditure on electricity
        assertEquals("UMEME", text(expenditures.getChildAt(0), R.id.ajiliya));
        // Clicking a row opens its details dialog, whose label joins the purpose and the comment.
        expenditures.getChildAt(0).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("UMEME Luku ya Mama's", text(details.findViewById(R.id.lbJina), R.id.lbJina));
        click(details, R.id.btnFuta);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the delete closes the details dialog, and only then does the list reload.
        await(() -> !details.isShowing());
        await(() -> true);
        expenditures = list(m);
        // KODI and the total row remain: 50,000.
        assertEquals(2, expenditures.getChildCount());
        assertEquals("KODI", text(expenditures.getChildAt(0), R.id.ajiliya));
        assertEquals("50,000", text(expenditures, R.id.jumla));
        assertEquals(0, count("select * from mapato_matumizi where ajiliya='UMEME'"));
        // The delete leaves one activity-log row naming the deleted purpose and its comment.
        assertEquals(1, count("select * from shughuli where shughuli=?", "Alifuta mapato na matumizi, Jina: UMEME, - Luku ya Mama's"));
    }

    @Test
    public void aReopenedScreenRecordsOnItsFirstTabAndNeedsAnAmount() {
        MainActivity main = director();
        Mapato_matumiziActivity m = tile(main, R.id.linear_mapato, Mapato_matumiziActivity.class);
        // The screen is left on the revenue tab, then reopened.
        tab(m, 1);
        menu(m, R.id.exit);
        m = tile(main, R.id.linear_mapato, Mapato_matumiziActivity.class);
        Dialog d = add(m);
        // The reopened screen's dialog still records MATUMIZI, the first tab's type.
        assertEquals("MATUMIZI", text(d.findViewById(R.id.lbAction), R.id.lbAction));

        // An amount of 0 is refused with Jaza on the amount field, and no row is written.
        save(d, "MAJI", TODAY, "0", 0, "Ankara");
        assertEquals("Jaza", ((EditText) d.findViewById(R.id.txtKiasi)).getError().toString());
        assertEquals(0, count("select * from mapato_matumizi"));

        ((EditText) d.findViewById(R.id.txtKiasi)).setText("2000");
        click(d, R.id.btnok);
        await(() -> count("select * from mapato_matumizi") == 1);
        assertEquals(1, count("select * from mapato_matumizi where aina='Matumizi' and ajiliya='MAJI' and kiasi=2000"));
        // A cash expenditure of 2000 takes the drawer from 0 to -2000.
        assertEquals(-2000, cash(), 0.001);
    }
}
