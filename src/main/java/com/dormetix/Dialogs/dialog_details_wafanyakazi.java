/*
 * Shows one staff record, read from the shared staff JSON in my, with an edit button and a delete
 * button. Edit sets the shared action to "update", opens dialog_add_wafanyakazi, and closes this
 * dialog too if that one is cancelled while the action reads "load". Delete asks for confirmation,
 * then MyAsyncTasks builds a delete-plus-log query in onPreExecute, runs it through go on a worker
 * thread and, on an "ok" reply, closes this dialog and sets the action to "load". The query,
 * values and result fields carry data between the task's steps, so each step relies on the earlier
 * one having run.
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
import com.dormetix.Classes.my;

import static com.dormetix.Classes.Dates.dateTime;
import static com.dormetix.Classes.my.*;

public class dialog_details_wafanyakazi extends Dialog {

    /**
     * Created in onPreExecute and dismissed in either onPostExecute or onCancelled.
     */
    ProgressDialog progressDialog;
    /**
     * onPreExecute fills query and values, doInBackground reads them and stores the reply text in
     * result, and onPostExecute reads result.
     */
    String result,query;
    String[] values;

    @BindView(R.id.lbJina)TextView lbJina;

    @BindView(R.id.btnBadili)
    Button btnBadili;
    @BindView(R.id.btnFuta)
    Button btnFuta;


    public dialog_details_wafanyakazi(Context context) {
        super(context);
    }
    /**
     * Holds the latest delete task; each confirmed delete makes a new one, since an AsyncTask
     * instance can be executed only once.
     */
    MyAsyncTasks runner=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses the dialog_details_mauzo_orodha layout, which must contain the lbJina, btnBadili
        // and btnFuta ids bound below.
        View subView=View.inflate(getContext(), R.layout.dialog_details_mauzo_orodha, null);

        // requestWindowFeature has to run before setContentView, or Android rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(subView);

        try {
            // Binding has to happen before the fields are used below; a failure here only shows a
            // toast with the exception message.
            ButterKnife.bind(this,subView);
        }catch (Exception e){my.toast(e.getMessage());}

        setCancelable(true);


        lbJina.setText(my.get_staffsJson("fname"));

        // Only the delete label goes through TR; the edit label is replaced only when get_lugha()
        // returns "english", otherwise it keeps the layout's text.
        btnFuta.setText(TR("Futa","Delete"));
        if(get_lugha().equals("english"))
            btnBadili.setText("Edit");
       
        btnBadili.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog=new dialog_add_wafanyakazi(getContext());
                // Set before the add dialog is shown, so the shared action reads "update" while
                // that dialog is open.
                set_action("update");
                dialog.show();
                dialog.setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // If the shared action reads "load" when the add dialog is cancelled, this
                        // dialog closes with it; with any other value, such as the "update" set
                        // above, it stays open.
                        if(my.get_action().equals("load"))
                            dialog_details_wafanyakazi.this.cancel();
                    }
                });
            }
        });

        btnFuta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // the director's account cannot be deleted
               if(get_staffsJson("id").toUpperCase().equals("DORMETIX-MGR"))
                    my.warning(TR("Huruhusiwi kufuta akaunti ya mkurugenzi!",
                            "You are not allowed to delete the director's account!"),getContext());
                else {
                    // One listener serves both buttons; only BUTTON_POSITIVE starts a delete, and
                    // "No" matches no case, so the alert just closes.
                    final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    runner = new MyAsyncTasks();
                                    runner.execute();
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(TR("Una uhakika?", "Are you sure?")).setPositiveButton(TR("Ndiyo", "Yes"),
                            dialogClickListener)
                            .setNegativeButton(TR("Hapana", "No"), dialogClickListener).show();
                }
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
            // Raises the shared loading flag in my before any work starts.
            my.set_isLoading(true);
            super.onPreExecute();


            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(TR("Tafadhali Subiri...","Deleting..."));
            progressDialog.show();

            // Both statements travel in one string, joined by the "_jfp_" marker: the delete has
            // one placeholder and the insert has six, so values must hold seven entries in that
            // order.
            query=
                    " delete from wafanyakazi where "+ concat("id+mradi")+"=?" +
                            "_jfp_ insert into shughuli (muusika,cheo,shughuli,tarehe,mradi,last_update) values(?,?,?,?,?,?)";
            // Trace: values[0] is the staff id joined with its mradi as the delete key; values[1]
            // to values[6] fill muusika, cheo, shughuli, tarehe, mradi and last_update of the log
            // row.
            values=new String[]{get_staffsJson("id")+get_staffsJson("mradi"),
                    get_username(),get_cheo(),"Alifuta mfanyakazi, Jina: "+get_staffsJson("id"),dateTime(),get_mradi(),dateTime()};

        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs on a worker thread; the return value is not used, and the reply reaches
            // onPostExecute through the result field.
            result = go(query,values);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // Any reply other than exactly "ok" is passed to Error, and this dialog stays open.
            if(!(result.equals("ok"))){
                Error(result,getContext());
                return;
            }
            my.toast(my.TR("Imefutwa","Deleted"));
            // On success this dialog closes and the shared action becomes "load", the same value
            // the edit path checks.
            dialog_details_wafanyakazi.this.cancel();
            set_action("load");
        }

        @Override
        protected void onCancelled() {
            // When a task is cancelled, onCancelled runs instead of onPostExecute, so the progress
            // dialog is dismissed here as well.
            progressDialog.dismiss();
        }
    }

}
