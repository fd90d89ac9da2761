package com.dormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormetix.Activities.LoginActivity;
import com.dormetix.Activities.MainActivity;
import com.dormetix.Activities.WelcomeScreen;
import com.dormetix.Classes.my;
import com.facebook.FacebookSdk;
import com.google.android.material.tabs.TabLayout;
import com.teldetix.Activity.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import sqlserver.SqlServerStandIn;

/** Starts the app the way a user does, from its launcher, and drives it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshSession() throws Exception {
        my.dbb = null;
        my.conn = null;
        my.con_kas = null;
        my.settingsJson = new JSONArray();
        my.accountJson = new JSONArray();
        my.bidhaaJson = new JSONArray();
        my.orderJson = new JSONArray();
        my.Mainfirstload = true;
        my.mCountryIso = "TZ";
        MainActivity.moredetloaded = false;
        MainActivity.activeClick = "dashboard";
        // the servers the app is pointed at run on this machine: SQL Server's stand-in, empty
        // (stubs/test), and the version file
        SqlServerStandIn.reset();
        setting("con_kas", SqlServerStandIn.REGISTRY_CONNECTION);
        setting("version_url", Servers.versionUrl());
        // the texts an earlier test sent
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
        // the device's notification sound, which my.warning plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo(100, 0));
        // Android creates the manifest's content providers as the app's process starts (facebook-core's
        // FacebookInitProvider initialises the SDK); Robolectric does not, and its tests share one JVM,
        // so each test starts them as a new process would. The device has no Google Play services to bind
        // (Robolectric would accept the binding and never connect, holding the SDK's thread forever).
        ReflectionHelpers.setStaticField(FacebookSdk.class, "sdkInitialized", false);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
            Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
    }

    @After
    public void stopTimer() {
        if (my.timer_con != null) my.timer_con.cancel();
    }

    /** Writes one of the app's own settings files. */
    public static void setting(String file, String value) {
        my.writeToFile(file + ".txt", value, RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper, and the clock, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The activity that from started last, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Whether the intent started last opens the class. Started intents are one stack for the whole app, and
     *  an earlier screen's unanswered request (the dashboard asks for SEND_SMS once the shop has items) may lie in it. */
    public static boolean started(Activity from, Class<? extends Activity> cls) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent != null && intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName());
    }

    /** The launcher on a local install, up to the login form once it is connected. */
    public static LoginActivity launch() {
        if (my.readFromFile("con_type.txt", RuntimeEnvironment.getApplication()).isEmpty())
            setting("con_type", "local");
        LoginActivity login = next(Robolectric.buildActivity(WelcomeScreen.class).setup().get(), LoginActivity.class);
        await(() -> my.dbb != null || my.conn != null);
        return login;
    }

    /** Types the credentials and presses login; answers the dashboard, or null when refused. */
    public static MainActivity logIn(LoginActivity login, String user, String password) {
        type(login, R.id.input_username, user);
        type(login, R.id.input_password, password);
        Dialog before = ShadowDialog.getLatestDialog();
        click(login, R.id.btn_login);
        await(() -> started(login, MainActivity.class) || ShadowDialog.getLatestDialog() != before);
        if (!started(login, MainActivity.class)) return null;
        MainActivity main = next(login, MainActivity.class);
        await(() -> MainActivity.moredetloaded);
        return main;
    }

    /** The seeded director on a new local install, at the dashboard. */
    public static MainActivity director() {
        return logIn(launch(), "DORMETIX-MGR", "DORMETIX123");
    }

    /** Taps a dashboard tile; answers the module it opens (null when refused). */
    public static <T extends Activity> T tile(MainActivity main, int id, Class<T> module) {
        await(() -> main.findViewById(id) != null);
        click(main, id);
        await(() -> true);
        return shadowOf(main).peekNextStartedActivity() == null ? null : next(main, module);
    }

    /** Picks an item of the activity's options menu. */
    public static void menu(Activity a, int id) {
        assertTrue(shadowOf(a).clickMenuItem(id));
        await(() -> true);
    }

    /** The number of rows the local database gives for sql. */
    public static int count(String sql, String... args) {
        try (Cursor c = my.dbb.rawQuery(sql, args)) {
            return c.getCount();
        }
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
    }

    public static void click(Dialog d, int id) {
        assertTrue(d.findViewById(id).performClick());
    }

    /** The text of the message dialog (my.warning / my.Error) shown last. */
    public static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types the text into a field of the dialog. */
    public static void fill(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /** The error a field of the dialog shows, or null. */
    public static String error(Dialog d, int id) {
        CharSequence e = ((EditText) d.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /** Selects a tab of the activity's tab bar. */
    public static void tab(Activity a, int position) {
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(position).select();
        await(() -> true);
    }

    /** Waits for the work a button started: until no progress dialog shows. */
    public static void settle() {
        await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The drop-down shown last. */
    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types into a field with an autocomplete list and picks the first entry that list shows. */
    public static void choose(Dialog d, int field, String text) {
        EditText txt = d.findViewById(field);
        txt.requestFocus();
        txt.setText(text);
        await(() -> popup() != null && popup().isShowing() && popup().getContentView() instanceof ListView
                && ((ListView) popup().getContentView()).getCount() > 0);
        ListView list = (ListView) popup().getContentView();
        list.performItemClick(list, 0, 0);
        await(() -> true);
    }

    /** The rows a list container of the activity shows, once it shows n. */
    public static ViewGroup rows(Activity a, int id, int n) {
        await(() -> a.findViewById(id) != null && ((ViewGroup) a.findViewById(id)).getChildCount() == n);
        return a.findViewById(id);
    }

    /** The list of the active tab, once it shows n rows. */
    public static ViewGroup rows(Activity a, int n) {
        return rows(a, R.id.list, n);
    }

    /** Taps a row; answers the details dialog it opens, once laid out. */
    public static Dialog open(ViewGroup list, int row) {
        assertTrue(list.getChildAt(row).performClick());
        await(() -> true);
        return ShadowDialog.getLatestDialog();
    }

    /** The sale line row of the item: description, quantity, price and total. */
    public static String line(ViewGroup list, String item) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (text(r, R.id.maelezo).startsWith(item))
                return text(r, R.id.maelezo) + " " + text(r, R.id.idadi) + " " + text(r, R.id.beipunguzo) + " " + text(r, R.id.jumla);
        }
        return null;
    }
}
