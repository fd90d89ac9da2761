/*
 * Shows a non-cancelable dialog that asks for an account ID and phone number before a backup file
 * is downloaded through onlineBackup. The fields start with the stored account values. If the
 * input still matches them, the download starts at once. Otherwise MyAsyncTasks looks the pair up
 * in the remote table, copies the entered values into my.accountJson when a row matches, and then
 * downloads. The task shares its input, query and result with the dialog through instance fields,
 * so onPreExecute, doInBackground and onPostExecute must run in that order.
 */
package com.dormetix.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.teldetix.Activity.R;
import com.dormetix.Activities.MainActivity;
import com.dormetix.Classes.backup.onlineBackup;
import com.dormetix.Classes.my;

import java.sql.SQLException;

import org.json.JSONException;

/**
 * The file to download is fixed in the constructor and passed unchanged to
 * onlineBackup.downloadFile on both the direct path and the verified path.
 */
public class dialog_verify_upload_backup extends Dialog {
    /**
     * accid, phone and query are filled in onPreExecute, and result in doInBackground.
     * onPostExecute reads these fields rather than its own parameter.
     */
    String outFileName, result,accid,phone,query;
    private onlineBackup onlineBackup;
    ProgressDialog progressDialog;
    MyAsyncTasks runner = null;
    @BindView(R.id.btnok)
    Button btnOK;
    @BindView(R.id.btncancel)
    TextView btnCancel;
    @BindView( R.id.lbAccID)
    TextInputLayout lbAccID;
    @BindView(R.id.lbPhone)
    TextInputLayout lbPhone;
    @BindView(R.id.txtAccID)
    EditText txtAccID;
    @BindView(R.id.txtPhone)
    EditText txtPhone;
    //region costructor

    public dialog_verify_upload_backup(Context context,String outFileName){
        super(context);
        this.outFileName = outFileName;
    }
//endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView because Android rejects
        // requestWindowFeature once content has been set.
        View v = View.inflate(getContext(), R.layout.dialog_verify_upload_backup, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(v);
        try {
            // A binding failure is only shown as a toast, so the view fields stay null and the
            // listener setup below would fail.
            ButterKnife.bind(this, v);
        } catch (Exception e) {
            my.toast(e.getMessage());
        }
        // With cancel disabled, the dialog only closes through btnCancel or an explicit call on
        // it.
        setCancelable(false);
        // The dialog context can be a wrapper such as a themed context, so it is unwrapped to the
        // hosting Activity; that Activity must be a MainActivity for the cast on the next line.
        Activity activity = unwrap(v.getContext());
        onlineBackup = new onlineBackup((MainActivity) activity);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!validate())return;
                // The stored account matches: download directly, otherwise verify online first
                if(txtAccID.getText().toString().trim().equals(my.get_accountJson("id")) && my.getE164Number( txtPhone.getText().toString().trim()).equals(my.getE164Number(my.get_accountJson("phone")))) {
                    try {
                        onlineBackup.downloadFile(outFileName);
                    } catch (Exception e) {
                        my.toast(e.getMessage());}
                }
                else {
                    runner = new MyAsyncTasks();
                    runner.execute();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_verify_upload_backup.this.cancel();
            }
        });
        // The stored account values are prefilled, so leaving them untouched takes the direct
        // download path in the OK handler.
        txtAccID.setText(my.get_accountJson("id"));
        txtPhone.setText(my.get_accountJson("phone"));
        if (my.get_lugha().equals("english")) {
            btnOK.setText("Continue...");
            btnCancel.setText("Close");
            lbAccID.setHint("Account ID");
            lbPhone.setHint("The phone number you used to register.");

        }
    }
    /**
     * Walks down the chain of base contexts until an Activity is found. If the chain ends at a
     * context that is neither an Activity nor a wrapper, the cast throws ClassCastException.
     */
    private static Activity unwrap(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /**
     * Checks the ID field first and then the phone field, and returns false as soon as my.required
     * flags one of them.
     */
    public boolean validate(){
        if(my.required(txtAccID))return false;
        if(my.required(txtPhone))return false;
        return true;
    }
    /**
     * Looks the entered ID and phone up on the server, then either continues the download or
     * reports why it could not.
     */
    public class MyAsyncTasks extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Raises the shared loading flag that the list fragments check while they read rows.
            my.set_isLoading(true);
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(my.TR("Tafadhali Subiri...","Please wait..."));
            progressDialog.show();
            accid = txtAccID.getText().toString().trim();
            // The phone is normalised with getE164Number so that it can be compared with the
            // stored number, which gets the same normalisation in onPostExecute.
            phone = my.getE164Number( txtPhone.getText().toString().trim());
            // single quotes are doubled so the input stays inside the SQL literals
            query = "select * from wateja_dormetix where id='"+accid.replace("'", "''")+"' and phone='"+String.valueOf(phone).replace("'", "''")+"'";
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // Exceptions are turned into their message so that onPostExecute can classify
                // them. The string "ok" means the select succeeded and my.Rset holds the rows.
                result = my.executeSelect_kask(query);
            } catch (Exception e) {
                result=e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The progress dialog is dismissed before any branch, so an error or warning shown
            // afterwards is not covered by it.
            progressDialog.dismiss();

            if(result.equals("ok")) {
                try {
                        // Only the first returned row is checked, and its phone must still equal
                        // the normalised input. An empty result set gives the "no registration"
                        // warning.
                        if (my.Rset.next() && my.getE164Number(my.Rset.getString("phone")).equals(phone)) {
                            try {
                                // The verified ID and phone replace the stored account values, so
                                // a later OK press matches and skips the lookup. A JSON failure
                                // here is ignored and the download still runs.
                                my.accountJson.getJSONObject(0).put("phone", phone);
                            } catch (JSONException e) {
                            }
                            try {
                                my.accountJson.getJSONObject(0).put("id", accid);
                            } catch (JSONException e) {
                            }
                            onlineBackup.downloadFile(outFileName);
                        } else
                            my.warning(my.TR("Hakuna usajili unaoendana na taarifa ulizojaza!", "There is no registration associated with the information you filled out!"),getContext());

                } catch (SQLException e) {
                    my.Error(e.getMessage(),getContext());
                }
            }
            else {
                // Error messages are compared in upper case, so any message containing CONNECTION
                // or UNKNOWN SERVER, in any letter case, gives the no-internet toast. Every other
                // message is shown as a warning.
                if(result.toUpperCase().contains("CONNECTION")){
                    my.toast(my.TR("Hakuna Internet","No Internet connection"));
                }
                else if(result.toUpperCase().contains("UNKNOWN SERVER")){
                    my.toast(my.TR("Hakuna Internet","No Internet connection"));
                }
                else my.warning(result,getContext());
            }
        }

        @Override
        protected void onCancelled() {
            // A cancelled task never reaches onPostExecute, so the progress dialog must be
            // dismissed here as well.
            progressDialog.dismiss();

        }
    }
}
