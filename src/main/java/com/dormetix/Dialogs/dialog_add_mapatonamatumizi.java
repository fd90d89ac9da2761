/*
 * Shows a dialog that records one revenue or expenditure entry, choosing which by aina, read from
 * Mapato_matumiziActivity when the dialog object is built. onCreate binds the views and wires up
 * the buttons, the date picker and the purpose spinner, then starts AsyAjiliya to fill that
 * spinner with the purposes already stored in mapato_matumizi. OK runs validate, and when it
 * passes, AsySaveUpdate builds an insert, plus a cash balance update for cash payments, and sends
 * it through my.go off the main thread. The two tasks share the query field, and futa resets the
 * form both at startup and after every successful save.
 */
package com.dormetix.Dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldetix.Activity.R;
import com.dormetix.Activities.Mapato_matumiziActivity;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.my;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class dialog_add_mapatonamatumizi extends Dialog {

    /**
     * Held in a field so the task can cancel itself from inside doInBackground.
     */
    AsyAjiliya asyajiliya;
    @BindView(R.id.btnok)
    Button btnOK;
    @BindView(R.id.btncancel)
    TextView btnCancel;
    @BindView(R.id.lbAction)
    TextView lbAction;
    @BindView(R.id.lbPurpose)
    TextView lbPurpose;
    @BindView(R.id.lbTarehe)
    TextView lbTarehe;
    @BindView(R.id.lbKiasi)
    TextView lbKiasi;
    @BindView(R.id.lbMethod)
    TextView lbMethod;
    @BindView(R.id.lbMaelezo)
    TextView lbMaelezo;

    @BindView(R.id.spnPurpose)
    Spinner spnPurpose;
    @BindView(R.id.txtTarehe)
    TextView txtTarehe;
    @BindView(R.id.txtPurpose)
    TextView txtPurpose;
    @BindView(R.id.txtKiasi)
    EditText txtKiasi;
    @BindView(R.id.spnMethod)
    Spinner spnMethod;
    @BindView(R.id.txtMaelezo)
    EditText txtMaelezo;
    ProgressDialog progressDialog;
    /**
     * query is written by whichever task ran onPreExecute last and is read in that task's
     * doInBackground; result holds the raw reply of my.go, where "ok" means success.
     */
    String query, result;
    ArrayAdapter<String> adapter;
    AsySaveUpdate runner = null;
    /**
     * Copied once when the dialog is constructed, so a later change to
     * Mapato_matumiziActivity.aina does not affect a dialog that is already open.
     */
    String aina = Mapato_matumiziActivity.aina;
    /**
     * A one-element array so the date click listener can store the picker it creates; each click
     * replaces it with a new picker.
     */
    final DatePickerDialog[] dpd = new DatePickerDialog[1];
    String choose[] = {my.TR("Chagua...", "Choose...")};
    /**
     * Placeholder adapter holding only the prompt entry, shown until AsyAjiliya supplies the real
     * list; field initialisers run after super(context), so getContext() already works here.
     */
    ArrayAdapter<String> chagua = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, choose);

    public dialog_add_mapatonamatumizi(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View dialogLayout = View.inflate(getContext(), R.layout.dialog_add_mapatonamatumizi, null);

        // The no-title feature has to be requested before setContentView; Android throws if it is
        // requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialogLayout);

        try {
            // A failed bind only shows the exception message as a toast, and onCreate carries on.
            ButterKnife.bind(this, dialogLayout);
        } catch (Exception e) {
            my.toast(e.getMessage());
        }
        setCancelable(false);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validate()) {
                    return;
                }
                // A new AsySaveUpdate is made on each click because an AsyncTask instance can
                // execute only once.
                runner = new AsySaveUpdate();
                runner.execute();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        //--calender
        txtTarehe.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                txtTarehe.setError(null);
                // The picker opens on today's date in the zone from Dates.get_timezone(), not on
                // the date already in the form.
                Calendar mcurrentDate = Calendar.getInstance();
                mcurrentDate.setTimeZone(TimeZone.getTimeZone(Dates.get_timezone()));
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                dpd[0] = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int month, int dayOfMonth) {
                                // DatePicker months are zero-based, so month index 2 is written as
                                // 3 in the month/day/year string handed to Dates.dateOnly.
                                txtTarehe.setText(Dates.dateOnly((month + 1) + "/" + dayOfMonth
                                        + "/" + year));
                            }
                        }, mYear, mMonth, mDay);
                dpd[0].show();
            }
        });
        spnPurpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing the new-account entry swaps the spinner for the txtPurpose field,
                // cleared and focused, so a new purpose can be typed. Any other entry copies its
                // text into txtPurpose, which is the value the save reads.
                if (spnPurpose.getSelectedItem().toString().equals(my.TR("--------AKAUNTI MPYA--------", "--------NEW ACCOUNT--------"))) {
                    txtPurpose.setVisibility(View.VISIBLE);
                    spnPurpose.setVisibility(View.INVISIBLE);
                    txtPurpose.setText("");
                    txtPurpose.requestFocus();
                } else {
                    txtPurpose.setText(spnPurpose.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spnPurpose.setAdapter(chagua);
        lbAction.setText(my.TR("MATUMIZI", "EXPENDITURES"));
        // lbAction starts as the expenditure label and switches to revenues only when aina,
        // ignoring case, is "mapato".
        if (aina.toLowerCase().equals("mapato")) {
            lbAction.setText(my.TR("MAPATO", "REVENUES"));
        }
        asyajiliya = new AsyAjiliya();
        asyajiliya.execute();

        // Labels and the payment-method list are replaced only when the language is "english".
        if (my.get_lugha().equals("english")) {
            btnOK.setText("SAVE");
            btnCancel.setText("Close");
            lbMaelezo.setText("COMMENTS");
            lbKiasi.setText("AMT (TZS)");
            lbMethod.setText("PAY METHOD");
            lbPurpose.setText("PURPOSE");
            lbTarehe.setText("DATE");

            spnMethod.setAdapter(ArrayAdapter.createFromResource(this.getContext(),
                    R.array.pay_eng, android.R.layout.simple_spinner_item));
        }
        // futa runs last, so the form opens with amount "0", empty comments and today's date.
        futa();
    }

    /**
     * Checks the fields in form order and stops at the first failure, marking that view with an
     * error and giving it focus. It returns true only when every check passes and the connection
     * type is not the demo one.
     */
    public boolean validate() {
        // The selected spinner row is read as a TextView; if its text equals the prompt, that
        // counts as nothing chosen.
        TextView error = (TextView) spnPurpose.getSelectedView();
        error.setError(null);
        if (error.getText().toString().isEmpty() || error.getText().toString().equals(my.TR("Chagua...", "Choose..."))) {
            error.setError(my.TR("Chagua", "Required"));
            error.requestFocus();
            return false;
        }

        txtPurpose.setError(null);
        if (txtPurpose.getText().toString().isEmpty()) {
            txtPurpose.setError(my.TR("Jaza", "Required"));
            txtPurpose.requestFocus();
            return false;
        }

        txtKiasi.setError(null);
        // Commas and outer spaces are dropped before parsing, so "1,500" is accepted as 1500. An
        // empty field, the exact text "0", or text BigDecimal cannot parse is rejected.
        if (txtKiasi.getText().toString().isEmpty() || txtKiasi.getText().toString().equals("0")
                || !isNumber(txtKiasi.getText().toString().trim().replace(",", ""))) {
            txtKiasi.setError(my.TR("Jaza", "Required"));
            txtKiasi.requestFocus();
            return false;
        }

        error = (TextView) spnMethod.getSelectedView();
        error.setError(null);
        if (error.getText().toString().isEmpty() || error.getText().toString().equals(my.TR("Chagua...", "Choose..."))) {
            error.setError(my.TR("Chagua", "Required"));
            error.requestFocus();
            return false;
        }

        txtMaelezo.setError(null);
        if (txtMaelezo.getText().toString().isEmpty() || txtMaelezo.getText().toString().equals("0")) {
            txtMaelezo.setError(my.TR("Jaza", "Required"));
            txtMaelezo.requestFocus();
            return false;
        }

        // When con_type.txt holds "online_demo", a new-account dialog opens instead and nothing is
        // saved.
        if (my.readFromFile("con_type.txt", this.getContext()).trim().equals("online_demo")) {
            new dialog_new_account(this.getContext()).show();
            return false;
        }

        return true;
    }

    /**
     * BigDecimal accepts forms such as "12.5", "-3" and exponent notation like "1E3"; anything
     * else throws NumberFormatException, which gives false.
     */
    private static boolean isNumber(String value) {
        try {
            new BigDecimal(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void futa() {
        txtKiasi.setText("0");
        txtMaelezo.setText("");
        txtTarehe.setText(Dates.dateTime("dd MMM yyyy"));
        spnMethod.setSelection(0);
        spnPurpose.setSelection(0);
        // Hiding txtPurpose and showing spnPurpose again undoes any switch made by the new-account
        // entry.
        txtPurpose.setVisibility(View.INVISIBLE);
        spnPurpose.setVisibility(View.VISIBLE);
    }

    /**
     * Saves one entry. onPreExecute runs on the main thread, shows a blocking progress dialog and
     * builds the SQL from the form; doInBackground sends it, and onPostExecute reports the reply.
     */
    public class AsySaveUpdate extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            my.set_isLoading(true);
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(my.TR("Tafadhali Subiri...", "Sending..."));
            progressDialog.show();
            // The amount is normalised the same way validate checked it, so "1,500" goes into the
            // SQL as 1500, and toPlainString writes "1E3" as 1000.
            String kiasi = new BigDecimal(txtKiasi.getText().toString().trim().replace(",", "")).toPlainString();
            String matum = txtPurpose.getText().toString().trim().replace(",", "");

            // The entry is tied to the current project from my.get_mradi() and stamped with
            // Dates.dateTime() as last_update; the form date is converted through
            // Dates.dateSetForLocal.
            query = "insert into mapato_matumizi (aina,ajiliya,tarehe,kiasi,maelezo,mradi,"
                    + "last_update)"
                    + " values('" + aina + "','" + my.call_rep_s(matum) + "','" + Dates.dateSetForLocal(txtTarehe.getText().toString())
                    + "','"
                    + kiasi + "',"
                    + "'" + my.call_rep_s(txtMaelezo.getText().toString().trim()) + "','"
                    + my.get_mradi() + "','"
                    + Dates.dateTime() + "')";

            // statements are joined with the "_jfp_" separator
            if ("mapato".equals(aina)) {
                //cash
                if (spnMethod.getSelectedItemPosition() == 0) {
                    // For revenue paid by method position 0, the cash one, the project's CASH
                    // account grows by the amount and takes the entry date. Positions 1 and 2 add
                    // nothing to the query.
                    query += "_jfp_" + "update bank_accounts set balance=balance+"
                            + kiasi + ",tarehe='" + Dates.dateSetForLocal(txtTarehe.getText().toString()) + "' where bank_type='CASH' and bank_name='" + my.get_mradi() + "'";
                }
                //bank
                if (spnMethod.getSelectedItemPosition() == 1 || spnMethod.getSelectedItemPosition() == 2) {
                }
            } else {
                //cash
                if (spnMethod.getSelectedItemPosition() == 0) {
                    // For expenditure in cash, the same account shrinks by the amount and its date
                    // is left unchanged; an amount of 1500 on a balance of 5000 leaves 3500.
                    query += "_jfp_" + "update bank_accounts set balance=balance-"
                            + kiasi + " where bank_type='CASH' and bank_name='" + my.get_mradi() + "'";
                }
                //bank
                if (spnMethod.getSelectedItemPosition() == 1 || spnMethod.getSelectedItemPosition() == 2) {
                }
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            // The reply is kept in the result field rather than returned, so onPostExecute reads
            // the field.
            result = my.go(query);
            return null;
        }

        @Override
        protected void onPostExecute(String strData) {

            progressDialog.dismiss();
            // Any reply other than "ok" is shown as an error, and the form keeps its values for
            // another try.
            if (!result.equals("ok")) {
                my.Error(result, getContext());
                return;
            }

            my.toast(my.TR("Zimehifadhiwa", "Saved"));
            my.set_action("load");
            // On success the form is cleared for the next entry while the dialog stays open.
            futa();

        }

        @Override
        protected void onCancelled() {
            // A cancelled task skips onPostExecute, so the progress dialog is closed here instead.
            progressDialog.dismiss();
        }
    }

    /**
     * Fills the purpose spinner with the distinct ajiliya values already stored for this aina and
     * project, placed between the prompt and the new-account entry.
     */
    public class AsyAjiliya extends AsyncTask<String, String, String> {

        String str[] = {};

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            my.set_isLoading(true);

            query = "select distinct ajiliya from mapato_matumizi where aina='"
                    + aina + "' and mradi='" + my.get_mradi() + "'";
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                my.executeSelect(query);
                ArrayList<String> arr = new ArrayList<>();
                arr.add(my.TR("Chagua...", "Choose..."));
                // Rows come from my.cursor on a local connection and from my.Rset otherwise;
                // my.gstring(0) reads the first column of the current row.
                while (my.con_type().equals("local") ? my.cursor.moveToNext() : my.Rset.next()) {
                    // cancel(true) here does not leave the loop. It marks the task so that
                    // onCancelled runs instead of onPostExecute, and the spinner keeps the
                    // placeholder.
                    if (!my.get_isLoading()) {
                        asyajiliya.cancel(true);
                    }
                    arr.add(my.gstring(0));
                }
                arr.add(my.TR("--------AKAUNTI MPYA--------", "--------NEW ACCOUNT--------"));
                str = arr.toArray(new String[0]);
            } catch (Exception e) {
                // On any failure the task is cancelled, so the spinner again keeps the placeholder
                // adapter.
                asyajiliya.cancel(true);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String strData) {

            spnPurpose.setAdapter(new ArrayAdapter<String>(getContext(),
                    android.R.layout.simple_dropdown_item_1line, str));
            // More than two entries means at least one stored purpose, so the dropdown opens by
            // itself; with only the prompt and the new-account entry, the spinner just takes
            // focus.
            if (str.length > 2) {
                spnPurpose.performClick();
            }
            spnPurpose.requestFocus();
        }

        @Override
        protected void onCancelled() {

        }
    }
}
