/*
 * Registers an online account, logs in as its director, adds two products and sells both. It
 * checks the screens and, through account(id, sql), the account's own tables. product and sell
 * each reuse one dialog for several entries, so every entry waits until its save is seen before
 * the next begins.
 */
package com.dormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dormetix.Activities.BidhaaActivity;
import com.dormetix.Activities.MainActivity;
import com.dormetix.Activities.MauzoActivity;
import com.google.android.material.tabs.TabLayout;
import com.teldetix.Activity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in to an online account (A1) and keep the shop there: products and a sale. */
public class OnlineShopTest extends AccountTest {

    /** Fills the product dialog and saves. */
    static void product(Dialog d, String name, String type, String buy, String sell, String qty) {
        fill(d, R.id.txtJinaLaBidhaa, name);
        fill(d, R.id.txtAina, type);
        fill(d, R.id.txtKununua, buy);
        fill(d, R.id.txtKuuza, sell);
        fill(d, R.id.txtIdadi, qty);
        click(d, R.id.btnok);
        // The save counts as done when the save toast appears or the dialog has been replaced.
        await(() -> "Imehifadhiwa".equals(ShadowToast.getTextOfLatestToast()) || ShadowDialog.getLatestDialog() != d);
    }

    /** The names the rows of a list show, sorted. */
    static String names(ViewGroup list, int id) {
        java.util.List<String> n = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) n.add(text(list.getChildAt(i), id));
        // Sorting keeps the check independent of the order in which the list lays out its rows.
        java.util.Collections.sort(n);
        return String.join(" ", n);
    }

    /** A quick sale of one item: picked by name, the quantity typed, saved. */
    static void sell(String id, Dialog d, String name, String qty, int lines) {
        choose(d, R.id.txtJinaLaBidhaa, name);
        EditText idadi = d.findViewById(R.id.txtIdadi);
        // Choosing a product sets the quantity to 1. Waiting for that keeps the default from
        // overwriting the quantity typed next.
        await(() -> idadi.getText().toString().equals("1"));
        idadi.setText(qty);
        click(d, R.id.btnok);
        // lines is the total number of mauzo rows expected after this sale: 1 after the first and
        // 2 after the second.
        await(() -> String.valueOf(lines).equals(account(id, "select count(*) from mauzo")));
    }

    @Test
    public void logInOnlineAndKeepProductsAndASale() throws Exception {
        String id = registerOnline("Duka la Juma", "+255 712 345 678");
        MainActivity main = onlineDirector();
        // the schema's version is stamped in the account's settings, as on a local install
        assertEquals("426", account(id, "select lastv from settings"));

        BidhaaActivity items = tile(main, R.id.linear_bidhaa, BidhaaActivity.class);
        assertNotNull(items);
        menu(items, R.id.add);
        Dialog d = ShadowDialog.getLatestDialog();
        product(d, "SUGAR", "1KG", "2000", "2500", "40");
        product(d, "RICE", "5KG", "9000", "10000", "3");
        // Both products are saved through the same dialog, which is then cancelled.
        click(d, R.id.btncancel);
        ((TabLayout) items.findViewById(R.id.tabs)).getTabAt(1).select();
        // Tab 1 shows the product list, which is expected to hold the two saved rows.
        ViewGroup list = rows(items, R.id.bidhaa_orodha, 2);
        assertEquals("RICE SUGAR", names(list, R.id.jina));
        assertEquals("2", account(id, "select count(*) from bidhaa"));
        items.finish();

        MauzoActivity sales = tile(main, R.id.linear_mauzo, MauzoActivity.class);
        assertNotNull(sales);
        menu(sales, R.id.add);
        Dialog sale = ShadowDialog.getLatestDialog();
        click(sale, R.id.cbSimple);
        sell(id, sale, "SUGAR", "3", 1);
        sell(id, sale, "RICE", "2", 2);
        click(sale, R.id.imgCancel);
        ViewGroup lines = rows(sales, R.id.list, 2);
        // The line totals 2 × 10,000 = 20,000.
        assertEquals("RICE 5KG PAKETI 2 @ 10,000 Jumla: 20,000", line(lines, "RICE"));
        // Stock falls by the quantities sold: SUGAR 40 − 3 = 37 and RICE 3 − 2 = 1, read back as
        // real numbers.
        assertEquals("37.0", account(id, "select idpea from bidhaa where jina='SUGAR'"));
        assertEquals("1.0", account(id, "select idpea from bidhaa where jina='RICE'"));
        // Each of the two sales is expected to record one order.
        assertEquals("2", account(id, "select count(*) from orders"));
    }
}
