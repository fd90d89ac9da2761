/*
 * Shows the details of one record, read through my.get_mapatoJson, with a delete button and an
 * edit button that is hidden at creation. Each button checks that the decrypted settings value for
 * its key contains my.get_cheo(). A confirmed delete runs MyAsyncTasks, which builds a delete and
 * a shughuli insert joined by "_jfp_" with seven parameters in onPreExecute. It passes them to
 * my.go in doInBackground, then in onPostExecute reports the result, cancels this dialog and sets
 * the shared action to "load".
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

public class dialog_details_mapatonamatumizi extends Dialog {
    @BindView(R.id.lbJina)
    TextView lbJina;
    @BindView(R.id.btnBadili)
    Button btnBadili;
    @BindView(R.id.btnFuta)
    Button btnFuta;
    ProgressDialog progressDialog;
    /**
     * query and values are prepared on the UI thread in onPreExecute. result brings my.go's answer
     * back, because doInBackground returns null.
     */
    String query, result;
    String[] values;
    /**
     * A new task is made per confirmation, since one AsyncTask instance runs only once.
     */
    MyAsyncTasks runner = null;

    public dialog_details_mapatonamatumizi(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_details_general, null);
        // Has to precede setContentView, or Android refuses the window feature.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(view);
        try {
            // The code below uses the bound views, so a failed bind leaves only the toast and then
            // fails at first use.
            ButterKnife.bind(this, view);
        } catch (Exception e) {
            my.toast(e.getMessage());
        }
        setCancelable(true);
        lbJina.setText(my.get_mapatoJson("ajiliya") + " " + my.get_mapatoJson("maelezo"));
        // Hidden from the start; its click handler below runs only if the button is made visible
        // again.
        btnBadili.setVisibility(View.GONE);
        if (my.get_lugha().equals("english")) {
            btnBadili.setText("Edit");
            btnFuta.setText("Delete");
        }
        btnBadili.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A substring test on the decrypted value: any cheo text appearing in it grants
                // edit.
                if (!mysecret.decryption(my.get_settingsJson("kbdlmapatonamatumizi_mob")).contains(my.get_cheo())) {
                    my.warning(my.TR("Hurusiwi kubadili mapato na matumizi!","You're not allowed to edit revenues and expenditures!"), getContext());
                } else {
                    Dialog dialog = new dialog_add_mapatonamatumizi(getContext());
                    // Set before showing, so this dialog closes on the edit dialog's cancel only
                    // if the action has been set back to "load".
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
                if (!mysecret.decryption(my.get_settingsJson("kftmapatonamatumizi_mob")).contains(my.get_cheo())) {
                    my.warning(my.TR("Hurusiwi kufuta mapato na matumizi!","You're not allowed to delete revenues and expenditures!"), getContext());
                } else {
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Shared by "Yes" and "No"; only the positive button starts a delete.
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
            // Not cancelable by the user; dismissed in onPostExecute or onCancelled.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(my.TR("Tafadhali Subiri...","Deleting..."));
            progressDialog.show();
            // The row is matched on one value against the five columns passed to my.concat. The
            // first parameter appends aina, ajiliya, tarehe, maelezo and mradi in that same order,
            // so both sides must keep the order.
            query = "delete from mapato_matumizi where " + my.concat("aina+ajiliya+tarehe+maelezo+mradi") + "=?_jfp_ " +
                    "insert into shughuli (muusika,cheo,shughuli,tarehe,mradi,last_update) values(?,?,?,?,?,?)";
            // Seven values: one for the delete, then six for the shughuli insert columns in their
            // listed order.
            values = new String[]{my.get_mapatoJson("aina") + my.get_mapatoJson("ajiliya") + my.get_mapatoJson("tarehe") + my.get_mapatoJson("maelezo") + my.get_mradi(),
                    my.get_username(), my.get_cheo(), "Alifuta mapato na matumizi, Jina: " + my.get_mapatoJson("ajiliya") + ", - " + my.get_mapatoJson("maelezo"), Dates.dateTime(), my.get_mradi(), Dates.dateTime()};
        }

        @Override
        protected String doInBackground(String... strings) {
            result = my.go(query, values);
            // onPostExecute's s is always null here; the outcome is read from result.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // Success is only the exact reply "ok"; anything else goes to my.Error.
            if (!result.equals("ok")) {
                my.Error(result, getContext());
            } else {
                my.toast(my.TR("Imefutwa","Deleted"));
                dialog_details_mapatonamatumizi.this.cancel();
                // Marks a finished delete with the same "load" value that the edit flow's cancel
                // check looks for.
                my.set_action("load");
            }
        }

        @Override
        protected void onCancelled() {
            // Removes the non-cancelable progress dialog if the task is cancelled.
            progressDialog.dismiss();
        }
    }
}
