/*
 * Shows a small dialog for the currently selected service, read through my.get_bidhaaJson, with
 * buttons to edit or delete it. onCreate inflates and binds the layout, fills the label, sets the
 * button language and wires both buttons, and each button first checks the user's rank against a
 * decrypted settings value. Edit opens dialog_add_huduma with the shared action set to update.
 * Delete asks for confirmation, then runs MyAsyncTasks, which builds a multi-statement query in
 * onPreExecute, runs it off the UI thread and reports in onPostExecute. The shared action value
 * load is how both paths mark that data changed.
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

public class dialog_details_huduma extends Dialog {

    @BindView(R.id.lbJina)
    TextView lbJina;
    @BindView(R.id.btnBadili)
    Button btnBadili;
    @BindView(R.id.btnFuta)
    Button btnFuta;

    /**
     * result, query and values are shared between the phases of MyAsyncTasks: onPreExecute fills
     * query and values, doInBackground stores the reply in result, and onPostExecute reads it.
     */
    String result;
    String query;
    String[] values;
    ProgressDialog progressDialog;
    /**
     * Holds the latest delete task; a new one is made on each confirmation because an AsyncTask
     * can execute only once.
     */
    MyAsyncTasks runner=null;

    public dialog_details_huduma(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_details_huduma, null);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        // Binding errors are shown as a toast instead of ending onCreate.
        try {
            ButterKnife.bind(this, view);
        }catch(Exception e){my.toast(e.getMessage());}
        setCancelable(true);
        lbJina.setText(my.get_bidhaaJson("jina") + " " + my.get_bidhaaJson("aina"));
        // Only the exact value english replaces the button texts; any other language keeps the
        // layout's text.
        if (my.get_lugha().equals("english")){
            btnBadili.setText("Edit");
            btnFuta.setText("Delete service");
        }
        btnBadili.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The settings entry is decrypted and searched for the current user's rank as a
                // substring; if it is not found, a warning is shown and nothing opens.
                if (!mysecret.decryption(my.get_settingsJson("kbdlbidhaa_mob")).contains(my.get_cheo())) {
                    my.warning(my.TR("Hurusiwi kubadili huduma!","You're not allowed to edit services!"), getContext());
                    return;
                }
                Dialog dialog = new dialog_add_huduma(getContext());
                // The action is set to update before showing, so dialog_add_huduma sees an edit;
                // if that dialog leaves the action as load when cancelled, this dialog closes too.
                my.set_action("update");
                dialog.show();
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override public void onCancel(DialogInterface dialogInterface) {
                        if(my.get_action().equals("load"))
                            cancel();
                    }});
            }
        });
        btnFuta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same rank check as editing, but against a different settings key.
                if (!mysecret.decryption(my.get_settingsJson("kftbidhaa_mob")).contains(my.get_cheo())) {
                    my.warning(my.TR("Hurusiwi kufuta huduma!","You're not allowed to delete services!"), getContext());
                    return;
                }
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Only Yes starts a delete task; No just closes the prompt.
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                runner = new MyAsyncTasks();
                                runner.execute();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(my.TR("Una uhakika?","Are you sure?")).setPositiveButton(my.TR("Ndiyo","Yes"), dialogClickListener)
                        .setNegativeButton(my.TR("Hapana","No"), dialogClickListener).show();
            }
        });
    }

    public class MyAsyncTasks extends AsyncTask<String, String, String> {

        /**
         * Marks loading and shows a non-cancelable progress dialog while the delete runs.
         */
        protected void onPreExecute() {
            my.set_isLoading(true);
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(my.TR("Tafadhali Subiri...","Deleting..."));
            progressDialog.show();
                // key is the four values joined with no separator, in the same order as the
                // columns given to my.concat in each where clause; for jina A, aina B, mtngnzj C
                // and mradi D it is ABCD.
                String key = my.get_bidhaaJson("jina") + my.get_bidhaaJson("aina") + my.get_bidhaaJson("mtngnzj") + my.get_mradi();
                // Five statements share one string, each after the first preceded by _jfp_: delete
                // the service, its purchases, orders whose selldate belongs to its sales, its
                // sales, then insert a log row. orders is cleared before mauzo because its
                // subquery reads mauzo.
                query = "delete from bidhaa";
                query += " where " + my.concat("jina+aina+mtngnzj+mradi") + "=?";
                query += "_jfp_ delete from manunuzi";
                query += " where " + my.concat("bidhaa+aina+mtngnzj+mradi") + "=?";
                query += "_jfp_ delete from orders";
                query += " where selldate in (select selldate from mauzo where ";
                query += my.concat("bidhaa+aina+mtngnzj+mradi") + "=?)";
                query += "_jfp_ delete from mauzo";
                query += " where " + my.concat("bidhaa+aina+mtngnzj+mradi") + "=?";
            //Sasa andika log
                query += "_jfp_ insert into shughuli";
                query += " (muusika,cheo,shughuli,tarehe,mradi,last_update) values";
                query += "(?,?,?,?,?,?)";
                // Placeholders are filled in order: four copies of key for the four where clauses,
                // then six values for the log columns, ten in all.
                values = new String[]{key, key, key, key, my.get_username(), my.get_cheo(), "Alifuta huduma, Jina: " + my.get_bidhaaJson("jina") + ", Aina: " + my.get_bidhaaJson("aina"), Dates.dateTime(), my.get_mradi(), Dates.dateTime()};
        }

        protected String doInBackground(String... args) {
            // The reply goes into the result field rather than the return value.
            result = my.go(query, values);
            return null;
        }

        protected void onPostExecute(String distance) {
            progressDialog.dismiss();
            // Any reply other than ok is shown as an error and leaves this dialog open.
            if(!result.equals("ok")) {
                my.Error(result,getContext());
                return;
            }
            my.toast(my.TR("Imefutwa","Deleted"));
            // On success the dialog closes and the action becomes load, the same value the edit
            // path checks to know data changed.
            dialog_details_huduma.this.cancel();
            my.set_action("load");
        }

        @Override
        protected void onCancelled() {
            // Dismisses the progress dialog if the task is cancelled, since onPostExecute does not
            // run then.
            progressDialog.dismiss();
        }
    }
}
