/*
 * Shows a details dialog for one sale record held in my's bidhaa JSON, with edit and delete
 * buttons. Each button first checks that a decrypted settings string contains the user's cheo.
 * Edit opens dialog_add_mauzo in "update" mode and closes this dialog too if that one leaves the
 * shared action at "load". Delete asks for confirmation, then runs MyAsyncTasks. Its onPreExecute
 * builds a multi-statement query and its ordered arguments, doInBackground sends them through
 * my.go, and onPostExecute reports the outcome and closes the dialog.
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

public class dialog_details_mauzo_orodha extends Dialog
{

    MyAsyncTasks runner = null;
    /**
     * Filled in onPreExecute on the main thread and read in doInBackground; values must match the
     * ? placeholders in query one for one, in order.
     */
    String query;
    String[] values;
    @BindView(R.id.lbJina)
    TextView lbJina;
    @BindView(R.id.btnBadili)
    Button btnBadili;
    @BindView(R.id.btnFuta)
    Button btnFuta;
    ProgressDialog progressDialog;
    /**
     * my.go's reply, written in doInBackground and checked in onPostExecute: "ok" means success,
     * and any other text is shown as the error.
     */
    String result;

    public dialog_details_mauzo_orodha(Context context)
    {
        super(context);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final View v = View.inflate(getContext(), R.layout.dialog_details_mauzo_orodha, null);

        // Must come before setContentView, because Android refuses window features once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(v);
        try
        {
            // Fills the @BindView fields through dialog_details_mauzo_orodha_ViewBinding; a
            // failure here is only toasted.
            ButterKnife.bind(this, v);
        } catch (Exception e)
        {
            my.toast(e.getMessage());
        }

        setCancelable(true);
        lbJina.setText(my.get_bidhaaJson("bidhaa") + " " + my.get_bidhaaJson("aina") + " " + my.get_bidhaaJson("mtngnzj"));

        if (my.get_lugha().equals("english"))
        {
            btnBadili.setText("Edit");
            btnFuta.setText("Delete sales");
        }

        btnBadili.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Editing is allowed only when the decrypted kbdlmauzo_mob setting contains the
                // current user's cheo; otherwise a warning is shown and nothing opens.
                if (!mysecret.decryption(my.get_settingsJson("kbdlmauzo_mob")).contains(my.get_cheo()))
                {
                    my.warning(my.TR("Hurusiwi kubadili mauzo!", "You're not allowed to edit sales!"), getContext());
                    return;
                }


                final Dialog dialog = new dialog_add_mauzo(getContext());

                // Set before show so the shared action already reads "update" when the edit dialog
                // is created.
                my.set_action("update");

                dialog.show();


                dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        // If the edit dialog left the action at "load", this details dialog is
                        // closed as well.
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
                if (!mysecret.decryption(my.get_settingsJson("kftmauzo_mob")).contains(my.get_cheo()))
                {
                    my.warning(my.TR("Hurusiwi kufuta mauzo!", "You're not allowed to delete sales!"), getContext());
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
                                // A fresh task is made on each confirmation because an AsyncTask
                                // instance can be executed only once.
                                runner = new MyAsyncTasks();
                                runner.execute();

                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(getContext()).setMessage(my.TR("Una uhakika?", "Are you sure?"))
                        .setPositiveButton(my.TR("Ndiyo", "Yes"), dialogClickListener).setNegativeButton(my.TR("Hapana", "No"), dialogClickListener).show();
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

            // The stock column to restore follows the unit the sale used: idkimoja by default,
            // idpea for the pak_alt unit, and idcatoni for ctn_alt. ctn_alt is checked last, so it
            // wins if both match.
            String column = "idkimoja";

            if (my.get_bidhaaJson("mauzokwa").equals(my.get_bidhaaJson("pak_alt")))
                column = "idpea";

            if (my.get_bidhaaJson("mauzokwa").equals(my.get_bidhaaJson("ctn_alt")))
                column = "idcatoni";

            // Statements are joined by the _jfp_ marker and run in order. Stock is returned, the
            // order's paid amount is reduced by the sale total, the sale and its debt payments are
            // removed, and the order row is deleted only once no mauzo rows remain for it. That is
            // why the mauzo delete must come first. Example: kilicholipwa 3000, kilichobaki 1000,
            // jumla "1,500" gives 4000-1500 = 2500 paid and 0 remaining.
            query = " update bidhaa set " + column + " =" + column + "+" + my.get_bidhaaJson("idadi")
                    + " where jina=? and aina=? and mtngnzj=? and mradi=?_jfp_"
                    + " update orders set kilicholipwa=(kilicholipwa+kilichobaki)-(" + my.get_bidhaaJson("jumla").replace(",", "") + "),"
                    + "kilichobaki='0' where orderno=? and selldate=? "
                    + "and mradi=?_jfp_"
                    + " delete from mauzo where mauzokwa=? and bidhaa=? "
                    + "and aina=? and mtngnzj=? and orderno=? "
                    + "and selldate=? and mradi=?_jfp_"
                    + " delete from lipwa_madeni where orderno=? and tarehedeni=? and mradi=?_jfp_"
                    + " delete from orders where orderno=? and selldate=? and mradi=? " +
                    "and not exists(select orderno from mauzo where orderno=? and selldate=? and mradi=?)"

                    //registrar
                    + "_jfp_ insert into shughuli (muusika,cheo,shughuli,tarehe,mradi,last_update) values(?,?,?,?,?,?)";
            String bidhaa = my.get_bidhaaJson("bidhaa"), aina = my.get_bidhaaJson("aina"), mtngnzj = my.get_bidhaaJson("mtngnzj"),
                    orderno = my.get_bidhaaJson("orderno"), selldate = my.get_bidhaaJson("selldate"), mradi = my.get_mradi();
            // The 29 values fill the statements as 4, 3, 7, 3, 6 and 6. The lipwa_madeni
            // tarehedeni placeholder takes selldate, and the final six feed the shughuli log row.
            values = new String[]{bidhaa, aina, mtngnzj, mradi,
                    orderno, selldate, mradi,
                    my.get_bidhaaJson("mauzokwa"), bidhaa, aina, mtngnzj, orderno, selldate, mradi,
                    orderno, selldate, mradi,
                    orderno, selldate, mradi, orderno, selldate, mradi,
                    my.get_username(), my.get_cheo(), "Alifuta mauzo ya bidhaa, Jina: " + bidhaa + ", Aina=" + aina + ", yaliyofanyika Tar: " + selldate, Dates.dateTime(), mradi, Dates.dateTime()};


        }

        protected String doInBackground(String... urls)
        {

            result = my.go(query, values);

            return null;
        }

        @Override
        protected void onPostExecute(String results)
        {
            progressDialog.dismiss();

            // On anything other than "ok" the dialog stays open so the user can retry.
            if (!result.equals("ok"))
            {
                my.Error(result, getContext());
                return;
            }

            my.toast(my.TR("Imefutwa", "Deleted"));

            dialog_details_mauzo_orodha.this.cancel();
            // Set after cancel is requested so that cancel listeners which check for "load", as
            // the edit button's does, see it.
            my.set_action("load");
        }

        @Override
        protected void onCancelled()
        {

            // Dismisses the non-cancelable progress dialog if the task is cancelled.
            progressDialog.dismiss();

        }
    }
}
