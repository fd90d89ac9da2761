/*
 * Runs a sign-up screen in two modes, chosen by the static createnewaccount flag: linking the
 * device to an existing account ID, or registering a new account by name, country, location and
 * phone. When connecting, signup writes the account ID and connection type to files and opens
 * WelcomeScreen without contacting the server. When registering, AsyCheckNo looks the phone number
 * up remotely and then warns, updates the found row, or sends the user to VerificationActivity
 * before MyAsyncTasks inserts a row. The tasks pass their SQL text and outcome through the
 * activity's query, result and id fields and share one progressDialog. Both tasks also spin on the
 * static mailing flag, which SendMail raises and clears around sending the registration mail.
 */
package com.dormetix.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.teldetix.Activity.R;
import com.dormetix.Classes.CountrySpinner;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.Mail;
import com.dormetix.Classes.my;
import com.dormetix.Classes.mysecret;
import com.sinch.verification.PhoneNumberUtils;

import java.sql.ResultSetMetaData;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignupActivity extends AppCompatActivity {
    private static final String TAG = "SignupActivity";

    public static final String SMS = "sms";
    public static final String FLASHCALL = "flashcall";
    /**
     * Extra keys used when AsyCheckNo starts VerificationActivity with the E.164 number and the
     * SMS method.
     */
    public static final String INTENT_PHONENUMBER = "phonenumber";
    public static final String INTENT_METHOD = "method";

    /**
     * Static, so it outlives this activity instance. It is cleared on every phone edit and set
     * when the entered number matches phone_no.txt or when verification returns OK with request
     * code 4.
     */
    public static boolean phoneVerified = false;
    /**
     * Volatile because SendMail sets and clears it on the UI thread while the other tasks read it
     * in a busy loop on their background threads.
     */
    public static volatile boolean mailing = false;

    @BindView(R.id.txtFullName)
    EditText txtFullName;
    @BindView(R.id.txt_account_id)
    EditText txt_account_id;
    @BindView(R.id.txtLocation)
    EditText txtLocation;
    @BindView(R.id.txtPhone)
    EditText txtPhone;
    @BindView(R.id.txtPromo)
    EditText txtPromo;

    @BindView(R.id.btn_signup)
    Button btn_signupButton;
    @BindView(R.id.link_ID)
    TextView lbtn_IDLink;
    @BindView(R.id.link_create)
    TextView lbtn_createLink;

    @BindView(R.id.lbFullName)
    TextView lbFullName;
    @BindView(R.id.lbCountry)
    TextView lbCountry;
    @BindView(R.id.lbLocation)
    TextView lbLocation;
    @BindView(R.id.lbPhone)
    TextView lbPhone;
    @BindView(R.id.lbPhoneInfo)
    TextView lbPhoneInfo;
    @BindView(R.id.lbConnection)
    TextView lbConnection;
    @BindView(R.id.lbConnection2)
    TextView lbConnection2;

    @BindView(R.id.cardcreate)
    LinearLayout cardcreate;
    @BindView(R.id.cardID)
    CardView cardID;
    @BindView(R.id.cardAinaYaMatumizi2)
    CardView cardAinaYaMatumizi2;
    @BindView(R.id.cardAinaYaMatumizi)
    CardView cardAinaYaMatumizi;

    @BindView(R.id.spnConn)
    Spinner spnConn;
    @BindView(R.id.spnConn2)
    Spinner spnConn2;
    @BindView(R.id.lb_account_id)
    TextInputLayout lb_account_id;

    /**
     * signup sets d_btype from spnConn before any task runs, and it feeds both the SQL and the
     * choice to send mail; country follows the CountrySpinner selection.
     */
    private String d_btype,country;

    /**
     * Chooses the mode onCreate opens in. tengeneza and ingizaID flip it, and validate and signup
     * branch on it.
     */
    public static boolean createnewaccount = false;
    /**
     * When true, onCreate hides the usage-type card and the ID link.
     */
    public static boolean isoffline = false;

    /**
     * Shared between tasks: onPreExecute builds query, doInBackground stores the server reply in
     * result, and onPostExecute reads it. id is the account ID that MyAsyncTasks writes to
     * userAccount_id.txt.
     */
    String query;
    String result;
    String id;
    MyAsyncTasks runner;
    ProgressDialog progressDialog;
    Mail mail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);

        btn_signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signup();
            }
        });

        lbtn_IDLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ingizaID();
            }
        });

        lbtn_createLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tengeneza();
            }
        });

        // Hides the account ID card only when the exact item OFFLINE is picked; any other item
        // shows it.
        spnConn2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                cardID.setVisibility(View.VISIBLE);
                if (spnConn2.getSelectedItem().toString().equals("OFFLINE")) {
                    cardID.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Runs before tengeneza or ingizaID so that their button label replaces the one
        // name_controls sets.
        name_controls();

        if (createnewaccount) {
            tengeneza();
        } else {
            ingizaID();
        }

        // The device's default country ISO picks the spinner's starting country. A Locale holding
        // only that country yields the display name passed to init, and country is then read back
        // from the selection.
        my.mCountryIso = PhoneNumberUtils.getDefaultCountryIso(this);
        Locale l = new Locale("", my.mCountryIso);
        String mlocale = l.getDisplayName();
        final CountrySpinner spinner = findViewById(R.id.spnCountry);
        spinner.init(mlocale);
        country = spinner.getSelectedItem().toString();

        // Picking a new country clears the phone field, which also drops phoneVerified through the
        // text watcher.
        spinner.addCountryIsoSelectedListener(new CountrySpinner.CountryIsoSelectedListener() {
            @Override
            public void onCountryIsoSelected(String mCountryIso) {
                if (mCountryIso != null) {
                    my.mCountryIso = mCountryIso;
                    country = spinner.getSelectedItem().toString();
                    txtPhone.setText("");
                }
            }
        });

        txtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit starts as unverified, including programmatic setText calls such as
                // the prefill, the focus rewrite and the country change.
                phoneVerified = false;
                lbPhoneInfo.setText(my.TR("Utatumiwa UJUMBE kwa ajili ya kuhakiki.", "An SMS will be sent for verification"));
                lbPhoneInfo.setTextColor(getResources().getColor(R.color.dormetix));
                my.validatephonenumber(txtPhone);

                if (!my.validatephonenumber(txtPhone)) {
                } else {
                    // Only a number that passes validation is compared with the E.164 number saved
                    // after a past verification. A match marks it verified, so signup can skip
                    // VerificationActivity.
                    String savedPhone = my.readFromFile("phone_no.txt", getApplicationContext());
                    if (savedPhone.trim().equals(my.getE164Number(txtPhone.getText().toString()))) {
                        lbPhoneInfo.setText(my.TR("Imehakikiwa", "Verified"));
                        lbPhoneInfo.setTextColor(Color.GREEN);
                        phoneVerified = true;
                    }
                }
            }
        });

        // Rewrites the field both on gaining and on losing focus, which fires the text watcher
        // again.
        txtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                txtPhone.setText(my.internationalPhone(txtPhone));
            }
        });

        // Runs after the watcher is attached, so a prefilled number that was verified earlier
        // shows as verified at once.
        tryAndPrefillPhoneNumber();

        if (isoffline) {
            cardAinaYaMatumizi.setVisibility(View.GONE);
            lbtn_IDLink.setVisibility(View.GONE);
        }

        // When the stored connection type contains online, the second item of spnConn2 is
        // selected, which fires the listener above and updates the ID card.
        if (my.con_type().contains("online")) spnConn2.setSelection(1);
    }

    /**
     * Switches the form to registration: sets the flag that signup and validate read, relabels the
     * button and shows only the creation card. Any exception is shown as a toast instead of being
     * thrown.
     */
    private void tengeneza() {
        try {
            createnewaccount = true;
            btn_signupButton.setText(my.TR("SAJILI AKAUNTI","REGISTER ACCOUNT"));

            cardID.setVisibility(View.GONE);
            cardAinaYaMatumizi2.setVisibility(View.GONE);
            lbtn_createLink.setVisibility(View.GONE);
            cardcreate.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            toast(e.getMessage());
        }
    }

    /**
     * Switches the form to connecting with an existing ID, prefilled from userAccount_id.txt. When
     * con_type.txt holds online_demo, the field is left empty instead.
     */
    private void ingizaID() {
        createnewaccount = false;
        btn_signupButton.setText(my.TR("UNGANISHA","CONNECT"));

        txt_account_id.setText(my.readFromFile("userAccount_id.txt", getApplicationContext()));
        if (my.readFromFile("con_type.txt", getApplicationContext()).trim().equals("online_demo")) {
            txt_account_id.setText("");
        }

        cardID.setVisibility(View.VISIBLE);
        cardAinaYaMatumizi2.setVisibility(View.VISIBLE);
        cardcreate.setVisibility(View.GONE);
        lbtn_IDLink.setVisibility(View.GONE);
    }

    /**
     * Fills the phone field from the SIM line number when READ_PHONE_STATE is granted. Otherwise
     * it asks for the permission with request code 0, and onRequestPermissionsResult calls back
     * here once it is granted.
     */
    private void tryAndPrefillPhoneNumber() {
        int permission = checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String phoneNumber = tMgr.getLine1Number();
            txtPhone.setText(phoneNumber);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant in the first slot retries the prefill; the request code is not checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            tryAndPrefillPhoneNumber();
        } else if (permissions.length > 0) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
        }
    }

    /**
     * Runs on the sign-up button. After validate passes, d_btype comes from spnConn: any item
     * whose upper-cased text contains OFFLINE, for example Offline, gives offline, and anything
     * else gives online_private.
     */
    public void signup() {
        if (!validate()) return;
        if (spnConn.getSelectedItem().toString().toUpperCase().contains("OFFLINE"))
            d_btype = "offline";
        else d_btype = "online_private";

        // Registration goes through AsyCheckNo. Connecting saves the trimmed ID and a connection
        // type, local for an OFFLINE spnConn2 item and online_private otherwise.
        if (createnewaccount) {
            new AsyCheckNo().execute();
        } else {
            my.writeToFile("userAccount_id.txt", txt_account_id.getText().toString().trim(), getApplication());

            if (spnConn2.getSelectedItem().toString().toUpperCase().contains("OFFLINE"))
                my.writeToFile("con_type.txt", "local", getApplication());
            else my.writeToFile("con_type.txt", "online_private", getApplication());

            Intent intent = new Intent(getApplicationContext(), WelcomeScreen.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 matches the one AsyCheckNo uses for VerificationActivity. Saving the
        // E.164 number lets the text watcher treat it as verified next time, and MyAsyncTasks then
        // runs with the add action AsyCheckNo set.
        if (resultCode == RESULT_OK && requestCode == 4) {
            lbPhoneInfo.setText(my.TR("Imehakikiwa", "Verified"));
            lbPhoneInfo.setTextColor(Color.GREEN);
            phoneVerified = true;
            my.writeToFile("phone_no.txt", my.getE164Number(txtPhone.getText().toString()), getApplication());

            runner = new MyAsyncTasks();
            runner.execute();
        }
    }

    /**
     * In connect mode the ID needs at least 3 characters unless spnConn2 shows exactly OFFLINE;
     * for example, ab fails online but passes offline. In registration mode, name, location and
     * phone are checked with my.required, where a true result ends validation with false. The
     * phone must then also pass my.validatephonenumber.
     */
    public boolean validate() {
        boolean valid = true;

        if (!createnewaccount) {
            txt_account_id.setError(null);
            if (txt_account_id.getText().toString().isEmpty() || txt_account_id.getText().length() < 3) {
                if (spnConn2.getSelectedItem().toString().equals("OFFLINE")) valid = true;
                else {
                    txt_account_id.setError(my.TR("kuanzia tarakimu 3", "at least 3 characters"));
                    txt_account_id.requestFocus();
                    valid = false;
                }
            } else txt_account_id.setError(null);
        }

        if (createnewaccount) {
            if (my.required(txtFullName)) return false;
            if (my.required(txtLocation)) return false;
            if (my.required(txtPhone)) return false;

            if (!my.validatephonenumber(txtPhone)) {
                txtPhone.setError(my.TR("Simu si sahihi", "Invalid phone"));
                txtPhone.requestFocus();
                return false;
            }
        }

        return valid;
    }

    /**
     * Only English replaces the texts; for any other language the layout's own labels stay.
     */
    public void name_controls() {
        if (my.get_lugha().equals("english")) {
            lb_account_id.setHint("Account ID");
            btn_signupButton.setText("Create Account");
            lbFullName.setText("FULL NAME");
            txtFullName.setHint("Personal / Bussiness");
            lbCountry.setText("COUNTRY");
            lbLocation.setText("LOCATION");
            txtLocation.setHint("Region, District, Street");
            lbPhone.setText("PHONE");
            lbConnection.setText("USAGE TYPE");
            lbConnection2.setText("USAGE TYPE");
            lbPhoneInfo.setText("An SMS will be sent to yuor number for verification");
            lbtn_IDLink.setText("\nEnter your Account ID instead.");
            lbtn_createLink.setText("\nCreate new account.");
        }
    }

    // Escapes single quotes so user text cannot break out of an SQL string literal
    private static String sqlText(String value) {
        // For example, O'Neil becomes O''Neil; null is passed back as null.
        return value == null ? null : value.replace("'", "''");
    }


    /**
     * Looks up existing rows whose phone or other_phone contains the entered E.164 number, then
     * picks the next step in onPostExecute.
     */
    public class AsyCheckNo extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage(my.TR("Tafadhali subiri...", "Please wait..."));
            progressDialog.show();
            // isnull turns a missing column into an empty string so the concatenation is not null,
            // and the surrounding % signs match the number anywhere in either column.
            query = "select * from wateja_dormetix where isnull(phone,'')+isnull(other_phone,'') like '%" + sqlText(my.getE164Number(txtPhone.getText().toString())) + "%'";
        }

        protected String doInBackground(String... params) {
            // Reset first, so no rows leaves an empty array that onPostExecute reads as no match.
            my.watejaJson =new JSONArray();
            try {
                result = my.executeSelect_kask(query);
                ResultSetMetaData rsmd = my.Rset.getMetaData();
                int columnsNumber = rsmd.getColumnCount();

                // Each row becomes an array of one-key objects, one per column, keyed by the
                // lower-cased column label. Each row replaces the previous one, so only the last
                // matching row is kept.
                while (my.Rset.next()) {
                    JSONArray list = new JSONArray();
                    for (int i = 0; i < columnsNumber; i++) {
                        JSONObject x = new JSONObject();
                        x.put(my.Rset.getMetaData().getColumnLabel(i + 1).toLowerCase(), my.Rset.getString(i + 1));
                        list.put(x);
                    }
                    my.watejaJson = list;

                }

                // Holds the task until SendMail clears mailing.
                while (mailing) {
                }
            } catch (Exception ex) {
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            progressDialog.dismiss();
            // Any result other than ok closes the dialog and stops here.
            if (!result.equals("ok")) return;
            if (my.watejaJson.length() > 0) {
                // A match whose iftry is anything but NIL is refused with a warning naming the
                // stored account; a match with NIL is updated in place.
                if (!my.get_watejaJson("iftry").equals("NIL")) {
                    my.warning(my.TR("Namba ya simu uliyosajiri tayari ipo! kama\n\n" + my.get_watejaJson("name"), "The entered Phone number already exists! as\n\n" + my.get_watejaJson("name")), SignupActivity.this);
                } else {
                    my.set_action("update");
                    runner = new MyAsyncTasks();
                    runner.execute();
                }
            } else {
                // No match means a new row. An already verified number goes straight to
                // MyAsyncTasks; otherwise VerificationActivity opens and onActivityResult resumes
                // the flow with request code 4.
                my.set_action("add");
                if (phoneVerified) {
                    runner = new MyAsyncTasks();
                    runner.execute();
                } else {
                    Intent intent = new Intent(getApplication(), VerificationActivity.class);
                    intent.putExtra(INTENT_PHONENUMBER, my.getE164Number(txtPhone.getText().toString()));
                    intent.putExtra(INTENT_METHOD, SMS);
                    startActivityForResult(intent, 4);
                }
            }
        }
    }


    /**
     * Writes the account to the server. onPreExecute builds an insert or an update from the action
     * AsyCheckNo set, doInBackground runs it, and onPostExecute stores the outcome locally.
     */
    public class MyAsyncTasks extends AsyncTask<String, String, String> {
        String location;

        public MyAsyncTasks() {
            // Captured when the task is created, so later edits are not seen; a country X and a
            // location text Y give X, Y.
            location = country+", "+txtLocation.getText().toString();
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage(my.TR("Inasajili Akaunti...", "Signing up Account..."));
            progressDialog.show();
            // The start date text goes into the date column for both the insert and the update.
            String startDate = Dates.dateTime("MMM/dd/yyyy");

            if (my.get_action().equals("add")) {
                // Account id is built from the current date and time
                id = "D" + Dates.dateTime("yy-MM/dd hh:mm*ss").replace("-", "B").replace("", "").replace("/", "K").replace(" ", "").replace(":", "C").replace("*", "");
                // The format's separators are swapped for letters, so a time laid out as yy-MM/dd
                // hh:mm*ss becomes DyyBMMKddhhCmmss. A non-empty ID in userAccount_id.txt wins
                // over that value, and after it a non-empty id in accountJson.
                if (my.readFromFile("userAccount_id.txt", getApplicationContext()).length() > 0)
                    id = my.readFromFile("userAccount_id.txt", getApplicationContext());
                else if (my.get_accountJson("id").length() > 0) id = my.get_accountJson("id");

                // Only online types send the request mail. SendMail.onPreExecute raises mailing
                // synchronously here, before this task's doInBackground starts waiting on it.
                if (d_btype.contains("online")) {
                    mail = new Mail();
                    mail.setSubject(my.TR("Maombi ya kufungua akaunti ya online", "Request to open online account"));
                    mail.setBody(
                            my.TR("ID yake: ","UserID ")+id + ""
                                    + " \nJina: " + txtFullName.getText().toString()
                                    + " \nSimu: " + my.getE164Number(txtPhone.getText().toString())
                                    + " \nEneo: " + location
                                    + " \nLugha: " + my.get_lugha()
                                    + " \nMuda: " + Dates.dateTime()
                                    + " \n"
                    );
                    new SendMail().execute();
                }

                // The account ID appears in the catalog name, the user name and the password of
                // the stored connection string, which sqlText escapes like the other user values.
                String connstr = "Data Source=serverserverserver;Initial Catalog=DB_9AD4CC_" + id + ";User Id=DB_9AD4CC_" + id + "_admin;Password=" + id + ";";
                // New rows get miradi and no_of_yrs set to 1 and iftry set to Trial, and the promo
                // text goes into src_agent.
                query = "insert into wateja_dormetix (id,name,location,miradi,d_btype,date,no_of_yrs,iftry,con_string,phone,product,cost_type,reg_date,last_updated,last_code,pc_access,comments,src_agent) " +
                        "values('" + sqlText(id) + "','" + sqlText(txtFullName.getText().toString()) + "','" + sqlText(location) + "','1','" + d_btype + "','" + startDate + "','1','Trial','" + sqlText(connstr) +
                        "','" + sqlText(my.getE164Number(txtPhone.getText().toString())) + "','ONIMAS','dynamic','" + Dates.dateTime() + "','" + Dates.dateTime() + "','426','no','','" + sqlText(txtPromo.getText().toString()) + "')";
            } else {
                // The update targets the row AsyCheckNo kept, matched on both its id and its
                // phone, and reuses that id.
                id = my.get_watejaJson("id");
                query = "update wateja_dormetix set  name='" + sqlText(txtFullName.getText().toString()) + "',location='" + sqlText(location) + "',d_btype='" + d_btype + "',date='" + startDate + "',iftry='Trial',product='ONIMAS'," +
                        "last_updated='" + Dates.dateTime() + "',last_code='426',comments='Request to ACTIVATE account' where id='" + sqlText(my.get_watejaJson("id")) + "' and phone='" + sqlText(my.get_watejaJson("phone")) + "'";
            }
        }

        protected String doInBackground(String... params) {
            try {
                // Failures become the exception message in result, so onPostExecute can sort them.
                result = my.go_kask(query);
            } catch (Exception ex) {
                result = ex.getMessage();
            }
            // Holds the task until SendMail clears mailing.
            while (mailing) {
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            // A result that my.v_pk accepts is reported as an existing account ID. A message
            // containing CONNECTION is shown as no internet, and anything else goes to my.Error.
            if (!result.equals("ok")) {
                progressDialog.dismiss();
                if (my.v_pk(result)) {
                    my.warning(my.TR("Namba ya Akaunti imeshatumika!", "The entered Account ID already exists!"), SignupActivity.this);
                } else {
                    if (result.toUpperCase().contains("CONNECTION")) {
                        toast(my.TR("Hakuna Internet", "No Internet connection"));
                    } else my.Error(result, SignupActivity.this);
                }
                return;
            }
            // The ID and phone are saved so later connects and the text watcher reuse them.
            my.writeToFile("userAccount_id.txt", id, getApplication());
            my.writeToFile("phone_no.txt", my.getE164Number(txtPhone.getText().toString()), getApplication());

            // Online accounts record online_private and set LoginActivity.newAccount. Offline
            // accounts instead rebuild accountJson locally: the old id entry is removed, fresh
            // entries are appended, and the encrypted JSON is saved to settings.
            if (d_btype.contains("online")) {
                my.writeToFile("con_type.txt", "online_private", getApplication());
                LoginActivity.newAccount = true;
            } else {
                my.jRemove(my.accountJson, "id");
                JSONArray inner = my.accountJson;
                try {
                    inner.put(new JSONObject().put("phone", my.getE164Number(txtPhone.getText().toString())));
                    inner.put(new JSONObject().put("name", txtFullName.getText().toString()));
                    inner.put(new JSONObject().put("location", location));
                    inner.put(new JSONObject().put("id", id));
                    inner.put(new JSONObject().put("d_btype", d_btype));
                    inner.put(new JSONObject().put("cost_type", "dynamic"));

                    // This local query shadows the shared field, so the server query field is left
                    // as it was.
                    String query = "update settings set accountJson='" + mysecret.encryption(inner.toString()) + "'";
                    my.go(query);
                } catch (Exception ex) {
                    toast(ex.getMessage());
                }
            }
            // The dialog closes and the activity finishes only on success, after WelcomeScreen has
            // been started.
            toast(my.TR("Umesajiliwa!", "Registered!"));
            Intent intent = new Intent(getApplicationContext(), WelcomeScreen.class);
            startActivity(intent);

            progressDialog.dismiss();
            finish();
        }
    }

    /**
     * Posts to the UI thread, so background code can call it too.
     */
    public void toast(final String str) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getBaseContext(), str, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends the mail that MyAsyncTasks.onPreExecute prepared, so the mail field must be set before
     * execute.
     */
    public class SendMail extends AsyncTask<String, Integer, Void> {
        String str;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mailing = true;
        }

        @Override
        protected Void doInBackground(String... params) {
            String[] tos = {"owner@mailbox.example","support@vendor.example"};
            mail.setTo(tos);
            mail.setFrom("DORMETIX App");

            try {
                mail.send();
            } catch (Exception e) {
                e.printStackTrace();
                // On a send failure, the stack trace is printed and the message is kept in str.
                str = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            super.onPostExecute(result1);
            // Cleared whether or not sending failed, which releases the busy loops in AsyCheckNo
            // and MyAsyncTasks.
            mailing = false;
        }
    }

}
