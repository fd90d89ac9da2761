/*
 * Drives the main dashboard under Robolectric. It checks that the tiles open their modules or
 * refuse a manager with a message, that pages survive re-creation, and that the account, payment,
 * cost, activity-log, contact-us and receipt-header pages behave as expected. Most tests start as
 * the director, or log in as a staff user that addStaff creates. They then act through the shared
 * helpers (tile, drawer, menu, click, fill) and check screen text, toasts, started intents and
 * rows counted in the database. Work the app queues is let through by an await before each
 * assertion that reads its result, so moving a check above its await would read stale state.
 */
package com.dormetix;

import static com.dormetix.SessionTest.accountOnRecord;
import static com.dormetix.SessionTest.drawer;
import static com.dormetix.SessionTest.exit;
import static com.dormetix.SessionTest.tappedWhileTheFiguresLoad;
import static com.dormetix.SessionTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import com.dormetix.Activities.BidhaaActivity;
import com.dormetix.Activities.Faida_hasaraActivity;
import com.dormetix.Activities.LoginActivity;
import com.dormetix.Activities.MadeniActivity;
import com.dormetix.Activities.MainActivity;
import com.dormetix.Activities.ManunuziActivity;
import com.dormetix.Activities.Mapato_matumiziActivity;
import com.dormetix.Activities.MauzoActivity;
import com.dormetix.Activities.MizaniaActivity;
import com.dormetix.Activities.SettingsActivity;
import com.dormetix.Activities.WashikadauActivity;
import com.dormetix.Activities.WelcomeScreen;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.my;
import com.dormetix.Fragments.Main_account_det;
import com.dormetix.Fragments.Main_account_gharama;
import com.dormetix.Fragments.Main_account_pay;
import com.dormetix.Fragments.Main_contactus;
import com.dormetix.Fragments.Main_shughuli;
import com.facebook.FacebookSdk;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.teldetix.Activity.R;

import jakarta.mail.internet.MimeMessage;

import java.net.ServerSocket;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main screen's own jobs: dashboard tiles (B1, K2), account (B2), payments (B3), cost (B4),
 *  activity log (B5), contact us (B6) and the receipt header (B7). */
public class MainScreenTest extends AppTest {

    /**
     * Dates the tests compute, such as the trial end and the ages of log entries, use the zone the
     * app reports, so they line up with the dates the app itself writes and shows.
     */
    static final ZoneId ZONE = ZoneId.of(Dates.get_timezone());

    /** Adds a staff user with the default password through the stakeholders' staff tab. */
    static void addStaff(MainActivity main, String id, String role) {
        // The staff list is the third tab (index 2). The add menu then opens a dialog that is
        // picked up as the latest dialog.
        WashikadauActivity stakeholders = tile(main, R.id.linear_washikadau, WashikadauActivity.class);
        ((TabLayout) stakeholders.findViewById(R.id.tabs)).getTabAt(2).select();
        // An always-true await is used here only to let queued work run, so the staff tab's page
        // is in place before its add menu is pressed.
        await(() -> true);
        menu(stakeholders, R.id.add);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.txtID)).setText(id);
        ((EditText) add.findViewById(R.id.txtFname)).setText("Anna");
        ((EditText) add.findViewById(R.id.txtMname)).setText("Joseph");
        ((EditText) add.findViewById(R.id.txtLname)).setText("Mushi");
        Spinner cheo = add.findViewById(R.id.spnCheo);
        // The role is chosen by its position in the vyeo_kisw array, so the role passed in must
        // match an entry exactly. For an unknown role, indexOf gives -1.
        cheo.setSelection(Arrays.asList(stakeholders.getResources().getStringArray(R.array.vyeo_kisw)).indexOf(role));
        await(() -> true);
        click(add, R.id.btnok);
        // The save counts as done only once a single logining1 row carries this id.
        await(() -> count("select * from logining1 where id=?", id) == 1);
        // Closing the stakeholders screen leaves main in front for the caller's next step, such as
        // exit.
        stakeholders.finish();
    }

    /** The text of each row a list page shows, in order. */
    static String[] rows(View page, int field) {
        // Only the children the list currently holds are read, in child order. Each row's text
        // comes from its view with the given id.
        ViewGroup list = page.findViewById(R.id.list);
        String[] texts = new String[list.getChildCount()];
        for (int i = 0; i < texts.length; i++) texts[i] = text(list.getChildAt(i), field);
        return texts;
    }

    @Test
    public void dashboardTilesOpenTheirModulesForARoleWithThePermission() {
        // tiles and modules are parallel arrays: tile i must open module i, so both must change
        // together.
        int[] tiles = {R.id.linear_bidhaa, R.id.linear_mizania, R.id.linear_faida_hasara, R.id.linear_madeni,
                R.id.linear_manunuzi, R.id.linear_mauzo, R.id.linear_mapato, R.id.linear_washikadau};
        Class<?>[] modules = {BidhaaActivity.class, MizaniaActivity.class, Faida_hasaraActivity.class, MadeniActivity.class,
                ManunuziActivity.class, MauzoActivity.class, Mapato_matumiziActivity.class, WashikadauActivity.class};
        MainActivity main = director();
        for (int i = 0; i < tiles.length; i++)
            assertNotNull(tile(main, tiles[i], modules[i].asSubclass(Activity.class)));

        // a manager may sell, buy, keep debts and stakeholders, nothing else
        addStaff(main, "ANNA", "MENEJA");
        // The new staff user logs in with the default password that addStaff relies on.
        exit(main);
        MainActivity manager = logIn(launch(), "ANNA", "DORMETIX123");
        assertEquals("MENEJA", my.get_cheo());
        // refused runs parallel to tiles. A null means the module must open, and a text is the
        // message expected instead. For MENEJA, only debts, purchases, sales and stakeholders
        // (indexes 3, 4, 5 and 7) open.
        String[] refused = {"Hurusiwi kuingia katika ukurasa wa bidhaa!",
                "Huna ruhusa ya kuingia kwenye kurasa za mizania, faida na hasara!",
                "Huna ruhusa ya kuingia kwenye kurasa za mizania, faida na hasara!", null, null, null,
                "Hurusiwi kuingia katika ukurasa wa mapato na matumizi!", null};
        for (int i = 0; i < tiles.length; i++) {
            Activity module = tile(manager, tiles[i], modules[i].asSubclass(Activity.class));
            if (refused[i] == null) {
                assertNotNull(module);
            } else {
                // A refused tile must start no module, and it must show its own message.
                assertNull(module);
                assertEquals(refused[i], message());
            }
        }
    }

    /** B1: each page of each module, and the search a page was opened with, come back when the system
     *  re-creates the screen (a turn of the device); so does the activity log. */
    @Test
    public void pagesComeBackWhenTheScreenIsRecreated() {
        int[] tiles = {R.id.linear_bidhaa, R.id.linear_faida_hasara, R.id.linear_madeni, R.id.linear_manunuzi,
                R.id.linear_mapato, R.id.linear_washikadau, R.id.linear_mauzo};
        Class<?>[] modules = {BidhaaActivity.class, Faida_hasaraActivity.class, MadeniActivity.class, ManunuziActivity.class,
                Mapato_matumiziActivity.class, WashikadauActivity.class, MauzoActivity.class};
        // tabs[i] is how many of module i's tabs are walked, from tab 0. For example, 3 for the
        // products module checks tabs 0, 1 and 2.
        int[] tabs = {3, 2, 4, 2, 2, 3, 3};
        MainActivity main = director();
        // After the loop, c still holds the last module built (sales), which the search check
        // below reuses.
        ActivityController<? extends FragmentActivity> c = null;
        for (int i = 0; i < tiles.length; i++) {
            click(main, tiles[i]);
            await(() -> true);
            // Each module is built from the intent that main actually started, so it gets the same
            // extras the tile sets.
            c = Robolectric.buildActivity(modules[i].asSubclass(FragmentActivity.class), shadowOf(main).getNextStartedActivity()).setup();
            for (int t = 0; t < tabs[i]; t++) {
                tab(c.get(), t);
                Class<?> page = page(c.get()).getClass();
                // recreate stands in for a turn of the device. The page shown after it must be of
                // the same class as before.
                c.recreate();
                assertEquals(page, page(c.get()).getClass());
                await(() -> true);
            }
        }
        menu(c.get(), R.id.filter);
        fill(ShadowDialog.getLatestDialog(), R.id.txt_search, "SUGAR");
        click(ShadowDialog.getLatestDialog(), R.id.btn_ok);
        await(() -> true);
        c.recreate();
        // searchStr is read by reflection from the page on the re-created screen, so the filter
        // text must be restored with the page.
        assertEquals("SUGAR", ReflectionHelpers.getField(page(c.get()), "searchStr"));

        // A separate MainActivity is built from main's intent, so the log page's survival is
        // checked on a controller of its own.
        ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        drawer(m.get(), R.id.Shughuli);
        m.recreate();
        assertTrue(page(m.get()) instanceof Main_shughuli);
    }

    @Test
    public void aTileTappedWhileTheFiguresLoadWaitsForThem() {
        // The tap happens while the dashboard figures are still loading. The sales screen is
        // expected to start once they finish, not to be lost.
        MainActivity main = tappedWhileTheFiguresLoad(m -> click(m, R.id.linear_mauzo));
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertNotNull(next(main, MauzoActivity.class));
    }

    /** Each screen swaps its page in 500 ms after it opens; one left before that (home, or closed) goes on. */
    @Test
    public void aScreenLeftBeforeItsPageShowsGoesOn() throws Exception {
        MainActivity main = director();
        // Seven tiles plus the Income drawer item and the kiswa menu item. Each must start a
        // FragmentActivity, since asSubclass throws a ClassCastException for any other class.
        Runnable[] opens = {() -> click(main, R.id.linear_bidhaa), () -> click(main, R.id.linear_faida_hasara),
                () -> click(main, R.id.linear_madeni), () -> click(main, R.id.linear_manunuzi), () -> click(main, R.id.linear_mauzo),
                () -> click(main, R.id.linear_mapato), () -> click(main, R.id.linear_washikadau), () -> drawer(main, R.id.Income), () -> menu(main, R.id.kiswa)};
        for (Runnable open : opens) {
            open.run();
            await(() -> true);
            Intent intent = shadowOf(main).getNextStartedActivity();
            Class<? extends FragmentActivity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(FragmentActivity.class);
            // home at once, then back: the page shows
            ActivityController<? extends FragmentActivity> away = Robolectric.buildActivity(screen, intent).setup();
            // The screen is stopped and its state saved right after it opens, before the 500 ms
            // swap. The await lets pending work run while it is stopped.
            away.pause().stop().saveInstanceState(new Bundle());
            await(() -> true);
            away.restart().resume();
            // The screen's class name is the failure message, so a failing run names the screen
            // that lost its page.
            assertNotNull(screen.getName(), page(away.get()).getView());
            // closed at once
            Robolectric.buildActivity(screen, intent).setup().pause().stop().destroy();
            await(() -> true);
        }
    }

    @Test
    public void accountDetailsForTheDirectorAndTheClosedAccountView() throws Exception {
        MainActivity main = director();
        // The account id is read before the page opens. The page must show the same value, and the
        // test expects it to start with "D".
        String id = my.get_accountJson("id");
        drawer(main, R.id.Account);
        await(() -> page(main) instanceof Main_account_det);
        View details = page(main).getView();
        assertEquals(id, text(details, R.id.lbOnlineIdV));
        assertTrue(id.startsWith("D"));
        // not yet registered: no contacts, the register button instead
        assertEquals(View.GONE, details.findViewById(R.id.cdMawasiliano).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_sajili).getVisibility());

        // the vendor closed the account: the dashboard shows the account page with its ID on file
        exit(main);
        // The closed state is set up through accountOnRecord and the saved userAccount_id before
        // the next log in.
        accountOnRecord("iftry", "NIL");
        setting("userAccount_id", id);
        // the closed-account view reads the file through facebook-core, started by its provider
        assertSame(RuntimeEnvironment.getApplication(), FacebookSdk.getApplicationContext());
        MainActivity closed = logIn(launch(), "DORMETIX-MGR", "DORMETIX123");
        await(() -> closed.findViewById(R.id.linear_mauzo) != null);
        click(closed, R.id.linear_mauzo);
        await(() -> page(closed) instanceof Main_account_det);
        // With the account closed, a sales tap starts nothing. The account page replaces it,
        // showing the warning and the same id.
        assertNull(shadowOf(closed).peekNextStartedActivity());
        assertEquals("AKAUNTI YAKO IMEFUNGWA!", text(page(closed).getView(), R.id.lbWarning));
        assertEquals(id, text(page(closed).getView(), R.id.lbOnlineIdV));
    }

    @Test
    public void paymentsPageShowsTheTrialAndTheAmountDue() {
        LoginActivity login = launch();
        // the shop's stock: 100,000 + 50,000 at buying price
        my.dbb.execSQL("insert into bidhaa(jina,aina,mtngnzj,mradi,bukimoja,idkimoja) values('Sukari','KILO','-','Main Shop',2000,50)");
        my.dbb.execSQL("insert into bidhaa(jina,aina,mtngnzj,mradi,bupea,idpea) values('Mchele','MFUKO','-','Main Shop',5000,10)");
        MainActivity main = logIn(login, "DORMETIX-MGR", "DORMETIX123");
        drawer(main, R.id.Payments);
        await(() -> page(main) instanceof Main_account_pay);
        View pay = page(main).getView();
        assertEquals("Trial", text(pay, R.id.lbHaliV));
        // The trial is expected to end one month after today in ZONE. The date is formatted as dd
        // MMM yyyy with US month names, as the page prints it.
        assertEquals(LocalDate.now(ZONE).plusMonths(1).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US)), text(pay, R.id.lbMwishoV));
        // The remaining days come from MainActivity's static daysleft, as set during this log in.
        assertEquals("Zimebaki siku " + MainActivity.daysleft, text(pay, R.id.lbDaysLeft));
        assertEquals("0", text(pay, R.id.lbActivePayV));
        assertEquals("3,500 TZS", text(pay, R.id.lbProformaV));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.lbContactus).getVisibility());
    }

    @Test
    public void costCalculatorPricesTheStockValue() {
        MainActivity main = director();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The Cost item is hidden in the drawer, yet drawer() still opens it.
        assertFalse(nav.getMenu().findItem(R.id.Cost).isVisible());
        drawer(main, R.id.Cost);
        await(() -> page(main) instanceof Main_account_gharama);
        View cost = page(main).getView();
        // With no input typed, the value reads as free.
        assertEquals("FREE! FREE! FREE!", text(cost, R.id.lbThamaniV));

        EditText capital = cost.findViewById(R.id.txtMtaji);
        // Each field gets focus before its text changes. The price is read right after setText
        // with no await, so it must update on the text change itself.
        capital.requestFocus();
        capital.setText("250000");
        // A capital of 250,000 is priced at 4,000 a year, and 25,000,000 at 30,000.
        assertEquals("4,000 (TZS) /yr", text(cost, R.id.lbThamaniV));
        capital.setText("25000000");
        assertEquals("30,000 (TZS) /yr", text(cost, R.id.lbThamaniV));
        // Capital goes back to 0, so the check on the item count alone is not affected by capital.
        capital.setText("0");
        // offline, the number of items costs nothing
        EditText items = cost.findViewById(R.id.txtItems);
        items.requestFocus();
        items.setText("500");
        assertEquals("FREE! FREE! FREE!", text(cost, R.id.lbThamaniV));
    }

    static void logged(String user, String role, String what, LocalDateTime when, String project) {
        // The same timestamp goes to both tarehe and last_update. Bind arguments keep quotes in
        // the text from breaking the SQL.
        String at = when.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        my.dbb.execSQL("insert into shughuli (muusika,cheo,shughuli,tarehe,mradi,last_update) values(?,?,?,?,?,?)",
                new Object[]{user, role, what, at, project, at});
    }

    @Test
    public void activityLogShowsNewestFirstAndPurgesOldEntries() {
        MainActivity main = director();
        LocalDateTime now = LocalDateTime.now(ZONE);
        // Five entries, aged 1 day, 2 hours, 2 days, 170 days and 200 days, spread over the
        // projects Main Shop, YOTE and Store.
        logged("ANNA", "MENEJA", "Aliuza bidhaa, Jina: Sukari", now.minusDays(1), "Main Shop");
        logged("DORMETIX-MGR", "MKURUGENZI", "Alifuta mradi, Jina: Tawi", now.minusHours(2), "YOTE");
        logged("JUMA", "MUUZAJI", "Aliuza bidhaa, Jina: Chumvi", now.minusDays(2), "Store");
        logged("ANNA", "MENEJA", "Alinunua bidhaa, Jina: Mchele", now.minusDays(170), "Main Shop");
        logged("ANNA", "MENEJA", "Alifuta bidhaa, Jina: Unga", now.minusDays(200), "Main Shop");

        drawer(main, R.id.Shughuli);
        // The wait ends only when the list holds exactly three rows, so the assertions below see
        // the finished list.
        await(() -> page(main) instanceof Main_shughuli && page(main).getView() != null
                && ((ViewGroup) page(main).getView().findViewById(R.id.list)).getChildCount() == 3);
        // The rows run newest first: 2 hours, 1 day, then 170 days. The Store entry from 2 days
        // ago is not listed, though its row stays.
        assertEquals(Arrays.asList("Alifuta mradi, Jina: Tawi", "Aliuza bidhaa, Jina: Sukari", "Alinunua bidhaa, Jina: Mchele"),
                Arrays.asList(rows(page(main).getView(), R.id.maelezo)));
        assertEquals("ANNA (MENEJA)", rows(page(main).getView(), R.id.ajiliya)[1]);
        // Only the 200-day entry is deleted, so 5 − 1 = 4 rows remain. The cutoff therefore lies
        // between 170 and 200 days.
        assertEquals(0, count("select * from shughuli where shughuli like 'Alifuta bidhaa%'"));
        assertEquals(4, count("select * from shughuli"));
    }

    @Test
    public void contactUsSendsTheFormByMail() throws Exception {
        // The mail server from Servers.mail receives what the form sends.
        GreenMail smtp = Servers.mail();
        MainActivity main = director();
        drawer(main, R.id.contactus);
        await(() -> page(main) instanceof Main_contactus);
        View form = page(main).getView();
        EditText name = form.findViewById(R.id.txtFullName), phone = form.findViewById(R.id.txtPhone), msg = form.findViewById(R.id.txtMsg);

        // every field is required
        name.setText("Juma Ali");
        phone.setText("0712 345 678");
        // performClick returns true because the button has a listener. With the message empty, the
        // message field gets the error and nothing is sent.
        assertTrue(form.findViewById(R.id.btn_send).performClick());
        assertEquals("Jaza", msg.getError().toString());

        msg.setText("Naomba bei ya mwaka mzima");
        assertTrue(form.findViewById(R.id.btn_send).performClick());
        await(() -> "Ujumbe umetumwa".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        MimeMessage[] mails = smtp.getReceivedMessages();
        // One send is expected to deliver two messages. The first carries the subject, recipient
        // and body lines checked below.
        assertEquals(2, mails.length);
        assertEquals("Contact Us in App", mails[0].getSubject());
        assertEquals("contact@mailer.example", mails[0].getAllRecipients()[0].toString());
        String body = GreenMailUtil.getBody(mails[0]);
        assertTrue(body.contains("Message: Naomba bei ya mwaka mzima"));
        assertTrue(body.contains("Contacts: 0712 345 678"));
        assertTrue(body.contains("User ID: " + my.get_accountJson("id")));
        // A successful send clears the message field.
        assertEquals("", msg.getText().toString());

        // no server to reach
        int closed;
        // Binding port 0 gets a free port. Closing the socket at the end of the try leaves that
        // port with no listener, so the send cannot connect.
        try (ServerSocket free = new ServerSocket(0)) {
            closed = free.getLocalPort();
        }
        setting("smtp_port", String.valueOf(closed));
        name.setText("Juma Ali");
        phone.setText("0712 345 678");
        msg.setText("Habari");
        assertTrue(form.findViewById(R.id.btn_send).performClick());
        await(() -> "Hakuna Internet".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The failed send delivers nothing new and keeps the typed message for another try.
        assertEquals(2, smtp.getReceivedMessages().length);
        assertEquals("Habari", msg.getText().toString());
    }

    @Test
    public void receiptHeaderIsSavedToTheProjectAndShownAfterTheRestart() {
        MainActivity main = director();
        drawer(main, R.id.setting);
        SettingsActivity settings = next(main, SettingsActivity.class);
        // The settings screen opens on the director's project, Main Shop.
        assertEquals("Main Shop", text(settings.getWindow().getDecorView(), R.id.lbMradi));
        type(settings, R.id.txtName, "Duka la Juma");
        type(settings, R.id.txtDeals, "Vyakula na vinywaji");
        type(settings, R.id.txtPhone, "0712345678");
        type(settings, R.id.txtWilaya, "Muleba");
        type(settings, R.id.txtSlp, "S.L.P 12");

        // the TIN is required
        click(settings, R.id.btn_signup);
        // Without a TIN, the field shows an error and no miradi row gets a bussName.
        assertEquals("Jaza", ((EditText) settings.findViewById(R.id.txtTin)).getError().toString());
        assertEquals(0, count("select * from miradi where bussName is not null"));

        type(settings, R.id.txtTin, "123-456-789");
        // the database refuses the update: the screen says so and stays open
        my.dbb.execSQL("create trigger refused before update on miradi begin select raise(abort, 'disk I/O error'); end");
        click(settings, R.id.btn_signup);
        await(() -> "Imeshindikana!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(settings).peekNextStartedActivity());
        // With the trigger dropped, the same click saves. Exactly one row must match all six
        // fields on the Main Shop project.
        my.dbb.execSQL("drop trigger refused");
        click(settings, R.id.btn_signup);
        await(() -> count("select * from miradi where bussName is not null") == 1);
        assertEquals(1, count("select * from miradi where jina='Main Shop' and bussName='Duka la Juma' and dealer='Vyakula na vinywaji'"
                + " and telphone='0712345678' and tin='123-456-789' and wilaya='Muleba' and box='S.L.P 12'"));
        // After a save, the screen starts the next activity. The chain below follows it through
        // WelcomeScreen to LoginActivity.
        await(() -> shadowOf(settings).peekNextStartedActivity() != null);

        LoginActivity login = next(next(settings, WelcomeScreen.class), LoginActivity.class);
        await(() -> my.dbb != null);
        MainActivity again = logIn(login, "DORMETIX-MGR", "DORMETIX123");
        drawer(again, R.id.setting);
        SettingsActivity shown = next(again, SettingsActivity.class);
        // The values are read on a screen opened after a fresh log in, so they must come from the
        // saved project row.
        assertEquals("Duka la Juma", ((EditText) shown.findViewById(R.id.txtName)).getText().toString());
        assertEquals("123-456-789", ((EditText) shown.findViewById(R.id.txtTin)).getText().toString());
        assertEquals("S.L.P 12", ((EditText) shown.findViewById(R.id.txtSlp)).getText().toString());
    }

    @Test
    public void directorPagesAndTheLogRefuseAManager() {
        MainActivity main = director();
        addStaff(main, "ANNA", "MENEJA");
        exit(main);
        MainActivity manager = logIn(launch(), "ANNA", "DORMETIX123");
        // Account, Payments and settings are each refused with the same toast. ShadowToast.reset
        // clears it so each pass checks its own toast.
        for (int page : new int[]{R.id.Account, R.id.Payments, R.id.setting}) {
            drawer(manager, page);
            assertEquals("Mkurugenzi tu!", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        drawer(manager, R.id.Shughuli);
        // The log has its own refusal text, and a refused drawer item starts no activity.
        assertEquals("Huna ruhusa ya kuingia kwenye ukurasa wa matukio!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(manager).peekNextStartedActivity());
    }
}
