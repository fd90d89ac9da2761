/*
 * Tests the drawer's backup item end to end: a local backup file on external storage, restores
 * from the app's folder or the WhatsApp documents folder, an online backup uploaded to an embedded
 * Apache FTP server, and an online restore checked against the account registry. backups opens the
 * item's dialog and picks backup or restore and a place; backUp, restore, backUpOnline and
 * restoreOnline then drive the dialog each choice leads to. The FTP server is started once and
 * kept in static fields for the rest of the JVM, so ftp() must run before any online step to empty
 * its folder and point the app's settings at it.
 */
package com.dormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dormetix.Activities.BidhaaActivity;
import com.dormetix.Activities.MainActivity;
import com.dormetix.Classes.my;
import com.dormetix.Dialogs.dialog_verify_upload_backup;
import com.dormetix.Fragments.Main_account_det;
import com.google.android.material.navigation.NavigationView;
import com.teldetix.Activity.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Backup and restore: the drawer's backup item (B8-B11). */
public class BackupTest extends AccountTest {

    /**
     * The FTP account's home folder, where uploads land; it lives as long as the server, across
     * tests.
     */
    private static File ftpRoot;
    private static FtpServer ftp;

    /** A local FTP server with one account, its folder empty; the app's ftp_* settings point at it. */
    static File ftp() throws Exception {
        // The server is built on the first call only and never stopped, so later calls and later
        // tests reuse it.
        if (ftp == null) {
            ftpRoot = Files.createTempDirectory("ftp").toFile();
            FtpServerFactory factory = new FtpServerFactory();
            ListenerFactory listener = new ListenerFactory();
            listener.setServerAddress("127.0.0.1");
            // Port 0 lets the system pick a free port; the port actually bound is read back from
            // the listener when the settings are written.
            listener.setPort(0);
            factory.addListener("default", listener.createListener());
            UserManager users = new PropertiesUserManagerFactory().createUserManager();
            BaseUser user = new BaseUser();
            user.setName("backups");
            user.setPassword("secret");
            user.setHomeDirectory(ftpRoot.getPath());
            // The account gets WritePermission so that uploads to it are accepted.
            user.setAuthorities(Collections.singletonList(new WritePermission()));
            users.save(user);
            factory.setUserManager(users);
            ftp = factory.createServer();
            ftp.start();
        }
        // Emptied on every call so a test sees only its own uploads; backUpOnline relies on this
        // when it expects no files before registering.
        for (File f : ftpRoot.listFiles()) f.delete();
        setting("ftp_host", "127.0.0.1");
        setting("ftp_port", String.valueOf(((DefaultFtpServer) ftp).getListener("default").getPort()));
        setting("ftp_user", "backups");
        setting("ftp_password", "secret");
        return ftpRoot;
    }

    /**
     * A third product, in the same field form as ProductsTest.SUGAR and RICE, added after a backup
     * so a restore must remove it.
     */
    static final String[] SALT = {"SALT", "1KG", "600", "800", "12", "2"};

    /** Registers products through the products module's add dialog. */
    static void products(MainActivity main, String[]... products) {
        BidhaaActivity items = tile(main, R.id.linear_bidhaa, BidhaaActivity.class);
        ProductsTest.registerAll(items, products);
        items.finish();
    }

    /** The drawer's backup item: picks backup or restore and a place in its dialog, and continues. */
    static void backups(MainActivity main, boolean restore, int place) {
        // Read before the item is tapped, since the app asks for storage permissions only when
        // they are not yet granted; once this grants them, later calls skip the request branch.
        boolean allowed = main.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.backup, 0);
        await(() -> true);
        if (!allowed) {
            // backups need the storage permissions: the app asks for them, the user allows
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Dialog d = ShadowDialog.getLatestDialog();
        // Backup needs no click here, while restore must select its radio button.
        if (restore) click(d, R.id.rbRudisha);
        ((Spinner) d.findViewById(R.id.spnMore)).setSelection(place);
        await(() -> true);
        click(d, R.id.btn_ok);
        await(() -> true);
        // The dialog must have closed on OK; if it is still showing, the choice was not accepted.
        assertFalse(d.isShowing());
    }

    /** Backs up locally under the name typed into the name dialog. */
    static File backUp(MainActivity main, String name) {
        backups(main, false, 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Jina la Backup", ((TextView) ask.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The name dialog's text field is located by walking its view tree with field.
        field(ask.getWindow().getDecorView()).setText(name);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);
        // Where the backup is expected: name "duka" gives DORMETIX/duka.db under external storage,
        // which callers check.
        return new File(Environment.getExternalStorageDirectory(), "DORMETIX/" + name + ".db");
    }

    /** Restores from the place chosen (0 the app's folder, 1 WhatsApp) the file picked from its list. */
    static void restore(MainActivity main, int place, String file) {
        backups(main, true, place);
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = pick.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).equals(file)) list.performItemClick(null, i, i);
        await(() -> true);
    }

    /**
     * Depth-first search answering the first EditText in child order, or null when the tree has
     * none.
     */
    static EditText field(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = field(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    /** The rows a copy of the database gives for sql. */
    static int count(File db, String sql) {
        // Opened read-only, so counting never changes the backup or uploaded copy being checked.
        try (SQLiteDatabase copy = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = copy.rawQuery(sql, null)) {
            return c.getCount();
        }
    }

    @Test
    public void backUpLocally() {
        MainActivity main = director();
        products(main, ProductsTest.SUGAR, ProductsTest.RICE);
        File backup = backUp(main, "duka");
        assertTrue(backup.isFile());
        // Both products must be in the file, restricted to the default shop's rows.
        assertEquals(2, count(backup, "select * from bidhaa where jina in ('SUGAR','RICE') and mradi='Main Shop'"));
    }

    @Test
    public void restoreFromALocalBackupAndFromWhatsApp() throws Exception {
        MainActivity main = director();
        products(main, ProductsTest.SUGAR);
        File backup = backUp(main, "duka");
        products(main, ProductsTest.RICE);
        restore(main, 0, "duka.db");
        // RICE was added after the backup, so its absence shows the restore replaced the live
        // database rather than merging into it.
        assertEquals(0, count("select * from bidhaa where jina='RICE'"));
        assertEquals(1, count("select * from bidhaa where jina='SUGAR'"));

        // the backup, sent to this phone over WhatsApp
        File whatsapp = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Documents");
        whatsapp.mkdirs();
        // A copy under a different name, so the WhatsApp listing is checked on its own file.
        Files.copy(backup.toPath(), new File(whatsapp, "duka_whatsapp.db").toPath());
        products(main, SALT);
        restore(main, 1, "duka_whatsapp.db");
        assertEquals(0, count("select * from bidhaa where jina='SALT'"));
        assertEquals(1, count("select * from bidhaa where jina='SUGAR'"));
    }

    /** The online backup from the drawer, once it has reached the server. */
    static void backUpOnline(MainActivity main) {
        backups(main, false, 1);
        // The upload has finished once the app shows this toast.
        await(() -> "Imefanikiwa!".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The local install registered (its offline account), at the dashboard after the restart. */
    static MainActivity registered(String phone) {
        // Registration ends at the launcher's restart, so the director logs in again with the
        // seeded credentials.
        registerOffline(director(), "Duka la Asha", phone);
        return logIn(start(), "DORMETIX-MGR", "DORMETIX123");
    }

    @Test
    public void backUpOnline() throws Exception {
        File server = ftp();
        MainActivity main = director();
        backups(main, false, 1);
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        // On an unregistered install the online backup is refused with this message, and the
        // account details page opens instead.
        assertEquals("Ili uweze kutumia ONLINE BACKUP, unapaswa uwe umejisajili.", ((TextView) info.findViewById(android.R.id.message)).getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof Main_account_det);
        // Nothing may reach the server before registration.
        assertEquals(0, server.list().length);

        main = registered("+255 713 000 111");
        products(main, ProductsTest.SUGAR, ProductsTest.RICE);
        backUpOnline(main);
        // The upload is named after the account id stored on the phone.
        File uploaded = new File(server, my.readFile("userAccount_id") + ".db");
        assertEquals(2, count(uploaded, "select * from bidhaa where jina in ('SUGAR','RICE') and mradi='Main Shop'"));
    }

    /** The drawer's online restore: the account dialog, filled and continued. */
    static Dialog restoreOnline(MainActivity main, String id, String phone) {
        backups(main, true, 2);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(dialog_verify_upload_backup.class, d.getClass());
        // With a null id the dialog's fields are left as the app pre-filled them.
        if (id != null) {
            ((EditText) d.findViewById(R.id.txtAccID)).setText(id);
            ((EditText) d.findViewById(R.id.txtPhone)).setText(phone);
        }
        click(d, R.id.btnok);
        // The registry check and download run behind a progress dialog; settle waits until it
        // closes.
        settle();
        return d;
    }

    /** The same user on another phone: a new install, its storage empty. */
    static MainActivity newPhone() {
        // installed in a later second: a new install's trial account id is the time to the second
        long second = System.currentTimeMillis() / 1000;
        // Waits until the next second, so the new install's trial account id cannot equal the
        // first install's.
        await(() -> System.currentTimeMillis() / 1000 > second);
        // The database is closed before deletion; clearing these three settings files and the
        // backups folder makes the launcher treat the phone as a new install.
        my.dbb.close();
        RuntimeEnvironment.getApplication().deleteDatabase("dormetix.db");
        for (String file : new String[]{"con_type", "userAccount_id", "phone_no"}) setting(file, "");
        for (File f : new File(Environment.getExternalStorageDirectory(), "DORMETIX").listFiles()) f.delete();
        // Null dbb and a false moredetloaded make director() wait for the new connection and
        // dashboard instead of seeing the old ones.
        my.dbb = null;
        MainActivity.moredetloaded = false;
        return director();
    }

    @Test
    public void restoreFromTheOnlineBackup() throws Exception {
        ftp();
        MainActivity main = registered("+255 713 000 111");
        String id = my.readFile("userAccount_id");
        products(main, ProductsTest.SUGAR);
        backUpOnline(main);
        products(main, ProductsTest.RICE);
        // the account stored on this phone: the dialog offers it
        Dialog d = restoreOnline(main, null, null);
        // With no account typed, the dialog offers the one registered on this phone, and restoring
        // it drops RICE.
        assertEquals(id, ((EditText) d.findViewById(R.id.txtAccID)).getText().toString());
        assertEquals(0, count("select * from bidhaa where jina='RICE'"));
        assertEquals(1, count("select * from bidhaa where jina='SUGAR'"));

        // another phone, registered to an account of its own: the registry checks the account
        registerOffline(newPhone(), "Duka la Juma", "+255 713 000 222");
        main = logIn(start(), "DORMETIX-MGR", "DORMETIX123");
        assertEquals(0, count("select * from bidhaa"));
        products(main, SALT);
        d = restoreOnline(main, id, "+255 713 000 222");
        assertEquals("Hakuna usajili unaoendana na taarifa ulizojaza!", message());
        // A failed match leaves the database untouched.
        assertEquals(1, count("select * from bidhaa where jina='SALT'"));
        ((EditText) d.findViewById(R.id.txtPhone)).setText("+255713000111");
        click(d, R.id.btnok);
        settle();
        assertEquals(0, count("select * from bidhaa where jina='SALT'"));
        assertEquals(1, count("select * from bidhaa where jina='SUGAR'"));
        // The downloaded backup is kept under the account id in the app's folder.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DORMETIX/" + id + ".db").isFile());
        // the account verified is the one the dialog offers next
        d = restoreOnline(main, null, null);
        assertEquals(id, ((EditText) d.findViewById(R.id.txtAccID)).getText().toString());
        // The verified account and the phone typed for it become the dialog's pre-filled values.
        assertEquals("+255713000111", ((EditText) d.findViewById(R.id.txtPhone)).getText().toString());
    }
}
