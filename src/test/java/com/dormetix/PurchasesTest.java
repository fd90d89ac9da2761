package com.dormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.dormetix.Activities.BidhaaActivity;
import com.dormetix.Activities.MainActivity;
import com.dormetix.Activities.ManunuziActivity;
import com.dormetix.Activities.MauzoActivity;
import com.dormetix.Classes.my;
import com.dormetix.Classes.mysecret;
import com.dormetix.Dialogs.dialog_add_manunuzi;
import com.dormetix.Dialogs.dialog_details_manunuzi_orodha;
import com.teldetix.Activity.R;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Purchases: ManunuziActivity's jobs (E1-E5). */
public class PurchasesTest extends AppTest {

    /** Registers SUGAR (40 packets bought at 2000) and RICE (3 packets at 9000) through the products dialog. */
    static void stock(MainActivity main) {
        BidhaaActivity items = tile(main, R.id.linear_bidhaa, BidhaaActivity.class);
        menu(items, R.id.add);
        Dialog d = ShadowDialog.getLatestDialog();
        ProductsTest.register(d, "SUGAR", "1KG", "2000", "2500", "40", "5");
        ProductsTest.register(d, "RICE", "5KG", "9000", "10000", "3", "4");
        click(d, R.id.btncancel);
        items.finish();
    }

    /** Types text into a field that has the focus, as the keyboard does. */
    static void key(Dialog d, int id, String text) {
        EditText field = d.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    /** Types a name and picks the first entry of the drop-down that the dialog shows for it. */
    public static void choose(Dialog d, int id, String name) {
        key(d, id, name);
        await(() -> popup() != null && popup().isShowing() && popup().getContentView() instanceof ListView);
        ((ListView) popup().getContentView()).performItemClick(null, 0, 0);
    }

    /** In the purchase dialog: picks the item, sets price and quantity, and saves. */
    static void buy(Dialog d, String item, String price, String qty) {
        choose(d, R.id.txtJinaLaBidhaa, item);
        EditText bei = d.findViewById(R.id.txtBei);
        await(() -> !bei.getText().toString().equals("0") && !bei.getText().toString().isEmpty());
        if (price != null) key(d, R.id.txtBei, price);
        key(d, R.id.txtIdadi, qty);
        click(d, R.id.btnok);
    }

    /** Picks a day in the date picker that the field opens. */
    static void pickDate(Dialog d, int id, Calendar day) {
        click(d, id);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !picker.isShowing());
    }

    static Calendar daysAgo(int n) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Africa/Dar_es_Salaam"));
        c.add(Calendar.DATE, -n);
        return c;
    }

    /** The row of the active tab's list whose description starts with the item, or null. Purchases are
     *  listed newest first by a stored time of whole seconds: two made within one second come in either order. */
    static View row(Activity a, String item) {
        ViewGroup list = a.findViewById(R.id.list);
        for (int i = 0; list != null && i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.maelezo).startsWith(item)) return list.getChildAt(i);
        return null;
    }

    /** The director, with SUGAR and RICE in stock, at the purchases module. */
    static ManunuziActivity purchases(MainActivity main) {
        stock(main);
        ManunuziActivity p = tile(main, R.id.linear_manunuzi, ManunuziActivity.class);
        assertNotNull(p);
        return p;
    }

    /** Buys 10 SUGAR at a new price 2200 and 5 RICE at 9000; closes the dialog. */
    static void buyTwo(ManunuziActivity p) {
        menu(p, R.id.add);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(dialog_add_manunuzi.class, d.getClass());
        buy(d, "SUGAR", "2200", "10");
        await(() -> count("select * from manunuzi") == 1);
        settle();
        assertEquals("Zimehifadhiwa", ShadowToast.getTextOfLatestToast());
        buy(d, "RICE", null, "5");
        await(() -> count("select * from manunuzi") == 2);
        settle();
        click(d, R.id.btncancel);
    }

    /** E2: purchases raise the stock and the buying price and come out of the cash drawer; a manager may not record one. */
    @Test
    public void recordPurchases() {
        MainActivity main = director();
        ManunuziActivity p = purchases(main);
        buyTwo(p);
        rows(p, 2);
        assertEquals(1, count("select * from manunuzi where bidhaa='SUGAR' and aina='1KG' and mauzokwa='PAKETI' and bei=2200 and idadi=10"
                + " and jumla=22000 and muuzaji='CASH' and kilichobaki=0 and kilicholipwa=22000 and orderno='NIL' and beiuza=2500 and mradi='Main Shop'"));
        assertEquals(1, count("select * from bidhaa where jina='SUGAR' and idpea=50 and bupea=2200"));
        assertEquals(1, count("select * from bidhaa where jina='RICE' and idpea=8 and bupea=9000"));
        assertEquals(1, count("select * from bank_accounts where bank_name='Main Shop' and acount_no='CASH DRAW' and balance=-67000"));

        // a manager may open purchases but not record them
        MainScreenTest.addStaff(main, "MENEJA1", "MENEJA");

        MainActivity manager = logIn(launch(), "MENEJA1", "DORMETIX123");
        assertNotNull(manager);
        assertEquals("MENEJA", my.get_cheo());
        p = tile(manager, R.id.linear_manunuzi, ManunuziActivity.class);
        assertNotNull(p);
        menu(p, R.id.add);
        Dialog d = ShadowDialog.getLatestDialog();
        buy(d, "SUGAR", null, "4");
        assertEquals("Hurusiwi kufanya manuuzi!", message());
        await(() -> true);
        assertEquals(2, count("select * from manunuzi"));
        assertEquals(1, count("select * from bidhaa where jina='SUGAR' and idpea=50"));
    }

    /** E1: the purchases of a date range, and the search by item. */
    @Test
    public void listPurchasesByDateAndSearch() {
        ManunuziActivity p = purchases(director());
        buyTwo(p);
        rows(p, 2);
        View rice = row(p, "RICE");
        assertEquals("RICE 5KG", text(rice, R.id.maelezo));
        assertEquals("CASH", text(rice, R.id.more));
        assertEquals("PAKETI 5", text(rice, R.id.idadi));
        assertEquals("Jumla: 45,000", text(rice, R.id.jumla));
        assertEquals("SUGAR 1KG", text(row(p, "SUGAR"), R.id.maelezo));

        // last week only: nothing bought
        menu(p, R.id.filter);
        Dialog f = ShadowDialog.getLatestDialog();
        pickDate(f, R.id.date_from, daysAgo(7));
        pickDate(f, R.id.date_to, daysAgo(1));
        click(f, R.id.btn_ok);
        rows(p, 0);

        // last week up to today, searching RICE
        menu(p, R.id.filter);
        f = ShadowDialog.getLatestDialog();
        pickDate(f, R.id.date_to, daysAgo(0));
        ((EditText) f.findViewById(R.id.txt_search)).setText("RICE");
        click(f, R.id.btn_ok);
        ViewGroup list = rows(p, 1);
        assertEquals("RICE 5KG", text(list.getChildAt(0), R.id.maelezo));
    }

    /** E3 and E4: edit a purchase's quantity, then delete it; the stock follows. */
    @Test
    public void editAndDeletePurchase() {
        ManunuziActivity p = purchases(director());
        buyTwo(p);
        rows(p, 2);
        row(p, "SUGAR").performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals(dialog_details_manunuzi_orodha.class, details.getClass());
        assertEquals("SUGAR 1KG -", text(details.getWindow().getDecorView(), R.id.lbJina));
        click(details, R.id.btnBadili);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals(dialog_add_manunuzi.class, edit.getClass());
        await(() -> ((Spinner) edit.findViewById(R.id.spnPakingi)).getSelectedView() != null);
        assertEquals("PAKETI", ((Spinner) edit.findViewById(R.id.spnPakingi)).getSelectedItem());
        key(edit, R.id.txtIdadi, "12");
        click(edit, R.id.btnok);
        await(() -> count("select * from manunuzi where bidhaa='SUGAR' and idadi=12 and jumla=26400") == 1);
        assertEquals(1, count("select * from bidhaa where jina='SUGAR' and idpea=52"));
        assertEquals(1, count("select * from shughuli where shughuli like 'Alibadili manunuzi ya bidhaa, Jina: SUGAR%'"));
        // the list reloads once the dialog has closed
        await(() -> row(p, "SUGAR") != null && text(row(p, "SUGAR"), R.id.idadi).equals("PAKETI 12"));
        rows(p, 2);

        row(p, "SUGAR").performClick();
        details = ShadowDialog.getLatestDialog();
        click(details, R.id.btnFuta);
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> count("select * from manunuzi where bidhaa='SUGAR'") == 0);
        assertEquals(1, count("select * from bidhaa where jina='SUGAR' and idpea=40"));
        assertEquals(1, count("select * from shughuli where shughuli like 'Alifuta manunuzi ya bidhaa, Jina: SUGAR%'"));
        ViewGroup list = rows(p, 1);
        assertEquals("RICE 5KG", text(list.getChildAt(0), R.id.maelezo));

        // a role that may delete sales but not purchases, as the settings would stand
        my.dbb.execSQL("update settings set kftmanunuzi_mob=?", new Object[]{mysecret.encryption("MHASIBU")});
        MainActivity again = logIn(launch(), "DORMETIX-MGR", "DORMETIX123");
        click(open(rows(tile(again, R.id.linear_manunuzi, ManunuziActivity.class), 1), 0), R.id.btnFuta);
        assertEquals("Hurusiwi kufuta manunuzi!", message());
        MauzoActivity s = SalesTest.sales(again);
        Dialog sale = SalesTest.newSale(s);
        click(sale, R.id.cbSimple);
        SalesTest.quickSale(sale, "RICE", "1");
        SalesTest.close(sale);
        click(open(rows(s, 1), 0), R.id.btnFuta);
        SalesTest.confirm();
        await(() -> count("select * from mauzo") == 0);
        assertEquals(1, count("select * from manunuzi where bidhaa='RICE'"));

        // RICE renamed with an apostrophe, its purchase deleted once the right is back
        my.dbb.execSQL("update settings set kftmanunuzi_mob=?", new Object[]{mysecret.encryption("MKURUGENZI")});
        for (String table : new String[]{"bidhaa set jina=? where jina", "manunuzi set bidhaa=? where bidhaa"})
            my.dbb.execSQL("update " + table + "='RICE'", new Object[]{"MAMA'S RICE"});
        click(open(rows(tile(logIn(launch(), "DORMETIX-MGR", "DORMETIX123"), R.id.linear_manunuzi, ManunuziActivity.class), 1), 0), R.id.btnFuta);
        SalesTest.confirm();
        await(() -> count("select * from manunuzi") == 0);
        assertEquals(1, count("select * from bidhaa where jina=? and idpea=3", "MAMA'S RICE"));
    }

    /** E2: an item named with an apostrophe, in two companies: its type, company and packing come from the lists. */
    @Test
    public void buyAnItemOfTwoCompanies() {
        MainActivity main = director();
        BidhaaActivity items = tile(main, R.id.linear_bidhaa, BidhaaActivity.class);
        Dialog p = ProductsTest.add(items);
        ProductsTest.register(p, "MAMA'S", "1KG", "2000", "2500", "40", "5");
        fill(p, R.id.txtKampuni, "O'BRIEN");
        ProductsTest.register(p, "MAMA'S", "1KG", "2100", "2600", "10", "5");
        click(p, R.id.btncancel);
        items.finish();
        ManunuziActivity m = tile(main, R.id.linear_manunuzi, ManunuziActivity.class);
        menu(m, R.id.add);
        Dialog d = ShadowDialog.getLatestDialog();
        choose(d, R.id.txtJinaLaBidhaa, "MAMA'S");
        Spinner company = d.findViewById(R.id.spnKampuni), packing = d.findViewById(R.id.spnPakingi);
        await(() -> company.getCount() == 2 && packing.getCount() == 3);
        packing.setSelection(1);
        await(() -> !"0".equals(((EditText) d.findViewById(R.id.txtBei)).getText().toString()));
        key(d, R.id.txtIdadi, "5");
        String picked = company.getSelectedItem().toString();
        click(d, R.id.btnok);
        await(() -> count("select * from manunuzi where bidhaa=? and idadi=5 and mtngnzj=?", "MAMA'S", picked) == 1);
        assertEquals(1, count("select * from bidhaa where jina=? and mtngnzj=? and idpea-5 in (10,40)", "MAMA'S", picked));
        click(d, R.id.btncancel);
        // E3: its quantity edited
        click(open(rows(m, 1), 0), R.id.btnBadili);
        Dialog edit = ShadowDialog.getLatestDialog();
        await(() -> ((Spinner) edit.findViewById(R.id.spnPakingi)).getSelectedView() != null);
        key(edit, R.id.txtIdadi, "7");
        click(edit, R.id.btnok);
        await(() -> count("select * from manunuzi where bidhaa=? and idadi=7", "MAMA'S") == 1);
        assertEquals(1, count("select * from bidhaa where jina=? and mtngnzj=? and idpea-7 in (10,40)", "MAMA'S", picked));
    }

    /** E5: the report tab, quantity and value per item, paid against unpaid. */
    @Test
    public void purchasesReport() {
        ManunuziActivity p = purchases(director());
        buyTwo(p);
        rows(p, 2);
        tab(p, 1);
        ViewGroup list = rows(p, 2);
        assertEquals("RICE 5KG", text(list.getChildAt(0), R.id.maelezo));
        assertEquals("PAKETI 5.0", text(list.getChildAt(0), R.id.idadi));
        assertEquals("45,000", text(list.getChildAt(0), R.id.thamani));
        assertEquals("SUGAR 1KG", text(list.getChildAt(1), R.id.maelezo));
        assertEquals("22,000", text(list.getChildAt(1), R.id.thamani));
        await(() -> !text(p.findViewById(R.id.frame), R.id.jumla_amount).equals("0"));
        assertEquals("67,000", text(p.findViewById(R.id.frame), R.id.jumla_amount));
        assertEquals("67,000", text(p.findViewById(R.id.frame), R.id.k_lipwa_amount));
        assertEquals("0", text(p.findViewById(R.id.frame), R.id.kis_lipwa_amount));

        // a total of tens of millions keeps its last units
        menu(p, R.id.add);
        buy(ShadowDialog.getLatestDialog(), "SUGAR", "700001", "123");
        await(() -> count("select * from manunuzi") == 3);
        settle();
        tab(p, 0);
        tab(p, 1);
        await(() -> !text(p.findViewById(R.id.frame), R.id.jumla_amount).matches("0|67,000"));
        assertEquals("86,167,123", text(p.findViewById(R.id.frame), R.id.jumla_amount));
    }
}
