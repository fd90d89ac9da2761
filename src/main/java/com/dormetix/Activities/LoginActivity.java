/*
 * Connects to the database, then checks a user's name and password and moves on to MainActivity.
 * onCreate sets the English labels when needed, fills in any saved credentials and starts
 * AsyConnect right away. On a local connection AsyConnect opens SQLite. Otherwise it connects,
 * looks up the saved account, and then connects to that account's own connection string. AsyLogin
 * runs when the button is pressed: it checks the login row and the staff row, loads settings,
 * projects and the session fields, then saves or clears the remembered credentials. Both tasks
 * report "ok" or an error text to their onPostExecute.
 */
package com.dormetix.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.teldetix.Activity.R;
import com.dormetix.Classes.DBHelper;
import com.dormetix.Classes.createTB;
import com.dormetix.Classes.my;
import com.dormetix.Classes.myCon;
import com.dormetix.Classes.mysecret;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Connects to the local database or the online account, then logs a user in and fills the
 * session state in my that the rest of the app reads.
 */
public class LoginActivity extends AppCompatActivity {
    EditText _usernameText, _passwordText;
    TextInputLayout _usernameLabel, _passwordLabel;
    Button _loginButton;
    ImageView imgConnection;
    TextView lbforget;
    CheckBox _cbKumbuka;

    /**
     * When true, the next online AsyConnect that succeeds builds the tables and runs the upgrades,
     * then clears the flag, so this happens once.
     */
    public static boolean newAccount = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        my.genActivity = this;

        // Only English replaces the texts; any other language keeps those from the layout.
        if (my.get_lugha().equals("english")) {
            _usernameLabel.setHint("Username");
            _passwordLabel.setHint("Password");
            _loginButton.setText("LOGIN");
            lbforget.setText("Forgot password?");
            _cbKumbuka.setText("Remember me");
        }

        // A non-empty stored username fills both fields (the password after mysecret.decryption)
        // and ticks Remember me again.
        String username = my.readFile("username");
        if (!username.isEmpty()) {
            _usernameText.setText(username);
            _passwordText.setText(mysecret.decryption(my.readFile("password")));
            _cbKumbuka.setChecked(true);
        }

        _loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username is trimmed but the password goes as typed, so leading or trailing
                // spaces take part in the match.
                if (my.required(_usernameText) || my.required(_passwordText)) return;
                new AsyLogin().execute(_usernameText.getText().toString().trim(), _passwordText.getText().toString());
            }
        });

        lbforget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), RestorePwdActivity.class);
                intent.putExtra("username", _usernameText.getText().toString().trim());
                startActivity(intent);
            }
        });

        // Connecting starts as soon as the form opens; the login button does not wait for it to
        // finish.
        new AsyConnect().execute();
    }

    class AsyConnect extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // Local mode has no account lookup; on a first open, getWritableDatabase builds the
            // tables through DBHelper.onCreate.
            if (my.con_type().equals("local")) {
                my.dbb = new DBHelper(getApplicationContext()).getWritableDatabase();
                return "ok";
            }
            // Online takes two steps: myCon.CONN() with no argument, then the account row whose id
            // is stored in userAccount_id. That row's con_string is the second connection.
            String msg = myCon.CONN();
            if (!msg.equals("ok")) return msg;
            msg = my.executeSelect_kask("select * from wateja_dormetix where id=?", my.readFile("userAccount_id"));
            try {
                // A failing select returns its own message; only a select that succeeds but finds
                // no row reports a missing account id.
                if (!msg.equals("ok") || !my.Rset.next())
                    return msg.equals("ok") ? my.TR("ID ya akaunti haipo!", "Account ID not found!") : msg;
            } catch (Exception e) {
                return e.getMessage();
            }
            my.accountJson = my.getJArray();
            my.set_con_URL(my.get_accountJson("con_string"));
            msg = myCon.CONN(my.get_con_URL());
            // The schema is built only when the second connection succeeded.
            if (msg.equals("ok") && newAccount) {
                createTB.createTB();
                // the registration wrote last_code, but a new schema has none of the upgrades yet:
                // they run now, so that the account is whole before its first log-in
                my.jRemove(my.accountJson, "last_code");
                createTB.versions();
                my.accountJson.put(new JSONObject(Collections.singletonMap("last_code", "426")));
                newAccount = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            // A failure is shown, but the timer still starts, so its first check turns the icon
            // red.
            if (!msg.equals("ok")) my.warning(msg, LoginActivity.this);
            // An earlier timer is cancelled first, so that connecting again leaves one check
            // running, not two.
            if (my.timer_con != null) my.timer_con.cancel();
            my.timer_con = new Timer();
            my.timer_con.schedule(new TimerTask() {
                @Override
                public void run() {
                    boolean connected;
                    try {
                        // Local counts as connected while dbb is open, online while conn is not
                        // closed; an exception from isClosed counts as not connected.
                        connected = my.con_type().equals("local") ? my.dbb != null && my.dbb.isOpen() : my.conn != null && !my.conn.isClosed();
                    } catch (Exception e) {
                        connected = false;
                    }
                    final int color = connected ? Color.GREEN : Color.RED;
                    // The timer thread may not touch views, so the tint is posted to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imgConnection.setColorFilter(color);
                        }
                    });
                }
            }, 0, 5000);
        }
    }

    class AsyLogin extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String user = params[0], pwd = params[1];
            // The typed username is the id of the logining1 row.
            String msg = my.executeSelect("select * from logining1 where id=?", user);
            if (!msg.equals("ok")) return msg;
            try {
                if (!my.isNext()) return my.TR("Jina la mtumiaji halipo!", "Unknown username!");
                // The typed password is encrypted and compared with password_mob; the stored value
                // is never decrypted here.
                if (!my.gstring("password_mob").equals(mysecret.encryption(pwd)))
                    return my.TR("Neno la siri si sahihi!", "Wrong password!");

                // a login whose staff member was deleted is unknown too
                my.executeSelect("select * from wafanyakazi where id=?", user);
                if (!my.isNext()) return my.TR("Jina la mtumiaji halipo!", "Unknown username!");
                // From here the gstring reads take their values from the wafanyakazi row just
                // selected.
                my.set_username(user);
                my.set_password(pwd);
                my.set_fname(my.gstring("fname"));
                my.set_mname(my.gstring("mname"));
                my.set_lname(my.gstring("lname"));
                my.set_cheo(my.gstring("title"));
                // mradi is taken now, before the selects below run.
                String mradi = my.gstring("mradi");

                // Settings are loaded before versions() and again after it, so the session holds
                // any settings the upgrades changed.
                loadSettings();
                // A local database has no account row, so accountJson comes from the settings'
                // encrypted accountjson.
                if (my.con_type().equals("local"))
                    my.accountJson = new JSONArray(mysecret.decryption(my.get_settingsJson("accountjson")));
                createTB.versions();
                loadSettings();

                // YOTE loads every project except the YOTE row itself; any other value loads only
                // that project.
                if (mradi.equals("YOTE")) my.executeSelect("select * from miradi where jina!='YOTE'");
                else my.executeSelect("select * from miradi where jina=?", mradi);
                ArrayList<String> miradi = new ArrayList<>();
                while (my.con_type().equals("local") ? my.cursor.moveToNext() : my.Rset.next())
                    miradi.add(my.getJArray().toString());
                my.set_miradi(miradi.toArray(new String[0]));
                // The first project becomes the active one; with no rows, index 0 throws and the
                // catch returns the message, so the login stops.
                my.mradiJson = new JSONArray(my.get_miradi()[0]);
                my.set_mradi(my.get_mradiJson("jina"));
                my.set_sarafu_alama("TZS");
            } catch (Exception e) {
                return e.getMessage();
            }

            // When Remember me is off, empty strings overwrite any saved credentials; the password
            // is kept encrypted.
            my.writeToFile("username.txt", _cbKumbuka.isChecked() ? user : "", getApplicationContext());
            my.writeToFile("password.txt", _cbKumbuka.isChecked() ? mysecret.encryption(pwd) : "", getApplicationContext());
            my.Mainfirstload = true;
            return "ok";
        }

        /**
         * Keeps the first settings row; with no row, the previous settings stay in place.
         */
        private void loadSettings() {
            my.executeSelect("select * from settings");
            if (my.isNext()) my.set_settingsJson(my.getJArray());
        }

        @Override
        protected void onPostExecute(String msg) {
            if (!msg.equals("ok")) {
                my.warning(msg, LoginActivity.this);
                return;
            }
            // finish() removes the login from the back stack.
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
    }
}
