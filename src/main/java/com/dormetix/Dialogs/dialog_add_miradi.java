/*
 * Dialog that adds a project record or, when my.get_action() returns "update", edits the current
 * one. onCreate inflates the layout, binds the views, applies English labels, fills the spinner,
 * and in update mode preloads the fields from my.get_mradiJson. The OK button runs validate and,
 * if it passes, starts a fresh MyAsyncTasks. Its onPreExecute builds query and args from the
 * views, doInBackground passes them to my.go and stores the reply in the shared result field, and
 * onPostExecute reads that field to report success or an error. The query, args and result fields
 * are the only link between these three steps.
 */
package com.dormetix.Dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.dormetix.Activities.WelcomeScreen;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.my;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class dialog_add_miradi extends Dialog {
    /**
     * Filled by ButterKnife.bind in onCreate; every bound field stays null until then.
     */
    @BindView(R.id.btnok)
    Button btnOK;
    @BindView(R.id.lbHeader1)
    TextView lbHeader1;
    @BindView(R.id.lbHeader2)
    TextView lbHeader2;
    @BindView(R.id.lbJinaLaMradi)
    TextInputLayout lbJinaLaMradi;
    @BindView(R.id.txtJinaLaMradi)
    EditText txtJinaLaMradi;

    @BindView(R.id.lbMkopo)
    TextView lbMkopo;
    @BindView(R.id.txtMkopo)
    EditText txtMkopo;




    @BindView(R.id.lbKokotoa)
    TextView lbKokotoa;
    @BindView(R.id.spnKokotoa)
    Spinner spnKokotoa;
    @BindView(R.id.lbMaelezo)
    TextView lbMaelezo;
    @BindView(R.id.txtMaelezo)
    EditText txtMaelezo;



    @BindView(R.id.lbArdhi)
    TextView lbArdhi;
    @BindView(R.id.txtArdhi)
    EditText txtArdhi;

    @BindView(R.id.lbSamani)
    TextView lbSamani;
    @BindView(R.id.txtSamani)
    EditText txtSamani;

    @BindView(R.id.lbMashine)
    TextView lbMashine;
    @BindView(R.id.txtMashine)
    EditText txtMashine;

    @BindView(R.id.lbUwekezaji)
    TextView lbUwekezaji;
    @BindView(R.id.txtUwekezaji)
    EditText txtUwekezaji;

    /**
     * Created in onPreExecute and dismissed in onPostExecute or onCancelled; it is not cancelable,
     * so the dialog stays blocked while a save runs.
     */
    ProgressDialog progressDialog;
    /**
     * Set by doInBackground to the reply of my.go or to an exception message, then read by
     * onPostExecute; the task's own return value is always null.
     */
    String result;
    /**
     * Built together in onPreExecute: args holds one value for each ? placeholder in query, in the
     * same order.
     */
    String query;
    String[] args;

    /**
     * A new task is created on every valid click, because an AsyncTask instance can be executed
     * only once.
     */
    MyAsyncTasks runner = null;
    public dialog_add_miradi(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View dialog_view = View.inflate(getContext(), R.layout.dialog_add_miradi, null);
        // Window features must be requested before content is added, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialog_view);
        try {
            // If binding throws, its message goes to my.toast and onCreate carries on with
            // whatever fields were set.
            ButterKnife.bind(this, dialog_view);
        }
        catch(Exception ex){
            my.toast(ex.getMessage());
        }
        setCancelable(true);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent when validate returns false, which it does at its first failing
                // check.
                if (validate()==false) return;
                runner = new MyAsyncTasks();
                runner.execute();
            }
        });

        //-------------------language translation---------------
        if(my.get_lugha().equals("english")){
            // These English labels replace the layout's text only when my.get_lugha() returns
            // "english"; in any other case the layout's own text stays.
            btnOK.setText("SAVE");
            lbHeader1.setText("PROJECT INFORMATION");
            lbHeader2.setText("FIXED ASSETS (Estimates)");
            lbJinaLaMradi.setHint("Project (Shop) name");
            lbKokotoa.setText("CALCULATE STOCK BY");
            lbMkopo.setText("LONG-TERM LOAN");

            lbMaelezo.setText("DESCRIPTION");
            lbArdhi.setText("Land and buildings");
            lbSamani.setText("Furnitures");
            lbMashine.setText("Machinery");
            lbUwekezaji.setText("Investments");
            // The UPDATE caption is set only inside the English branch, so in update mode in any
            // other language the button keeps its layout text.
            if(my.get_action().equals("update")) btnOK.setText("UPDATE");

        }
        // Entry order matters: index 0 is built from the purchase-price pair and index 1 from the
        // sell-price pair, and both the update preload and onPreExecute rely on that order.
        String TR[]={my.TR("BEI YA KUNUNULIA","PURCHASE PRICE"),my.TR("BEI YA KUUZIA","SELL PRICE")};
        ArrayAdapter adapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_dropdown_item_1line,TR);
        spnKokotoa.setAdapter(adapter);
        spnKokotoa.setSelection(0);
        //-------------------kama ni updates--------------
        if(my.get_action().equals("update")){
            // Each field is filled from my.get_mradiJson under a fixed key; the name read here is
            // also the old name that the update query matches on.
            txtArdhi.setText(my.get_mradiJson("land"));
            txtJinaLaMradi.setText(my.get_mradiJson("jina"));
            txtMaelezo.setText(my.get_mradiJson("maelezo"));
            txtMashine.setText(my.get_mradiJson("machinery"));
            txtMkopo.setText(my.get_mradiJson("loan"));
            txtSamani.setText(my.get_mradiJson("furniture"));
            txtUwekezaji.setText(my.get_mradiJson("investments"));
            // A stored beiyastock that contains KUUZA in any letter case selects the sell-price
            // entry, and anything else keeps index 0, so a basis saved as KUUZA reloads as the
            // same choice.
            if(my.get_mradiJson("beiyastock").toUpperCase().contains("KUUZA")) spnKokotoa.setSelection(1);

        }
    }
    //----------------- async task 1 -------------------------------------------------------------------------------------
    public class MyAsyncTasks extends AsyncTask<String, String, String> {
        /**
         * Runs on the UI thread, so every view is read here; doInBackground then touches only the
         * query and args fields.
         */
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(my.TR("Tafadhali Subiri...","Sending..."));
            progressDialog.show();
            // Maps the spinner text to the stored code: text containing my.TR("UZIA","SELL") gives
            // KUUZA, and anything else gives KUNUNUA. For example, BEI YA KUUZIA contains UZIA and
            // SELL PRICE contains SELL, while neither purchase entry contains either word.
            String stock="";
            if(spnKokotoa.getSelectedItem().toString().contains(my.TR("UZIA","SELL"))){
                stock="KUUZA";
            }
            else{
                stock="KUNUNUA";
            }
            // One batch joined by the _jfp_ marker: the project row, matched on its old name, then
            // 24 column updates across 23 tables that carry the name, then a shughuli log row.
            // Numeric fields are inlined with commas removed, so 1,500,000 is written as 1500000.
            if(my.get_action().equals("update")){
                //--------- kubadilisha jina la mradi kuna-impact sehemu nyingi kwa sababu hutumika kama parent--------------------------------------------------
                query="update miradi set " +
                        " last_update='"+ Dates.dateTime()+ "'," +
                        "jina=?, " +
                        "maelezo=?," +
                        "beiyastock='"+ stock+"'," +
                        "land='"+ txtArdhi.getText().toString().replace(",","")+"'," +
                        "furniture='"+ txtSamani.getText().toString().replace(",","")+"'," +
                        "machinery='"+ txtMashine.getText().toString().replace(",","")+"'," +
                        "investments='"+ txtUwekezaji.getText().toString().replace(",","")+"'," +
                        "loan='"+ txtMkopo.getText().toString().replace(",","")+"'" +
                        " where jina=?_jfp_ " +
                        "update bidhaa set mradi=? where mradi=?_jfp_ " +
                        "update balansi_stoo set mradi=? where mradi=?_jfp_ " +
                        "update wafanyakazi set mradi=? where mradi=?_jfp_ " +
                        "update wateja set mradi=? where mradi=?_jfp_ " +
                        "update mauzo set mradi=? where mradi=?_jfp_ " +
                        "update orders set mradi=? where mradi=?_jfp_ " +
                        "update mauzo_pro set mradi=? where mradi=?_jfp_ " +
                        "update orders_pro set mradi=? where mradi=?_jfp_ " +
                        "update manunuzi set mradi=? where mradi=?_jfp_ " +
                        "update logining1 set mradi=? where mradi=?_jfp_ " +
                        "update matukio set mradi=? where mradi=?_jfp_ " +
                        "update kuripoti_mizigo set mradi=? where mradi=?_jfp_ " +
                        "update lipwa_madeni set mradi=? where mradi=?_jfp_ " +
                        "update lipa_madeni set mradi=? where mradi=?_jfp_ " +
                        "update mapato_matumizi set mradi=? where mradi=?_jfp_ " +
                        "update mitaji_miradi set mradi=? where mradi=?_jfp_ " +
                        "update shughuli set mradi=? where mradi=?_jfp_ " +
                        "update wadaiwa set mradi=? where mradi=?_jfp_ " +
                        "update wadai set mradi=? where mradi=?_jfp_ " +
                        "update wasambazaji set mradi=? where mradi=?_jfp_ " +
                        "update kutoa_kuweka_pesa set mradi=? where mradi=?_jfp_ " +
                        "update bank_accounts set bank_name=? where bank_name=?_jfp_ " +
                        "update kuhamisha_mizigo set mradi_kutoka=? where mradi_kutoka=?_jfp_ " +
                        "update kuhamisha_mizigo set mradi_kwenda=? where mradi_kwenda=?_jfp_ " +

                        //-----------------uhakiki-------------------------
                        "insert into shughuli (muusika,cheo,shughuli,tarehe,mradi,last_update) values(?,?,?,'"+ Dates.dateTime()+"',?,'"+Dates.dateTime()+"')";
                // jina is the trimmed new name and was is the name stored before editing; every
                // rename pairs them as new, then old.
                String jina = txtJinaLaMradi.getText().toString().trim(), was = my.get_mradiJson("jina");
                List<String> list = new ArrayList<>(Arrays.asList(jina, txtMaelezo.getText().toString(), was));
                for (int i = 0; i < 24; i++) list.addAll(Arrays.asList(jina, was)); // the 24 renames of the project above
                list.addAll(Arrays.asList(my.get_username(), my.get_cheo(), "Alibadilisha taarifa za mradi, Jina: " + my.get_mradi(), txtJinaLaMradi.getText().toString()));
                // Placeholder count: 3 for the project row (new name, description, old name), 24 ×
                // 2 = 48 for the renames and 4 for the log row, 55 in all, matching this list.
                args = list.toArray(new String[0]);


            }
            else {

            //we are writting two queries where first one:adding project and second queary is assinging the new project with its very own cash account

            query = "insert into miradi(jina,maelezo,beiyastock,uzalishaji,makundi,land,furniture,machinery,investments,loan,last_update)" +
                    " values(?," +
                    "?," +
                    "'" + stock + "'," +
                    "'HAPANA'," +
                    "'NDIYO'," +
                    "'" + txtArdhi.getText().toString().replace(",","") + "'," +
                    "'" + txtSamani.getText().toString().replace(",","") + "'," +
                    "'" + txtMashine.getText().toString().replace(",","") + "'," +
                    "'" + txtUwekezaji.getText().toString().replace(",","") + "'," +
                    "'" + txtMkopo.getText().toString().replace(",","") + "'," +
                    "'" + Dates.dateTime() + "')_jfp_ " +
                    "insert into bank_accounts(bank_name,bank_type,acount_no,acount_name,balance,tarehe,last_update)" +
                    " values(?,'CASH','CASH DRAW','CASH',0,'" + Dates.dateTime() + "','"+ Dates.dateTime() + "')";
            // Three values for the three placeholders: the name and description for the miradi
            // row, then the name again as the cash account's bank_name.
            args = new String[]{txtJinaLaMradi.getText().toString(), txtMaelezo.getText().toString(), txtJinaLaMradi.getText().toString()};

        }

    }

    /**
     * Runs off the UI thread; any exception from my.go is caught and its message stored as the
     * result, so a failure still reaches onPostExecute as text.
     */
    @Override
    protected String doInBackground(String... params) {

        try {
            // ------------sending request

            result = my.go(query, args);

        } catch (Exception e) {
            result=e.getMessage();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result1) {
        // The progress dialog is closed before any outcome is shown.
        progressDialog.dismiss();
        //-------------checking if its done succesfully
        if (result.equals("ok")){
            // Only the exact reply "ok" counts as success; any other text goes down the error
            // path.
            my.toast(my.TR("Umehifadhiwa","Saved"));
            Intent mp=new Intent(getContext(), WelcomeScreen.class);
            getContext().startActivity(mp);
            // The dialog is closed only after an update; after an add it stays open. The action is
            // tested before set_action changes it to "load", so swapping these steps would skip
            // the cancel.
            if(my.get_action().equals("update")) {
                dialog_add_miradi.this.cancel();
            }
            my.set_action("load");

        }
        else
        {
            // Text accepted by my.v_pk gets the duplicate-name warning; any other text is passed
            // whole to my.Error.
            if (my.v_pk(result)) {
                my.warning(my.TR("Mradi uliyosajiri tayari upo!","The project name alredy exists!"), getContext());
            }
            else {
                my.Error(result, getContext());
            }
        }

    }
    @Override
    protected void onCancelled() {
        // Runs instead of onPostExecute when the task is cancelled, so the progress dialog still
        // closes.
        progressDialog.dismiss();
    }
}

    //----------end async task--------------------------------------------------------------------------------------------------------------

    //----------------- validation------------------------------------
    public boolean validate() {
        // Checks run in this order and stop at the first field for which my.required returns true,
        // so the fields after it are not checked.
        if (my.required(txtJinaLaMradi)) return false;
        if (my.required(txtMaelezo)) return false;
        if (my.required(txtMkopo)) return false;
        if (my.required(txtArdhi)) return false;
        if (my.required(txtSamani)) return false;
        if (my.required(txtMashine)) return false;
        if (my.required(txtUwekezaji)) return false;
        // The project limit comes from the account data, but on a connection that is not "local",
        // a Trial account is capped at 10.
        String limit=my.get_accountJson("miradi");

        // Local connections skip the limit entirely.
        if(!my.con_type().equals("local")) {
            if (my.get_accountJson("iftry").equals("Trial")) limit="10";
            // Blocks only adds: with a limit of 10, ten existing projects give 10 >= 10 and stop
            // the add, while nine would pass. Updates never fail this check.
            if ( my.get_miradi().length  >= my.Cint(limit) && my.get_action().equals("add") ) {
                my.dlg(my.TR("Umefikia kikomo cha kuongeza miradi uliyolipia!","You have reached the maximum number of projects you paid!"), getContext());
                return false;
            }
        }
        return true;


    }
}
