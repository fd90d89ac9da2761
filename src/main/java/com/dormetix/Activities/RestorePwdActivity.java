/*
 * Lets a user reset the password of the account stored on this device. onCreate shows the value
 * my.readFile returns for "userAccount_id". If a stored phone number exists, onCreate prepares the
 * phone prompt; otherwise it hides the next button and the username controls and shows the
 * default-password message. Pressing next while the username field is visible runs MyAsyncTasks:
 * it looks up the account's connection string and phone, then checks the username in logining1,
 * and only DORMETIX-MGR is switched to the phone step. At that step, next starts
 * VerificationActivity for a result, and RESULT_OK opens a dialog whose accepted password AsyPWD
 * writes to logining1. The field query is shared by these stages, carrying both SQL text and the
 * new password.
 */
package com.dormetix.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.teldetix.Activity.R;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.my;
import com.dormetix.Classes.myCon;
import com.dormetix.Classes.mysecret;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class RestorePwdActivity extends AppCompatActivity {
    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null until then.
     */
    @BindView(R.id.input_username) EditText _usernameText;
    @BindView(R.id.label_username) TextInputLayout _usernameLabel;
    @BindView(R.id.msaada) TextView msaada;
    @BindView(R.id.accNomsg) TextView accNomsg;
    @BindView(R.id.accNo) TextView accNo;
    @BindView(R.id.lbPhone) TextView lbPhone;
    @BindView(R.id.txtPhone) EditText txtPhone;
    @BindView(R.id.btn_next) Button btn_next;

    /**
     * query holds SQL during lookups but carries the plain new password from the change dialog
     * into AsyPWD; pwd keeps that password once AsyPWD reuses query for the update statement.
     */
    String query,pwd;
    /**
     * Created only in MyAsyncTasks.onPreExecute; toast, dialog and AsyPWD all use it without
     * creating it, so they depend on a MyAsyncTasks run having happened first.
     */
    ProgressDialog progressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_pwd);
        // Must follow setContentView, because the views are looked up in the window's content.
        ButterKnife.bind(this);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validate()) {return; }
                // The visible control tells which step the user is on: login's DORMETIX-MGR branch
                // shows txtPhone and hides the username field.
                if(txtPhone.getVisibility()==View.VISIBLE){
                    Intent i= new Intent(getApplication(), VerificationActivity.class);
                    // Request code 0 is not checked in onActivityResult, where only the result
                    // code matters.
                    i.putExtra("phonenumber", my.getE164Number(txtPhone.getText().toString()));
                    startActivityForResult(i,0);
                }
                else if(_usernameText.getVisibility()==View.VISIBLE){
                    new MyAsyncTasks().execute();
                }
            }
        });
        txtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit; the boolean it returns is ignored here and only counts in
                // validate.
                my.validatephonenumber(txtPhone);
            }
        });
        accNo.setText(my.readFile("userAccount_id"));
        String p=my.readFile("phone_no");
        // An empty result means no registered phone; a non-empty one must have at least two
        // characters, because name_phone takes its last two.
        if(p.length()>0){
            name_phone(p);
        }
        else {
            btn_next.setVisibility(View.GONE);
            _usernameText.setVisibility(View.GONE);
            _usernameLabel.setVisibility(View.GONE);
            _usernameText.setVisibility(View.GONE);
            accNomsg.setText(my.TR("Akaunti hii bado haijatambulika kwetu kwani hujafanya usajili. Hivo basi, \nNENO LA SIRI ni lilelile kwa watumiaji wote wa kifaa hiki ambalo ni \n\nDORMETIX123","This account is still unavailable to us because you have not signed up. Therefore, \nThe password is the default for all users of this device\n\nDORMETIX123"));
        }
        // Runs after the branch above so that the English labels replace the layout's text in both
        // cases.
        name_controls();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK opens the dialog, whatever the request code was.
        if (resultCode == Activity.RESULT_OK) {
            final Dialog dialog = new Dialog(this);
            // The dialog cannot be cancelled and its cancel control is hidden below, so the only
            // way to close it is OK with a password that passes every check.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_change_pwd);
            dialog.setTitle(my.TR("Badili neno la siri","Change Password"));
            final Button button = dialog.findViewById(R.id.btn_ok);
            final TextView bc = dialog.findViewById(R.id.btn_cancel);
            final TextView lbtitle = dialog.findViewById(R.id.lbtitle);
            final TextInputLayout lb_pwd1 = dialog.findViewById(R.id.lb_pwd1);
            final TextInputLayout lb_pwd2 = dialog.findViewById(R.id.lb_pwd2);
            final EditText txt_pwd1 = dialog.findViewById(R.id.txt_pwd1);
            final EditText txt_pwd2 = dialog.findViewById(R.id.txt_pwd2);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order and the first failure stops: "ab" fails the 3-character
                    // rule, "dormetix123" is rejected because the comparison is made in upper
                    // case, and "abcd" against "abce" fails the match check; every value is
                    // trimmed first.
                    txt_pwd1.setError(null);
                    txt_pwd2.setError(null);
                    if (txt_pwd1.getText().toString().trim().isEmpty()) {
                        txt_pwd1.setError(my.TR("Jaza hapa","Required"));
                        return;
                    } else if (txt_pwd1.getText().toString().trim().length() < 3) {
                        txt_pwd1.setError(my.TR("Angarau tarakimu 3","Atleast 3 characters"));
                        return;
                    } else if (txt_pwd2.getText().toString().trim().isEmpty()) {
                        txt_pwd2.setError(my.TR("Jaza hapa","Required"));
                        return;
                    } else if (txt_pwd1.getText().toString().trim().toUpperCase().equals("DORMETIX123")) {
                        txt_pwd1.setError(my.TR("Hii hairusiwi tena!","Not allowed!"));
                        return;
                    }else if (!txt_pwd1.getText().toString().trim().equals(txt_pwd2.getText().toString().trim())) {
                        txt_pwd2.setError(my.TR("Neno la siri halilingani","Passwords do not match"));
                        return;
                    }
                    // The password reaches AsyPWD only through query, so it must be set before
                    // execute.
                    query=txt_pwd1.getText().toString().trim();
                    new AsyPWD().execute();
                    dialog.dismiss();
                }
            });
            bc.setVisibility(View.GONE);
            // Only English overrides the dialog texts; any other language keeps the texts the
            // layout defines.
            if( my.get_lugha().equals("english")){
                lb_pwd1.setHint("New password");
                lb_pwd2.setHint("Confirm New password");
                button.setText("OK");
                bc.setText("Cancel");
                lbtitle.setText("CHANGE YOUR PASSWORD");
            }
            dialog.show();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * The username must be non-empty even at the phone step; the field is hidden there but still
     * holds DORMETIX-MGR, so it passes. The phone is checked in order: empty, then
     * my.validatephonenumber, then whether its converted form equals my.readFile("phone_no").
     */
    public boolean validate() {
        boolean valid = true;
        _usernameText.setError(null);
        txtPhone.setError(null);
        if (_usernameText.getText().toString().isEmpty() ) {
            _usernameText.setError(my.TR("Jaza ID yako","Enter a username"));
            valid = false;
        }
        if(txtPhone.getVisibility()==View.VISIBLE){
            if (txtPhone.getText().toString().isEmpty()){
                txtPhone.setError(my.TR("Jaza!","Required!"));
                valid = false;
            }
            else  if (!my.validatephonenumber(txtPhone)){
                txtPhone.setError(my.TR("Sio sahihi!","Not valid!"));
                valid = false;
            }
            else if(!my.getE164Number(txtPhone.getText().toString()).equals(my.readFile("phone_no"))){
                txtPhone.setError(my.TR("Nambari hailingani na iliyosajiliwa!","The number does not match the registered one!"));
                valid = false;
            }
        }
        return valid;
    }
    /**
     * Accepts the stored phone and shows only its last two characters: a number ending in 78
     * appears as ***********78.
     */
    public void name_phone(String p){
        Intent i = getIntent();
        if(i != null && _usernameText.getText().toString().isEmpty()) { // once: checkConnection calls it again after "Yes" set DORMETIX-MGR
            _usernameText.setText(i.getStringExtra("username")) ;
        }
        accNomsg.setVisibility(View.GONE);
        String p1= "***********";
        p1+=p.substring(p.length()-2);
        lbPhone.setText(my.TR("Weka namba ya simu inayoishia na "+p1+" uliyotumia kusajili akaunti.","Enter the phone number that ends with "+p1+" you used to register the account."));
    }
    public void name_controls(){
        if( my.get_lugha().equals("english")){
            btn_next.setText("Next...");
            msaada.setText("For more help:");
            _usernameLabel.setHint("Username");
        }
    }
    /**
     * Posts to the UI thread, so it can be called from doInBackground; it also dismisses
     * progressDialog, which therefore must already exist.
     */
    public void toast(final String s){
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getBaseContext(), s, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        });
    }
    /**
     * Doubles each single quote, so O'Neil becomes O''Neil and stays inside the '...' literals
     * built in login and AsyPWD; null returns null, which string concatenation writes as the text
     * null.
     */
    private static String sqlLiteral(String s){
        return s == null ? null : s.replace("'", "''");
    }
    /**
     * Changes the progress text from any thread by posting the change to the UI thread.
     */
    public void dialog(final String s){
        runOnUiThread(new Runnable() {
            public void run() {
                progressDialog.setMessage(s);
            }
        });
    }
    /**
     * One lookup run; each execute builds a new progress dialog and closes it in onPostExecute,
     * and all UI changes from doInBackground go through runOnUiThread.
     */
    public class MyAsyncTasks extends AsyncTask<String, String, String>{
        ResultSet rs;
        String ConResult = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RestorePwdActivity.this);
            progressDialog.setCancelable(false);
            dialog(my.TR("Tafadhali Subiri...", "Please wait..."));
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The task returns null; results reach the screen only through the toast, dialog and
            // runOnUiThread calls made inside.
            checkConnection();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.cancel();
        }

        /**
         * For the "local" type, login runs first and the remote lookup still follows. Otherwise
         * the shared connection is reopened when null or closed, and if it stays null the method
         * stops, showing a toast only for online types. A matching wateja_dormetix row switches
         * the connection through myCon.CONN(con_string), and only an "ok" result lets online types
         * reach login. Any exception ends the method without a message.
         */
        public void checkConnection(){
            if(my.con_type().equals("local")){
                login();
            }
            try{
                if  ((my.con_kas == null) ||(my.con_kas.isClosed())) {
                    myCon.CONN();
                }
                if (my.con_kas == null) {
                    if(my.con_type().contains("online")){
                        toast(my.TR("Hakuna Internet", "No Internet connection"));
                    }
                    return ;
                } else {
                    // The account id is bound as a parameter here, unlike the quoted literals in
                    // login.
                    query="SELECT * FROM wateja_dormetix where id=?";
                    PreparedStatement stmt = my.con_kas.prepareStatement(query);
                    stmt.setString(1, my.readFile("userAccount_id"));
                    rs = stmt.executeQuery();
                    if(rs.next()){
                        ConResult=myCon.CONN(rs.getString("con_string"));
                        if(!ConResult.equals("ok")){
                            return;
                        }
                        if(my.con_type().contains("online")){
                            login();
                        }
                        // Read before leaving the row, and handed to name_phone on the UI thread
                        // because name_phone changes views.
                        final String phone=rs.getString("phone");
                        my.writeToFile("phone_no.txt",phone,getApplication());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                name_phone(phone);
                            }
                        });
                    }
                    else if(my.con_type().contains("online")){
                        toast(my.TR("ID ya akaunti haipo!","Account ID not found!"));
                    }
               }
            }
            catch (Exception ex) {
            }
        }
        /**
         * Handles three cases. If no logining1 row exists, the user is asked whether they are the
         * director, and Yes sets DORMETIX-MGR and starts a whole new MyAsyncTasks run. If a row
         * exists for a name other than DORMETIX-MGR (compared in upper case), the user is told to
         * contact the director. For DORMETIX-MGR, the screen switches to the phone step.
         */
        public void login(){
            dialog(my.TR("Tafadhali Subiri...", "Authenticating..."));
            query="SELECT * FROM logining1 where id='"+sqlLiteral(_usernameText.getText().toString().trim())+"'";
            try {
                my.executeSelect(query);
                if(!my.isNext()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(RestorePwdActivity.this);
                            builder.setMessage(my.TR("ID hii haipo!\n\nJe, wewe ni mkurugenzi?","This ID does not exist!\n\nAre you a director?"));
                            builder.setCancelable(false);
                            builder.setTitle(my.TR("Tahadhari!","Caution!"));
                            builder.setIcon(R.mipmap.info);
                            builder.setPositiveButton(my.TR("Ndiyo","Yes"),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            _usernameText.setText("DORMETIX-MGR");
                                            new MyAsyncTasks().execute();
                                        }
                                    });
                            builder.setNegativeButton(my.TR("Hapana","No"),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            alert.show();
                        }
                    });
                }
                else if(!_usernameText.getText().toString().toUpperCase().equals("DORMETIX-MGR")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            my.dlg(my.TR("Wasiliana na mkurugenzi wako kwa kurejesha nenosiri!","Contact your director for password restore!"),RestorePwdActivity.this);
                        }
                    });
                }
                else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            accNomsg.setText(_usernameText.getText().toString());
                            accNomsg.setVisibility(View.VISIBLE);
                            lbPhone.setVisibility(View.VISIBLE);
                            txtPhone.setVisibility(View.VISIBLE);
                            _usernameLabel.setVisibility(View.GONE);
                            _usernameText.setVisibility(View.GONE);
                        }
                    });
                }
            }
            catch (final Exception e) {
                // toast already posts to the UI thread, and it also dismisses the progress dialog
                // left open by this run.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast(e.getMessage());
                    }
                });
            }
        }
    }

    /**
     * Writes the new password. It reuses the progressDialog from the earlier lookup and reads the
     * password from query, so both must already be set.
     */
    class AsyPWD extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setMessage(my.TR("Inabadilisha...","Updating..."));
        }
        @Override
        protected String doInBackground(String... strings) {
            // The plain password has to be copied before query is overwritten, because the success
            // branch encrypts pwd again for the stored file.
            pwd=query;
            // Matches on the trimmed username and stamps last_update with Dates.dateTime(); both
            // the stored value and the id pass through sqlLiteral to stay inside their quotes.
            query="update logining1 set last_update='" + Dates.dateTime() + "',password_mob='"+sqlLiteral(mysecret.encryption(query))+"' where id='"+sqlLiteral(_usernameText.getText().toString().trim())+"' ";
            String msg=my.go(query);
            // Only an exact "ok" from my.go counts as success; any other text shows the failure
            // toast.
            if(msg.equals("ok")){
                toast(my.TR("Imebadilishwa!","Has changed!"));
                my.writeToFile("username.txt",_usernameText.getText().toString(),getApplication());
                my.writeToFile("password.txt",mysecret.encryption(pwd),getApplication());
                Intent intent = new Intent(getApplicationContext(), WelcomeScreen.class);
                startActivity(intent);
            }
            else{
                toast(my.TR("Imeshindikana!","Failed!"));
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            // toast has usually dismissed the dialog already; this closes it in any case.
            progressDialog.dismiss();
        }
    }
}
