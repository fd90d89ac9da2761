package com.dormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.dormetix.Activities.MadeniActivity;
import com.dormetix.Activities.MainActivity;
import com.dormetix.Activities.MauzoActivity;
import com.dormetix.Activities.WashikadauActivity;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.my;
import com.dormetix.Classes.mysecret;
import com.dormetix.Dialogs.dialog_add_madeni;
import com.dormetix.Dialogs.dialog_add_mauzo;
import com.dormetix.Dialogs.dialog_add_mauzo_orders;
import com.dormetix.Dialogs.dialog_details_madeni;
import com.teldetix.Activity.R;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjuster;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** Debts: MadeniActivity's jobs (F1-F8). */
public class DebtsTest extends AppTest {

    /** Supplier AZAM LTD; customers ASHA JUMA (group RETAIL) and JUMA ALI, each with a phone. */
    static void people(MainActivity main) {
        WashikadauActivity w = tile(main, R.id.linear_washikadau, WashikadauActivity.class);
        StakeholdersTest.add(w, "AZAM LTD", "MBAGALA", "0713000001", null);
        tab(w, 1);
        StakeholdersTest.add(w, "ASHA JUMA", "KARIAKOO", "0712000001", "RETAIL");
        StakeholdersTest.add(w, "JUMA ALI", "SINZA", "0712000002", "");
        w.finish();
    }

    /** Sells qty packets of the item to the customer through the sales dialogs, paying only part. */
    static void sellOnCredit(MainActivity main, String item, String qty, String paid, String customer) {
        int before = count("select * from orders");
        MauzoActivity sales = tile(main, R.id.linear_mauzo, MauzoActivity.class);
        menu(sales, R.id.add);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(dialog_add_mauzo.class, d.getClass());
        PurchasesTest.choose(d, R.id.txtJinaLaBidhaa, item);
        EditText bei = d.findViewById(R.id.txtBei);
        await(() -> !bei.getText().toString().equals("0") && !bei.getText().toString().isEmpty());
        PurchasesTest.key(d, R.id.txtIdadi, qty);
        click(d, R.id.imgCart);
        click(d, R.id.imgFinish);
        Dialog order = ShadowDialog.getLatestDialog();
        assertEquals(dialog_add_mauzo_orders.class, order.getClass());
        PurchasesTest.key(order, R.id.txtKilicholipwa, paid);
        PurchasesTest.choose(order, R.id.txtJinaLaMteja, customer);
        click(order, R.id.btnok);
        await(() -> count("select * from orders") > before && !order.isShowing());
        click(d, R.id.imgCancel);
        sales.finish();
    }

    /** The director at the debts module, with people and, if asked, after one credit sale: ASHA JUMA owes 4000 of 5000. */
    static MadeniActivity debts(boolean sale) {
        return debts(director(), sale);
    }

    static MadeniActivity debts(MainActivity main, boolean sale) {
        people(main);
        if (sale) {
            PurchasesTest.stock(main);
            sellOnCredit(main, "SUGAR", "2", "1000", "ASHA JUMA");
        }
        MadeniActivity m = tile(main, R.id.linear_madeni, MadeniActivity.class);
        assertNotNull(m);
        await(() -> amounts(m).contains("JUMLA"));
        return m;
    }

    static Calendar inDays(int n) {
        return PurchasesTest.daysAgo(-n);
    }

    /** In the debt dialog: picks the name, the amount, the promised day, the cash box, a comment; saves (the form clears). */
    static void debt(Dialog d, String name, String amount, Calendar due, boolean cash, String comment) {
        PurchasesTest.choose(d, R.id.txtJinaLaMdaiwa, name);
        ((EditText) d.findViewById(R.id.txtKiasi)).setText(amount);
        PurchasesTest.pickDate(d, R.id.txtKulipa, due);
        ((CheckBox) d.findViewById(R.id.cbCash)).setChecked(cash);
        ((EditText) d.findViewById(R.id.txtMaelezo)).setText(comment);
        click(d, R.id.btnok);
        await(() -> ((EditText) d.findViewById(R.id.txtKiasi)).getText().toString().equals("0"));
    }

    static Dialog addDebt(MadeniActivity m) {
        menu(m, R.id.add);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(dialog_add_madeni.class, d.getClass());
        return d;
    }

    /** The filter dialog: a promise (its position in the spinner) and a search text. */
    static void filter(MadeniActivity m, int promise, String search) {
        menu(m, R.id.filter);
        Dialog f = ShadowDialog.getLatestDialog();
        ((Spinner) f.findViewById(R.id.spnPromise)).setSelection(promise);
        ((EditText) f.findViewById(R.id.txt_search)).setText(search);
        click(f, R.id.btn_ok);
        await(() -> true);
    }

    /** What the list shows: each row's name and amount, and the total row. */
    static String amounts(MadeniActivity m) {
        ViewGroup list = m.findViewById(R.id.list);
        if (list == null) return "";
        String[] a = new String[list.getChildCount()];
        for (int i = 0; i < a.length; i++) {
            View row = list.getChildAt(i);
            a[i] = row.findViewById(R.id.lb_jumla) != null ? text(row, R.id.lb_jumla) + " " + text(row, R.id.jumla)
                    : text(row, R.id.mteja) + " " + text(row, R.id.kiasi);
        }
        return Arrays.toString(a);
    }

    /** The rows of amounts() sorted, the total row left last: the list puts the newest first, by a stored
     *  time of whole seconds, so entries made within one second come in either order. */
    static String unordered(String rows) {
        if (!rows.startsWith("[")) return rows;
        List<String> r = new ArrayList<>(Arrays.asList(rows.substring(1, rows.length() - 1).split(", ")));
        Collections.sort(r.subList(0, Math.max(0, r.size() - 1)));
        return r.toString();
    }

    /** Waits until the list shows what is expected, in any order of its entries. */
    static void shows(MadeniActivity m, String expected) {
        try {
            await(() -> unordered(expected).equals(unordered(amounts(m))));
        } catch (AssertionError e) {
            assertEquals(unordered(expected), unordered(amounts(m)));
        }
    }

    /** The filter dialog of the collections and payments tabs: a date range. */
    static void filterDates(MadeniActivity m, Calendar from, Calendar to) {
        menu(m, R.id.filter);
        Dialog f = ShadowDialog.getLatestDialog();
        PurchasesTest.pickDate(f, R.id.date_from, from);
        PurchasesTest.pickDate(f, R.id.date_to, to);
        click(f, R.id.btn_ok);
        await(() -> true);
    }

    static String ymd(Calendar c) {
        return String.format(Locale.US, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** The details dialog of the row that shows the name, once it has loaded the customer's phone. */
    static Dialog open(MadeniActivity m, String name) {
        ViewGroup list = m.findViewById(R.id.list);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(R.id.mteja) != null && text(list.getChildAt(i), R.id.mteja).equals(name)) row = list.getChildAt(i);
        assertNotNull(name + " not listed", row);
        row.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(dialog_details_madeni.class, d.getClass());
        await(() -> d.findViewById(R.id.simpleProgressBar).getVisibility() != View.VISIBLE);
        return d;
    }

    /** Types the amount in the details dialog and saves. */
    static void pay(Dialog d, String amount) {
        ((EditText) d.findViewById(R.id.txtLipwa)).setText(amount);
        click(d, R.id.btnSave);
    }

    /** JUMA ALI's debts (days ahead, amount) due in the next week or month as DATEDIFF counts them, and their total. */
    static String dueNext(ChronoUnit unit, int[][] debts) {
        LocalDate today = LocalDate.now(ZoneId.of(Dates.get_timezone()));
        TemporalAdjuster start = unit == ChronoUnit.WEEKS ? TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY) : TemporalAdjusters.firstDayOfMonth();
        List<String> rows = new ArrayList<>();
        int total = 0;
        for (int[] d : debts)
            if (unit.between(today.with(start), today.plusDays(d[0]).with(start)) == 1) {
                rows.add(String.format(Locale.US, "JUMA ALI %,d", d[1]));
                total += d[1];
            }
        rows.add(String.format(Locale.US, "JUMLA %,d", total));
        return rows.toString();
    }

    /** F1: unpaid sales and recorded debts owed to me, by payment promise and by name or customer group, with the total. */
    @Test
    public void listWhatIsOwedToMe() {
        MadeniActivity m = debts(true);
        Dialog d = addDebt(m);
        debt(d, "JUMA ALI", "500", inDays(-1), false, "overdue");
        debt(d, "JUMA ALI", "100", inDays(0), false, "today");
        debt(d, "JUMA ALI", "200", inDays(1), false, "tomorrow");
        debt(d, "JUMA ALI", "300", inDays(2), false, "after tomorrow");
        debt(d, "JUMA ALI", "400", inDays(8), false, "next week");
        debt(d, "JUMA ALI", "600", inDays(45), false, "later");
        click(d, R.id.btncancel);
        shows(m, "[JUMA ALI 600, JUMA ALI 400, JUMA ALI 300, JUMA ALI 200, JUMA ALI 100, JUMA ALI 500, ASHA JUMA 4,000, JUMLA 6,100]");

        filter(m, 1, "");
        shows(m, "[JUMA ALI 100, JUMLA 100]");
        filter(m, 2, "");
        shows(m, "[JUMA ALI 200, JUMLA 200]");
        filter(m, 3, "");
        shows(m, "[JUMA ALI 300, JUMLA 300]");
        // next week (from Sunday) and next month are calendar periods, as DATEDIFF counts them
        int[][] due = {{-1, 500}, {0, 100}, {1, 200}, {2, 300}, {8, 400}, {45, 600}};
        filter(m, 4, "ALI");
        shows(m, dueNext(ChronoUnit.WEEKS, due));
        filter(m, 5, "ALI");
        shows(m, dueNext(ChronoUnit.MONTHS, due));
        filter(m, 6, "");
        shows(m, "[JUMA ALI 500, JUMLA 500]");
        filter(m, 0, "RETAIL");
        shows(m, "[ASHA JUMA 4,000, JUMLA 4,000]");
        filter(m, 0, "ASHA");
        shows(m, "[ASHA JUMA 4,000, JUMLA 4,000]");
    }

    /** F5: a debt owed to me, paid out of the cash drawer or not; a name nobody registered is refused. */
    @Test
    public void recordDebtsOwedToMe() {
        MainActivity main = director();
        MadeniActivity m = debts(main, false);
        tab(m, 1);
        shows(m, "[JUMLA 0]");
        m.finish();
        m = tile(main, R.id.linear_madeni, MadeniActivity.class);
        Dialog d = addDebt(m);
        PurchasesTest.key(d, R.id.txtJinaLaMdaiwa, "PETER");
        ((EditText) d.findViewById(R.id.txtKiasi)).setText("700");
        click(d, R.id.btnok);
        assertEquals("Bonyeza alama ya + ili kumsajili, \n\nAu chagua tena!", error(d, R.id.txtJinaLaMdaiwa));
        assertEquals(View.VISIBLE, d.findViewById(R.id.imgAdd).getVisibility());

        debt(d, "JUMA ALI", "700", inDays(3), true, "lent from the till");
        debt(d, "ASHA JUMA", "300", inDays(5), false, "");
        click(d, R.id.btncancel);
        assertEquals(1, count("select * from wadaiwa where mteja='JUMA ALI' and kiasi=700 and ToPayDate=? and limerekodiwana='DORMETIX-MGR'"
                + " and maelezo='lent from the till' and mradi='Main Shop'", ymd(inDays(3))));
        assertEquals(1, count("select * from wadaiwa where mteja='ASHA JUMA' and kiasi=300 and ToPayDate=?", ymd(inDays(5))));
        assertEquals(2, count("select * from wadaiwa"));
        assertEquals(0, count("select * from wadai"));
        assertEquals(1, count("select * from bank_accounts where bank_name='Main Shop' and acount_no='CASH DRAW' and balance=-700"));
        shows(m, "[ASHA JUMA 300, JUMA ALI 700, JUMLA 1,000]");
    }

    /** F6: a debt I owe, received into the cash drawer or not; WEKEZA MALI adds up in one entry. */
    @Test
    public void recordDebtsIOwe() {
        MadeniActivity m = debts(false);
        tab(m, 1);
        Dialog d = addDebt(m);
        debt(d, "AZAM LTD", "7000", inDays(1), true, "goods on credit");
        debt(d, "JUMA ALI", "2000", inDays(10), false, "loan");
        debt(d, "JUMA ALI", "5000", inDays(0), false, "WEKEZA MALI");
        debt(d, "JUMA ALI", "1500", inDays(0), false, "WEKEZA MALI");
        click(d, R.id.btncancel);
        assertEquals(1, count("select * from wadai where muuzaji='AZAM LTD' and kiasi=7000 and ToPayDate=? and limerekodiwana='DORMETIX-MGR'"
                + " and maelezo='goods on credit' and mradi='Main Shop'", ymd(inDays(1))));
        assertEquals(1, count("select * from wadai where muuzaji='JUMA ALI' and kiasi=2000 and maelezo='loan'"));
        assertEquals(1, count("select * from wadai where muuzaji='JUMA ALI' and kiasi=6500 and maelezo='WEKEZA MALI'"));
        assertEquals(3, count("select * from wadai"));
        assertEquals(0, count("select * from wadaiwa"));
        assertEquals(1, count("select * from bank_accounts where bank_name='Main Shop' and acount_no='CASH DRAW' and balance=7000"));
    }

    /** F2: what I owe, with its total, by payment promise and by name. */
    @Test
    public void listWhatIOwe() {
        MadeniActivity m = debts(false);
        tab(m, 1);
        Dialog d = addDebt(m);
        debt(d, "AZAM LTD", "7000", inDays(1), false, "goods");
        debt(d, "JUMA ALI", "2000", inDays(10), false, "loan");
        click(d, R.id.btncancel);
        shows(m, "[JUMA ALI 2,000, AZAM LTD 7,000, JUMLA 9,000]");
        filter(m, 2, "");
        shows(m, "[AZAM LTD 7,000, JUMLA 7,000]");
        filter(m, 0, "JUMA");
        shows(m, "[JUMA ALI 2,000, JUMLA 2,000]");
    }

    /** F7 and F3: payments received on an unpaid sale and on a recorded debt, each with a receipt and an SMS; then the collections of a date range. */
    @Test
    public void receivePaymentsAndListCollections() {
        MadeniActivity m = debts(true);
        Dialog d = addDebt(m);
        debt(d, "JUMA ALI", "3000", inDays(7), false, "loan");
        click(d, R.id.btncancel);
        shows(m, "[JUMA ALI 3,000, ASHA JUMA 4,000, JUMLA 7,000]");

        Dialog p = open(m, "ASHA JUMA");
        assertEquals("ASHA JUMA", text(p.getWindow().getDecorView(), R.id.lbMtejaV));
        assertEquals("Mauzo ya order - 0001", text(p.getWindow().getDecorView(), R.id.lbMaelezo));
        assertEquals("0712000001", text(p.getWindow().getDecorView(), R.id.lbPhone));
        assertEquals("#0001", text(p.getWindow().getDecorView(), R.id.lbOrder));
        assertEquals("4,000", text(p.getWindow().getDecorView(), R.id.txtKiasi));
        pay(p, "5000");
        assertEquals("Malipo yamezidi", error(p, R.id.txtLipwa));
        pay(p, "0");
        assertEquals("Jaza", error(p, R.id.txtLipwa));
        assertEquals(0, count("select * from lipwa_madeni"));
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        pay(p, "1500");
        await(() -> sms.getLastSentTextMessageParams() != null);
        assertEquals(1, count("select * from orders where mteja='ASHA JUMA' and kilichobaki=2500 and kilicholipwa=2500"));
        assertEquals(1, count("select * from lipwa_madeni where orderno='Mauzo ya order - 0001' and mlipaji='ASHA JUMA' and kiasi=1500"
                + " and aliyepokea='DORMETIX-MGR' and receiptno='0001' and mradi='Main Shop'"));
        assertEquals(1, count("select * from settings where siri007_mob=?", mysecret.encryption("0001")));
        assertEquals("+255712000001", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Asante, ASHA JUMA. \nTumepokea kiasi cha Tsh 1500, deni lako ni Tsh 2,500\n\n---------------\n",
                sms.getLastSentTextMessageParams().getText());
        shows(m, "[JUMA ALI 3,000, ASHA JUMA 2,500, JUMLA 5,500]");

        p = open(m, "JUMA ALI");
        assertEquals("#0002", text(p.getWindow().getDecorView(), R.id.lbOrder));
        sms.clearLastSentTextMessageParams();
        pay(p, "3000");
        await(() -> sms.getLastSentTextMessageParams() != null);
        assertEquals(1, count("select * from wadaiwa where mteja='JUMA ALI' and kiasi=0"));
        assertEquals(1, count("select * from lipwa_madeni where orderno='loan' and mlipaji='JUMA ALI' and kiasi=3000 and receiptno='0002'"));
        assertEquals("+255712000002", sms.getLastSentTextMessageParams().getDestinationAddress());
        shows(m, "[ASHA JUMA 2,500, JUMLA 2,500]");

        tab(m, 2);
        shows(m, "[JUMA ALI 3,000, ASHA JUMA 1,500, JUMLA 4,500]");
        filterDates(m, PurchasesTest.daysAgo(7), PurchasesTest.daysAgo(1));
        shows(m, "[JUMLA 0]");

        // five-digit numbers: the receipt after 9999, and order 10001 sold at the time of order 0001
        my.dbb.execSQL("update settings set siri007_mob=?", new Object[] {mysecret.encryption("9999")});
        my.dbb.execSQL("insert into orders (orderno,kilichobaki,kilicholipwa,kilicholipwaleo,mteja,selldate,yameuzwana,remarks,mradi)"
                + " select '10001',kilichobaki,kilicholipwa,kilicholipwaleo,'JUMA ALI',selldate,yameuzwana,remarks,mradi from orders where orderno='0001'");
        // a phone that can't be put in international form gets its receipt as the number stands
        my.dbb.execSQL("update wateja set simu='12345' where majina='JUMA ALI'");
        MadeniActivity again = tile(logIn(launch(), "DORMETIX-MGR", "DORMETIX123"), R.id.linear_madeni, MadeniActivity.class);
        shows(again, "[JUMA ALI 2,500, ASHA JUMA 2,500, JUMLA 5,000]");
        p = open(again, "JUMA ALI");
        assertEquals("Mauzo ya order - 10001", text(p.getWindow().getDecorView(), R.id.lbMaelezo));
        assertEquals("#10000", text(p.getWindow().getDecorView(), R.id.lbOrder));
        pay(p, "1000");
        await(() -> count("select * from lipwa_madeni where receiptno='10000' and kiasi=1000") == 1);
        await(() -> "12345".equals(sms.getLastSentTextMessageParams().getDestinationAddress()));
        assertEquals(1, count("select * from orders where orderno='10001' and kilichobaki=1500"));
        assertEquals(1, count("select * from orders where orderno='0001' and kilichobaki=2500"));
    }

    /** F8 and F4: a payment on a debt I owe, with its receipt; then the payments of a date range. */
    @Test
    public void payDebtsAndListPayments() {
        MadeniActivity m = debts(false);
        tab(m, 1);
        Dialog d = addDebt(m);
        debt(d, "AZAM LTD", "7000", inDays(1), false, "goods");
        debt(d, "JUMA ALI", "2000", inDays(10), false, "loan");
        click(d, R.id.btncancel);
        shows(m, "[JUMA ALI 2,000, AZAM LTD 7,000, JUMLA 9,000]");

        Dialog p = open(m, "AZAM LTD");
        assertEquals("AZAM LTD", text(p.getWindow().getDecorView(), R.id.lbMtejaV));
        assertEquals("7,000", text(p.getWindow().getDecorView(), R.id.txtKiasi));
        assertEquals("#0001", text(p.getWindow().getDecorView(), R.id.lbOrder));
        pay(p, "3000");
        await(() -> count("select * from lipa_madeni") == 1);
        assertEquals(1, count("select * from wadai where muuzaji='AZAM LTD' and kiasi=4000"));
        assertEquals(1, count("select * from lipa_madeni where maelezo='goods' and muuzaji='AZAM LTD' and kiasi=3000"
                + " and aliyelipa='DORMETIX-MGR' and receiptno='0001' and mradi='Main Shop'"));
        assertEquals(1, count("select * from settings where siri007_mob=?", mysecret.encryption("0001")));
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        shows(m, "[JUMA ALI 2,000, AZAM LTD 4,000, JUMLA 6,000]");

        tab(m, 3);
        shows(m, "[AZAM LTD 3,000, JUMLA 3,000]");
        filterDates(m, PurchasesTest.daysAgo(7), PurchasesTest.daysAgo(1));
        shows(m, "[JUMLA 0]");
    }
}
