package com.dormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dormetix.Activities.BidhaaActivity;
import com.dormetix.Dialogs.dialog_add_bidhaa;
import com.teldetix.Activity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Products and services: BidhaaActivity's jobs (C1-C12). */
public class ProductsTest extends AppTest {

    /** The director at the products module. */
    static BidhaaActivity products() {
        BidhaaActivity items = tile(director(), R.id.linear_bidhaa, BidhaaActivity.class);
        assertNotNull(items);
        return items;
    }

    static void fill(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /** Fills the product dialog (package level) and saves; waits for the row. */
    static void register(Dialog d, String name, String type, String buy, String sell, String qty, String limit) {
        int before = count("select * from bidhaa");
        fill(d, R.id.txtJinaLaBidhaa, name);
        fill(d, R.id.txtAina, type);
        fill(d, R.id.txtKununua, buy);
        fill(d, R.id.txtKuuza, sell);
        fill(d, R.id.txtIdadi, qty);
        click(d, R.id.lnMore);
        fill(d, R.id.txtLimit, limit);
        click(d, R.id.btnok);
        await(() -> count("select * from bidhaa") > before);
    }

    /** The rows a list container of the activity shows. */
    static ViewGroup rows(Activity a, int id, int n) {
        await(() -> a.findViewById(id) != null && ((ViewGroup) a.findViewById(id)).getChildCount() == n);
        return a.findViewById(id);
    }

    @Test
    public void registerProducts() {
        BidhaaActivity items = products();
        menu(items, R.id.add);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(dialog_add_bidhaa.class, d.getClass());
        register(d, "SUGAR", "1KG", "2000", "2500", "40", "5");
        assertEquals("Imehifadhiwa", ShadowToast.getTextOfLatestToast());
        register(d, "RICE", "5KG", "9000", "10000", "3", "4");
        click(d, R.id.btncancel);

        ViewGroup list = rows(items, R.id.bidhaa_orodha, 2);
        assertEquals("RICE", text(list.getChildAt(0), R.id.jina));
        assertEquals("SUGAR", text(list.getChildAt(1), R.id.jina));
        assertEquals("40", text(list.getChildAt(1), R.id.idkimoja));
        assertEquals("PAKETI", text(list.getChildAt(1), R.id.pis_alt));
        assertEquals(1, count("select * from bidhaa where jina='SUGAR' and aina='1KG' and mtngnzj='-' and mradi='Main Shop'"
                + " and bupea=2000 and sepea=2500 and idpea=40 and pak_alt='PAKETI' and pak_alert=5 and thamani=80000 and mapea=25"));
        assertEquals(2, count("select * from shughuli where shughuli like 'Alisajili bidhaa mpya%'"));
    }
}
