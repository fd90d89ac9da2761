/*
 * Drives the app under Robolectric from a new install through to logged-in sessions: connecting
 * offline, switching language and project, logging out, the trial licence running out, and the
 * tables a first login creates. The static helpers are shared with other tests. They rewrite the
 * stored account record, log out through the menu, tap drawer items, read the page in the main
 * frame, and stall the background serial executor so that taps land while the start-up figures
 * load. Database and settings changes made in one step are read by the screens opened after it, so
 * within a test each step's order matters.
 */
package com.dormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dormetix.Activities.LoginActivity;
import com.dormetix.Activities.MainActivity;
import com.dormetix.Activities.SignupActivity;
import com.dormetix.Activities.WelcomeScreen;
import com.dormetix.Classes.my;
import com.dormetix.Classes.mysecret;
import com.dormetix.Fragments.Main_account_det;
import com.dormetix.Fragments.Main_account_pay;
import com.dormetix.Fragments.Main_contactus;
import com.dormetix.Fragments.Main_dashboard;
import com.google.android.material.navigation.NavigationView;
import com.teldetix.Activity.R;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Start, session and licence: A1 (a new install), A8, A9, A10, K1, K4. */
public class SessionTest extends AppTest {

    /** Rewrites one field of the local account (settings.accountJson) as the data would stand. */
    static void accountOnRecord(String key, String value) throws JSONException {
        // Reads the single settings row. The column holds encrypted text, so it is decrypted
        // before being parsed as a JSON array of objects. Only the first row is read, but the
        // update below writes every row.
        JSONArray account;
        try (Cursor c = my.dbb.rawQuery("select accountJson from settings", null)) {
            c.moveToFirst();
            account = new JSONArray(mysecret.decryption(c.getString(0)));
        }
        // Each object that already has the key gets the new value. A key that no object has is not
        // added, so the record stays unchanged.
        for (int i = 0; i < account.length(); i++)
            if (account.getJSONObject(i).has(key)) account.getJSONObject(i).put(key, value);
        // Re-encrypts the whole array and writes it back. Callers such as the trial test log out
        // before the rewrite and log in again after it.
        my.dbb.execSQL("update settings set accountJson=?", new Object[]{mysecret.encryption(account.toString())});
    }

    /** Logs out through the menu, back to the welcome screen. */
    static void exit(MainActivity main) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a later next() on
        // this activity will not find the welcome screen again.
        menu(main, R.id.exit);
        assertEquals(WelcomeScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps an item of the main screen's drawer. */
    static void drawer(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item's handler as a tap would, without opening the
        // drawer.
        nav.getMenu().performIdentifierAction(id, 0);
        await(() -> true);
    }

    /** The page shown in the main screen's frame. */
    static Fragment page(FragmentActivity screen) {
        // Returns whatever fragment is attached to the frame container, or null before any page is
        // placed.
        return screen.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Holds the app's background tasks (one serial thread) back until release, as a slow start does. */
    static CountDownLatch holdBackgroundTasks() {
        // The latch starts at 1. The runnable below blocks on it, and because SERIAL_EXECUTOR runs
        // one task at a time, every AsyncTask queued after it waits until the caller counts down.
        // A caller that never counts down leaves the executor blocked.
        CountDownLatch latch = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                latch.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the executor thread's interruption is not lost.
                Thread.currentThread().interrupt();
            }
        });
        return latch;
    }

    /**
     * The director logs in with the start-up figures held back; taps acts on the dashboard while
     * they load and is kept waiting ("Ukaguzi wa vibali...", nothing started); answers the main
     * screen once the figures have loaded.
     */
    static MainActivity tappedWhileTheFiguresLoad(Consumer<MainActivity> taps) {
        // The hold starts only after login has started its next activity. This way login's own
        // work is not blocked, but the tasks MainActivity queues while it starts are.
        LoginActivity login = launch();
        type(login, R.id.input_username, "DORMETIX-MGR");
        type(login, R.id.input_password, "DORMETIX123");
        click(login, R.id.btn_login);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        CountDownLatch loading = holdBackgroundTasks();
        try {
            MainActivity main = next(login, MainActivity.class);
            // Waits for the dashboard tile to exist, so the taps reach real views.
            await(() -> main.findViewById(R.id.linear_mauzo) != null);
            taps.accept(main);
            // The showing progress dialog and the empty start queue show that the taps were
            // deferred, neither dropped nor acted on yet.
            ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(waiting.isShowing());
            assertEquals("Ukaguzi wa vibali...", shadowOf(waiting).getMessage().toString());
            assertNull(shadowOf(main).peekNextStartedActivity());
            return main;
        } finally {
            // Released in finally, so a failed assertion above cannot leave the serial executor
            // blocked. The screen is returned only after moredetloaded turns true, so the deferred
            // taps have acted by the time callers check the page.
            loading.countDown();
            await(() -> MainActivity.moredetloaded);
        }
    }

    @Test
    public void newInstallConnectsOfflineFirstThenLogsIn() {
        // Granted before WelcomeScreen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // setup() takes the welcome screen through create, start and resume; next() then expects
        // SignupActivity as the activity it started.
        SignupActivity connect = next(Robolectric.buildActivity(WelcomeScreen.class).setup().get(), SignupActivity.class);
        assertEquals("UNGANISHA", text(connect.getWindow().getDecorView(), R.id.btn_signup));
        Spinner usage = connect.findViewById(R.id.spnConn2);

        // ONLINE needs an account ID
        usage.setSelection(1);
        await(() -> true);
        click(connect, R.id.btn_signup);
        assertEquals("kuanzia tarakimu 3", ((EditText) connect.findViewById(R.id.txt_account_id)).getError().toString());
        assertEquals("", my.con_type());
        assertNull(shadowOf(connect).peekNextStartedActivity());

        // Position 0 hides the account-ID card, and the connect button then succeeds with
        // con_type() "local".
        usage.setSelection(0);
        await(() -> true);
        assertEquals(View.GONE, connect.findViewById(R.id.cardID).getVisibility());
        click(connect, R.id.btn_signup);
        assertEquals("local", my.con_type());

        LoginActivity login = next(next(connect, WelcomeScreen.class), LoginActivity.class);
        // Waits until dbb is set before logging in.
        await(() -> my.dbb != null);
        assertNotNull(logIn(login, "DORMETIX-MGR", "DORMETIX123"));
        assertEquals("DORMETIX-MGR", my.get_username());
    }

    @Test
    public void languageSwitchChangesTheTextsAndSurvivesARestart() {
        MainActivity main = director();
        assertEquals("MWANZO", main.getTitle().toString());

        // Choosing English restarts MainActivity. next() takes the new instance, and the texts are
        // read only once txt_bidhaa exists.
        menu(main, R.id.eng);
        MainActivity english = next(main, MainActivity.class);
        await(() -> english.findViewById(R.id.txt_bidhaa) != null);
        assertEquals("DASHBOARD", english.getTitle().toString());
        assertEquals("GOODS", text(english.getWindow().getDecorView(), R.id.txt_bidhaa));
        NavigationView nav = english.findViewById(R.id.nav_view);
        assertEquals("Contact us", nav.getMenu().findItem(R.id.contactus).getTitle().toString());
        assertEquals("Exit", ((Toolbar) english.findViewById(R.id.toolbar)).getMenu().findItem(R.id.exit).getTitle().toString());

        // the app starts again in English
        LoginActivity login = launch();
        assertEquals("LOGIN", text(login.getWindow().getDecorView(), R.id.btn_login));
        MainActivity again = logIn(login, "DORMETIX-MGR", "DORMETIX123");
        assertEquals("DASHBOARD", again.getTitle().toString());

        // Switches back so the Swahili texts return, on the main screen and on a new login screen
        // alike.
        menu(again, R.id.kiswa);
        MainActivity swahili = next(again, MainActivity.class);
        await(() -> swahili.findViewById(R.id.txt_bidhaa) != null);
        assertEquals("MWANZO", swahili.getTitle().toString());
        assertEquals("INGIA", text(launch().getWindow().getDecorView(), R.id.btn_login));
    }

    @Test
    public void switchesTheCurrentProject() {
        MainActivity main = director();
        assertEquals("Main Shop", my.get_mradi());

        // Only two of the three miradi rows the database holds are offered; the "YOTE" row checked
        // in the table test is not in the list.
        menu(main, R.id.miradi);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView projects = dialog.findViewById(R.id.list_miradi);
        assertEquals(2, projects.getAdapter().getCount());
        assertEquals("Main Shop", projects.getAdapter().getItem(0));
        assertEquals("Store", projects.getAdapter().getItem(1));

        // Position 1 is "Store". The choice reaches the current project, its JSON name and the
        // toolbar subtitle, and closes the dialog.
        shadowOf(projects).performItemClick(1);
        assertEquals("Store", my.get_mradi());
        assertEquals("Store", my.get_mradiJson("jina"));
        assertEquals("Store", main.getSupportActionBar().getSubtitle().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logsOutByTheMenuAndByBackOnTheDashboard() {
        MainActivity main = director();
        menu(main, R.id.exit);
        assertTrue(main.isFinishing());
        next(next(main, WelcomeScreen.class), LoginActivity.class);

        MainActivity again = logIn(launch(), "DORMETIX-MGR", "DORMETIX123");
        // Back on a page other than the dashboard returns to the dashboard and starts nothing.
        // Back on the dashboard finishes the screen and goes through WelcomeScreen to login.
        drawer(again, R.id.contactus);
        assertTrue(page(again) instanceof Main_contactus);
        // Back on another page returns to the dashboard, Back there logs out
        again.onBackPressed();
        await(() -> page(again) instanceof Main_dashboard);
        assertNull(shadowOf(again).peekNextStartedActivity());
        again.onBackPressed();
        assertTrue(again.isFinishing());
        next(next(again, WelcomeScreen.class), LoginActivity.class);
    }

    @Test
    public void trialRunsForAMonthThenTheAppAsksForPayment() throws Exception {
        MainActivity main = director();
        assertEquals("Trial", my.get_accountJson("iftry"));
        assertFalse(MainActivity.expired);
        // daysleft is held as a string. The 28 to 31 range allows for the varying length of a
        // month.
        int days = Integer.parseInt(MainActivity.daysleft);
        assertTrue(days >= 28 && days <= 31);
        assertTrue(page(main) instanceof Main_dashboard);

        // the vendor closed the account: a tile tapped while the figures load opens the account page
        exit(main);
        // With iftry set to "NIL", a tile tapped during loading opens Main_account_det and starts
        // no module. The value is put back to "Trial" afterwards, so only the date decides the
        // next case.
        accountOnRecord("iftry", "NIL");
        MainActivity closed = tappedWhileTheFiguresLoad(m -> click(m, R.id.linear_mauzo));
        await(() -> page(closed) instanceof Main_account_det);
        assertNull(shadowOf(closed).peekNextStartedActivity());
        exit(closed);
        accountOnRecord("iftry", "Trial");

        // two months after the install, as the account stands on record
        accountOnRecord("date", LocalDate.now(ZoneId.of("Africa/Dar_es_Salaam")).minusMonths(2)
                .format(DateTimeFormatter.ofPattern("MMM/dd/yyyy", Locale.US)));
        // a tile and a drawer item tapped while the figures load wait for them
        MainActivity expired = tappedWhileTheFiguresLoad(m -> {
            click(m, R.id.linear_mauzo);
            drawer(m, R.id.Account);
        });
        MainActivity screen = expired;
        await(() -> page(screen) instanceof Main_account_pay);
        assertTrue(MainActivity.expired);
        assertTrue(Integer.parseInt(MainActivity.daysleft) < 0);
        assertNull(shadowOf(expired).peekNextStartedActivity());
        assertEquals("Muda umeisha", text(page(expired).getView(), R.id.lbHaliV));

        // a tile tapped now shows the payments page again, not the module
        drawer(expired, R.id.Dashboard);
        await(() -> page(screen) instanceof Main_dashboard && screen.findViewById(R.id.linear_mauzo) != null);
        click(expired, R.id.linear_mauzo);
        await(() -> page(screen) instanceof Main_account_pay);
        assertNull(shadowOf(expired).peekNextStartedActivity());
        assertTrue(page(expired) instanceof Main_account_pay);
    }

    @Test
    public void newDatabaseGetsItsTablesAndTheUpgradesOnce() {
        MainActivity main = director();
        // A new database has 25 tables of its own, not counting SQLite's android_metadata and
        // sqlite_sequence. It is seeded with the three projects, the director's login under "YOTE"
        // and role MKURUGENZI, and one CASH DRAW account for each shop project, two in all.
        assertEquals(25, count("select name from sqlite_master where type='table' and name not in ('android_metadata','sqlite_sequence')"));
        assertEquals(3, count("select * from miradi where jina in ('YOTE','Main Shop','Store')"));
        assertEquals(1, count("select * from logining1 where id='DORMETIX-MGR' and mradi='YOTE'"));
        assertEquals(1, count("select * from wafanyakazi where id='DORMETIX-MGR' and title='MKURUGENZI'"));
        assertEquals(2, count("select * from bank_accounts where acount_no='CASH DRAW' and bank_name in ('Main Shop','Store')"));
        assertEquals(1, count("select * from settings where lastv='426'"));
        // These settings values are stored encrypted, so they are compared after decryption.
        assertEquals("MKURUGENZI MTUNZA STOO", mysecret.decryption(my.get_settingsJson("ingiabidhaa_mob")));
        assertEquals("0000", mysecret.decryption(my.get_settingsJson("siri007_mob")));
        assertEquals(1, count("select bussName, last_update from miradi where jina='Main Shop'"));

        // a second login applies nothing again
        exit(main);
        logIn(launch(), "DORMETIX-MGR", "DORMETIX123");
        // total_changes() counts the rows written through this connection since it was opened. A 0
        // here means the second login, on the handle it holds, applied nothing.
        try (Cursor c = my.dbb.rawQuery("select total_changes()", null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
        assertEquals(1, count("select * from settings where lastv='426'"));
    }
}
