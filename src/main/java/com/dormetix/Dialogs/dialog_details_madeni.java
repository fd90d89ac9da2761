/*
 * Shows one debt record from the tab that MadeniActivity.activeTab selects and records a payment
 * against it. onCreate fills the labels from that tab's cached JSON record and computes the next
 * receipt number from the settings value. For tab 0 it also starts AsyMoreDet, which loads the
 * party's phone and total outstanding debt. Save runs validate and then MyAsyncTasks, which builds
 * a batch of statements in onPreExecute, runs it with my.go in the background and, on "ok", writes
 * the new receipt number into the cached settings. After a successful tab 0 save, AsynSMS uses the
 * phone and deniLote left by AsyMoreDet to text a receipt.
 */
package com.dormetix.Dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldetix.Activity.R;
import com.dormetix.Activities.MadeniActivity;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.Sms;
import com.dormetix.Classes.my;
import com.dormetix.Classes.mysecret;

import java.math.BigDecimal;
import java.sql.SQLException;

import org.json.JSONException;

public class dialog_details_madeni extends Dialog  {
    @BindView(R.id.lbTarehe)
    TextView lbTarehe;
    @BindView(R.id.lbOrder)
    TextView lbOrder;
    @BindView(R.id.lbMtejaV)
    TextView lbMtejaV;
    @BindView(R.id.lbKiasi)
    TextView lbKiasi;
    @BindView(R.id.lbLipwa)
    TextView lbLipwa;
    @BindView(R.id.txtKiasi)
    EditText txtKiasi;
    @BindView(R.id.txtLipwa)
    EditText txtLipwa;
    @BindView(R.id.lbMethod)
    TextView lbMethod;
    @BindView(R.id.lbMaelezo)
    TextView lbMaelezo;
    @BindView(R.id.spnMethod)
    Spinner spnMethod;
    @BindView(R.id.lbCancel)
    TextView lbCancel;
    @BindView(R.id.lbPhone)
    TextView lbPhone;
    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.simpleProgressBar)
    ProgressBar simpleProgressBar;
    /**
     * Created in MyAsyncTasks.onPreExecute and dismissed in its onPostExecute or onCancelled; it
     * stays null until the first save starts.
     */
    ProgressDialog progressDialog;
    public dialog_details_madeni(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into a local view and bound explicitly, so the @BindView fields
        // hold widgets only after ButterKnife.bind has run; all listener and label setup below
        // relies on that.
        View view = View.inflate(getContext(), R.layout.dialog_details_madeni, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        try {ButterKnife.bind(this, view);
        } catch (Exception e) {my.toast(e.getMessage());}
        // Back presses and outside touches do not close the dialog, so lbCancel and a successful
        // save are the only ways out; AsynSMS disables lbCancel while it sends.
        setCancelable(false);


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is created on every click because an AsyncTask instance can be
                // executed only once.
                if (!validate()) {return;}
                runner = new MyAsyncTasks();runner.execute();
            }
        });

        lbCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_details_madeni.this.cancel();
            }
        });

        // The two tabs read different cached records with different key names (mteja against
        // muuzaji), and only tab 0 loads the phone and total debt that the SMS needs; any other
        // tab value leaves these fields as the layout set them.
        if (MadeniActivity.activeTab == 0) {
            new AsyMoreDet().execute();
            // txtKiasi holds the remaining balance, which validate later uses as the upper bound
            // for the payment.
            txtKiasi.setText(my.ToString(my.get_ninaowadaiJson("kilichobaki")));
            lbMtejaV.setText(my.get_ninaowadaiJson("mteja"));
            lbTarehe.setText(my.get_ninaowadaiJson("tarehe"));
            lbMaelezo.setText(my.get_ninaowadaiJson("maelezo"));
        }else if (MadeniActivity.activeTab == 1) {
            txtKiasi.setText(my.ToString(my.get_wanaonidaiJson("kilichobaki")));
            lbMtejaV.setText(my.get_wanaonidaiJson("muuzaji"));
            lbTarehe.setText(Dates.date_Alis(my.get_wanaonidaiJson("tarehe")));
            lbMaelezo.setText(my.get_wanaonidaiJson("maelezo"));
        }

        // next receipt number, padded to four digits
        orderno=my.ToString(my.Cdbl(mysecret.decryption(my.get_settingsJson("siri007_mob")))+1).replace(",", "");
        // Left-pads to four characters, e.g. "7" becomes "0007" and "123" becomes "0123". Five or
        // more digits stay as they are.
        orderno =  "0000".substring(Math.min(4, orderno.length())) + orderno;
        // The receipt number is only displayed here. MyAsyncTasks commits it by writing its
        // encrypted form to settings, both in the database and in the cached settings JSON.
        // Removing commas from the my.ToString output keeps it a plain digit string.
        lbOrder.setText("#" + orderno);

        // Labels keep the layout's text unless the language setting is exactly "english".
        if (my.get_lugha().equals("english")) {
            lbKiasi.setText("Due Amount");
            lbLipwa.setText("Pay Amount");
            lbMethod.setText("Pay Method");
            lbCancel.setText("Close");
            btnSave.setText("Save");
        }


    }

    /**
     * Runs its checks in order and stops at the first failure, putting the message on txtLipwa and
     * focusing it; it returns true only when every check passes. When con_type is online_demo, it
     * opens the new-account dialog instead of allowing the save.
     */
    public boolean validate(){
        boolean valid = true;

        txtLipwa.setError(null);
        // Only an empty field or the exact text "0" is rejected by these two checks.
        if (txtLipwa.getText().toString().isEmpty()) {txtLipwa.setError(my.TR("Jaza", "Required"));txtLipwa.requestFocus();valid = false;return valid;}
        if (txtLipwa.getText().toString().equals("0")) {txtLipwa.setError(my.TR("Jaza", "Required"));txtLipwa.requestFocus();valid = false;return valid;}
        try {
            // The result is discarded; the call only tests that the cleaned amount parses as a
            // BigDecimal, and the NumberFormatException it throws is a RuntimeException, so text
            // such as "12a" lands in the catch.
            sqlNumber(my.c_amount_s(txtLipwa.getText().toString()));
        } catch (RuntimeException e) {txtLipwa.setError(my.TR("Jaza", "Required"));txtLipwa.requestFocus();valid = false;return valid;}

        // Overpayment is rejected: with 5000 due, 6000 fails while 5000 passes; both sides are
        // converted with my.Cdbl from the raw field text.
        if (my.Cdbl(txtLipwa.getText().toString()) > my.Cdbl(txtKiasi.getText().toString())) {txtLipwa.setError(my.TR("Malipo yamezidi", "Payments Exceeds"));txtLipwa.requestFocus();valid = false;return valid;}
        String con_type=my.readFromFile("con_type.txt",getContext()).trim();
        if (con_type.equals("online_demo")) {
            new dialog_new_account(getContext()).show();
            valid= false;
            return valid;
        }

        return valid;
    }

    // doubles single quotes so the value can sit inside an SQL string literal
    static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    // normalises an amount to a plain numeric literal for use in SQL
    private static String sqlNumber(String value) {
        return new BigDecimal(value.trim()).toPlainString();
    }

    /**
     * Shared between the dialog and its tasks: query and result are overwritten by whichever task
     * runs last, and phone and deniLote are set only by AsyMoreDet, staying null if its query
     * fails or finds no row.
     */
    String phone, deniLote, orderno, query, msg, result;
    MyAsyncTasks runner = null;
    public class AsyMoreDet extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            // For each outer wateja row w, totals the unpaid order balances and the non-zero
            // wadaiwa amounts for the same name and mradi. my.isifnull supplies the database's
            // null-replacement function, so an empty side counts as 0.
            String subquery = "select sum(kiasi) from " +
                    "(select " + my.isifnull() + "(sum(kilichobaki),0) as kiasi from orders where kilichobaki<>0 " +
                    " and mteja=w.majina and mradi=w.mradi " +
                    "UNION ALL select  " + my.isifnull() + "(sum(kiasi),0) from wadaiwa where kiasi<>0" +
                    " and mteja=w.majina and mradi=w.mradi) as yote";

            query = "select *,(" + subquery + ") as sbqr from wateja w" +
                    " where majina='" + escapeSql(my.get_ninaowadaiJson("mteja")) + "' and mradi='" + escapeSql(my.get_mradi()) + "'";

        }

        @Override
        protected String doInBackground(String... params) {try {
            my.executeSelect(query);

            // Only the first matching row is read; with no match, phone and deniLote keep their
            // previous values.
            if (my.isNext()) {

                phone = my.gstring("simu");
                deniLote = my.gstring("sbqr");

            }

        } catch (SQLException e) { }

            return null;
        }

        @Override
        protected void onPostExecute(String data) {
            lbPhone.setText(phone);
            // A stored phone of "-" hides the label; when phone is null, the exception from equals
            // is caught and the label stays visible.
            try {if (phone.equals("-")) lbPhone.setVisibility(View.GONE); } catch (Exception e) {}

            simpleProgressBar.setVisibility(View.GONE);
            Sms sms = new Sms(getContext());sms.sms_sim();

        }

        /**
         * Hides the progress bar so it does not stay visible after a cancel.
         */
        @Override
        protected void onCancelled() {
            simpleProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the payment: it builds the statement batch on the UI thread from the current field
     * values, executes it off the main thread, then reports the result and closes the dialog on
     * success.
     */
    public class MyAsyncTasks extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            my.set_isLoading(true);
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(my.TR("Tafadhali Subiri...", "Sending..."));
            progressDialog.show();

            // validate has already shown that this text parses, so sqlNumber is not expected to
            // throw here.
            String amount = sqlNumber(my.c_amount_s(txtLipwa.getText().toString()));

            // Tab 0 lowers the order balance and raises its paid total, lowers the matching
            // wadaiwa debt, logs the receipt in lipwa_madeni and advances the stored receipt
            // number.
            if (MadeniActivity.activeTab == 0) {

                // Statements are joined with the marker _jfp_ into one string passed to my.go. The
                // orders condition matches the order whose orderno ends the description text after
                // its " - ", concatenated in the connection's own dialect.
                query = "update orders set kilichobaki =(kilichobaki-" + amount + "),kilicholipwa =(kilicholipwa+" + amount + ")" +
                        " where '" + escapeSql(lbMaelezo.getText().toString()) + "' like " + my.concat("'%- '+orderno") + " and selldate='" + escapeSql(my.get_ninaowadaiJson("tarehe")) + "' and mradi='" + escapeSql(my.get_mradi()) + "'" +
                        "_jfp_ update wadaiwa set  last_update='" + Dates.dateTime() + "',kiasi =(kiasi-" + amount + ")" +
                        " where maelezo='" + escapeSql(lbMaelezo.getText().toString()) + "' and tarehemkopo='" + escapeSql(my.get_ninaowadaiJson("tarehe")) + "' and mradi='" + escapeSql(my.get_mradi()) + "'" +
                        "_jfp_ insert into lipwa_madeni (orderno,mlipaji,kiasi,aliyepokea,tarehedeni,tarehepokea,mradi,receiptno,last_update) values(" +
                        "'" + escapeSql(lbMaelezo.getText().toString()) + "','" + escapeSql(lbMtejaV.getText().toString()) + "','" + amount + "','" + escapeSql(my.get_username().toUpperCase()) + "'," +
                        "'" + escapeSql(my.get_ninaowadaiJson("tarehe")) + "','" + Dates.dateTime() + "','" + escapeSql(my.get_mradi()) + "','" + orderno + "','" + Dates.dateTime() + "')" +
                        "_jfp_ update settings set siri007_mob='" + mysecret.encryption(orderno) + "';";

                my.get_action().equals("update");

            } else if (MadeniActivity.activeTab == 1) {

                // Tab 1 uses wadai and lipa_madeni instead, has no orders step, and also advances
                // the stored receipt number.
                query = " update wadai set  last_update='" + Dates.dateTime() + "',kiasi =(kiasi-" + amount + ")" +
                        " where maelezo='" + escapeSql(lbMaelezo.getText().toString()) + "' and tarehemkopo='" + escapeSql(my.get_wanaonidaiJson("tarehe")) + "' and mradi='" + escapeSql(my.get_mradi()) + "'" +
                        "_jfp_ insert into lipa_madeni (maelezo,muuzaji,kiasi,aliyelipa,tarehedeni,tarehelipa,mradi,receiptno,last_update) values(" +
                        "'" + escapeSql(lbMaelezo.getText().toString()) + "','" + escapeSql(lbMtejaV.getText().toString()) + "','" + amount + "','" + escapeSql(my.get_username().toUpperCase()) + "'," +
                        "'" + escapeSql(my.get_wanaonidaiJson("tarehe")) + "','" + Dates.dateTime() + "','" + escapeSql(my.get_mradi()) + "','" + orderno + "','" + Dates.dateTime() + "')" +
                        "_jfp_ update settings set siri007_mob='" + mysecret.encryption(orderno) + "';";

                my.get_action().equals("update");

            }
        }


        @Override
        protected String doInBackground(String... params) {
            // Any result other than "ok" is treated as failure text by onPostExecute.
            result = my.go(query);
            return null;
        }

        @Override
        protected void onPostExecute(String data) {

            progressDialog.dismiss();
            // A primary-key violation gets its own warning; any other failure shows a generic
            // retry error and leaves the dialog open for another attempt.
            if (!result.equals("ok")) {
                if (result.contains("Violation of PRIMARY KEY")) {my.warning(my.TR("Bidhaa uliyosajiri tayari ipo!", "The entered item already exists!"), getContext());
                } else {my.Error(my.TR("KUNA TATIZO", "RETRY"), getContext()); }
            } else {

                // Only tab 0 has the phone and deniLote that AsynSMS needs.
                if (MadeniActivity.activeTab == 0) {new AsynSMS().execute(); }
                my.toast(my.TR("Imehifadhiwa", "Saved"));
                my.set_action("load");

                // Keeps the cached settings in step with the database, so the next dialog's
                // onCreate continues from this receipt number; on a JSON error the message is
                // shown and the dialog still closes.
                try { my.get_settingsJson().getJSONObject(0).put("siri007_mob", mysecret.encryption(orderno)); }catch (JSONException e){my.Error(e.toString(), getContext());}

                dialog_details_madeni.this.cancel();


            }


        }
        /**
         * Dismisses the progress dialog so it does not block the screen after a cancel.
         */
        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }

    }

    /**
     * Texts a payment receipt to each valid number in phone, keeping lbCancel disabled until
     * sending ends or the task is cancelled.
     */
    public class AsynSMS extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            lbCancel.setEnabled(false);

        }

        @Override
        protected String doInBackground(String... params) {

            // The balance is deniLote minus this payment: 20000 owed and 5000 paid gives 15000.
            // deniLote was read before the save, so it still includes this payment.
            msg = "Asante, " + lbMtejaV.getText().toString() + ". \n"
                    + "Tumepokea kiasi cha Tsh " + txtLipwa.getText().toString() + ", deni lako ni Tsh " + my.ToString(my.Cdbl(deniLote) - my.Cdbl(txtLipwa.getText().toString()))

                    + "\n\n---------------"
                    + "\n" + my.get_accountJson("name");

            // no customer phone was loaded
            if (phone == null) {
                return null;
            }

            // Numbers are separated by a comma and optional spaces, so "A, B,C" yields A, B and C;
            // each must pass my.isValidPhoneNumber and is sent in the form returned by
            // my.getE164Number.
            String[] numbers = phone.split(", *");
            for (String number : numbers) {
                if (my.isValidPhoneNumber(number)) {
                    Sms sms = new Sms(getContext());sms.SendMessage(my.getE164Number(number), msg); }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String data) {
            // Re-enables closing the dialog once all messages are handed to Sms.
            lbCancel.setEnabled(true);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();lbCancel.setEnabled(true);
        }
    }


}
