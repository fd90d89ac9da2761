/*
 * Robolectric tests that drive the products module the way a user would. Each test opens the
 * module from the director's home tile, saves through the add dialogs, and taps list rows to open
 * details dialogs, then checks both the text on screen and the rows in the bidhaa, mauzo,
 * manunuzi, orders and shughuli tables. The static helpers chain together and are shared:
 * products() opens the module and waits for its overview figures, add() opens the dialog for the
 * active tab, register and registerAll save rows, and items, row and names read the list back.
 * Some tests write rows straight into my.dbb to set up sales, purchases, settings and names with
 * apostrophes that the screens only show after a reload.
 */
package com.dormetix;

import static com.dormetix.StakeholdersTest.latest;
import static com.dormetix.StakeholdersTest.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dormetix.Activities.BidhaaActivity;
import com.dormetix.Activities.LoginActivity;
import com.dormetix.Activities.MainActivity;
import com.dormetix.Activities.WashikadauActivity;
import com.dormetix.Classes.my;
import com.dormetix.Classes.mysecret;
import com.dormetix.Dialogs.dialog_add_bidhaa;
import com.dormetix.Dialogs.dialog_add_huduma;
import com.dormetix.Dialogs.dialog_details_bidhaa;
import com.dormetix.Dialogs.dialog_details_huduma;
import com.google.android.material.tabs.TabLayout;
import com.teldetix.Activity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Products and services: BidhaaActivity's jobs (C1-C12). */
public class ProductsTest extends AppTest {

    /** The director at the products module. */
    static BidhaaActivity products() {
        return products(director());
    }

    /** The module at its overview, once the overview has shown its figures (its task and the next tab's
     *  share the app's one result cursor, so a tab is switched only after it). */
    static BidhaaActivity products(MainActivity main) {
        // Fails here unless tapping the tile yielded a BidhaaActivity.
        BidhaaActivity items = tile(main, R.id.linear_bidhaa, BidhaaActivity.class);
        assertNotNull(items);
        // The null check comes first so the wait keeps polling while the overview layout is still
        // missing.
        await(() -> items.findViewById(R.id.lbIdadiYoteV) != null && !text(items, R.id.lbIdadiYoteV).isEmpty());
        return items;
    }

    /** Fills the product dialog (package level) and saves. */
    static void register(Dialog d, String name, String type, String buy, String sell, String qty, String limit) {
        fill(d, R.id.txtJinaLaBidhaa, name);
        fill(d, R.id.txtAina, type);
        fill(d, R.id.txtKununua, buy);
        fill(d, R.id.txtKuuza, sell);
        fill(d, R.id.txtIdadi, qty);
        // lnMore is clicked before txtLimit is filled, on every call.
        click(d, R.id.lnMore);
        fill(d, R.id.txtLimit, limit);
        // The dialog stays open after btnok, so callers save several products on one dialog and
        // close it with btncancel. settle() lets the save and its toast finish before the caller
        // checks them.
        click(d, R.id.btnok);
        settle();
    }

    /** Menu add on the active tab; answers the dialog it opens. */
    static Dialog add(BidhaaActivity items) {
        // The options item acts on whichever tab is active, so the dialog class depends on the
        // tab: tab 2 gives the services dialog.
        menu(items, R.id.add);
        return latest();
    }

    /** Registers the given products (name, type, buy, sell, quantity, limit) and closes the dialog. */
    static void registerAll(BidhaaActivity items, String[]... products) {
        Dialog d = add(items);
        // Each array holds name, type, buy, sell, quantity and limit in that order; a shorter
        // array throws ArrayIndexOutOfBoundsException.
        for (String[] p : products) register(d, p[0], p[1], p[2], p[3], p[4], p[5]);
        click(d, R.id.btncancel);
        // The condition is already true, so this only gives the wait one pass after the dialog
        // closes.
        await(() -> true);
    }

    /**
     * At buying price SUGAR is worth 2000 × 40 = 80,000 and RICE 9000 × 3 = 27,000. RICE's
     * quantity 3 is under its limit 4.
     */
    static final String[] SUGAR = {"SUGAR", "1KG", "2000", "2500", "40", "5"};
    static final String[] RICE = {"RICE", "5KG", "9000", "10000", "3", "4"};

    /**
     * Callers pass the row count they expect, so the count is part of each check.
     */
    static ViewGroup items(Activity a, int n) {
        return rows(a, R.id.bidhaa_orodha, n);
    }

    /** The row of the list that shows the name. */
    static View row(ViewGroup list, String name) {
        // Scans in list order and answers the first row whose jina text matches exactly, case
        // included.
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.jina).equals(name)) return list.getChildAt(i);
        throw new AssertionError(name + " not listed");
    }

    /** The names a list shows, sorted, joined by commas. */
    static String names(ViewGroup list) {
        java.util.List<String> n = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) n.add(text(list.getChildAt(i), R.id.jina));
        // Sorting makes the result independent of the display order; an empty list gives an empty
        // string.
        java.util.Collections.sort(n);
        return String.join(",", n);
    }

    /** Waits for the items list to show the names given, once it has reloaded. */
    static void listed(Activity a, String expected) {
        try {
            // Names are compared sorted, so only the set of rows matters, not their order.
            await(() -> a.findViewById(R.id.bidhaa_orodha) != null && names(a.findViewById(R.id.bidhaa_orodha)).equals(expected));
        } catch (AssertionError timedOut) {
            // On timeout the wait's own error gives way to assertEquals, so the failure shows the
            // expected and actual names.
            assertEquals(expected, names(a.findViewById(R.id.bidhaa_orodha)));
        }
    }

    static String text(Activity a, int id) {
        // Searching the decor view finds ids anywhere in the activity's window.
        return AppTest.text(a.getWindow().getDecorView(), id);
    }

    static String label(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    @Test
    public void registerProducts() {
        BidhaaActivity items = products();
        Dialog d = add(items);
        assertEquals(dialog_add_bidhaa.class, d.getClass());
        register(d, "SUGAR", "1KG", "2000", "2500", "40", "5");
        // Only the first save's toast is checked; the later saves are judged by the rows they
        // leave.
        assertEquals("Imehifadhiwa", ShadowToast.getTextOfLatestToast());
        register(d, "RICE", "5KG", "9000", "10000", "3", "4");
        // The company is filled for the third product only, so SUGAR and RICE keep '-' in mtngnzj,
        // as the query below checks.
        fill(d, R.id.txtKampuni, "O'BRIEN");
        register(d, "MAMA'S", "1KG", "900", "1000", "10", "5");
        click(d, R.id.btncancel);

        ViewGroup list = items(items, 3);
        // Names with apostrophes must survive both the save and the reload into the list.
        assertEquals("MAMA'S,RICE,SUGAR", names(list));
        View sugar = row(list, "SUGAR");
        assertEquals("40", text(sugar, R.id.idkimoja));
        assertEquals("PAKETI", text(sugar, R.id.pis_alt));
        assertEquals("2,500", text(sugar, R.id.sekimoja));
        // thamani is 2000 × 40 = 80,000, the buying price times the quantity. The project defaults
        // to 'Main Shop' and pak_alt to 'PAKETI'.
        assertEquals(1, count("select * from bidhaa where jina='SUGAR' and aina='1KG' and mtngnzj='-' and mradi='Main Shop'"
                + " and bupea=2000 and sepea=2500 and idpea=40 and pak_alt='PAKETI' and pak_alert=5 and thamani=80000 and mapea=25"));
        // MAMA'S is valued 900 × 10 = 9,000. Bound arguments keep the apostrophes out of the SQL
        // text.
        assertEquals(1, count("select * from bidhaa where jina=? and mtngnzj=? and thamani=9000", "MAMA'S", "O'BRIEN"));
        // One shughuli entry is written per saved product, three in all.
        assertEquals(3, count("select * from shughuli where shughuli like 'Alisajili bidhaa mpya%'"));
    }

    @Test
    public void duplicateOrIncompleteProductIsRefused() {
        BidhaaActivity items = products();
        Dialog d = add(items);
        register(d, "SUGAR", "1KG", "2000", "2500", "40", "5");
        // Same name and type as SUGAR with other prices: refused, so the stored buy price stays
        // 2000.
        register(d, "SUGAR", "1KG", "2100", "2600", "10", "5");
        assertEquals("Bidhaa uliyosajiri tayari ipo!", message());
        // An empty sell price is flagged on the field itself, and no row is written.
        register(d, "RICE", "5KG", "9000", "", "3", "4");
        assertEquals("Jaza", ((EditText) d.findViewById(R.id.txtKuuza)).getError().toString());
        assertEquals(1, count("select * from bidhaa"));
        assertEquals(1, count("select * from bidhaa where jina='SUGAR' and bupea=2000"));
    }

    /** Five products, each standing out in one figure of the overview. */
    static BidhaaActivity stock() {
        BidhaaActivity items = products();
        // At buying price SUGAR is 120,000, RICE 27,000, SALT 0, OIL 0 and SOAP 100,000, a total
        // of 247,000. SALT is the only one at zero stock, RICE the only one under its limit, OIL
        // has no buy price and SOAP no sell price.
        registerAll(items,
                new String[] {"SUGAR", "1KG", "2000", "2500", "60", "5"},
                new String[] {"RICE", "5KG", "9000", "10000", "3", "4"},
                new String[] {"SALT", "500G", "500", "700", "0", "5"},
                new String[] {"OIL", "1L", "0", "3000", "10", "2"},
                new String[] {"SOAP", "BAR", "1000", "0", "100", "10"});
        // Tab 0 is the overview, which reloads its figures on return.
        tab(items, 0);
        // A non-zero count shows the figures now include the new products rather than the empty
        // state.
        await(() -> !text(items, R.id.lbIdadiYoteV).isEmpty() && !text(items, R.id.lbIdadiYoteV).equals("0"));
        return items;
    }

    @Test
    public void stockOverviewFigures() {
        BidhaaActivity items = stock();
        assertEquals("5", text(items, R.id.lbIdadiYoteV));
        assertEquals("247,000", text(items, R.id.lbThamaniYoteV));
        // SALT's 0 is also under its limit of 5, yet the below-limit figure is 1 (RICE alone), so
        // zero stock is kept out of that figure.
        assertEquals("1", text(items, R.id.lbZilizoishaV));
        assertEquals("1", text(items, R.id.lbChiniyakikomoV));
        // The highest value is SUGAR at 2000 × 60 = 120,000.
        assertEquals("SUGAR 1KG -", text(items, R.id.lbHighCostN));
        assertEquals("120,000", text(items, R.id.lbHighCostV));
        assertEquals("SOAP BAR -", text(items, R.id.lbHighStockN));
        assertEquals("100.0", text(items, R.id.lbHighStockV).trim());
        // OIL has a buy price of 0 and SOAP a sell price of 0; each is counted once.
        assertEquals("1", text(items, R.id.lbNoBuyPriceV));
        assertEquals("1", text(items, R.id.lbNoSellPriceV));
        // 100 packs and 3 loose pieces: the 100 keeps its zeros
        my.dbb.execSQL("update bidhaa set idkimoja=3 where jina='SOAP'");
        // The raw update does not go through the app, so the overview is reloaded by visiting the
        // items tab, waiting for its five rows, and coming back.
        tab(items, 1);
        items(items, 5);
        tab(items, 0);
        await(() -> items.findViewById(R.id.lbHighStockV) != null && text(items, R.id.lbHighStockV).contains("3.0"));
        assertEquals("100.0 + 3.0", text(items, R.id.lbHighStockV).trim());
    }

    /** Taps a figure of the overview; answers the names listed and the first tab's label, then goes back. */
    static String drill(BidhaaActivity items, int figure, String names) {
        // A count of 5 shows the overview has reloaded after the previous drill's back press
        // before its figure is tapped.
        await(() -> items.findViewById(figure) != null && text(items, R.id.lbIdadiYoteV).equals("5"));
        assertTrue(items.findViewById(figure).performClick());
        await(() -> items.findViewById(R.id.bidhaa_orodha) != null);
        // The expected row count comes from the comma-separated names, so "RICE" expects one row.
        assertEquals(names, names(items(items, names.split(",").length)));
        String label = ((TabLayout) items.findViewById(R.id.tabs)).getTabAt(0).getText().toString();
        // Back returns from the filtered list to the overview.
        items.onBackPressed();
        return label;
    }

    @Test
    public void overviewFiguresOpenTheirLists() {
        BidhaaActivity items = stock();
        // RICE is listed under its limit, but SALT, at zero, is not.
        assertEquals("CHINI YA UKOMO", drill(items, R.id.cdUkomo, "RICE"));
        assertEquals("BIDHAA ZILIZOISHA", drill(items, R.id.cdZilizoisha, "SALT"));
        assertEquals("HAZINA BEI YA KUNUNUA", drill(items, R.id.lnBeiNunua, "OIL"));
        assertEquals("HAZINA BEI YA KUUZA", drill(items, R.id.lnbeiUza, "SOAP"));
        assertEquals("IDADI KUBWA", drill(items, R.id.lnIdadikubwa, "SOAP"));
        assertEquals("THAMANI KUBWA", drill(items, R.id.lnThamaniKubwa, "SUGAR"));
        // After the last back press the first tab reads MUHTASARI again.
        await(() -> items.findViewById(R.id.lbIdadiYoteV) != null && text(items, R.id.lbIdadiYoteV).equals("5"));
        assertEquals("MUHTASARI", ((TabLayout) items.findViewById(R.id.tabs)).getTabAt(0).getText().toString());
        // the count card opens the whole items list
        assertTrue(items.findViewById(R.id.cdIdadi).performClick());
        assertEquals("OIL,RICE,SALT,SOAP,SUGAR", names(items(items, 5)));
    }

    @Test
    public void listAndSearchProducts() {
        BidhaaActivity items = products();
        registerAll(items, SUGAR, RICE, new String[] {"BROWN SUGAR", "1KG", "2500", "3000", "12", "5"});
        ViewGroup list = items(items, 3);
        // 36,000 is the selling price 3000 times the quantity 12.
        assertEquals("36,000", text(row(list, "BROWN SUGAR"), R.id.thamani));
        menu(items, R.id.filter);
        Dialog f = ShadowDialog.getLatestDialog();
        // A lowercase term still matches the uppercase names, as a substring, so RICE is left out.
        fill(f, R.id.txt_search, "sugar");
        click(f, R.id.btn_ok);
        assertEquals("BROWN SUGAR,SUGAR", names(items(items, 2)));
    }

    @Test
    public void productDetails() {
        BidhaaActivity items = products();
        Dialog d = add(items);
        // The extra fields are opened and filled before the first save only, so RICE is saved
        // without them.
        click(d, R.id.lnMore);
        fill(d, R.id.txtKampuni, "KILOMBERO");
        fill(d, R.id.txtBarcode, "6201234");
        fill(d, R.id.txtMaelezo, "White sugar");
        register(d, "SUGAR", "1KG", "2000", "2500", "40", "5");
        register(d, "RICE", "5KG", "9000", "10000", "3", "4");
        click(d, R.id.btncancel);
        ViewGroup list = items(items, 2);
        d = open(list, list.indexOfChild(row(list, "SUGAR")));
        assertEquals(dialog_details_bidhaa.class, d.getClass());
        // The title joins name, type and company.
        assertEquals("SUGAR 1KG KILOMBERO", label(d, R.id.lbJina));
        assertEquals("80,000", label(d, R.id.lbThamaniV));
        assertEquals("Kununua - 2,000", label(d, R.id.lbKununua_pak));
        assertEquals("Kuuza - 2,500", label(d, R.id.lbKuuza_pak));
        assertEquals("Idadi iliyopo(PAKETI) - 40", label(d, R.id.lbIdadi_pak));
        assertEquals("Limit - 5", label(d, R.id.lbLimit_pak));
        assertEquals("6201234", label(d, R.id.lbBarcodeV));
        assertEquals("White sugar", label(d, R.id.lbMaelezo_det));
        // Cancels this details dialog before the next one is opened.
        d.cancel();
        d = open(list, list.indexOfChild(row(list, "RICE")));
        // With no company RICE shows '-'. Its value is 9000 × 3 = 27,000.
        assertEquals("RICE 5KG -", label(d, R.id.lbJina));
        assertEquals("27,000", label(d, R.id.lbThamaniV));
        // With no barcode entered, the label shows '000'.
        assertEquals("000", label(d, R.id.lbBarcodeV));
    }

    @Test
    public void stockValuedAtSellingPriceWhereTheProjectSaysSo() {
        LoginActivity login = launch();
        // the project's setting, as the projects dialog saves it
        my.dbb.execSQL("update miradi set beiyastock='KUUZA' where jina='Main Shop'");
        // The setting is written before the login and before the module opens.
        BidhaaActivity items = products(logIn(login, "DORMETIX-MGR", "DORMETIX123"));
        registerAll(items, SUGAR, RICE);
        ViewGroup list = items(items, 2);
        Dialog d = open(list, list.indexOfChild(row(list, "SUGAR")));
        // At selling price SUGAR is worth 2500 × 40 = 100,000.
        assertEquals("100,000", label(d, R.id.lbThamaniV));
        click(d, R.id.btnBadili);
        Dialog edit = latest();
        // Changing only the quantity to 30 revalues SUGAR at 2500 × 30 = 75,000.
        fill(edit, R.id.txtIdadi, "30");
        click(edit, R.id.btnok);
        settle();
        assertEquals(1, count("select * from bidhaa where jina='SUGAR' and thamani=75000"));
        // RICE is untouched by the edit and is valued 10000 × 3 = 30,000 from its own save.
        assertEquals(1, count("select * from bidhaa where jina='RICE' and thamani=30000"));
    }

    @Test
    public void storeKeeperIsHeldToTheirRights() {
        MainActivity main = director();
        registerAll(products(main), SUGAR, RICE);
        WashikadauActivity w = tile(main, R.id.linear_washikadau, WashikadauActivity.class);
        tab(w, 2);
        // PETER is added with the role MTUNZA STOO in Main Shop and logs in with the same password
        // as the director.
        StakeholdersTest.addStaff(w, "PETER", "PETER", "KIMARO", "MTUNZA STOO", "Main Shop");

        BidhaaActivity items = products(logIn(launch(), "PETER", "DORMETIX123"));
        // The add item is invoked directly on the activity; it is refused with a message.
        shadowOf(items).clickMenuItem(R.id.add);
        assertEquals("Hurusiwi kusajiri bidhaa!", message());
        // Tab 1 is the items list. The details dialog opens for this role, but edit and delete are
        // refused.
        tab(items, 1);
        ViewGroup list = items(items, 2);
        Dialog details = open(list, list.indexOfChild(row(list, "SUGAR")));
        click(details, R.id.btnBadili);
        assertEquals("Hurusiwi kubadili taarifa za bidhaa!", message());
        click(details, R.id.btnFuta);
        assertEquals("Hurusiwi kufuta bidhaa!", message());
        // Both rows survive the refused delete.
        assertEquals(2, count("select * from bidhaa"));

        // the rights the desktop product grants: editing items, but not their quantity
        my.dbb.execSQL("update settings set kbdlbidhaa_mob=?", new Object[] {mysecret.encryption("MKURUGENZI MTUNZA STOO")});
        // A fresh login is needed for the new rights to be read.
        items = products(logIn(launch(), "PETER", "DORMETIX123"));
        tab(items, 1);
        list = items(items, 2);
        click(open(list, list.indexOfChild(row(list, "SUGAR"))), R.id.btnBadili);
        Dialog edit = latest();
        // This role may edit prices, but the quantity field is locked.
        assertFalse(edit.findViewById(R.id.txtIdadi).isFocusable());
        assertTrue(edit.findViewById(R.id.txtKuuza).isFocusable());
        fill(edit, R.id.txtKuuza, "2600");
        click(edit, R.id.btnok);
        settle();
        // The sell price changed while the quantity stayed at 40.
        assertEquals(1, count("select * from bidhaa where jina='SUGAR' and sepea=2600 and idpea=40"));
    }

    /** Sales and purchases of SUGAR and RICE, as the sales and purchases modules leave them. */
    static void salesAndPurchases() {
        // Order 1 holds one SUGAR sale of 2 × 2500 = 5,000 and order 2 one RICE sale of 10,000,
        // tied to mauzo by orderno. Each product also has one manunuzi row, and only order 1
        // depends on SUGAR.
        String[] sql = {
            "insert into orders (kilichobaki,kilicholipwa,kilicholipwaleo,mteja,selldate,yameuzwana,orderno,remarks,mradi) values (0,5000,5000,'-','2024-01-02 10:00:00','DORMETIX-MGR','1','-','Main Shop')",
            "insert into orders (kilichobaki,kilicholipwa,kilicholipwaleo,mteja,selldate,yameuzwana,orderno,remarks,mradi) values (0,10000,10000,'-','2024-01-03 10:00:00','DORMETIX-MGR','2','-','Main Shop')",
            "insert into mauzo (bidhaa,aina,mauzokwa,beihalisi,beipunguzo,idadi,jumla,selldate,mtngnzj,orderno,mradi,beinunua) values ('SUGAR','1KG','PAKETI',2500,2500,2,5000,'2024-01-02 10:00:00','-','1','Main Shop',2000)",
            "insert into mauzo (bidhaa,aina,mauzokwa,beihalisi,beipunguzo,idadi,jumla,selldate,mtngnzj,orderno,mradi,beinunua) values ('RICE','5KG','PAKETI',10000,10000,1,10000,'2024-01-03 10:00:00','-','2','Main Shop',9000)",
            "insert into manunuzi (bidhaa,aina,mauzokwa,bei,idadi,jumla,kilichobaki,kilicholipwa,kilicholipwaleo,buydate,muuzaji,mtngnzj,mradi) values ('SUGAR','1KG','PAKETI',2000,42,84000,0,84000,84000,'2024-01-01 09:00:00','AZAM','-','Main Shop')",
            "insert into manunuzi (bidhaa,aina,mauzokwa,bei,idadi,jumla,kilichobaki,kilicholipwa,kilicholipwaleo,buydate,muuzaji,mtngnzj,mradi) values ('RICE','5KG','PAKETI',9000,4,36000,0,36000,36000,'2024-01-01 09:00:00','AZAM','-','Main Shop')"};
        // These raw writes do not go through the app, so screens show them only after they reload.
        for (String q : sql) my.dbb.execSQL(q);
    }

    @Test
    public void editProductAndItsSalesAndPurchases() {
        BidhaaActivity items = products();
        registerAll(items, SUGAR, RICE);
        salesAndPurchases();
        // the same item in the other project, with its own barcode and a sale there
        my.dbb.execSQL("insert into bidhaa (jina,aina,mtngnzj,barcode,mradi) values ('SUGAR','1KG','-','777','Store')");
        my.dbb.execSQL("insert into mauzo (bidhaa,aina,mauzokwa,beihalisi,beipunguzo,idadi,jumla,selldate,mtngnzj,orderno,mradi) values ('SUGAR','1KG','PAKETI',2500,2500,1,2500,'2024-01-02 10:00:00','-','1','Store')");
        ViewGroup list = items(items, 2);
        Dialog details = open(list, list.indexOfChild(row(list, "SUGAR")));
        click(details, R.id.btnBadili);
        Dialog edit = latest();
        // Edit reuses the add dialog, filled in from the row.
        assertEquals(dialog_add_bidhaa.class, edit.getClass());
        // Commas are stripped so the check holds whether or not the field shows a thousands
        // separator.
        assertEquals("2500", ((EditText) edit.findViewById(R.id.txtKuuza)).getText().toString().replace(",", ""));
        // The director may change the quantity, unlike the store keeper with edit rights.
        assertTrue(edit.findViewById(R.id.txtIdadi).isFocusable());
        fill(edit, R.id.txtJinaLaBidhaa, "MAMA'S SUGAR");
        fill(edit, R.id.txtKuuza, "2700");
        fill(edit, R.id.txtIdadi, "38");
        click(edit, R.id.btnok);
        settle();
        // A saved edit closes the details dialog behind it.
        assertFalse(details.isShowing());
        listed(items, "MAMA'S SUGAR,RICE");
        // The value is recomputed at the unchanged buy price: 2000 × 38 = 76,000.
        assertEquals(1, count("select * from bidhaa where jina=? and sepea=2700 and idpea=38 and bupea=2000 and thamani=76000", "MAMA'S SUGAR"));
        assertEquals(1, count("select * from mauzo where bidhaa=?", "MAMA'S SUGAR"));
        assertEquals(1, count("select * from manunuzi where bidhaa=?", "MAMA'S SUGAR"));
        // The sum is zero only if no Main Shop SUGAR sale and no SUGAR purchase kept the old name.
        assertEquals(0, count("select * from mauzo where bidhaa='SUGAR' and mradi='Main Shop'") + count("select * from manunuzi where bidhaa='SUGAR'"));
        assertEquals(1, count("select * from shughuli where shughuli like ?", "Alibadilisha taarifa za bidhaa, Jina: MAMA'S SUGAR%"));
        // the other project's item and sale keep their name and barcode
        assertEquals(1, count("select * from bidhaa where jina='SUGAR' and barcode='777' and mradi='Store'"));
        assertEquals(1, count("select * from mauzo where bidhaa='SUGAR' and mradi='Store'"));
    }

    @Test
    public void deleteProductWithItsPurchasesAndSales() {
        BidhaaActivity items = products();
        registerAll(items, SUGAR, RICE);
        salesAndPurchases();
        ViewGroup list = items(items, 2);
        // an item whose name has an apostrophe, shown once the list reloads
        my.dbb.execSQL("insert into bidhaa (jina,aina,mtngnzj,mradi) values (?,'1KG','-','Main Shop')", new Object[] {"MAMA'S"});
        // Delete asks for confirmation, which yes() accepts.
        click(open(list, list.indexOfChild(row(list, "SUGAR"))), R.id.btnFuta);
        yes();
        settle();
        assertEquals("Imefutwa", ShadowToast.getTextOfLatestToast());
        // delete() waits for two rows, RICE and the inserted MAMA'S, then deletes MAMA'S and
        // leaves RICE.
        assertEquals("RICE", names(delete(items, "MAMA'S", 1)));
        assertEquals(0, count("select * from bidhaa where jina=?", "MAMA'S"));
        assertEquals(1, count("select * from shughuli where shughuli=?", "Alifuta bidhaa, Jina: MAMA'S, Aina: 1KG"));
        assertEquals(0, count("select * from bidhaa where jina='SUGAR'"));
        assertEquals(0, count("select * from mauzo where bidhaa='SUGAR'") + count("select * from manunuzi where bidhaa='SUGAR'"));
        // Order 1 held only the SUGAR sale, so it goes with it.
        assertEquals(0, count("select * from orders where orderno='1'"));
        // A product of three counts equals 1 only if each is exactly 1, so RICE's sale, purchase
        // and order 2 all stay.
        assertEquals(1, count("select * from mauzo where bidhaa='RICE'") * count("select * from manunuzi where bidhaa='RICE'") * count("select * from orders where orderno='2'"));
        assertEquals(1, count("select * from shughuli where shughuli like 'Alifuta bidhaa, Jina: SUGAR%'"));
    }

    /** Deletes the named row of the list through its details dialog; answers the list once it shows n rows. */
    static ViewGroup delete(BidhaaActivity items, String name, int n) {
        // Waiting for n + 1 rows first ensures the target is listed; rows written straight to the
        // table only show after a reload.
        ViewGroup list = items(items, n + 1);
        click(open(list, list.indexOfChild(row(list, name))), R.id.btnFuta);
        yes();
        settle();
        return items(items, n);
    }

    @Test
    public void transferSaysItIsDoneOnTheComputer() {
        BidhaaActivity items = products();
        registerAll(items, SUGAR, RICE);
        ViewGroup list = items(items, 2);
        // Any row will do, so the first is tapped.
        click(open(list, 0), R.id.btnHamisha);
        assertEquals("Tumia DORMETIX ya kompyuta kwa sasa, ili kuhamisha bidhaa.",
                label(ShadowDialog.getLatestDialog(), android.R.id.message));
        assertEquals(2, count("select * from bidhaa"));
    }

    /** Registers services (name, type, price) from the services tab and closes the dialog. */
    static void registerServices(BidhaaActivity items, String[]... services) {
        // Tab 2 is the services tab, where add opens the services dialog, as asserted below.
        tab(items, 2);
        Dialog d = add(items);
        assertEquals(dialog_add_huduma.class, d.getClass());
        // Each service is name, type and price; the dialog stays open between saves.
        for (String[] s : services) {
            fill(d, R.id.txtJinaLaBidhaa, s[0]);
            fill(d, R.id.txtAina, s[1]);
            fill(d, R.id.txtBei, s[2]);
            click(d, R.id.btnok);
            settle();
        }
        click(d, R.id.btncancel);
        await(() -> true);
    }

    @Test
    public void registerAndListServices() {
        MainActivity main = director();
        BidhaaActivity items = products(main);
        // SUGAR is saved first, so a later check can show that the items tab keeps it apart from
        // the services.
        registerAll(items, SUGAR);
        registerServices(items, new String[] {"DELIVERY", "TOWN", "3000"}, new String[] {"REPAIR", "PHONE", "15000"});
        ViewGroup list = items(items, 2);
        assertEquals("DELIVERY,REPAIR", names(list));
        // A service's price shows in sekimoja, formatted as 15,000.
        assertEquals("15,000", text(row(list, "REPAIR"), R.id.sekimoja));
        // the filter on the services tab searches the services
        menu(items, R.id.filter);
        Dialog f = ShadowDialog.getLatestDialog();
        fill(f, R.id.txt_search, "rep");
        click(f, R.id.btn_ok);
        listed(items, "REPAIR");
        // Services are stored in bidhaa with isservice='yes' and pis_alt='SERVICE'.
        assertEquals(1, count("select * from bidhaa where jina='REPAIR' and aina='PHONE' and sekimoja=15000 and isservice='yes' and pis_alt='SERVICE' and mradi='Main Shop'"));
        assertEquals(2, count("select * from shughuli where shughuli like 'Alisajili huduma mpya%'"));
        // the items list keeps to stock items
        tab(items, 1);
        assertEquals("SUGAR", names(items(items, 1)));
        // back at the module from the services tab, add registers an item again
        tab(items, 2);
        // After leaving from the services tab, reopening through products(main) lands on the
        // overview, where add again gives the product dialog.
        menu(items, R.id.exit);
        items = products(main);
        assertEquals(dialog_add_bidhaa.class, add(items).getClass());
    }

    @Test
    public void editService() {
        BidhaaActivity items = products();
        registerServices(items, new String[] {"MAMA'S", "TOWN", "3000"}, new String[] {"REPAIR", "PHONE", "15000"});
        // REPAIR gets a Main Shop sale and a same-named service in Store; only the sale should
        // follow the rename.
        my.dbb.execSQL("insert into mauzo (bidhaa,aina,mauzokwa,beihalisi,beipunguzo,idadi,jumla,selldate,mtngnzj,orderno,mradi,beinunua) values ('REPAIR','PHONE','SERVICE',15000,15000,1,15000,'2024-01-02 10:00:00','-','1','Main Shop',0)");
        my.dbb.execSQL("insert into bidhaa (jina,aina,mtngnzj,isservice,mradi) values ('REPAIR','PHONE','-','yes','Store')");
        ViewGroup list = items(items, 2);
        Dialog details = open(list, list.indexOfChild(row(list, "REPAIR")));
        assertEquals(dialog_details_huduma.class, details.getClass());
        assertEquals("REPAIR PHONE", label(details, R.id.lbJina));
        click(details, R.id.btnBadili);
        Dialog edit = latest();
        assertEquals("15,000", ((EditText) edit.findViewById(R.id.txtBei)).getText().toString());
        fill(edit, R.id.txtJinaLaBidhaa, "MAMA'S REPAIR");
        // Entered with a comma, the price is stored as 18000.
        fill(edit, R.id.txtBei, "18,000");
        click(edit, R.id.btnok);
        settle();
        assertFalse(details.isShowing());
        // The renamed service sorts after MAMA'S.
        listed(items, "MAMA'S,MAMA'S REPAIR");
        assertEquals(1, count("select * from bidhaa where jina=? and sekimoja=18000 and isservice='yes'", "MAMA'S REPAIR"));
        assertEquals(1, count("select * from mauzo where bidhaa=?", "MAMA'S REPAIR"));
        assertEquals(1, count("select * from bidhaa where jina='REPAIR' and mradi='Store'"));
    }

    @Test
    public void deleteService() {
        BidhaaActivity items = products();
        registerServices(items, new String[] {"DELIVERY", "TOWN", "3000"}, new String[] {"REPAIR", "PHONE", "15000"});
        ViewGroup list = items(items, 2);
        // MAMA'S is written straight to the table and shows once the list reloads after REPAIR's
        // delete.
        my.dbb.execSQL("insert into bidhaa (jina,aina,mtngnzj,sekimoja,isservice,mradi,pis_alt) values (?,'TOWN','-',2000,'yes','Main Shop','SERVICE')", new Object[] {"MAMA'S"});
        click(open(list, list.indexOfChild(row(list, "REPAIR"))), R.id.btnFuta);
        yes();
        settle();
        // delete() waits for DELIVERY and MAMA'S, deletes MAMA'S, and leaves DELIVERY.
        assertEquals("DELIVERY", names(delete(items, "MAMA'S", 1)));
        assertEquals(0, count("select * from bidhaa where jina='REPAIR'") + count("select * from bidhaa where jina=?", "MAMA'S"));
        assertEquals(1, count("select * from shughuli where shughuli like 'Alifuta huduma, Jina: REPAIR%'"));
        assertEquals(1, count("select * from shughuli where shughuli=?", "Alifuta huduma, Jina: MAMA'S, Aina: TOWN"));
    }
}
