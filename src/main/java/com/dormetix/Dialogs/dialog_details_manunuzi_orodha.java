/*
 * Shows the details of one record, read through my.get_bidhaaJson, with an edit button and a
 * delete button. Both buttons first check that the decrypted settings value for their key contains
 * my.get_cheo(). Edit opens dialog_add_manunuzi and closes this dialog when that one is cancelled
 * while the shared action reads "load". Delete asks for confirmation and then runs MyAsyncTasks.
 * That task builds four statements joined by "_jfp_" and their 17 parameters in onPreExecute,
 * passes them to my.go in doInBackground, and in onPostExecute reports the outcome, cancels this
 * dialog and sets the action to "load".
 */
package com.dormetix.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldetix.Activity.R;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.my;
import com.dormetix.Classes.mysecret;

public class dialog_details_manunuzi_orodha extends Dialog {
    @BindView(R.id.lbJina)
    TextView lbJina;
    @BindView(R.id.btnBadili)
    Button btnBadili;
    @BindView(R.id.btnFuta)
    Button btnFuta;
    ProgressDialog progressDialog;
    /**
     * query and values are set in onPreExecute on the UI thread and read in doInBackground. result
     * carries my.go's answer back to onPostExecute, because doInBackground returns null.
     */
    String query, result;
    String[] values;
    /**
     * Replaced by a fresh task on each confirmed delete, since an AsyncTask instance can be
     * executed only once.
     */
    MyAsyncTasks runner = null;

    public dialog_details_manunuzi_orodha(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_details_mauzo_orodha, null);
        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(view);
        try {
            // Fills lbJina, btnBadili and btnFuta from the inflated view. The lines below
            // dereference them, so a failed bind shows only a toast here and then fails at the
            // first use.
            ButterKnife.bind(this, view);
        } catch (Exception e) {
            my.toast(e.getMessage());
        }
        setCancelable(true);
        lbJina.setText(my.get_bidhaaJson("bidhaa") + " " + my.get_bidhaaJson("aina") + " " + my.get_bidhaaJson("mtngnzj"));
        btnFuta.setText(my.TR("Futa manunuzi","Delete purchases"));
        // For any other language btnBadili keeps the text from the layout.
        if (my.get_lugha().equals("english")) {
            btnBadili.setText("Edit");
        }
        btnBadili.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // contains is a substring test on the decrypted list, so any cheo whose text
                // appears anywhere in it passes.
                if (!mysecret.decryption(my.get_settingsJson("kbdlmanunuzi_mob")).contains(my.get_cheo())) {
                    my.warning(my.TR("Hurusiwi kubadili manunuzi!","You're not allowed to edit purchases!"), getContext());
                } else {
                    Dialog dialog = new dialog_add_manunuzi(getContext());
                    // Set before the edit dialog is shown, so the cancel check below passes only
                    // if the action reads "load" again by the time that dialog is cancelled.
                    my.set_action("update");
                    dialog.show();

                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            if (my.get_action().equals("load")) {
                                cancel();
                            }
                        }
                    });
                }
            }
        });
        btnFuta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mysecret.decryption(my.get_settingsJson("kftmanunuzi_mob")).contains(my.get_cheo())) {
                    my.warning(my.TR("Hurusiwi kufuta manunuzi!","You're not allowed to delete purchases!"), getContext());
                } else {
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The same listener serves both buttons. Only "Yes" starts the task;
                            // "No" just lets the alert close.
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    runner = new MyAsyncTasks();
                                    runner.execute();
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(my.TR("Una uhakika?","Are you sure?")).setPositiveButton(my.TR("Ndiyo","Yes"), listener).setNegativeButton(my.TR("Hapana","No"), listener).show();
                }
            }
        });
    }

    public class MyAsyncTasks extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            my.set_isLoading(true);
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            // The user cannot dismiss the progress dialog; it is removed only in onPostExecute or
            // onCancelled.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(my.TR("Tafadhali Subiri...","Deleting..."));
            progressDialog.show();
            String column = "idkimoja";
            // Picks the stock column from mauzokwa: it defaults to idkimoja, and the ctn_alt check
            // runs last, so it wins if both match. For example, with idpea chosen and idadi "5",
            // the first statement reads "update bidhaa set idpea =idpea-5 where ...".
            if (my.get_bidhaaJson("mauzokwa").equals(my.get_bidhaaJson("pak_alt"))) column = "idpea";
            if (my.get_bidhaaJson("mauzokwa").equals(my.get_bidhaaJson("ctn_alt"))) column = "idcatoni";

            // Placeholders per statement are 4, 5, 2 and 6, in that order, for 17 in all; values
            // must match them position by position.
            query = " update bidhaa set " + column + " =" + column + "-" + my.get_bidhaaJson("idadi") + " where jina=? and aina=? and mtngnzj=? and mradi=?_jfp_ " +
                    "delete from manunuzi where bidhaa=? and aina=? and mtngnzj=? and buydate=? and mradi=?_jfp_ " +
                    "delete from lipa_madeni where tarehedeni=? and mradi=?_jfp_ " +
                    "insert into shughuli (muusika,cheo,shughuli,tarehe,mradi,last_update) values(?,?,?,?,?,?)";
            String bidhaa = my.get_bidhaaJson("bidhaa"), aina = my.get_bidhaaJson("aina"), mtngnzj = my.get_bidhaaJson("mtngnzj"), buydate = my.get_bidhaaJson("buydate"), mradi = my.get_mradi();
            // Grouped as bidhaa/aina/mtngnzj/mradi for the update, five for the manunuzi delete,
            // buydate/mradi for lipa_madeni, and six for the shughuli insert.
            values = new String[]{bidhaa, aina, mtngnzj, mradi, bidhaa, aina, mtngnzj, buydate, mradi, buydate, mradi,
                    my.get_username(), my.get_cheo(), "Alifuta manunuzi ya bidhaa, Jina: " + bidhaa + ", Aina=" + aina + ", yaliyofanyika Tar: " + buydate, Dates.dateTime(), mradi, Dates.dateTime()};
        }

        @Override
        protected String doInBackground(String... strings) {
            result = my.go(query, values);
            // The parameter s of onPostExecute is therefore always null; the outcome travels in
            // result.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // Only the exact string "ok" counts as success; any other text is shown through
            // my.Error.
            if (!result.equals("ok")) {
                my.Error(result, getContext());
            } else {
                my.toast(my.TR("Imefutwa","Deleted"));
                dialog_details_manunuzi_orodha.this.cancel();
                // Set right after cancelling, so the same "load" value that the edit flow checks
                // for marks that a delete finished.
                my.set_action("load");
            }
        }

        @Override
        protected void onCancelled() {
            // The progress dialog is not cancelable, so this is what removes it if the task is
            // cancelled.
            progressDialog.dismiss();
        }
    }
}
