/*
 * Builds a shop's trade through the app's own dialogs, then opens the profit and loss, cash flow
 * and balance sheet screens and checks each shown figure against sums worked from those entries.
 * trade() is the shared setup, and every entry it makes is saved through save(), which returns
 * only after the target table gains a row. pick(), item() and debt() fill dialogs as a user would,
 * typing into focused fields and choosing from the suggestion popup. loaded() and tap() wait for a
 * screen's work to end before a value is read, since the reports fill their views in the
 * background.
 */
package com.dormetix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dormetix.Activities.BidhaaActivity;
import com.dormetix.Activities.Faida_hasaraActivity;
import com.dormetix.Activities.MadeniActivity;
import com.dormetix.Activities.MainActivity;
import com.dormetix.Activities.ManunuziActivity;
import com.dormetix.Activities.Mapato_matumiziActivity;
import com.dormetix.Activities.MauzoActivity;
import com.dormetix.Activities.MizaniaActivity;
import com.dormetix.Activities.VitegauchumiActivity;
import com.dormetix.Activities.WashikadauActivity;
import com.dormetix.Classes.my;
import com.teldetix.Activity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Reports (H1-H3), each read from entries the test made through the app's own dialogs:
 * two products (SUGAR 1KG bought 2,000 sold 2,500, 40 packages; RICE 5KG bought 9,000 sold
 * 10,000, 3 packages), two cash sales (4 SUGAR at 2,500; 1 RICE at 8,000, a loss), a cash
 * purchase of 10 SUGAR at 2,000, expenditures of 1,200 (today) and 600 (five days ago) and a
 * revenue of 5,000, all in cash.
 */
public class ReportsTest extends AppTest {

    /** Types a name into a dialog's field and picks the first name the list offers. */
    static void pick(Dialog d, int field, String name) {
        // Focus is taken before the text is set so the field treats it as typed and opens its
        // suggestion popup; the first suggestion is then clicked.
        EditText text = d.findViewById(field);
        text.requestFocus();
        text.setText(name);
        await(() -> popup() != null && popup().isShowing());
        ((ListView) popup().getContentView()).performItemClick(null, 0, 0);
        await(() -> true);
    }

    /** Picks an item in a sale or purchase dialog and sets price and quantity of its package. */
    static void item(Dialog d, String name, String qty, String price) {
        pick(d, R.id.txtJinaLaBidhaa, name);
        // Price and quantity are typed only once the packing spinner holds three entries, which
        // shows the picked item's details have reached the dialog.
        await(() -> ((Spinner) d.findViewById(R.id.spnPakingi)).getCount() == 3);
        EditText bei = d.findViewById(R.id.txtBei);
        bei.requestFocus();
        bei.setText(price);
        EditText idadi = d.findViewById(R.id.txtIdadi);
        idadi.requestFocus();
        idadi.setText(qty);
    }

    static void save(Dialog d, String table) {
        // Counting before the click and waiting for a larger count lets one helper serve any
        // table, whatever rows it already holds; the wait ends only when a new row is written.
        int before = count("select * from " + table);
        click(d, R.id.btnok);
        await(() -> count("select * from " + table) > before);
        settle();
    }

    /** The entries every report reads, made from the dashboard through the modules' dialogs. */
    static void trade(MainActivity main) {
        BidhaaActivity items = tile(main, R.id.linear_bidhaa, BidhaaActivity.class);
        menu(items, R.id.add);
        Dialog d = ShadowDialog.getLatestDialog();
        // Each row is name, type, buying price, selling price and quantity; the dialog stays open
        // between saves, so RICE is typed over SUGAR's fields.
        for (String[] p : new String[][]{{"SUGAR", "1KG", "2000", "2500", "40"}, {"RICE", "5KG", "9000", "10000", "3"}}) {
            fill(d, R.id.txtJinaLaBidhaa, p[0]);
            fill(d, R.id.txtAina, p[1]);
            fill(d, R.id.txtKununua, p[2]);
            fill(d, R.id.txtKuuza, p[3]);
            fill(d, R.id.txtIdadi, p[4]);
            save(d, "bidhaa");
        }
        items.finish();

        MauzoActivity sales = tile(main, R.id.linear_mauzo, MauzoActivity.class);
        menu(sales, R.id.add);
        Dialog sale = ShadowDialog.getLatestDialog();
        click(sale, R.id.cbSimple);
        item(sale, "SUGAR", "4", "2500");
        save(sale, "mauzo");
        // RICE sold at 8,000 against its buying price of 9,000 is the loss of 1,000 the profit
        // report lists.
        item(sale, "RICE", "1", "8000");
        save(sale, "mauzo");
        sales.finish();

        ManunuziActivity purchases = tile(main, R.id.linear_manunuzi, ManunuziActivity.class);
        menu(purchases, R.id.add);
        Dialog purchase = ShadowDialog.getLatestDialog();
        // The purchase takes 20,000 out of cash and leaves SUGAR at 40 - 4 + 10 = 46 packages.
        item(purchase, "SUGAR", "10", "2000");
        save(purchase, "manunuzi");
        purchases.finish();

        Mapato_matumiziActivity m = tile(main, R.id.linear_mapato, Mapato_matumiziActivity.class);
        // Two expenditures go on the first tab, one five days back, and the revenue on the second;
        // the different dates let each report's range decide which ones count.
        IncomeExpensesTest.record(m, "UMEME", IncomeExpensesTest.TODAY, "1200", 0, "Luku");
        IncomeExpensesTest.record(m, "MAJI", IncomeExpensesTest.daysAgo(5), "600", 0, "Ankara");
        tab(m, 1);
        IncomeExpensesTest.record(m, "KODI", IncomeExpensesTest.TODAY, "5000", 0, "Chumba");
        m.finish();
    }

    /** The report's content once its background work has ended. */
    static View loaded(Activity a) {
        // The progress bar turning INVISIBLE marks the end of the background load; it is checked
        // for null first, since the view may not exist yet.
        await(() -> a.findViewById(R.id.simpleProgressBar) != null && a.findViewById(R.id.simpleProgressBar).getVisibility() == View.INVISIBLE);
        return a.getWindow().getDecorView();
    }

    static void tap(View v) {
        v.performClick();
        await(() -> true);
    }

    @Test
    public void profitAndLossPerItem() {
        MainActivity main = director();
        trade(main);

        Faida_hasaraActivity report = tile(main, R.id.linear_faida_hasara, Faida_hasaraActivity.class);
        await(() -> report.findViewById(R.id.lbFaidaV) != null && !text(report.findViewById(R.id.frame), R.id.lbFaidaV).isEmpty());
        menu(report, R.id.filter);
        Dialog range = ShadowDialog.getLatestDialog();
        ((TextView) range.findViewById(R.id.date_from)).setText(IncomeExpensesTest.daysAgo(7));
        click(range, R.id.btn_ok);
        await(() -> true);
        // the list and the totals are two tasks: the totals come last
        await(() -> !text(report.findViewById(R.id.frame), R.id.lbFaidaV).isEmpty());
        View f = report.findViewById(R.id.frame);
        ViewGroup rows = f.findViewById(R.id.bidhaa_orodha);
        // RICE is 8,000 - 9,000 = -1,000, a loss, and SUGAR is 4 × (2,500 - 2,000) = 2,000, a
        // profit, so the gross profit is 1,000.
        assertEquals(2, rows.getChildCount());
        assertEquals("RICE 5KG", text(rows.getChildAt(0), R.id.bidhaa));
        assertEquals("Hasara", text(rows.getChildAt(0), R.id.faidahasara));
        assertEquals("-1,000", text(rows.getChildAt(0), R.id.kiasi));
        assertEquals("SUGAR 1KG", text(rows.getChildAt(1), R.id.bidhaa));
        assertEquals("Faida", text(rows.getChildAt(1), R.id.faidahasara));
        assertEquals("2,000", text(rows.getChildAt(1), R.id.kiasi));
        assertEquals("1,800", text(f, R.id.lbMatumiziYaZiada));
        // net profit, the default: 1,000 less the extra expenses of the week
        assertEquals("-800", text(f, R.id.lbFaidaV));
        // Gross shows 1,000, switching back shows net again, and unticking the extra expenses
        // leaves net equal to gross.
        tap(f.findViewById(R.id.rbFaidaKubwa));
        assertEquals("1,000", text(f, R.id.lbFaidaV));
        tap(f.findViewById(R.id.rbFaidaHalisi));
        assertEquals("-800", text(f, R.id.lbFaidaV));
        tap(f.findViewById(R.id.cbMatumiziYaZiada));
        assertEquals("1,000", text(f, R.id.lbFaidaV));
    }

    @Test
    public void cashFlowSummaryWithItsToggles() {
        MainActivity main = director();
        trade(main);

        Faida_hasaraActivity report = tile(main, R.id.linear_faida_hasara, Faida_hasaraActivity.class);
        loaded(report);
        tab(report, 1);
        View f = loaded(report);
        // Paid sales are 4 × 2,500 + 8,000 = 18,000 and with the revenue 23,000; purchases of
        // 20,000 plus today's 1,200 make 21,200, giving a net of 1,800 and a gross of 3,000.
        assertEquals("18,000", text(f, R.id.lbMauzoYaliolipwa));
        assertEquals("0", text(f, R.id.lbMakusanyoYaMadeni));
        assertEquals("5,000", text(f, R.id.lbMapatoYaZiada));
        assertEquals("23,000", text(f, R.id.lbJumlaMapatoV));
        assertEquals("20,000", text(f, R.id.lbManunuziYaliolipwa));
        assertEquals("0", text(f, R.id.lbMalipoYaMadeni));
        // today's range: the 600 of five days ago is left out
        assertEquals("1,200", text(f, R.id.lbMatumiziYaZiada));
        assertEquals("21,200", text(f, R.id.lbJumlaMatumiziV));
        // the profit: the revenues less the purchases and debt payments (gross), less the extra expenses (net)
        assertEquals("1,800", text(f, R.id.lbFaidaV));
        tap(f.findViewById(R.id.rbFaidaKubwa));
        assertEquals("3,000", text(f, R.id.lbFaidaV));
        tap(f.findViewById(R.id.rbFaidaHalisi));

        // Each box drops its own line from the totals: without sales the profit is 5,000 - 21,200
        // = -16,200, without revenue and extra expenses it is 0 - 20,000, and ticking sales again
        // brings back 18,000.
        tap(f.findViewById(R.id.cbMauzoYaliolipwa));
        assertEquals("5,000", text(f, R.id.lbJumlaMapatoV));
        assertEquals("-16,200", text(f, R.id.lbFaidaV));
        tap(f.findViewById(R.id.cbMapatoYaZiada));
        assertEquals("0", text(f, R.id.lbJumlaMapatoV));
        tap(f.findViewById(R.id.cbMatumiziYaZiada));
        assertEquals("20,000", text(f, R.id.lbJumlaMatumiziV));
        assertEquals("-20,000", text(f, R.id.lbFaidaV));
        tap(f.findViewById(R.id.cbManunuziYaliolipwa));
        assertEquals("0", text(f, R.id.lbJumlaMatumiziV));
        tap(f.findViewById(R.id.cbMauzoYaliolipwa));
        assertEquals("18,000", text(f, R.id.lbJumlaMapatoV));
    }

    /** A debt on the debts screen's tab (0 owed to me, 1 I owe), in the name of a registered supplier. */
    static void debt(MadeniActivity debts, int tab, String name, String amount) {
        // The tab decides the table a debt lands in, wadaiwa for 0 and wadai for 1; the name is a
        // prefix, and the first matching registered supplier is taken.
        tab(debts, tab);
        menu(debts, R.id.add);
        Dialog d = ShadowDialog.getLatestDialog();
        pick(d, R.id.txtJinaLaMdaiwa, name);
        fill(d, R.id.txtKiasi, amount);
        fill(d, R.id.txtMaelezo, "Mkopo");
        save(d, tab == 0 ? "wadaiwa" : "wadai");
        click(d, R.id.btncancel);
        await(() -> true);
    }

    @Test
    public void balanceSheetOfTheProject() {
        MainActivity main = director();
        // the project's fixed assets and long-term loan, through its edit dialog
        VitegauchumiActivity v = ProjectsTest.projects(main);
        click(ProjectsTest.details(v, "Main Shop"), R.id.btnBadili);
        // The four asset figures add up to the 800,000 of fixed assets shown, 500,000 of it as
        // land and buildings, and the 300,000 comes back as the long-term loan.
        ProjectsTest.save(v, ShadowDialog.getLatestDialog(), "Main Shop", "Duka kuu", false, "300,000", "500000", "120000", "80000", "100000");
        main = ProjectsTest.restart(v);
        trade(main);

        WashikadauActivity w = tile(main, R.id.linear_washikadau, WashikadauActivity.class);
        menu(w, R.id.add);
        Dialog supplier = ShadowDialog.getLatestDialog();
        fill(supplier, R.id.txtJina, "AZAM LTD");
        fill(supplier, R.id.txtEneo, "MBAGALA");
        fill(supplier, R.id.txtSimu, "0713000001");
        // The supplier is saved before any debt, since the debt dialog takes its name from the
        // list of registered names.
        save(supplier, "wasambazaji");
        w.finish();
        MadeniActivity debts = tile(main, R.id.linear_madeni, MadeniActivity.class);
        debt(debts, 1, "AZAM", "7000");
        debt(debts, 0, "AZAM", "3000");
        debts.finish();

        MizaniaActivity sheet = tile(main, R.id.linear_mizania, MizaniaActivity.class);
        View f = loaded(sheet);
        assertEquals("Main Shop", text(f, R.id.lbMradi));
        assertEquals("800,000", text(f, R.id.lbMaliYaKudumaV));
        assertEquals("Ardhi na majengo = 500,000", text(f, R.id.lbArdhi));
        // stock: 46 SUGAR and 2 RICE at buying price; cash: 18,000 - 20,000 - 1,800 + 5,000
        assertEquals("Bidhaa (Stoo) = 110,000", text(f, R.id.lbStock));
        assertEquals("Wadaiwa = 3,000", text(f, R.id.lbWadaiwa));
        assertEquals("Benki na Fedha taslimu = 1,200", text(f, R.id.lbBank));
        // Current assets are 110,000 + 3,000 + 1,200 = 114,200 and all assets 914,200; less the
        // 300,000 loan and 7,000 owed, equity is 607,200, so both sides total 914,200.
        assertEquals("114,200", text(f, R.id.lbMaliChechevuV));
        assertEquals("914,200", text(f, R.id.lbJumlaMaliV));
        assertEquals("Mkopo = 300,000", text(f, R.id.lbMkopo));
        assertEquals("300,000", text(f, R.id.lbMadenimrefuV));
        assertEquals("Wadai = 7,000", text(f, R.id.lbWadai));
        assertEquals("7,000", text(f, R.id.lbMadenichechevuV));
        assertEquals("607,200", text(f, R.id.lbHakiV));
        assertEquals("914,200", text(f, R.id.lbJumlaDhimaV));

        // the second project, with no trade of its own: its own cash drawer only
        menu(main, R.id.miradi);
        // Picking the second project makes "Store" active; nothing was entered under it, so its
        // cash and equity both show 0.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_miradi)).performItemClick(1);
        assertEquals("Store", my.get_mradi());
        f = loaded(tile(main, R.id.linear_mizania, MizaniaActivity.class));
        assertEquals("Store", text(f, R.id.lbMradi));
        assertEquals("Benki na Fedha taslimu = 0", text(f, R.id.lbBank));
        assertEquals("0", text(f, R.id.lbHakiV));
    }
}
