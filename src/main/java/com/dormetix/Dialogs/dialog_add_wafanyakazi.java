/*
 * Shows a form dialog for creating or editing a wafanyakazi record and saves it through go on a
 * background task. onCreate binds the views, wires the buttons, can switch labels and spinner
 * lists to English, and in update mode fills the fields from get_staffsJson. Pressing OK runs
 * validate, and only if it passes does it start MyAsyncTasks. Its onPreExecute reads the form on
 * the UI thread into the shared query and args fields, doInBackground sends them, and
 * onPostExecute reads result. get_action decides both whether the fields are filled in and whether
 * an insert or an update is built.
 */
package com.dormetix.Dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.teldetix.Activity.R;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.mysecret;

import static com.dormetix.Classes.my.*;

public class dialog_add_wafanyakazi extends Dialog {
    @BindView(R.id.lbID)
    TextView lbID;
    @BindView(R.id.txtID)
    EditText txtID;
    @BindView(R.id.lbCheo)
    TextView lbCheo;
    @BindView(R.id.spnCheo)
    Spinner spnCheo;
    @BindView(R.id.lbFname)
    TextInputLayout lbFname;
    @BindView(R.id.txtFname)
    EditText txtFname;
    @BindView(R.id.lbMname)
    TextInputLayout lbMname;
    @BindView(R.id.txtMname)
    EditText txtMname;
    @BindView(R.id.lbLname)
    TextInputLayout lbLname;
    @BindView(R.id.txtLname)
    EditText txtLname;
    @BindView(R.id.lbGender)
    TextView lbGender;
    @BindView(R.id.spnGender)
    Spinner spnGender;
    @BindView(R.id.lbMradi)
    TextView lbMradi;
    @BindView(R.id.spnMradi)
    Spinner spnMradi;
    @BindView(R.id.btnok)
    Button btnOK;
    @BindView(R.id.btncancel)
    TextView btnCancel;
    /**
     * Holds the latest save task; a new one is made on each OK press because an AsyncTask instance
     * can run only once.
     */
    MyAsyncTasks runner = null;
    /**
     * Written by doInBackground and read by onPostExecute, so it carries the outcome across
     * threads in place of the task's return value.
     */
    String result;
    /**
     * Built in onPreExecute; args must list its values in the order of the ? placeholders in
     * query.
     */
    String query;
    String[] args;
    ProgressDialog progressDialog;

    public dialog_add_wafanyakazi(Context context ){
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            View view = View.inflate(getContext(), R.layout.dialog_add_wafanyakazi, null);
            // The title feature has to be requested before setContentView, because Android throws
            // once the window already has content.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(view);
            ButterKnife.bind(this, view);

        }catch (Exception e){
            toast(e.getMessage());
        }
        // Back presses and outside touches do not close the dialog; it closes through the Close
        // button or after a successful save.
        setCancelable(false);
btnOK.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        if (!validate()) return;
        runner = new MyAsyncTasks();
        runner.execute("");
    }
});
btnCancel.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        dialog_add_wafanyakazi.this.cancel();
    }
});
// Only the english setting replaces the labels and the title and gender lists; any other value
// keeps the layout's own texts and entries.
if(get_lugha().equals("english")){
    btnOK.setText("SAVE");
    btnCancel.setText("Close");
    lbID.setText("USER ID");
    lbFname.setHint("FIRST NAME");
    lbMname.setHint("MIDDLE NAME");
    lbLname.setHint("LAST NAME");
    lbGender.setText("GENDER");
    lbCheo.setText("TITLE");
    lbMradi.setText("STOCK POINT");

    spnCheo.setAdapter(ArrayAdapter.createFromResource(getContext(),R.array.vyeo_eng,
            android.R.layout.simple_spinner_item));
    spnGender.setAdapter(ArrayAdapter.createFromResource(getContext(),R.array.jinsia_eng,
            android.R.layout.simple_spinner_item));
}
    // The mradi list is always loaded from get_miradi, whatever language is set.
    spnMradi.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1,
            get_miradi("jina")));

        if(get_action().equals("update")){
            // For this one manager id, the title and mradi spinners are cut down to a single entry
            // each, so that record keeps one fixed choice.
            if(get_staffsJson("id").toUpperCase().equals("DORMETIX-MGR")){
                spnCheo.setAdapter(new ArrayAdapter<String>(getContext(),android.R.layout.simple_dropdown_item_1line,
                        new String[]{TR("MKURUGENZI","DIRECTOR")}));
                spnMradi.setAdapter(new ArrayAdapter<String>(getContext(),android.R.layout.simple_dropdown_item_1line,
                        new String []{TR("YOTE","ALL")}));

            }
            txtFname.setText(get_staffsJson("fname"));
            txtID.setText(get_staffsJson("id"));
            txtMname.setText(get_staffsJson("mname"));
            txtLname.setText(get_staffsJson("lname"));
            spnCheo.setSelection(getIndex(spnCheo,TR(get_staffsJson("title"))));
            spnGender.setSelection(getIndex(spnGender,TR(get_staffsJson("jinsia"))));
            spnMradi.setSelection(getIndex(spnMradi,get_staffsJson("mradi")));
            // The ID cannot be edited, since the update finds the row by the stored id and mradi
            // rather than by the text in this field.
            txtID.setFocusable(false);

            }


    }
    /**
     * All view reads happen in onPreExecute on the UI thread, so doInBackground only passes the
     * prepared fields to go.
     */
    public class MyAsyncTasks extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            set_isLoading(true);
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(TR("Tafadhali Subiri...", "Sending..."));
            progressDialog.show();
            String id = txtID.getText().toString().trim(), fname = txtFname.getText().toString().trim(),
                    mname = txtMname.getText().toString().trim(), lname = txtLname.getText().toString().trim(),
                    jinsia = send_rep(spnGender.getSelectedItem().toString()), title = send_rep(spnCheo.getSelectedItem().toString());
            // The insert holds two statements joined by a _jfp_ marker, so both go in one call;
            // dates are written in as literals, while form input goes through placeholders.
            query = "insert into wafanyakazi(id,fname,mname,lname,jinsia,bdate,employdate," +
                    "regdate,title,mradi,last_update) " +
                    "values(?,?,?,?,?," +
                    "'" + Dates.dateOnly() + "','" + Dates.dateOnly() + "','" + Dates.dateTime() + "'," +
                    "?,?,'" + Dates.dateTime() + "')" +
                    " _jfp_ insert into logining1 (id,password," +
                    "password_mob,mradi," +
                    "last_update) values" +
                    "(?," +
                    "'iizJiyXnhChiC0HAq7ce5Q==','" + mysecret.encryption("DORMETIX123") + "'," +
                    "?,'" + Dates.dateTime() + "')";
            // Nine values: seven for the first statement's placeholders (id through mradi) and two
            // for the second's (id, mradi), so id and mradi each appear twice.
            args = new String[]{id, fname, mname, lname, jinsia, title, spnMradi.getSelectedItem().toString(), id, spnMradi.getSelectedItem().toString()};

        // In update mode this replaces the insert built above but reuses its local values.
        if(get_action().equals("update")){
            String mradi =spnMradi.getSelectedItem().toString();
            // ALL is saved as YOTE, so the English choice offered for the manager record stores
            // the same value as the other string.
            if(mradi.equals("ALL")) mradi="YOTE";
            query="update wafanyakazi set  last_update='" + Dates.dateTime() + "',fname=?," +
                    "mname=?,lname=?," +
                    "jinsia=?,title=?," +
                    "mradi=? where "+concat("id+mradi") +"=?";
            // The last value is the stored id and mradi joined, e.g. id S1 with mradi A gives S1A,
            // which is matched against the concat expression in the where clause.
            args = new String[]{fname, mname, lname, jinsia, title, mradi, get_staffsJson("id")+get_staffsJson("mradi")};
        }
        }

        @Override
        protected String doInBackground(String... params) {
            // The task's own return value stays null; onPostExecute reads result instead.
            result = go(query, args);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // Only the exact string ok counts as success; the action is then switched to load and
            // the dialog closes.
            if (result.equals("ok")) {
                toast(TR("Zimehifadhiwa", "Saved"));
                set_action("load");
                dialog_add_wafanyakazi.this.cancel();

            } else {
                // Any other result is reported as a duplicate ID when v_pk accepts it, and is
                // otherwise shown as an error.
                if (v_pk(result)) {
                    warning(TR("NO> ya usajili tayari ipo!", "The User ID exists!"), getContext());
                } else {
                    Error(TR(result), getContext());
                }
            }

        }

        @Override
        protected void onCancelled() {
            // Dismisses the progress dialog on cancellation, because onPostExecute does not run in
            // that case.
            progressDialog.dismiss();
        }
    }
    /**
     * Clears the four text fields and moves gender and title back to their first entry; the mradi
     * selection stays as it is.
     */
    public void futa(){
        txtID.setText("");
        txtLname.setText("");
        txtFname.setText("");
        txtMname.setText("");
        spnGender.setSelection(0);
        spnCheo.setSelection(0);
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so at most one error
     * shows at a time.
     */
    public boolean validate(){
        // Old errors are cleared first so that a corrected field no longer shows its previous
        // message.
        txtID.setError(null);
        txtLname.setError(null);
        txtFname.setError(null);
        txtMname.setError(null);
        if(txtID.getText().toString().isEmpty()){
            txtID.setError(TR("Jaza","Required"));
            txtID.requestFocus();
            return false;
        }
        if(txtFname.getText().toString().isEmpty()){
            txtFname.setError(TR("Jaza","Required"));
            txtFname.requestFocus();
            return false;
        }
        if(txtMname.getText().toString().isEmpty()){
            txtMname.setError(TR("Jaza","Required"));
            txtMname.requestFocus();
            return false;
        }
        if(txtLname.getText().toString().isEmpty()){
            txtLname.setError(TR("Jaza","Required"));
            txtLname.requestFocus();
            return false;
        }
        // Each spinner's selected row is read as a TextView; an empty row or the Choose
        // placeholder counts as no selection.
        TextView errorText = (TextView) spnGender.getSelectedView();
        errorText.setError(null);
        if (errorText.getText().toString().isEmpty()||errorText.getText().toString().equals(TR("Chagua...","Choose..."))) {
            errorText.setError(TR("Chagua", "Required"));
            errorText.requestFocus();
            return false;
        }
        errorText = (TextView) spnCheo.getSelectedView();
        errorText.setError(null);
        if (errorText.getText().toString().isEmpty()||errorText.getText().toString().equals(TR("Chagua...","Choose..."))) {
            errorText.setError(TR("Chagua", "Required"));
            errorText.requestFocus();
            return false;
        }
        errorText = (TextView) spnMradi.getSelectedView();
        errorText.setError(null);
        if (errorText.getText().toString().isEmpty()||errorText.getText().toString().equals(TR("Chagua...","Choose..."))) {
            errorText.setError(TR("Chagua", "Required"));
            errorText.requestFocus();
            return false;
        }
        // A connection type of online_demo blocks the save and opens the new-account dialog
        // instead.
        String demo = readFromFile("con_type.txt",getContext()).trim();
        if(demo.equals("online_demo")) {
            new dialog_new_account(getContext()).show();
            return false;
        }
        // Blocks only when staffs_avail is strictly greater than max_staff: 5 against 5 passes,
        // while 6 against 5 is refused.
        if(con_type().contains("online") && Cdbl(get_accountJson("staffs_avail"))>Cdbl(get_accountJson("max_staff"))){
            toast(TR("UMEFIKIA KIWANGO CHA MWISHO","LIMIT EXCEED"));return false;
        }
        return true;
    }
}
