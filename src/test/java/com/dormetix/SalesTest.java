/*
 * Drives the sales module through its own screens and checks what each action leaves in the
 * database, the lists, dialogs and messages. Static helpers build the setup: stock and shop
 * register items and customers, newSale opens the sale dialog, pick or scan fill it, checkout
 * opens the payment dialog and pay saves it. quickSale records a one-line order in the Simple
 * mode, and cartSale collects two items into one order. Tests depend on call order: items must be
 * registered before they are picked, and the sale dialog stays open between sales until close is
 * called. State carries between steps through the shared database and the settings JSON, so order
 * numbers and stock counts build on earlier sales.
 */
package com.dormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dormetix.Activities.BidhaaActivity;
import com.dormetix.Activities.MainActivity;
import com.dormetix.Activities.MauzoActivity;
import com.dormetix.Activities.SettingsActivity;
import com.dormetix.Activities.WashikadauActivity;
import com.dormetix.Activities.WelcomeScreen;
import com.dormetix.Classes.my;
import com.dormetix.Classes.mysecret;
import com.dormetix.Dialogs.dialog_add_mauzo;
import com.dormetix.Dialogs.dialog_add_mauzo_orders;
import com.dormetix.Dialogs.dialog_add_wateja;
import com.dormetix.Dialogs.dialog_details_mauzo_orders;
import com.dormetix.Dialogs.dialog_details_mauzo_orodha;
import com.google.android.material.navigation.NavigationView;
import com.teldetix.Activity.R;

import java.io.InputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Sales: MauzoActivity's jobs (D1-D13). */
public class SalesTest extends AppTest {

    /** Registers SUGAR (40 packets at 2,500, barcode 6001) and RICE (3 packets at 10,000, barcode 6002). */
    static void stock(MainActivity main) {
        // Opens the items module from the main screen, then opens its add dialog. The same dialog
        // registers both items, so each barcode is filled just before its register call.
        BidhaaActivity items = tile(main, R.id.linear_bidhaa, BidhaaActivity.class);
        menu(items, R.id.add);
        Dialog d = ShadowDialog.getLatestDialog();
        fill(d, R.id.txtBarcode, "6001");
        // The buying price of 2,000 comes back later as beinunua=2000 on a SUGAR sale line. The
        // selling price of 2,500 is what each SUGAR line charges, and 40 is the starting stock
        // that later tests count down from.
        ProductsTest.register(d, "SUGAR", "1KG", "2000", "2500", "40", "5");
        fill(d, R.id.txtBarcode, "6002");
        ProductsTest.register(d, "RICE", "5KG", "9000", "10000", "3", "4");
        // The add dialog stays open after the second registration. Cancelling it and finishing the
        // items activity returns to the main screen, so the next tile opens from there.
        click(d, R.id.btncancel);
        items.finish();
    }

    /** The director at the sales module, with SUGAR and RICE in stock. */
    static MauzoActivity sales() {
        // Each call builds a fresh director session with both items stocked. Tests that need
        // customers call shop instead.
        MainActivity main = director();
        stock(main);
        return sales(main);
    }

    /** The director with SUGAR and RICE in stock and two customers, ASHA JUMA and JUMA ALI. */
    static MainActivity shop() {
        MainActivity main = director();
        stock(main);
        // The customers list is on the second tab of the stakeholders screen, so the tab is
        // switched before adding.
        WashikadauActivity w = tile(main, R.id.linear_washikadau, WashikadauActivity.class);
        tab(w, 1);
        StakeholdersTest.add(w, "ASHA JUMA", "KARIAKOO", "0712000001", "RETAIL");
        // The second customer is given an empty last field, so both a filled and an empty value
        // are stored.
        StakeholdersTest.add(w, "JUMA ALI", "SINZA", "0712000002", "");
        w.finish();
        return main;
    }

    static MauzoActivity sales(MainActivity main) {
        // assertNotNull makes a tile that failed to open a test failure here, rather than a null
        // error further on.
        MauzoActivity s = tile(main, R.id.linear_mauzo, MauzoActivity.class);
        assertNotNull(s);
        return s;
    }

    /** Menu add: the sale dialog. */
    static Dialog newSale(MauzoActivity s) {
        menu(s, R.id.add);
        Dialog d = ShadowDialog.getLatestDialog();
        // The class check ensures later view ids are looked up in the sale dialog and not in
        // another dialog shown last.
        assertEquals(dialog_add_mauzo.class, d.getClass());
        return d;
    }

    /** Picks the item by name (its only type, company and default packing) and types the quantity. */
    static void pick(Dialog d, String name, String qty) {
        // The name is chosen from the field's suggestions. With one company and one type for the
        // item, the rest of the form fills itself.
        choose(d, R.id.txtJinaLaBidhaa, name);
        EditText idadi = d.findViewById(R.id.txtIdadi);
        // The dialog sets the quantity to "1" once the picked item has loaded. Waiting for that
        // value means the typed quantity is not overwritten by that default.
        await(() -> idadi.getText().toString().equals("1"));
        // The field is focused before its text is set, matching how a user types into it. scan and
        // the checkout customer field do the same.
        idadi.requestFocus();
        idadi.setText(qty);
    }

    /** Scans a barcode into the sale dialog (already in barcode mode). */
    static void scan(Dialog d, String code) {
        EditText txt = d.findViewById(R.id.txtBarcode);
        txt.requestFocus();
        txt.setText(code);
        // Either condition ends the wait: the description label shows a found item, or the barcode
        // field is empty again.
        await(() -> !text(d.getWindow().getDecorView(), R.id.lbItemdesc).isEmpty() || txt.getText().length() == 0);
    }

    /** Finish icon: the checkout dialog. */
    static Dialog checkout(Dialog d) {
        click(d, R.id.imgFinish);
        // The checkout dialog is the latest one shown after the finish icon is tapped. The class
        // check guards the casts and ids used on it.
        Dialog co = ShadowDialog.getLatestDialog();
        assertEquals(dialog_add_mauzo_orders.class, co.getClass());
        return co;
    }

    /** Saves the checkout with the amount paid; waits until it has closed. */
    static void pay(Dialog co, String paid) {
        ((EditText) co.findViewById(R.id.txtKilicholipwa)).setText(paid);
        click(co, R.id.btnok);
        // Ends once the checkout is hidden, or once another dialog, such as a message, has become
        // the latest one shown.
        await(() -> !co.isShowing() || ShadowDialog.getLatestDialog() != co);
    }

    /** Registers MAHINDI 2KG at 1,800, MAFUTA 1L at 4,500, SABUNI BAR at 1,000 and the customer ASHA JUMA; sells
     *  order 0001, cash, MAHINDI 4 = 7,200, and order 0002 to ASHA JUMA, MAFUTA 5 + SABUNI 1 = 23,500, 10,000 paid. */
    static MauzoActivity invoices(MainActivity main) {
        // Order numbers follow the order of the sales made below. MAHINDI 4 × 1,800 = 7,200
        // becomes order 0001. MAFUTA 5 × 4,500 = 22,500 plus SABUNI 1 × 1,000 gives 23,500 for
        // order 0002; with 10,000 paid, 13,500 is owed.
        BidhaaActivity items = tile(main, R.id.linear_bidhaa, BidhaaActivity.class);
        ProductsTest.registerAll(items, new String[]{"MAHINDI", "2KG", "1500", "1800", "20", "5"},
                new String[]{"MAFUTA", "1L", "4000", "4500", "20", "5"}, new String[]{"SABUNI", "BAR", "800", "1000", "20", "5"});
        items.finish();
        WashikadauActivity w = tile(main, R.id.linear_washikadau, WashikadauActivity.class);
        tab(w, 1);
        StakeholdersTest.add(w, "ASHA JUMA", "KARIAKOO", "0712000001", "RETAIL");
        w.finish();
        MauzoActivity s = sales(main);
        Dialog d = newSale(s);
        // Ticking Simple makes btnok save MAHINDI as an order of its own.
        click(d, R.id.cbSimple);
        quickSale(d, "MAHINDI", "4");
        // The second tap unticks Simple, so the following picks go into one cart order.
        click(d, R.id.cbSimple);
        pick(d, "MAFUTA", "5");
        click(d, R.id.imgCart);
        pick(d, "SABUNI", "1");
        Dialog co = checkout(d);
        // Typing "ASHA" and choosing from the suggestions gives the registered name ASHA JUMA.
        choose(co, R.id.txtJinaLaMteja, "ASHA");
        pay(co, "10000");
        // The sale dialog outlives the checkout, so it is closed here by hand.
        close(d);
        return s;
    }

    /** Order 0002's lines and amounts as its invoice gives them, in the heading's columns. */
    static final String ORDER_0002 = "BIDHAA         ID  BEI    KIASI  \n---------------------------------\n"
            + "MAFUTA 1L      5   4,500  22,500 \n"
            + "SABUNI BAR     1   1,000  1,000  \n"
            + "---------------------------------\n"
            + "                    JUMLA: 23,500\n"
            + "             KILICHOLIPWA: 10,000\n"
            + "                     DENI: 13,500\n";

    /** The invoice preview of an order's details dialog, once its lines have loaded. */
    static String preview(Dialog det) {
        // "DENI: " is part of the totals at the foot of the preview. Its presence shows the
        // order's lines have been loaded into the text.
        await(() -> text(det.getWindow().getDecorView(), R.id.lbPreview).contains("DENI: "));
        return text(det.getWindow().getDecorView(), R.id.lbPreview);
    }

    /** Sells SUGAR x qty1 and RICE x qty2 in one order through the cart, paid as given. */
    static void cartSale(Dialog d, String qty1, String qty2, String paid, String customer) {
        // Only the first item goes into the cart; the second is still in the form when checkout
        // opens. The order still gets both lines: in cartSalePaidInFullAndOnCredit, lbItems reads
        // "Bidhaa 1" before checkout, yet order 0001 stores 2 rows.
        pick(d, "SUGAR", qty1);
        click(d, R.id.imgCart);
        pick(d, "RICE", qty2);
        Dialog co = checkout(d);
        if (customer != null) choose(co, R.id.txtJinaLaMteja, customer);
        pay(co, paid);
    }

    /** A quick (Simple) cash sale of one item. */
    static void quickSale(Dialog d, String name, String qty) {
        // The row count is taken before saving, so the wait is for exactly one new line. It does
        // not depend on how many lines earlier sales left.
        int before = count("select * from mauzo");
        pick(d, name, qty);
        click(d, R.id.btnok);
        await(() -> count("select * from mauzo") > before);
        // settle runs once the row is stored, so the toast and list refresh that follow a save
        // have happened before the next step.
        settle();
    }

    /** Two quick cash sales, SUGAR 3 and RICE 2, the sale dialog closed. */
    static void sugarAndRice(MauzoActivity s) {
        Dialog d = newSale(s);
        // With Simple ticked, the two quick sales become separate orders, 0001 for SUGAR and 0002
        // for RICE.
        click(d, R.id.cbSimple);
        quickSale(d, "SUGAR", "3");
        quickSale(d, "RICE", "2");
        close(d);
    }

    /** Closes the sale dialog (its cancel icon); the list reloads. */
    static void close(Dialog d) {
        // The cancel icon closes the dialog, and the list reloads behind it.
        click(d, R.id.imgCancel);
        // An always-true await follows clicks whose effect has no single value to wait on. date
        // and the print steps use it in the same way.
        await(() -> true);
    }

    /** The row whose view id shows text starting with start. */
    static View row(ViewGroup list, int id, String start) {
        // Scans the rows in list order and returns the first whose text in that view starts with
        // start. If none matches, the AssertionError names the missing text.
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), id).startsWith(start)) return list.getChildAt(i);
        throw new AssertionError("no row " + start);
    }

    /** Taps the row; answers the details dialog it opens. */
    static Dialog open(View row) {
        // performClick returns true only when a click listener ran. A row with no handler
        // therefore fails here instead of returning an unrelated dialog.
        assertTrue(row.performClick());
        return ShadowDialog.getLatestDialog();
    }

    static void confirm() {
        // Used after a delete button: the confirmation is the latest dialog, and its positive
        // button carries out the delete.
        AlertDialog a = (AlertDialog) ShadowDialog.getLatestDialog();
        a.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Sets a date field of the filter dialog through its date picker. */
    static void date(Dialog f, int id, int year, int month, int day) {
        click(f, id);
        DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as in DatePickerDialog.updateDate, so month 0 is the first
        // month of the year.
        p.updateDate(year, month, day);
        p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);
    }

    @Test
    public void quickCashSale() throws Exception {
        MauzoActivity s = sales();
        Dialog d = newSale(s);
        click(d, R.id.cbSimple);
        pick(d, "SUGAR", "3");
        // The total is worked out before saving: 3 × 2,500 = 7,500.
        assertEquals("7,500", ((EditText) d.findViewById(R.id.txtJumla)).getText().toString());
        click(d, R.id.btnok);
        // Waiting for exactly one row shows a single press saved a single line.
        await(() -> count("select * from mauzo") == 1);
        settle();
        assertEquals("Imehifadhiwa", ShadowToast.getTextOfLatestToast());
        quickSale(d, "RICE", "2");

        // Stock drops by the amounts sold: SUGAR 40 − 3 = 37 and RICE 3 − 2 = 1.
        assertEquals(1, count("select * from bidhaa where jina='SUGAR' and idpea=37"));
        assertEquals(1, count("select * from bidhaa where jina='RICE' and idpea=1"));
        // The line keeps the unit sold (PAKETI), the unit price after discount (2,500), the total
        // and the buying price (2,000).
        assertEquals(1, count("select * from mauzo where orderno='0001' and bidhaa='SUGAR' and mauzokwa='PAKETI' and idadi=3 and beipunguzo=2500 and jumla=7500 and beinunua=2000"));
        assertEquals(1, count("select * from orders where orderno='0001' and mteja='CASH' and kilicholipwa=7500 and kilichobaki=0"));
        // The RICE order is the second quick sale and gets the next number. It is paid in full: 2
        // × 10,000 = 20,000.
        assertEquals(1, count("select * from orders where orderno='0002' and kilicholipwa=20000"));
        // The last order number used is stored encrypted in settings, so the stored value is
        // compared with the encryption of "0002".
        assertEquals(1, count("select * from settings where siri006_mob=?", mysecret.encryption("0002")));
        // The cash account holds both payments: 7,500 + 20,000 = 27,500.
        assertEquals(1, count("select * from bank_accounts where bank_type='CASH' and bank_name='Main Shop' and balance=27500"));
        close(d);
        // The list reloads after the dialog closes and shows one row per sale line.
        ViewGroup list = rows(s, 2);
        assertEquals("SUGAR 1KG PAKETI 3 @ 2,500 Jumla: 7,500", line(list, "SUGAR"));
        assertEquals("RICE 5KG PAKETI 2 @ 10,000 Jumla: 20,000", line(list, "RICE"));

        // the order counter at 9999: the next order is 10000
        my.settingsJson.getJSONObject(0).put("siri006_mob", mysecret.encryption("9999"));
        // With the counter at 9999, the next order is 10000. The number grows to five digits
        // rather than wrapping back to 0001.
        d = newSale(s);
        click(d, R.id.cbSimple);
        quickSale(d, "SUGAR", "1");
        assertEquals(1, count("select * from orders where orderno='10000'"));
    }

    /** D1: an item in two companies gets its packings once a company is picked; an item priced by the piece sells by the piece. */
    @Test
    public void packingOfAnItemInTwoCompaniesOrPricedByThePiece() {
        // A second SUGAR is registered under the company KILOMBERO at 2,600, so the item now
        // exists for two companies.
        MainActivity main = director();
        stock(main);
        BidhaaActivity items = tile(main, R.id.linear_bidhaa, BidhaaActivity.class);
        Dialog p = ProductsTest.add(items);
        fill(p, R.id.txtKampuni, "KILOMBERO");
        ProductsTest.register(p, "SUGAR", "1KG", "2100", "2600", "10", "5");
        click(p, R.id.btncancel);
        items.finish();
        // RICE is moved from pack pricing to piece pricing. Its pack buying price, selling price
        // and stock are copied into the kimoja columns, and the pack columns are set to zero.
        my.dbb.execSQL("update bidhaa set bukimoja=bupea, sekimoja=sepea, idkimoja=idpea, bupea=0, sepea=0, idpea=0 where jina='RICE'");
        Dialog d = newSale(sales(main));
        click(d, R.id.cbSimple);
        quickSale(d, "RICE", "1");
        // With no pack stock left, the RICE sale is recorded by the piece (PIS), still at 10,000.
        assertEquals(1, count("select * from mauzo where bidhaa='RICE' and mauzokwa='PIS' and beipunguzo=10000"));
        choose(d, R.id.txtJinaLaBidhaa, "SUGAR");
        android.widget.Spinner company = d.findViewById(R.id.spnKampuni), packing = d.findViewById(R.id.spnPakingi);
        // Once SUGAR is chosen, the company spinner lists both companies and the packing spinner
        // shows three entries.
        await(() -> company.getCount() == 2 && packing.getCount() == 3);
        packing.setSelection(1);
        // Choosing a packing resets the quantity to 1. That reset is the sign the selection has
        // been applied.
        await(() -> "1".equals(((EditText) d.findViewById(R.id.txtIdadi)).getText().toString()));
        // The company is read before saving, so the check holds for whichever of the two the
        // spinner had selected.
        String picked = company.getSelectedItem().toString();
        click(d, R.id.btnok);
        await(() -> count("select * from mauzo where bidhaa='SUGAR' and mauzokwa='PAKETI' and mtngnzj=?", picked) == 1);
    }

    @Test
    public void saleBeyondStockOrOfTheSameItemTwiceInAnOrderIsRefused() {
        Dialog d = newSale(sales());
        click(d, R.id.cbSimple);
        // RICE has 3 packs in stock, so a quantity of 4 is refused. The message lists the stock
        // held in each unit.
        pick(d, "RICE", "4");
        click(d, R.id.btnok);
        assertTrue(message().startsWith("Idadi imezidi iasi kilichopo!\n\nPIS 0\nPAKETI 3\nKATON 0"));

        // Simple was left ticked by the first attempt; this tap unticks it so the items that
        // follow go into the cart.
        click(d, R.id.cbSimple);
        pick(d, "RICE", "1");
        click(d, R.id.imgCart);
        // Putting RICE into the cart a second time is refused. The cart count stays at one item.
        pick(d, "RICE", "2");
        click(d, R.id.imgCart);
        assertEquals("RICE 5KG\n\nBidhaa hii tayari ipo kwenye order!", message());
        assertEquals("Bidhaa 1", text(d.getWindow().getDecorView(), R.id.lbItems));
        pay(checkout(d), "10000");
        // The order holds only the first RICE line, with a quantity of 1, and RICE stock falls
        // from 3 to 2.
        assertEquals(1, count("select * from mauzo where bidhaa='RICE' and idadi=1"));
        assertEquals(1, count("select * from mauzo"));
        assertEquals(1, count("select * from bidhaa where jina='RICE' and idpea=2"));
    }

    @Test
    public void managerMayNotRecordEditOrDeleteSales() {
        MainActivity main = director();
        stock(main);
        Dialog d = newSale(sales(main));
        click(d, R.id.cbSimple);
        // The director records one SUGAR sale, order 0001, before the manager account exists.
        quickSale(d, "SUGAR", "3");
        close(d);

        MainScreenTest.addStaff(main, "MENEJA1", "MENEJA");

        // The new staff member signs in with the password shown, and is checked to have the MENEJA
        // role.
        MainActivity manager = logIn(launch(), "MENEJA1", "DORMETIX123");
        assertEquals("MENEJA", my.get_cheo());
        MauzoActivity s = sales(manager);
        // the sale the list shows, loaded before the dialog is typed in (typing stops a list still loading)
        rows(s, 1);
        d = newSale(s);
        click(d, R.id.cbSimple);
        pick(d, "RICE", "1");
        // Recording a sale is refused for this role, with a message.
        click(d, R.id.btnok);
        assertEquals("Hurusiwi kufanya mauzo!", message());
        close(d);

        // The same refusals apply to the line's details dialog. After switching to the orders tab,
        // they apply to the order's dialog too.
        Dialog det = open(rows(s, 1).getChildAt(0));
        click(det, R.id.btnBadili);
        assertEquals("Hurusiwi kubadili mauzo!", message());
        click(det, R.id.btnFuta);
        assertEquals("Hurusiwi kufuta mauzo!", message());
        det.cancel();
        tab(s, 1);
        det = open(rows(s, 1).getChildAt(0));
        click(det, R.id.btnBadili);
        assertEquals("Hurusiwi kubadili mauzo!", message());
        click(det, R.id.btnFuta);
        assertEquals("Hurusiwi kufuta mauzo!", message());
        // None of the refused actions changed anything: one line, one order, and RICE stock still
        // at 3.
        assertEquals(1, count("select * from mauzo where bidhaa='SUGAR' and idadi=3"));
        assertEquals(1, count("select * from orders"));
        assertEquals(1, count("select * from bidhaa where jina='RICE' and idpea=3"));
    }

    @Test
    public void listAndSearchSaleLinesByDate() {
        MauzoActivity s = sales();
        // Makes two sales, so the list starts with two lines.
        sugarAndRice(s);
        rows(s, 2);

        menu(s, R.id.filter);
        Dialog f = ShadowDialog.getLatestDialog();
        // A search on "RIC" leaves only the RICE line.
        fill(f, R.id.txt_search, "RIC");
        click(f, R.id.btn_ok);
        assertEquals("RICE 5KG PAKETI 2 @ 10,000 Jumla: 20,000", line(rows(s, 1), "RICE"));

        menu(s, R.id.filter);
        f = ShadowDialog.getLatestDialog();
        // A range set in a past month holds no sales from this test, so the list comes back empty.
        // The range is shown as the action bar subtitle.
        date(f, R.id.date_from, 2020, 0, 1);
        date(f, R.id.date_to, 2020, 0, 31);
        // The chosen date is shown in the field as two-digit day, short month and year.
        assertEquals("01 Jan 2020", text(f.getWindow().getDecorView(), R.id.date_from));
        click(f, R.id.btn_ok);
        rows(s, 0);
        assertEquals("01 Jan 2020 - 31 Jan 2020", s.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void cartSalePaidInFullAndOnCredit() {
        MauzoActivity s = sales(shop());
        Dialog d = newSale(s);
        // Simple is not ticked, so this pick goes to the cart.
        pick(d, "SUGAR", "2");
        click(d, R.id.imgCart);
        assertEquals("Bidhaa 1", text(d.getWindow().getDecorView(), R.id.lbItems));
        pick(d, "RICE", "1");
        Dialog co = checkout(d);
        assertEquals("#0001", text(co.getWindow().getDecorView(), R.id.lbOrder));
        // The amount paid defaults to the order total: 2 × 2,500 + 10,000 = 15,000.
        assertEquals("15,000", ((EditText) co.findViewById(R.id.txtKilicholipwa)).getText().toString());
        pay(co, "15000");
        assertEquals(2, count("select * from mauzo where orderno='0001'"));
        assertEquals(1, count("select * from orders where orderno='0001' and mteja='CASH' and kilicholipwa=15000 and kilichobaki=0"));
        // Stock after the first order: SUGAR 40 − 2 = 38 and RICE 3 − 1 = 2.
        assertEquals(1, count("select * from bidhaa where jina='SUGAR' and idpea=38"));
        assertEquals(1, count("select * from bidhaa where jina='RICE' and idpea=2"));

        pick(d, "SUGAR", "1");
        click(d, R.id.imgCart);
        pick(d, "RICE", "1");
        co = checkout(d);
        EditText customer = co.findViewById(R.id.txtJinaLaMteja);
        customer.requestFocus();
        // ZUBERI is not a registered customer. Saving on credit is refused with an error on the
        // field, and the + icon appears next to it.
        customer.setText("ZUBERI");
        ((EditText) co.findViewById(R.id.txtKilicholipwa)).setText("5000");
        // The debt follows the amount paid: SUGAR 1 × 2,500 + RICE 1 × 10,000 = 12,500, and 12,500
        // − 5,000 = 7,500.
        assertEquals("7,500", ((EditText) co.findViewById(R.id.txtDeni)).getText().toString());
        click(co, R.id.btnok);
        assertTrue(customer.getError().toString().startsWith("Bonyeza alama ya +"));
        assertEquals(View.VISIBLE, co.findViewById(R.id.imgAdd).getVisibility());
        choose(co, R.id.txtJinaLaMteja, "ASHA");
        assertEquals("ASHA JUMA", customer.getText().toString());
        pay(co, "5000");
        // The order is saved to the registered customer, with 7,500 left to pay.
        assertEquals(1, count("select * from orders where orderno='0002' and mteja='ASHA JUMA' and kilicholipwa=5000 and kilichobaki=7500"));
        assertEquals(4, count("select * from mauzo"));
        // Only money received reaches the cash account: 15,000 + 5,000 = 20,000.
        assertEquals(1, count("select * from bank_accounts where bank_type='CASH' and bank_name='Main Shop' and balance=20000"));
        assertEquals(1, count("select * from settings where siri006_mob=?", mysecret.encryption("0002")));
    }

    @Test
    public void customerAddedAtCheckout() {
        MauzoActivity s = sales();
        Dialog d = newSale(s);
        pick(d, "SUGAR", "1");
        click(d, R.id.imgCart);
        pick(d, "RICE", "1");
        Dialog co = checkout(d);
        EditText customer = co.findViewById(R.id.txtJinaLaMteja);
        customer.requestFocus();
        // Typing a new name with only part of the 12,500 total paid brings up the + icon when
        // saving, as with ZUBERI above.
        customer.setText("NEEMA JOHN");
        ((EditText) co.findViewById(R.id.txtKilicholipwa)).setText("2500");
        click(co, R.id.btnok);
        assertEquals(View.VISIBLE, co.findViewById(R.id.imgAdd).getVisibility());
        click(co, R.id.imgAdd);
        Dialog c = ShadowDialog.getLatestDialog();
        assertEquals(dialog_add_wateja.class, c.getClass());
        // The customer dialog opens with the name already typed at checkout.
        assertEquals("NEEMA JOHN", ((EditText) c.findViewById(R.id.txtJina)).getText().toString());
        fill(c, R.id.txtEneo, "MWENGE");
        click(c, R.id.btnok);
        await(() -> !c.isShowing());
        // The customer is stored with the area entered and with the current business, Main Shop.
        assertEquals(1, count("select * from wateja where majina='NEEMA JOHN' and eneo='MWENGE' and mradi='Main Shop'"));
        // Once the customer exists, the same checkout saves. The 12,500 total, less the 2,500
        // paid, leaves 10,000 owed.
        click(co, R.id.btnok);
        await(() -> !co.isShowing());
        assertEquals(1, count("select * from orders where orderno='0001' and mteja='NEEMA JOHN' and kilicholipwa=2500 and kilichobaki=10000"));
        assertEquals(2, count("select * from mauzo where orderno='0001'"));
    }

    @Test
    public void sellByBarcodeAndFastRecording() {
        MauzoActivity s = sales();
        Dialog d = newSale(s);
        click(d, R.id.cbSimple);
        // Switches the sale form to barcode entry; scan then types into the barcode field.
        click(d, R.id.lbBarcode);
        scan(d, "6002");
        assertEquals("RICE 5KG", text(d.getWindow().getDecorView(), R.id.lbItemdesc).trim());
        click(d, R.id.btnok);
        await(() -> count("select * from mauzo") == 1);
        settle();
        // A scanned item defaults to a quantity of 1, so the RICE line totals 10,000.
        assertEquals(1, count("select * from mauzo where orderno='0001' and bidhaa='RICE' and idadi=1 and jumla=10000"));

        click(d, R.id.cbSimple);
        // Simple is unticked and fast mode is turned on. Each scan then goes straight into the
        // cart with a quantity of 1, giving two items after two scans.
        d.findViewById(R.id.cbHarakazaidi).performClick();
        scan(d, "6001");
        scan(d, "6002");
        assertEquals("Bidhaa 2", text(d.getWindow().getDecorView(), R.id.lbItems));
        // The order total is 2,500 + 10,000 = 12,500.
        pay(checkout(d), "12500");
        assertEquals(1, count("select * from orders where orderno='0002' and kilicholipwa=12500"));
        assertEquals(2, count("select * from mauzo where orderno='0002' and idadi=1"));
        // Two RICE sales of one pack each leave 3 − 2 = 1.
        assertEquals(1, count("select * from bidhaa where jina='RICE' and idpea=1"));
    }

    @Test
    public void editSaleLine() {
        MauzoActivity s = sales();
        sugarAndRice(s);

        // A sale-line row opens the line details dialog; its edit button opens the sale form
        // filled with that line.
        Dialog det = open(row(rows(s, 2), R.id.maelezo, "SUGAR"));
        assertEquals(dialog_details_mauzo_orodha.class, det.getClass());
        click(det, R.id.btnBadili);
        Dialog e = ShadowDialog.getLatestDialog();
        assertEquals(dialog_add_mauzo.class, e.getClass());
        await(() -> true);
        EditText idadi = e.findViewById(R.id.txtIdadi);
        // The edit form starts from the saved quantity of 3.
        assertEquals("3", idadi.getText().toString());
        idadi.requestFocus();
        idadi.setText("5");
        // The total is worked out again as the quantity changes: 5 × 2,500 = 12,500.
        assertEquals("12,500", ((EditText) e.findViewById(R.id.txtJumla)).getText().toString());
        click(e, R.id.btnok);
        await(() -> count("select * from mauzo where idadi=5") == 1);
        await(() -> "SUGAR 1KG PAKETI 5 @ 2,500 Jumla: 12,500".equals(line(rows(s, 2), "SUGAR")));
        assertEquals(1, count("select * from mauzo where bidhaa='SUGAR' and idadi=5 and jumla=12500"));
        // The order's amount paid follows the edited line, becoming 12,500 with nothing owed.
        assertEquals(1, count("select * from orders where orderno='0001' and kilicholipwa=12500 and kilichobaki=0"));
        // Stock is 35, not 37 − 5 = 32. The edit returns the original 3 before taking 5: 40 − 5 =
        // 35.
        assertEquals(1, count("select * from bidhaa where jina='SUGAR' and idpea=35"));
        assertEquals(1, count("select * from bidhaa where jina='RICE' and idpea=1"));
        // Each edit writes an entry to shughuli, which begins with the line's item name.
        assertEquals(1, count("select * from shughuli where shughuli like 'Alibadili mauzo ya bidhaa, Jina: SUGAR%'"));
    }

    @Test
    public void deleteSaleLines() {
        MauzoActivity s = sales();
        Dialog d = newSale(s);
        cartSale(d, "2", "1", "15000", null);
        close(d);

        // The list is fetched before the rename, so the RICE row found next comes from that
        // earlier load.
        ViewGroup list = rows(s, 2);
        // SUGAR renamed with an apostrophe, as the list shows it once it reloads
        for (String table : new String[] {"bidhaa set jina=? where jina", "mauzo set bidhaa=? where bidhaa"})
            my.dbb.execSQL("update " + table + "='SUGAR'", new Object[] {"MAMA'S SUGAR"});
        click(open(row(list, R.id.maelezo, "RICE")), R.id.btnFuta);
        confirm();
        await(() -> count("select * from mauzo") == 1);
        // Deleting the RICE line returns its pack to stock (2 + 1 = 3). The order's amount paid
        // drops by that line's 10,000, leaving 5,000.
        assertEquals(1, count("select * from bidhaa where jina='RICE' and idpea=3"));
        assertEquals(1, count("select * from orders where orderno='0001' and kilicholipwa=5000"));

        // After the reload, the list shows the renamed SUGAR line, and it is found and deleted by
        // its new name.
        click(open(row(rows(s, 1), R.id.maelezo, "MAMA'S SUGAR")), R.id.btnFuta);
        confirm();
        await(() -> count("select * from mauzo") == 0);
        rows(s, 0);
        // Stock returns to 38 + 2 = 40. Once the order's last line is gone, the order row is gone
        // as well.
        assertEquals(1, count("select * from bidhaa where jina=? and idpea=40", "MAMA'S SUGAR"));
        assertEquals(0, count("select * from orders"));
        assertEquals(2, count("select * from shughuli where shughuli like 'Alifuta mauzo ya bidhaa%'"));
    }

    @Test
    public void listOrdersAndSearchByCustomer() {
        MauzoActivity s = sales(shop());
        Dialog d = newSale(s);
        cartSale(d, "2", "1", "15000", null);
        // Both sales use the same open dialog, creating order 0001 for cash and order 0002 for
        // ASHA JUMA.
        cartSale(d, "1", "1", "5000", "ASHA");
        close(d);

        tab(s, 1);
        ViewGroup list = rows(s, 2);
        View cash = row(list, R.id.no, "#0001");
        // Each order row shows the customer, item count, amount paid and debt. A cash order paid
        // in full shows an empty debt, hence the trailing space.
        assertEquals("CASH 2 15,000 ", text(cash, R.id.mteja) + " " + text(cash, R.id.idadi) + " " + text(cash, R.id.jumla) + " " + text(cash, R.id.deni));
        View credit = row(list, R.id.no, "#0002");
        // ASHA JUMA's order: 2 items, 5,000 paid, 7,500 owed.
        assertEquals("ASHA JUMA 2 5,000 7,500", text(credit, R.id.mteja) + " " + text(credit, R.id.idadi) + " " + text(credit, R.id.jumla) + " " + text(credit, R.id.deni));

        menu(s, R.id.filter);
        Dialog f = ShadowDialog.getLatestDialog();
        fill(f, R.id.txt_search, "ASHA");
        click(f, R.id.btn_ok);
        // A search on a customer name leaves only that customer's order.
        assertEquals("#0002", text(rows(s, 1).getChildAt(0), R.id.no));
    }

    @Test
    public void editOrder() {
        MauzoActivity s = sales(shop());
        Dialog d = newSale(s);
        cartSale(d, "2", "1", "15000", null);
        cartSale(d, "1", "1", "5000", "ASHA");
        close(d);
        tab(s, 1);

        // An order row opens the order details dialog; its edit button opens the checkout dialog
        // filled with that order.
        Dialog det = open(row(rows(s, 2), R.id.no, "#0002"));
        assertEquals(dialog_details_mauzo_orders.class, det.getClass());
        click(det, R.id.btnBadili);
        Dialog e = ShadowDialog.getLatestDialog();
        assertEquals(dialog_add_mauzo_orders.class, e.getClass());
        assertEquals("ASHA JUMA", ((EditText) e.findViewById(R.id.txtJinaLaMteja)).getText().toString());
        assertEquals("12,500", ((EditText) e.findViewById(R.id.txtJumla)).getText().toString());
        // Unlike the total, the debt field is filled without a thousands separator.
        assertEquals("7500", ((EditText) e.findViewById(R.id.txtDeni)).getText().toString());
        ((EditText) e.findViewById(R.id.txtKilicholipwa)).setText("10000");
        click(e, R.id.btnok);
        // Raising the amount paid to 10,000 leaves 12,500 − 10,000 = 2,500 owed. The list row then
        // shows the new debt.
        await(() -> count("select * from orders where orderno='0002' and kilicholipwa=10000 and kilichobaki=2500") == 1);
        await(() -> "2,500".equals(text(row(rows(s, 2), R.id.no, "#0002"), R.id.deni)));
        // The other order keeps its amount paid.
        assertEquals(1, count("select * from orders where orderno='0001' and kilicholipwa=15000"));
        assertEquals(1, count("select * from shughuli where shughuli like 'Alibadili order, No: 0002%'"));
    }

    @Test
    public void deleteOrder() {
        MauzoActivity s = sales();
        Dialog d = newSale(s);
        cartSale(d, "2", "1", "15000", null);
        // Simple is ticked after the cart sale, so SUGAR 3 becomes order 0002 on its own.
        click(d, R.id.cbSimple);
        quickSale(d, "SUGAR", "3");
        close(d);
        // a sale line of the other order opened and closed first
        open(row(rows(s, 3), R.id.idadi, "PAKETI 3")).cancel();
        // deleted by a director whose user id has an apostrophe
        StakeholdersTest.staff("O'NEIL", "MKURUGENZI");
        // The user id contains an apostrophe, and that same id is checked in the log entry left by
        // the delete.
        s = sales(logIn(launch(), "O'NEIL", "DORMETIX123"));

        tab(s, 1);
        click(open(row(rows(s, 2), R.id.no, "#0001")), R.id.btnFuta);
        confirm();
        await(() -> count("select * from orders") == 1);
        // Deleting an order removes all of its lines. The other order and its SUGAR line stay.
        assertEquals(0, count("select * from mauzo where orderno='0001'"));
        assertEquals(1, count("select * from mauzo where orderno='0002' and bidhaa='SUGAR' and idadi=3"));
        assertEquals(1, count("select * from orders where orderno='0002'"));
        // Stock returns for order 0001's lines only. SUGAR: 40 − 2 − 3 + 2 = 37. RICE: 3 − 1 + 1 =
        // 3.
        assertEquals(1, count("select * from bidhaa where jina='SUGAR' and idpea=37"));
        assertEquals(1, count("select * from bidhaa where jina='RICE' and idpea=3"));
        assertEquals(1, count("select * from shughuli where shughuli like 'Alifuta order, No: 0001%' and muusika=?", "O'NEIL"));
        assertEquals("#0002", text(rows(s, 1).getChildAt(0), R.id.no));
    }

    @Test
    public void shareInvoiceToWhatsApp() {
        MainActivity main = director();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Opens the settings screen through the navigation menu, as tapping the drawer item would.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.setting));
        SettingsActivity set = next(main, SettingsActivity.class);
        type(set, R.id.txtName, "DUKA LA ASHA");
        type(set, R.id.txtDeals, "VYAKULA");
        type(set, R.id.txtPhone, "0713123456");
        type(set, R.id.txtTin, "123-456-789");
        type(set, R.id.txtWilaya, "ILALA");
        type(set, R.id.txtSlp, "2020");
        click(set, R.id.btn_signup);
        await(() -> shadowOf(set).peekNextStartedActivity() != null);
        // Saving stores the business details in miradi; those details make up the heading of the
        // invoices checked below.
        assertEquals(1, count("select * from miradi where bussName='DUKA LA ASHA'"));
        // the app starts again from its launcher
        assertEquals(WelcomeScreen.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        // A new session is needed after the restart, so the user signs in again.
        main = logIn(launch(), "DORMETIX-MGR", "DORMETIX123");
        BidhaaActivity items = tile(main, R.id.linear_bidhaa, BidhaaActivity.class);
        ProductsTest.registerAll(items, new String[]{"MBOLEA", "50KG", "10000", "12000", "20", "5"});
        items.finish();
        // MBOLEA is registered first, so with the sale below the orders are 0001 (MAHINDI), 0002
        // (MAFUTA and SABUNI) and 0003 (MBOLEA).
        MauzoActivity s = invoices(main);
        Dialog d = newSale(s);
        click(d, R.id.cbSimple);
        // 15 × 12,000 = 180,000, a seven-character amount checked in invoice 0003.
        quickSale(d, "MBOLEA", "15");
        close(d);
        tab(s, 1);
        Dialog det = open(row(rows(s, 3), R.id.no, "#0001"));
        // The foot is right-aligned; a cash order paid in full shows a debt of 0.
        assertTrue(preview(det).endsWith("---------------------------------\nMAHINDI 2KG    4   1,800  7,200  \n---------------------------------\n"
                + "                     JUMLA: 7,200\n              KILICHOLIPWA: 7,200\n                          DENI: 0\n"));
        det.cancel();
        // a price and an amount that exactly fill their columns (BEI 6, KIASI 7) are kept whole
        det = open(row(rows(s, 3), R.id.no, "#0003"));
        assertTrue(preview(det).contains("\n---------------------------------\nMBOLEA 50KG    15  12,000 180,000\n---------------------------------\n"
                + "                   JUMLA: 180,000\n"));
        det.cancel();
        det = open(row(rows(s, 3), R.id.no, "#0002"));
        String invoice = preview(det);

        click(det, R.id.btnwhatsap);
        // With the WhatsApp package missing, the button opens the store page for that package.
        assertEquals("market://details?id=com.whatsapp", shadowOf(s).getNextStartedActivity().getDataString());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // The package is registered with Robolectric's package manager, so the same button now
        // opens a share link.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        click(det, R.id.btnwhatsap);
        Intent share = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        Uri uri = share.getData();
        assertEquals("api.whatsapp.com", uri.getHost());
        String msg = uri.getQueryParameter("text");
        // The text sent is the whole preview, heading included, so everything checked in the
        // preview is what gets shared.
        assertEquals(invoice, msg);
        assertTrue(msg.contains("DUKA LA ASHA"));
        assertTrue(msg.contains("S. L. P. 2020, ILALA"));
        assertTrue(msg.contains("Simu: 0713123456"));
        assertTrue(msg.contains("TIN: 123-456-789"));
        assertTrue(msg.contains("Mteja: ASHA JUMA"));
        assertTrue(msg.endsWith(ORDER_0002));
    }

    @Test
    public void printInvoiceToTheUsbPrinter() throws Exception {
        MauzoActivity s = invoices(director());
        tab(s, 1);
        Dialog det = open(row(rows(s, 2), R.id.no, "#0002"));
        String invoice = preview(det);
        assertTrue(invoice.endsWith(ORDER_0002));
        // With no USB printer attached, printing stops with a toast.
        click(det, R.id.btnprint);
        await(() -> true);
        assertEquals("Hakuna printa ya USB", ShadowToast.getTextOfLatestToast());

        // a USB printer (Robolectric's stand-in) that the app already has permission for
        UsbInterface port = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        // The interface has the printer class and a single bulk endpoint, the kind of device the
        // print path looks for.
        port.setEndpoints(new Parcelable[]{new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration config = new UsbConfiguration(1, "printer", 0, 0);
        config.setInterfaces(new Parcelable[]{port});
        UsbDevice printer = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0416, 0x5011, UsbConstants.USB_CLASS_PER_INTERFACE, 0, 0,
                "POS", "Printer", "1.0", new UsbConfiguration[]{config}, "1", false, false, false, false, false)
                .build(ReflectionHelpers.createNullProxy(IUsbSerialReader.class));
        // The second argument grants the app permission for the device, so printing does not stop
        // to ask for it.
        shadowOf((UsbManager) s.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(printer, true);
        click(det, R.id.btnprint);
        await(() -> true);
        // The connection is read from the dialog's private field. Its outgoing data stream holds
        // every byte the print wrote.
        UsbDeviceConnection opened = ReflectionHelpers.getField(det, "mConnection");
        InputStream sent = shadowOf(opened).getOutgoingDataStream();
        byte[] bytes = new byte[sent.available()];
        sent.read(bytes);
        // The bytes, read back with the default charset, match the preview exactly.
        assertEquals(invoice, new String(bytes));
    }

    /** The sales report's paid, unpaid and total amounts and the two shares, once its totals task has run. */
    static String totals(MauzoActivity s) {
        // Reads the totals in the report frame.
        View f = s.findViewById(R.id.frame);
        // The total turning from "0" marks the end of the totals task.
        await(() -> !text(f, R.id.jumla_amount).equals("0"));
        return text(f, R.id.k_lipwa_amount) + " " + text(f, R.id.kis_lipwa_amount) + " " + text(f, R.id.jumla_amount)
                + " " + text(f, R.id.k_lipwa_pc) + " " + text(f, R.id.kis_lipwa_pc);
    }

    @Test
    public void salesReport() {
        MauzoActivity s = invoices(director());
        tab(s, 2);
        // The report has one row for each item sold, with its quantity and value.
        ViewGroup list = rows(s, 3);
        View mafuta = row(list, R.id.maelezo, "MAFUTA");
        assertEquals("MAFUTA 1L", text(mafuta, R.id.maelezo));
        assertTrue(text(mafuta, R.id.idadi).contains("PAKETI 5"));
        assertEquals("22,500", text(mafuta, R.id.thamani));
        assertEquals("7,200", text(row(list, R.id.maelezo, "MAHINDI"), R.id.thamani));
        assertEquals("1,000", text(row(list, R.id.maelezo, "SABUNI"), R.id.thamani));
        // the totals are a second task, after the list's
        assertEquals("17,200 13,500 30,700 56.0% 44.0%", totals(s));

        // an item search: the orders that hold the item, and their totals only
        menu(s, R.id.filter);
        Dialog f = ShadowDialog.getLatestDialog();
        fill(f, R.id.txt_search, "MAFU");
        click(f, R.id.btn_ok);
        assertEquals("MAFUTA 1L", text(rows(s, 1).getChildAt(0), R.id.maelezo));
        // Only order 0002 holds MAFUTA. Its totals are 10,000 paid and 13,500 owed, 23,500 in all.
        // The shares round to one decimal: 10,000 / 23,500 = 42.6% and 13,500 / 23,500 = 57.4%.
        assertEquals("10,000 13,500 23,500 42.6% 57.4%", totals(s));

        // a search no sale matches: nothing to share out
        menu(s, R.id.filter);
        // No sale matches "CHAI", so the total is 0.
        fill(ShadowDialog.getLatestDialog(), R.id.txt_search, "CHAI");
        click(ShadowDialog.getLatestDialog(), R.id.btn_ok);
        View r = s.findViewById(R.id.frame);
        // The wait ends once the total is 0 and the share label no longer reads "0%". The
        // rewritten label shows that the totals task has run for this search.
        await(() -> text(r, R.id.jumla_amount).equals("0") && !text(r, R.id.k_lipwa_pc).trim().equals("0%"));
        // With a zero total, both shares come out as 0.0%.
        assertEquals("0.0% 0.0%", text(r, R.id.k_lipwa_pc) + " " + text(r, R.id.kis_lipwa_pc));
    }
}
