package com.dormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Spinner;

import com.dormetix.Activities.LoginActivity;
import com.dormetix.Activities.MainActivity;
import com.dormetix.Activities.RestorePwdActivity;
import com.dormetix.Activities.SignupActivity;
import com.dormetix.Activities.UpdatesActivity;
import com.dormetix.Activities.VerificationActivity;
import com.dormetix.Activities.WelcomeScreen;
import com.dormetix.Classes.my;
import com.google.android.material.navigation.NavigationView;
import com.teldetix.Activity.R;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import sqlserver.SqlServerStandIn;

/** Steps of the vendor account's jobs: registration, SMS verification, the online start. */
public abstract class AccountTest extends AppTest {

    @Before
    public void freshAccountState() {
        SignupActivity.createnewaccount = false;
        SignupActivity.isoffline = false;
        SignupActivity.phoneVerified = false;
        SignupActivity.mailing = false;
        LoginActivity.newAccount = false;
        UpdatesActivity.NewVersion = "";
        // the user lets the form read the SIM's number
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The launcher of a new install: the form that connects the device to an account. */
    static SignupActivity newInstall() {
        SignupActivity form = next(Robolectric.buildActivity(WelcomeScreen.class).setup().get(), SignupActivity.class);
        await(() -> true);
        return form;
    }

    /** Fills the registration form and presses REGISTER. */
    static void signUp(SignupActivity form, String name, String phone, boolean online) {
        await(() -> true); // the form laid out: its country list has picked the default country
        type(form, R.id.txtFullName, name);
        type(form, R.id.txtLocation, "Dar es Salaam");
        type(form, R.id.txtPhone, phone);
        ((Spinner) form.findViewById(R.id.spnConn)).setSelection(online ? 1 : 0);
        click(form, R.id.btn_signup);
        await(() -> true);
    }

    /** The verification screen the activity opened, once its SMS has gone out. */
    static VerificationActivity verification(Activity from) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        VerificationActivity v = next(from, VerificationActivity.class);
        await(() -> sms() != null && v.findViewById(R.id.inputContainer).getVisibility() == View.VISIBLE);
        return v;
    }

    static ShadowSmsManager.TextSmsParams sms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /** Types a code into the verification screen and submits it. */
    static void enter(VerificationActivity v, String code) {
        type(v, R.id.txtCode, code);
        click(v, R.id.codeInputButton);
        await(() -> true);
    }

    /** Types the code the SMS brought; the screen hands its result back to the one that opened it. */
    static void verify(Activity from, VerificationActivity v) {
        String text = sms().getText();
        enter(v, text.substring(text.length() - 6));
        assertTrue(v.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(v).getResultCode());
        shadowOf(from).receiveResult(v.getIntent(), Activity.RESULT_OK, new Intent());
        await(() -> true);
    }

    /** Registration from the form through SMS verification, up to the restart at the launcher. */
    static void register(SignupActivity form, String name, String phone, boolean online) {
        signUp(form, name, phone, online);
        verify(form, verification(form));
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(WelcomeScreen.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    /** A new online account registered on a new install, its director's password set; answers its ID. */
    static String registerOnline(String name, String phone) throws Exception {
        Servers.mail();
        SignupActivity form = newInstall();
        click(form, R.id.link_create);
        register(form, name, phone, true);
        firstPassword(phone);
        return my.readFile("userAccount_id");
    }

    /** The director's password of the online account (see firstPassword). */
    static final String PASSWORD = "siri2026";

    /**
     * A new online account's first start builds its database; its director's seeded password is a
     * constant of createTB's batch, kept as it is, so the director sets one through "forgot
     * password" with the registered phone.
     */
    static void firstPassword(String phone) {
        LoginActivity login = start();
        type(login, R.id.input_username, "DORMETIX-MGR");
        click(login, R.id.lbforget);
        RestorePwdActivity restore = next(login, RestorePwdActivity.class);
        click(restore, R.id.btn_next);
        await(() -> restore.findViewById(R.id.txtPhone).getVisibility() == View.VISIBLE);
        type(restore, R.id.txtPhone, phone);
        click(restore, R.id.btn_next);
        verify(restore, verification(restore));
        PasswordTest.newPassword(ShadowDialog.getLatestDialog(), PASSWORD, PASSWORD);
        await(() -> shadowOf(restore).peekNextStartedActivity() != null);
        assertEquals(WelcomeScreen.class.getName(), shadowOf(restore).getNextStartedActivity().getComponent().getClassName());
    }

    /** The launcher once the device has an account, up to the login form, connected. */
    static LoginActivity start() {
        LoginActivity login = next(Robolectric.buildActivity(WelcomeScreen.class).setup().get(), LoginActivity.class);
        await(() -> my.dbb != null || my.conn != null);
        return login;
    }

    /** The director at the dashboard of the online account. */
    static MainActivity onlineDirector() {
        LoginActivity login = start();
        assertNotNull(my.conn);
        MainActivity main = logIn(login, "DORMETIX-MGR", PASSWORD);
        assertNotNull(main);
        return main;
    }

    /** Taps an item of the main screen's drawer. */
    static void drawer(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(id));
        await(() -> true);
    }

    /** The local director registers the offline account from the account details (drawer). */
    static void registerOffline(MainActivity main, String name, String phone) {
        drawer(main, R.id.Account);
        click(main, R.id.btn_sajili);
        SignupActivity form = next(main, SignupActivity.class);
        await(() -> true);
        register(form, name, phone, false);
    }

    /** One value of the account registry (the stand-in's catalog KAS). */
    static String registry(String sql, String... args) {
        return value("jdbc:jtds:sqlserver://localhost/" + SqlServerStandIn.REGISTRY, sql, args);
    }

    /** One value of an online account's own database. */
    static String account(String id, String sql, String... args) {
        return value("jdbc:jtds:sqlserver://serverserverserver/DB_9AD4CC_" + id, sql, args);
    }

    private static String value(String url, String sql, String... args) {
        try (Connection con = DriverManager.getConnection(url); PreparedStatement st = con.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) st.setString(i + 1, args[i]);
            try (ResultSet rs = st.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        } catch (SQLException e) {
            throw new AssertionError(e);
        }
    }
}
