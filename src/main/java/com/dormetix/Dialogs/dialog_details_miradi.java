/*
 * Shows a details dialog for the current project from my's mradi JSON, with edit and delete
 * buttons that share one permission setting. Edit opens dialog_add_miradi in "update" mode and
 * closes this dialog if the shared action comes back as "load". Delete is hidden when only one
 * project exists. When confirmed, it takes a backup and runs MyAsyncTasks. That task deletes the
 * project's rows from every listed table, logs the deletion, and returns to WelcomeScreen. The
 * query and values fields carry data from onPreExecute to doInBackground, and result carries
 * my.go's reply on to onPostExecute.
 */
package com.dormetix.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldetix.Activity.R;
import com.dormetix.Activities.WelcomeScreen;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.Permissions;
import com.dormetix.Classes.my;
import com.dormetix.Classes.mysecret;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class dialog_details_miradi extends Dialog
{

    MyAsyncTasks runner = null;
    String query;
    /**
     * A list rather than an array so the repeated project name can be built with nCopies; it is
     * converted to an array just before my.go.
     */
    List<String> values;
    @BindView(R.id.lbJina)
    TextView lbJina;
    @BindView(R.id.btnBadili)
    Button btnBadili;
    @BindView(R.id.btnFuta)
    Button btnFuta;
    ProgressDialog progressDialog;
    String result;

    public dialog_details_miradi(Context context)
    {
        super(context);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Uses the shared dialog_details_general layout, which must provide lbJina, btnBadili and
        // btnFuta for the binding to succeed.
        final View v = View.inflate(getContext(), R.layout.dialog_details_general, null);

        // Must precede setContentView, since Android rejects window features after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(v);
        try
        {
            ButterKnife.bind(this, v);
        } catch (Exception e)
        {
            my.toast(e.getMessage());
        }

        setCancelable(true);
        lbJina.setText(my.get_mradiJson("jina"));

        // With a single project (or none) the delete button is removed, so the last project cannot
        // be deleted from here.
        if (my.get_miradi().length <= 1)
            btnFuta.setVisibility(View.GONE);

        if (my.get_lugha().equals("english"))
        {
            btnBadili.setText("Edit");
            btnFuta.setText("Delete");
        }

        btnBadili.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both edit and delete are gated by the ingiavitegauchumi_mob setting: its
                // decrypted text must contain the user's cheo.
                if (!mysecret.decryption(my.get_settingsJson("ingiavitegauchumi_mob")).contains(my.get_cheo()))
                {
                    my.toast(my.TR("Huna ruhusa ya kubadili vitegauchumi!", "You're not allowed to edit income sources!"));
                    return;
                }

                final Dialog dialog = new dialog_add_miradi(getContext());

                // Set before show so dialog_add_miradi is created while the action reads "update".
                my.set_action("update");

                dialog.show();


                dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        // A "load" action left by the edit dialog closes this dialog as well.
                        if (my.get_action().equals("load"))
                        {
                            cancel();
                        }
                    }
                });
            }
        });

        btnFuta.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!mysecret.decryption(my.get_settingsJson("ingiavitegauchumi_mob")).contains(my.get_cheo()))
                {
                    my.toast(my.TR("Huna ruhusa ya kufuta vitegauchumi!", "You're not allowed to delete income sources!"));
                    return;
                }

                final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                            case DialogInterface.BUTTON_POSITIVE:

                                // The backup runs before the task starts, so it happens before any
                                // delete statement is sent.
                                my.direct_backup();

                                // A new task per confirmation, since an AsyncTask can execute only
                                // once.
                                runner = new MyAsyncTasks();
                                runner.execute();

                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(getContext())

                        .setMessage(my.TR(
                                "UNA UHAKIKA? \n\nUnataka kufuta huu mradi wa " + my.get_mradiJson("jina") + " na taarifa zake zote? \n\nKama"
                                        + "\n-Mauzo\n-Manunuzi\n-Wateja\n-nk.",
                                "ARE YOU SURE? \n\nYou want to delete this " + my.get_mradiJson("jina") + " project and all its information? \n\nSuch as"
                                        + "\n-Sales\n-Purchases\n-Customers\n-etc."))


                        .setPositiveButton(my.TR("Ndiyo", "Yes"), dialogClickListener).setNegativeButton(my.TR("Hapana", "No"), dialogClickListener).show();

                // Runs right after the confirmation is shown, not after the user answers, so the
                // permission request can appear while the question is open.
                Permissions.verifyStoragePermissions(my.genActivity);
            }
        });
    }

    public class MyAsyncTasks extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {

            my.set_isLoading(true);

            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            // Prepare progress dialog
            progressDialog.setCancelable(false);
            progressDialog.setMessage(my.TR("Tafadhali Subiri...", "Deleting..."));
            progressDialog.show();


            // Statements are joined by the _jfp_ marker. Each of the 25 deletes takes the project
            // name, including kuhamisha_mizigo twice (destination and source) and bank_accounts by
            // bank_name. The log insert comes after the shughuli delete and uses the fixed mradi
            // 'YOTE', so the new entry is not removed with the project's own log rows. Adding or
            // removing a delete means changing the 25 below.
            query = "delete from miradi where jina=?"

                    + "_jfp_ delete from bidhaa where mradi=?"
                    + "_jfp_ delete from balansi_stoo where mradi=?"
                    + "_jfp_ delete from wafanyakazi where mradi=?"
                    + "_jfp_ delete from wateja where mradi=?"
                    + "_jfp_ delete from mauzo where mradi=?"
                    + "_jfp_ delete from orders where mradi=?"
                    + "_jfp_ delete from mauzo_pro where mradi=?"
                    + "_jfp_ delete from orders_pro where mradi=?"
                    + "_jfp_ delete from manunuzi where mradi=?"

                    + "_jfp_ delete from logining1 where mradi=?"
                    + "_jfp_ delete from matukio where mradi=?"
                    + "_jfp_ delete from lipa_madeni where mradi=?"
                    + "_jfp_ delete from lipwa_madeni where mradi=?"
                    + "_jfp_ delete from mapato_matumizi where mradi=?"
                    + "_jfp_ delete from mitaji_miradi where mradi=?"
                    + "_jfp_ delete from shughuli where mradi=?"
                    + "_jfp_ delete from wadaiwa where mradi=?"
                    + "_jfp_ delete from wadai where mradi=?"
                    + "_jfp_ delete from wasambazaji where mradi=?"
                    + "_jfp_ delete from kuhamisha_mizigo where mradi_kwenda=?"
                    + "_jfp_ delete from kuhamisha_mizigo where mradi_kutoka=?"
                    + "_jfp_ delete from kuripoti_mizigo where mradi=?"
                    + "_jfp_ delete from kutoa_kuweka_pesa where mradi=?"
                    + "_jfp_ delete from bank_accounts where bank_name=?"

                    //registrar
                    + "_jfp_ insert into shughuli (muusika,cheo,shughuli,tarehe,mradi,last_update) values(?,?,?,?," +
                    "'YOTE'," +
                    "?)";
            //the project's name for each of the 25 deletes, then the log's values
            values = new ArrayList<>(Collections.nCopies(25, my.get_mradiJson("jina")));
            // The five log values fill muusika, cheo, shughuli, tarehe and last_update; mradi is
            // already the literal in the SQL.
            values.addAll(Arrays.asList(my.get_username(), my.get_cheo(), "Alifuta mradi, Jina: " + my.get_mradiJson("jina"), Dates.dateTime(), Dates.dateTime()));
        }

        protected String doInBackground(String... urls)
        {

            // Runs off the main thread; the list becomes an array in placeholder order for my.go.
            result = my.go(query, values.toArray(new String[0]));

            return null;
        }

        @Override
        protected void onPostExecute(String results)
        {
            progressDialog.dismiss();

            // Any reply other than "ok" is shown as an error and the dialog stays open.
            if (!result.equals("ok"))
            {
                my.Error(result, getContext());
                return;
            }

            my.toast(my.TR("Imefutwa", "Deleted"));

            dialog_details_miradi.this.cancel();
            // Set after cancel is requested so cancel listeners that test for "load" can see it.
            my.set_action("load");


            // After a successful delete the app returns to WelcomeScreen, since the deleted
            // project was the current one.
            Intent c_kwenye_home = new Intent(getContext(), WelcomeScreen.class);
            getContext().startActivity(c_kwenye_home);
        }

        @Override
        protected void onCancelled()
        {

            // Dismisses the non-cancelable progress dialog if the task is cancelled.
            progressDialog.dismiss();

        }
    }
}
