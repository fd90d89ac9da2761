/*
 * A non-cancelable dialog that registers a new service record (isservice 'yes'), or edits the one
 * described by my.get_bidhaaJson when my.get_action() is "update". onCreate binds the views,
 * switches texts to English when that language is selected, and pre-fills the fields in update
 * mode. btnOK runs validate and then starts MyAsyncTasks. That task builds the query text and
 * argument array in onPreExecute, passes them to my.go in doInBackground and reports the outcome
 * in onPostExecute. The query, args, result and progressDialog fields carry state between these
 * steps.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.teldetix.Activity.R;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.my;
import com.dormetix.Classes.mysecret;

public class dialog_add_huduma extends Dialog {
    MyAsyncTasks runner = null;
    /**
     * result is written by doInBackground and read by onPostExecute. query and args are set
     * together in onPreExecute and must stay aligned, with args filling the ? placeholders of
     * query in order.
     */
    String result, query, updStr;
    String[] args;
    ProgressDialog progressDialog;
    @BindView(R.id.btnok)
    Button btnOK;
    @BindView(R.id.lbJinaLaBidhaa)
    TextInputLayout lbJinaLaBidhaa;
    @BindView(R.id.lbAina)
    TextInputLayout lbAina;
    @BindView(R.id.btncancel)
    TextView btnCancel;
    @BindView(R.id.lbBei)
    TextView lbBei;

    @BindView(R.id.txtJinaLaBidhaa)
    EditText txtJinaLaBidhaa;
    @BindView(R.id.txtAina)
    EditText txtAina;

    @BindView(R.id.txtMaelezo)
    EditText txtMaelezo;
    @BindView(R.id.txtBei)
    EditText txtBei;

    public dialog_add_huduma(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by hand so that the same view can be passed to ButterKnife.bind.
        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests after content is added.
        View view = View.inflate(getContext(), R.layout.dialog_add_huduma, null);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        try {
            // A binding exception is shown with my.toast and is not rethrown.
            ButterKnife.bind(this, view);
        } catch (Exception ex) {
            my.toast(ex.getMessage());
        }
        // With cancelable off, back presses and outside touches do not close the dialog. Closing
        // is left to btnCancel and to the successful-update branch in onPostExecute.
        this.setCancelable(false);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless validate passes. Each click creates a fresh MyAsyncTasks,
                // because an AsyncTask instance can be executed only once.
                if(!validate()){
                    return;
                }
                runner = new MyAsyncTasks();
                runner.execute();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
/* translations */
        if (my.get_lugha().equals("english")) {
            // Layout texts stay as they are unless my.get_lugha() equals "english". In update mode
            // the button then reads UPDATE instead of SAVE.
            btnOK.setText("SAVE");
            btnCancel.setText("Close");
            lbJinaLaBidhaa.setHint("Service name");
            lbAina.setHint("Type");
            lbBei.setHint("Cost");
            txtMaelezo.setHint("More escription about this service.");
            if (my.get_action().equals("update")) {
                btnOK.setText("UPDATE");
            }
        }
        if (my.get_action().equals("update")) {
            // txtBei becomes non-focusable unless the string from mysecret.decryption of the
            // kbdlidadiyabidhaa_mob setting contains my.get_cheo(). A cheo missing from that
            // string therefore cannot edit the sekimoja value.
            if (!mysecret.decryption(my.get_settingsJson("kbdlidadiyabidhaa_mob")).contains(my.get_cheo())) {
                txtBei.setFocusable(false);
            }
            txtJinaLaBidhaa.setText(my.get_bidhaaJson("jina"));
            txtAina.setText(my.get_bidhaaJson("aina"));
            txtBei.setText(my.ToString(my.get_bidhaaJson("sekimoja")));
            txtMaelezo.setText(my.get_bidhaaJson("maelezo"));


        }
    }


    /**
     * Returns false at the first of txtJinaLaBidhaa, txtAina and txtBei for which my.required is
     * true, so later fields are not checked.
     */
    public boolean validate() {
        if (my.required(txtJinaLaBidhaa)) {
            return false;
        }
        if (my.required(txtAina)) {
            return false;
        }
        if (my.required(txtBei)) {
            return false;
        }
        // con_type.txt is read on each call and trimmed, so a trailing newline cannot break the
        // comparison. The online_demo value opens dialog_new_account and refuses the save.
        String con = my.readFromFile("con_type.txt", getContext()).trim();
        if (con.equals("online_demo")) {
            dialog_new_account accountDialog = new dialog_new_account(getContext());
            accountDialog.show();
            return false;
        }
        return true;
    }


    public class MyAsyncTasks extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            my.set_isLoading(true);
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(my.TR("Tafadhali Subiri...","Sending..."));
            progressDialog.show();

            // Inputs are read here because onPreExecute runs on the UI thread and doInBackground
            // does not. Commas are stripped from the price, so "1,500" becomes "1500".
            final String maelezo=txtMaelezo.getText().toString().trim();
            final String bei=txtBei.getText().toString().trim().replace(",","");

            final String jina = txtJinaLaBidhaa.getText().toString(), aina = txtAina.getText().toString();
            // Update mode chains five statements joined by the _jfp_ marker and needs 23
            // arguments: 4 for the first, 5 each for the next three and 4 for the shughuli insert.
            // The first statement matches rows on the old jina and aina before the second renames
            // them. If the order were reversed, the first would match nothing whenever the name
            // changed. mauzo and manunuzi rows are renamed to the new values as well.
            if (my.get_action().equals("update")) { query =  "update bidhaa set  last_update='" + Dates.dateTime() + "',sekimoja='"+bei+"',maelezo=? where jina=? and aina=? and mradi=?_jfp_ "
                                + "update bidhaa set jina=?,aina=? where jina=? and aina=? and mradi=?_jfp_ "
                                + "update mauzo set bidhaa=?,aina=? where bidhaa=? and aina=? and mradi=? _jfp_ "
                                + "update manunuzi set bidhaa=?,aina=? where bidhaa=? and aina=? and mradi=? _jfp_ "

                                + "insert into shughuli (muusika,cheo,shughuli,tarehe,mradi,last_update) " +
                                "values(?,?,?,'" + Dates.dateTime() + "',?,'" + Dates.dateTime() + "')";
                // was holds the pre-edit jina and aina plus my.get_mradi(), repeated in every
                // WHERE clause.
                String[] was = {my.get_bidhaaJson("jina"), my.get_bidhaaJson("aina"), my.get_mradi()};
                args = new String[]{txtMaelezo.getText().toString(), was[0], was[1], was[2],
                        jina, aina, was[0], was[1], was[2], jina, aina, was[0], was[1], was[2], jina, aina, was[0], was[1], was[2],
                        my.get_username(), my.get_cheo(), "Alibadilisha taarifa za huduma, Jina: " + jina + ", Aina " + aina, my.get_mradi()};

            } else {
                // The add path uses two statements and 8 arguments: jina, aina, mradi and maelezo
                // for bidhaa, then username, cheo, the activity text and mradi for shughuli. bei,
                // the timestamps and the fixed '-', 'yes' and 'SERVICE' values are written into
                // the text rather than passed as placeholders.
                query = "insert into bidhaa (jina,aina,mtngnzj,sekimoja,isservice,mradi,pis_alt,maelezo,last_update) " +
                        " values(?,?,'-','"+bei+"','yes',?,'SERVICE',?,'" + Dates.dateTime() + "')"
                        + "_jfp_ insert into shughuli (muusika,cheo,shughuli,tarehe,mradi,last_update) " +
                        "values(?,?,?,'" + Dates.dateTime() + "',?,'" + Dates.dateTime() + "')";
                args = new String[]{jina, aina, my.get_mradi(), maelezo,
                        my.get_username(), my.get_cheo(), "Alisajili huduma mpya, Jina: " + jina + ", Aina " + aina, my.get_mradi()};
            }

        }

        @Override
        protected String doInBackground(final String... params) {
            // An exception from my.go is turned into its message in result, so onPostExecute reads
            // success and failure from the same field. The returned null is ignored.
            try {
                result = my.go(query, args);
            } catch (Exception e) {
                result = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String s) {
            progressDialog.dismiss();
            // Anything other than the exact string "ok" counts as failure and leaves the form and
            // dialog as they are. my.v_pk decides whether the error becomes the already-exists
            // warning or goes to my.Error.
            if (!result.equals("ok")) {
                if (my.v_pk(result)) {
                    my.warning(my.TR("Huduma uliyosajiri tayari ipo!","The entered service already exists!"), getContext());
                } else {
                    my.Error(result, getContext());
                }
                return;
            }
            // After success txtJinaLaBidhaa is kept while the other inputs are reset, txtBei to
            // "0". Only update mode closes the dialog, and the action is set to "load" in both
            // modes.
            txtAina.setText("");
            txtBei.setText("0");
            txtMaelezo.setText("");
            my.toast(my.TR("Imehifadhiwa","Saved"));
            if (my.get_action().equals("update")) {
                dialog_add_huduma.this.cancel();
            }
            my.set_action("load");
        }

        @Override
        protected void onCancelled() {
            // Dismisses the progress dialog on cancellation, since onPostExecute is not called in
            // that case.
            progressDialog.dismiss();
           }
    }
}
