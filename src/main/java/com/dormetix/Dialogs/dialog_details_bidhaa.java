/*
 * Shows one product record read through my.get_bidhaaJson and offers edit, delete and transfer
 * actions. Edit and delete are allowed only when the user's rank from get_cheo() appears in a
 * decrypted permission setting. Edit opens dialog_add_bidhaa in update mode, and transfer only
 * shows a message. Delete also blocks online_demo connections and asks for confirmation, then runs
 * MyAsyncTasks. That task builds one batch of statements in onPreExecute and sends it through go()
 * on a background thread; on an "ok" reply it closes this dialog and sets the action to "load".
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
import com.dormetix.Classes.mysecret;

import static com.dormetix.Classes.Dates.dateTime;
import static com.dormetix.Classes.my.Error;
import static com.dormetix.Classes.my.TR;
import static com.dormetix.Classes.my.ToString;
import static com.dormetix.Classes.my.concat;
import static com.dormetix.Classes.my.dlg;
import static com.dormetix.Classes.my.get_action;
import static com.dormetix.Classes.my.get_bidhaaJson;
import static com.dormetix.Classes.my.get_cheo;
import static com.dormetix.Classes.my.get_mradi;
import static com.dormetix.Classes.my.get_settingsJson;
import static com.dormetix.Classes.my.get_username;
import static com.dormetix.Classes.my.go;
import static com.dormetix.Classes.my.readFromFile;
import static com.dormetix.Classes.my.toast;
import static com.dormetix.Classes.my.warning;

public class dialog_details_bidhaa extends Dialog {
    MyAsyncTasks runner = null;
    String query,result;
    /**
     * onPreExecute builds query and values, and doInBackground reads them. result keeps go()'s
     * reply for onPostExecute.
     */
    String[] values;
    ProgressDialog progressDialog;
    @BindView(R.id.btnBadili) Button btnBadili;
    @BindView(R.id.btnFuta) Button btnFuta;
    @BindView(R.id.btnHamisha) Button btnHamisha;
    @BindView(R.id.lbJina) TextView lbJina;
    @BindView(R.id.lbThamani) TextView lbThamani;
    @BindView(R.id.lbThamaniV) TextView lbThamaniV;
    @BindView(R.id.lbBarcode) TextView lbBarcode;
    @BindView(R.id.lbExpire) TextView lbExpire;
    @BindView(R.id.lbBarcodeV) TextView lbBarcodeV;
    @BindView(R.id.lbExpireV) TextView lbExpireV;
    @BindView(R.id.lbKuhusuPis) TextView lbKuhusuPis;
    @BindView(R.id.lbKuhusuPak) TextView lbKuhusuPak;
    @BindView(R.id.lbKuhusuctn) TextView lbKuhusuctn;
    @BindView(R.id.lbKununua_pis) TextView lbKununua_pis;
    @BindView(R.id.lbKununua_pak) TextView lbKununua_pak;
    @BindView(R.id.lbKununua_ctn) TextView lbKununua_ctn;
    @BindView(R.id.lbKuuza_pis) TextView lbKuuza_pis;
    @BindView(R.id.lbKuuza_pak) TextView lbKuuza_pak;
    @BindView(R.id.lbKuuza_ctn) TextView lbKuuza_ctn;
    @BindView(R.id.lbIdadi_pis) TextView lbIdadi_pis;
    @BindView(R.id.lbIdadi_pak) TextView lbIdadi_pak;
    @BindView(R.id.lbIdadi_ctn) TextView lbIdadi_ctn;
    @BindView(R.id.lbLimit_pis) TextView lbLimit_pis;
    @BindView(R.id.lbLimit_pak) TextView lbLimit_pak;
    @BindView(R.id.lbLimit_ctn) TextView lbLimit_ctn;
    @BindView(R.id.lbKuhusuMtngnzj) TextView lbKuhusuMtngnzj;
    @BindView(R.id.lbKuhusuMtngnzj_det) TextView lbKuhusuMtngnzj_det;
    @BindView(R.id.lbMaelezo) TextView lbMaelezo;
    @BindView(R.id.lbMaelezo_det) TextView lbMaelezo_det;

    public dialog_details_bidhaa(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_details_bidhaa, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        try{ButterKnife.bind(this,view);}catch (Exception ex){toast(ex.getMessage());}
        // Back press may dismiss this dialog. That counts as a cancel and leaves the action
        // unchanged.
        setCancelable(true);

        //============Showing data=================
        lbJina.setText(get_bidhaaJson("jina")+" "+get_bidhaaJson("aina")+" "+get_bidhaaJson("mtngnzj"));
        lbThamaniV.setText(ToString(get_bidhaaJson("thamani")));
        // A stored HAKUNA barcode or expire value is shown as "-".
        lbBarcodeV.setText(get_bidhaaJson("barcode").replace("HAKUNA","-"));
        lbExpireV.setText(get_bidhaaJson("expire").replace("HAKUNA","-"));
        lbKununua_pis.setText(TR("Kununua","Buying")+" - "+ToString(get_bidhaaJson("bukimoja")));
        lbKununua_pak.setText(TR("Kununua","Buying")+" - "+ToString(get_bidhaaJson("bupea")));
        lbKununua_ctn.setText(TR("Kununua","Buying")+" - "+ToString(get_bidhaaJson("bucatoni")));
        lbKuuza_pis.setText(TR("Kuuza","Selling")+" - "+ToString(get_bidhaaJson("sekimoja")));
        lbKuuza_pak.setText(TR("Kuuza","Selling")+" - "+ToString(get_bidhaaJson("sepea")));
        lbKuuza_ctn.setText(TR("Kuuza","Selling")+" - "+ToString(get_bidhaaJson("secatoni")));
        // Each quantity line shows the unit label from pis_alt, pak_alt or ctn_alt in brackets.
        // For example, in English with pak_alt "box" it reads "Aval. QTY(box) - " followed by the
        // formatted idpea value.
        lbIdadi_pis.setText(TR("Idadi iliyopo", "Aval. QTY")+"("+get_bidhaaJson("pis_alt")+")"+" - "+ToString(get_bidhaaJson("idkimoja")));
        lbIdadi_pak.setText(TR("Idadi iliyopo", "Aval. QTY")+"("+get_bidhaaJson("pak_alt")+")"+" - "+ToString(get_bidhaaJson("idpea")));
        lbIdadi_ctn.setText(TR("Idadi iliyopo", "Aval. QTY")+"("+get_bidhaaJson("ctn_alt")+")"+" - "+ToString(get_bidhaaJson("idcatoni")));
        lbLimit_pis.setText("Limit"+" - "+ToString(get_bidhaaJson("pis_alert")));
        lbLimit_pak.setText("Limit"+" - "+ToString(get_bidhaaJson("pak_alert")));
        lbLimit_ctn.setText("Limit"+" - "+ToString(get_bidhaaJson("ctn_alert")));
        lbKuhusuMtngnzj_det.setText(get_bidhaaJson("simu")+", "+get_bidhaaJson("anuani"));
        lbMaelezo_det.setText(get_bidhaaJson("maelezo"));

        // English mode replaces only the fixed captions and button texts. The value lines above
        // already picked their language through TR.
        if(my.get_lugha().equals("english")){
            lbThamani.setText("Value: ");
            lbBarcode.setText("Barcode / Batch No. ");
            lbExpire.setText("Expire date: ");
            lbKuhusuPis.setText("For PIECE");
            lbKuhusuPak.setText("For PACKAGE");
            lbKuhusuctn.setText("For CARTON");
            lbKuhusuMtngnzj.setText("Manufacture (Vendor) details");
            lbMaelezo.setText("More details");
            btnBadili.setText("Edit");
            btnFuta.setText("Delete");
            btnHamisha.setText("Transfer");
        }
        //================Edit item=========================
        btnBadili.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
            // To edit, the decrypted kbdlbidhaa_mob setting must contain the current rank string.
            // Otherwise a warning is shown and no editor opens.
            if(!mysecret.decryption(get_settingsJson("kbdlbidhaa_mob")).contains(get_cheo())){
                warning(TR("Hurusiwi kubadili taarifa za bidhaa!","You're not allowed to edit items!"),getContext()); return;
            }
            final dialog_add_bidhaa dlg=new dialog_add_bidhaa(getContext());
            // The action is set to "update" before show(), and the cancel listener below later
            // reads whatever action the editor leaves.
            my.set_action("update");
            dlg.show();
            //closes this dialog when the edit dialog leaves the action at "load"
            dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {@Override public void onCancel(DialogInterface arg) {
                if (get_action().equals("load")){cancel();}
            }});
        }});

        //================Delete item=======================
        btnFuta.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
            // Deleting checks the kftbidhaa_mob setting the same way. The demo check comes next,
            // so a demo user with permission gets the new-account dialog instead of the
            // confirmation.
            if(!mysecret.decryption(get_settingsJson("kftbidhaa_mob")).contains(get_cheo())){
                warning(TR("Hurusiwi kufuta bidhaa!","You're not allowed to delete items!"),getContext());return;
            }
            //--stopping demo users from Deleting..
            if(readFromFile("con_type.txt",getContext()).trim().equals("online_demo")){new dialog_new_account(getContext()).show(); return;}
            // One listener serves both confirmation buttons. Only the positive one starts the
            // delete task, and No just closes the prompt.
            DialogInterface.OnClickListener dialogOk=new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog,int which) {
                    if(which==DialogInterface.BUTTON_POSITIVE){runner=new MyAsyncTasks();runner.execute();}
                }
            };
            new AlertDialog.Builder(getContext()).setMessage(TR("Una uhakika?", "Are you sure?")).setPositiveButton(TR("Ndiyo", "Yes"), dialogOk).setNegativeButton(TR("Hapana", "No"), dialogOk).show();
        }});

        //===============Transfer items=========================
        btnHamisha.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The app does no transfer here; the button only explains where to do it.
                dlg(TR("Tumia DORMETIX ya kompyuta kwa sasa, ili kuhamisha bidhaa.","Use DORMETIX in your computer to transfer items."),getContext());
            }
        });
    }//=====================OnCreate====================

    //========================Inner class========================
    public class MyAsyncTasks extends AsyncTask<String,String,String> {
        @Override protected void onPreExecute() {//this method will be running on UI thread
            my.set_isLoading(true);
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());progressDialog.setCancelable(false);
            progressDialog.setMessage(my.TR("Tafadhali Subiri...","Deleting..."));progressDialog.show();

            // Every table is matched on the same joined key. For example, jina "Soap", aina "Bar",
            // mtngnzj "XY" and mradi "P1" give "SoapBarXYP1", which is compared with concat of the
            // corresponding columns.
            String key=get_bidhaaJson("jina")+get_bidhaaJson("aina")+get_bidhaaJson("mtngnzj")+get_mradi();
            // The five statements are joined by _jfp_ into one string for a single go() call. The
            // orders delete must run first because its subquery finds selldate values through the
            // product's mauzo rows. Once those rows are deleted, no orders would match.
            query="delete from bidhaa where "+concat("jina+aina+mtngnzj+mradi")+"=?_jfp_"+
                    " delete from manunuzi where "+concat("bidhaa+aina+mtngnzj+mradi")+"=?_jfp_"+
                    //-orders are deleted before mauzo
                    " delete from orders where selldate in (select selldate from mauzo where "+concat("bidhaa+aina+mtngnzj+mradi")+"=?)_jfp_"+
                    " delete from mauzo where "+concat("bidhaa+aina+mtngnzj+mradi")+"=?_jfp_"+
                    " insert into shughuli (muusika,cheo,shughuli,tarehe,mradi,last_update) values(?,?,?,?,?,?)";
            // Values fill the placeholders in order: four copies of the key for the four deletes,
            // then user, rank, a log text naming jina and aina, date, project and last_update for
            // the shughuli insert.
            values=new String[]{key,key,key,key,get_username(),get_cheo(),"Alifuta bidhaa, Jina: "+get_bidhaaJson("jina")+", Aina: "+get_bidhaaJson("aina"),dateTime(),get_mradi(),dateTime()};

        }

        @Override protected String doInBackground(String ... nis) {//this method will be running on background thread.
            result=go(query,values);
            return null;
        }

        @Override protected void onPostExecute(String l) {//this method will be running on UI thread once the doInBackground has finished
            progressDialog.dismiss();
            // Any reply other than "ok" is shown as it is, and the dialog stays open with the
            // action unchanged.
            if(!result.equals("ok")){Error(result, getContext());return;}

            toast(TR("Imefutwa","Deleted"));
            // After cancel() the action becomes "load", the value the edit listener above checks
            // when its own child dialog closes.
            dialog_details_bidhaa.this.cancel(); my.set_action("load");
        }
        /**
         * A cancelled task only removes the progress dialog and never reads result.
         */
        protected void onCancelled() {progressDialog.dismiss();}//this method will be running on UI thread once the doInBackground has been cancelled
    }//=======================Inner class=======================

}//======================class===========================
