/*
 * Shows one customer record from the shared customer JSON in my, offering edit through
 * dialog_add_wateja and delete behind a yes/no prompt. Edit sets the shared action to "update" and
 * closes this dialog too when the add dialog is cancelled while the action reads "load".
 * MyAsyncTasks builds a delete-plus-log query in onPreExecute, choosing the wateja or wasambazaji
 * table from WashikadauActivity.activeTab. It runs the query with go on a worker thread and, on an
 * "ok" reply, closes this dialog and sets the action to "load". The query, values and result
 * fields pass data from one task step to the next.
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
import com.dormetix.Activities.WashikadauActivity;
import com.dormetix.Classes.my;

import static com.dormetix.Classes.Dates.dateTime;
import static com.dormetix.Classes.my.*;

public class dialog_details_wateja extends Dialog {

    /**
     * Created in onPreExecute and dismissed in either onPostExecute or onCancelled.
     */
    ProgressDialog progressDialog;
    /**
     * onPreExecute fills query and values, doInBackground stores the reply in result, and
     * onPostExecute checks it.
     */
    String query,result;
    String[] values;

    @BindView(R.id.lbJina)TextView lbJina;
    @BindView(R.id.btnBadili)Button btnBadili;
    @BindView(R.id.btnFuta)Button btnFuta;


    public dialog_details_wateja(Context context) {
        super(context);
    }
    /**
     * Replaced on each confirmed delete, because an AsyncTask instance can be executed only once.
     */
    MyAsyncTasks runner=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the same layout as the staff details dialog, so the same three ids must be present.
        View subView=View.inflate(getContext(), R.layout.dialog_details_mauzo_orodha, null);

        // Must run before setContentView, or Android rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(subView);

        try {
            // Fields are usable only after this bind; a failure is reported only as a toast.
            ButterKnife.bind(this,subView);
        }catch (Exception e){toast(e.getMessage());}

        setCancelable(true);

        lbJina.setText(get_watejaJson("majina"));
        // Only the delete label goes through TR; the edit label changes only when get_lugha() is
        // "english".
        this.btnFuta.setText(TR("Futa","Delete"));
        if(get_lugha().equals("english"))
            btnBadili.setText("Edit");

        btnBadili.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog=new dialog_add_wateja(getContext());
                // Set before showing, so the add dialog is open while the shared action reads
                // "update".
                set_action("update");
                dialog.show();
                dialog.setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Closes this dialog along with the add dialog only if the action reads
                        // "load" at cancel time; otherwise this one stays open.
                        if(get_action().equals("load"))
                        dialog_details_wateja.this.cancel();
                    }
                });
            }
        });

        btnFuta.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // One listener handles both buttons; only BUTTON_POSITIVE matches a case, so "No"
                // just closes the prompt.
                final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                runner=new MyAsyncTasks();
                                runner.execute();
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(TR("Una uhakika?","Are you sure?")).setPositiveButton(TR("Ndiyo","Yes"), dialogClickListener)
                        .setNegativeButton(TR("Hapana","No"), dialogClickListener).show();

            }
        });

    }

    /////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////
    ///////                       MY ASSYNC TASKS                   /////////
    /////////////////////////////////////////////////////////////////////////

    public class MyAsyncTasks extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            // Raises the shared loading flag in my before the query runs.
            set_isLoading(true);
            super.onPreExecute();

            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(TR("Tafadhali Subiri...","Deleting..."));
            progressDialog.show();

            // One delete placeholder plus six insert placeholders, joined by the "_jfp_" marker,
            // means values needs exactly seven entries in this order.
            query=" delete from wateja where "+ concat("majina+mradi")+"=?" +
                    "_jfp_ insert into shughuli (muusika,cheo,shughuli,tarehe,mradi,last_update) values(?,?,?,?,?,?)";
            // Unlike the staff dialog, the delete key joins the record's majina with the current
            // get_mradi() value, not a mradi read from the record; values[3] holds the log text
            // that the supplier branch replaces.
            values=new String[]{get_watejaJson("majina")+get_mradi(),get_username(),get_cheo(),"Alifuta mteja, Jina: "+get_watejaJson("majina")+
                    ", Eneo="+get_watejaJson("eneo"),dateTime(),get_mradi(),dateTime()};

            // on the suppliers tab the entry is removed from the suppliers table instead
            if(WashikadauActivity.activeTab==0){
                // Only the table name changes, so the placeholder order and the seven values built
                // above still line up.
                query=" delete from wasambazaji where "+ concat("majina+mradi")+"=?" +
                        "_jfp_ insert into shughuli (muusika,cheo,shughuli,tarehe,mradi,last_update) values(?,?,?,?,?,?)";
                //the log names a supplier
                values[3]="Alifuta msambazaji, Jina: "+get_watejaJson("majina")+", Eneo="+get_watejaJson("eneo");
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread; the reply reaches onPostExecute through result, not the
            // return value.
            result = go(query,values);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // Any reply other than exactly "ok" goes to Error, and this dialog stays open.
            if(!(result.equals("ok"))){
                Error(result,getContext());
                return;
            }
            my.toast(TR("Imefutwa","Deleted"));
            // Closing here and then setting "load" matches the check made in the edit path.
            dialog_details_wateja.this.cancel();
            set_action("load");
        }

        @Override
        protected void onCancelled() {
            // A cancelled task skips onPostExecute, so the progress dialog has to be dismissed
            // here too.
            progressDialog.dismiss();
        }
    }

}
