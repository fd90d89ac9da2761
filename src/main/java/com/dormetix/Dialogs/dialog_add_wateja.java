/*
 * Collects a contact's name, location, phone, group and comments, then inserts or updates one row:
 * in wateja when WashikadauActivity.activeTab is 1 (labelled customer), otherwise in wasambazaji
 * (tab 0 is labelled vendor). Pressing OK calls validate(), which checks the fields and also
 * writes the SQL text and its arguments into the shared query and args fields. Only after that
 * does MyAsyncTasks send them through my.go on a background thread. my.get_action() chooses
 * between update and insert and whether the fields are prefilled. After a successful save, the
 * task moves that action on and closes the dialog.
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
import com.dormetix.Activities.WashikadauActivity;
import com.dormetix.Classes.my;

import static com.dormetix.Classes.Dates.dateTime;
import static com.dormetix.Classes.my.Error;
import static com.dormetix.Classes.my.concat;
import static com.dormetix.Classes.my.get_mradi;
import static com.dormetix.Classes.my.readFromFile;
import static com.dormetix.Classes.my.toast;
import static com.dormetix.Classes.my.warning;

public class dialog_add_wateja extends Dialog {
    MyAsyncTasks runner = null;
    /**
     * validate() fills query and args, and MyAsyncTasks reads them. result holds the string that
     * my.go returns, and only exactly "ok" counts as success.
     */
    String query,result;
    String[] args;
    ProgressDialog progressDialog;
    @BindView(R.id.btnok) Button btnOK;
    @BindView(R.id.lbJina) TextInputLayout lbJina;
    @BindView(R.id.lbEneo) TextInputLayout lbEneo;
    @BindView(R.id.btncancel) TextView btnCancel;
    @BindView(R.id.lbSimu) TextView lbSimu;
    @BindView(R.id.lbKundi) TextView lbKundi;
    @BindView(R.id.lbMaelezo) TextView lbMaelezo;
    @BindView(R.id.txtJina) EditText txtJina;
    @BindView(R.id.txtEneo) EditText txtEneo;
    @BindView(R.id.txtSimu) EditText txtSimu;
    @BindView(R.id.txtKundi) EditText txtKundi;
    @BindView(R.id.txtMaelezo) EditText txtMaelezo;
    public dialog_add_wateja(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //inflate base layout
        View view = View.inflate(getContext(), R.layout.dialog_add_wateja, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        try{ButterKnife.bind(this,view);}catch (Exception ex){toast(ex.getMessage());}
        // Back press and outside touches do not close the dialog. It closes only through the Close
        // button or after a successful save in onPostExecute.
        setCancelable(false);

        btnOK.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
            // validate() must succeed first, because besides checking input it builds the query
            // and args that doInBackground sends.
            if(!validate()){return;}runner=new MyAsyncTasks();runner.execute();
        }});
        btnCancel.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {cancel();}});
        // The name starts from the static dialog_add_mauzo_orders.mauzoStrJina and is written back
        // there after a successful save, so both dialogs share the last name used.
        txtJina.setText(dialog_add_mauzo_orders.mauzoStrJina);
        // Tab 0 hides the group field, and the wasambazaji statements built in validate() have no
        // kundi column either.
        if(WashikadauActivity.activeTab==0){
            lbJina.setHint("Jina kamili");
            lbKundi.setVisibility(View.GONE);
            txtKundi.setVisibility(View.GONE);
        }

        // English mode replaces the Swahili captions. The name hint is set again per tab because
        // the earlier tab-0 hint is Swahili.
        if(my.get_lugha().equals("english")){
            btnOK.setText("SAVE");
            btnCancel.setText("Close");
            lbEneo.setHint("Bussiness location");
            lbSimu.setText("PHONE");
            lbKundi.setText("GROUP");
            lbMaelezo.setText("COMMENTS");
            if(WashikadauActivity.activeTab==0){lbJina.setHint("Full vendor name");}
            if(WashikadauActivity.activeTab==1){lbJina.setHint("Full customer name");}
        }

        //---updating data using saved item
        if (my.get_action().equals("update")){
            // Update mode starts from the stored record. validate() reads the original majina
            // again to locate the row, so a renamed contact still matches its old row.
            txtJina.setText(my.get_watejaJson("majina"));
            txtEneo.setText(my.get_watejaJson("eneo"));
            txtKundi.setText(my.get_watejaJson("kundi"));
            txtMaelezo.setText(my.get_watejaJson("maelezo"));
            txtSimu.setText(my.get_watejaJson("simu"));
        }
    }//=====================OnCreate====================

    //========================Inner class========================
    public class MyAsyncTasks extends AsyncTask<String,String,String> {
        @Override protected void onPreExecute() {//this method will be running on UI thread
            my.set_isLoading(true);
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());progressDialog.setCancelable(false);
            progressDialog.setMessage(my.TR("Tafadhali Subiri...","Sending..."));progressDialog.show();
        }

        @Override protected String doInBackground(String ... nis) {//this method will be running on background thread.
            // The reply is kept in the outer result field and null is returned, so onPostExecute
            // reads the field, not its parameter.
            result= my.go(query,args);
            return null;
        }

        @Override protected void onPostExecute(String l) {//this method will be running on UI thread once the doInBackground has finished
            progressDialog.dismiss();
            // Any reply other than "ok" leaves the dialog open for correction. A reply accepted by
            // my.v_pk gets a duplicate-name warning for the current tab, and any other reply goes
            // through my.TR to Error.
            if(!result.equals("ok")) {
                if(my.v_pk(result)){
                    if(WashikadauActivity.activeTab==0){warning(my.TR("Jina tayari lipo!", "The vendor name exists!"), getContext());}
                    else if(WashikadauActivity.activeTab==1){warning(my.TR("Jina la mteja tayari lipo!", "The customer name exists!"), getContext());}
                }
                else{
                    Error(my.TR(result), getContext());
                }
                return;
            }
            dialog_add_mauzo_orders.mauzoStrJina=txtJina.getText().toString();
            toast(my.TR("Amehifadhiwa","Saved"));
            // "add_update" becomes "update" and anything else becomes "load". This is set before
            // cancel(), so code reacting to the cancel sees the new value.
            if (my.get_action().equals("add_update")){my.set_action("update");}else{my.set_action("load");}
            dialog_add_wateja.this.cancel();
        }
        protected void onCancelled() {progressDialog.dismiss();}//this method will be running on UI thread once the doInBackground has been cancelled
    }//=======================Inner class=======================

    //==================complimentary methods
    public void futa(){txtEneo.setText("");txtSimu.setText("");txtKundi.setText("");txtMaelezo.setText("");txtJina.setText("");}
    /**
     * Returns false on the first empty required field (name, then location), marking and focusing
     * it. Empty phone, group and comments are replaced by "-" in the fields themselves, so they
     * are stored as "-". A true result means query and args are ready.
     */
    public boolean validate(){
        //-------data using individual items
        txtJina.setError(null);txtEneo.setError(null);
        if(txtJina.getText().toString().isEmpty()){txtJina.setError(my.TR("Jaza","Required")); txtJina.requestFocus(); return false;}
        if(txtEneo.getText().toString().isEmpty()){txtEneo.setError(my.TR("Jaza","Required")); txtEneo.requestFocus(); return false;}
        if(txtSimu.getText().toString().isEmpty()){txtSimu.setText("-");}
        if(txtKundi.getText().toString().isEmpty()){txtKundi.setText("-");}
        if(txtMaelezo.getText().toString().isEmpty()){txtMaelezo.setText("-");}

        //----SQL Query

        String jina=txtJina.getText().toString().trim(),eneo=txtEneo.getText().toString().trim(),simu=txtSimu.getText().toString().trim(),maelezo=txtMaelezo.getText().toString().trim(),kundi=txtKundi.getText().toString().trim();
        if (my.get_action().equals("update")){
            // Parameters bind in args order, while dateTime() is placed into the SQL text. The
            // WHERE key joins majina and mradi; for example, stored name "ABC" in project "P1"
            // must equal "ABCP1".
            query="update wasambazaji set  last_update='"+dateTime()+"',majina=?,eneo=?,simu=?,maelezo=? where "+concat("majina+mradi")+"=?"; args=new String[]{jina,eneo,simu,maelezo,my.get_watejaJson("majina")+get_mradi()};
            if(WashikadauActivity.activeTab==1){query="update wateja set  last_update='"+dateTime()+"',majina=?,eneo=?,simu=?,maelezo=?,kundi=? where "+concat("majina+mradi")+"=?"; args=new String[]{jina,eneo,simu,maelezo,kundi,my.get_watejaJson("majina")+get_mradi()};}
        }else{
            // Insert args follow the placeholder order majina, eneo, simu, mradi, maelezo, with
            // kundi added for wateja. regdate and last_update both get dateTime().
            query="insert into wasambazaji(majina,regdate,eneo,simu,mradi,maelezo,last_update) values(?,'"+dateTime()+"',?,?,?,?,'"+dateTime()+"')"; args=new String[]{jina,eneo,simu,get_mradi(),maelezo};
            if(WashikadauActivity.activeTab==1){query="insert into wateja(majina,regdate,eneo,simu,mradi,maelezo,kundi,last_update) values(?,'"+dateTime()+"',?,?,?,?,?,'"+dateTime()+"')"; args=new String[]{jina,eneo,simu,get_mradi(),maelezo,kundi};}
        }

        //--------stopping demo users
        if(readFromFile("con_type.txt",getContext()).trim().equals("online_demo")){new dialog_new_account(getContext()).show(); return false;}

        return true;
    }
}//======================class===========================
