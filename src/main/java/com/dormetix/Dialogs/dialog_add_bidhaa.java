/*
 * Collects an item's details in a dialog and either inserts a new bidhaa row or rewrites an
 * existing one, depending on whether my.get_action() is "update". In update mode onCreate prefills
 * the fields from my.get_bidhaaJson and records in selectedGrp which packing level was loaded.
 * Pressing OK runs validate() and then a fresh MyAsyncTasks: onPreExecute builds one query string
 * of statements joined by "_jfp_" plus a positional args array, doInBackground passes both to
 * my.go, and onPostExecute reports the outcome. The fields query, args, updStr, thamaniStr and
 * result carry data between these steps.
 */
package com.dormetix.Dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.teldetix.Activity.R;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.my;
import com.dormetix.Classes.mysecret;

import java.util.Arrays;
import java.util.List;

public class dialog_add_bidhaa extends Dialog {
    ProgressDialog progressDialog;
    /**
     * Written in doInBackground and read in onPostExecute; only the exact string "ok" counts as
     * success there.
     */
    String result;
    String query;
    String[] args;
    /**
     * Holds SQL expression text, not a number, so the database computes the stored value from its
     * own price and quantity columns.
     */
    String thamaniStr;
    MyAsyncTasks runner = null;
    /**
     * Set only on the update path in onCreate and read only on the update path of onPreExecute, to
     * pick which three columns receive the edited numbers.
     */
    String selectedGrp;
    /**
     * SET clause fragment for the chosen packing level, spliced into the first update statement.
     */
    String updStr;
    @BindView(R.id.txtJinaLaBidhaa)
    EditText txtJinaLaBidhaa;
    @BindView(R.id.lbJinaLaBidhaa)
    TextInputLayout lbJinaLaBidhaa;
    @BindView(R.id.txtAina)
    EditText txtAina;
    @BindView(R.id.lbAina)
    TextInputLayout lbAina;
    @BindView(R.id.spnPakingi)
    Spinner spnPakingi;
    @BindView(R.id.txtKununua)
    EditText txtKununua;
    @BindView(R.id.txtKuuza)
    EditText txtKuuza;
    @BindView(R.id.txtIdadi)
    EditText txtIdadi;
    @BindView(R.id.txtKampuni)
    EditText txtKampuni;
    @BindView(R.id.txtBarcode)
    EditText txtBarcode;
    @BindView(R.id.txtMaelezo)
    EditText txtMaelezo;
    @BindView(R.id.lbBei)
    TextView lbBei;
    @BindView(R.id.lbIdadi)
    TextView lbIdadi;
    @BindView(R.id.lbKuuza)
    TextView lbKuuza;
    @BindView(R.id.lbKununua)
    TextView lbKununua;
    @BindView(R.id.lbPakingi)
    TextView lbPakingi;
    @BindView(R.id.lbLimit)
    TextView lbLimit;
    @BindView(R.id.txtLimit)
    EditText txtLimit;
    @BindView(R.id.lnMore)
    LinearLayout lnMore;
    @BindView(R.id.lnLess)
    LinearLayout lnLess;
    @BindView(R.id.lnMoreMore)
    LinearLayout lnMoreMore;
    @BindView(R.id.btnok)
    Button btnOK;
    @BindView(R.id.btncancel)
    TextView btnCancel;

    public dialog_add_bidhaa(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, because Android rejects window
        // features once content has been added.
        View view = View.inflate(getContext(), R.layout.dialog_add_bidhaa, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);

        try {
            // Fills every @BindView field from the inflated view; all listener and text setup
            // below reads those fields.
            ButterKnife.bind(this, view);
        } catch (Exception ex) {
            my.toast(ex.getMessage());
        }
        // Back and outside taps no longer close the dialog, so it closes only through btnCancel or
        // after a successful update.
        setCancelable(false);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A false result leaves the task unstarted and nothing is sent.
                if (!validate()) {
                    return;
                }

                // A new task is created on every click because an AsyncTask instance can be
                // executed only once.
                runner = new MyAsyncTasks();
                runner.execute();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });


        // lnMore and lnLess act as a toggle: exactly one of them is visible, and lnMoreMore is
        // shown together with lnLess.
        lnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnLess.setVisibility(View.VISIBLE);
                lnMore.setVisibility(View.GONE);
                lnMoreMore.setVisibility(View.VISIBLE);
            }
        });

        lnLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnLess.setVisibility(View.GONE);
                lnMore.setVisibility(View.VISIBLE);
                lnMoreMore.setVisibility(View.GONE);
            }
        });

        // Without the "english" setting the labels keep the layout's own texts; the English
        // spinner list set here is replaced again in update mode.
        if (my.get_lugha().equals("english")) {
           btnOK.setText("SAVE");
           btnCancel.setText("Close");
            lbJinaLaBidhaa.setHint("Item name");
            lbAina.setHint("Type/Size");
            lbPakingi.setText("PACKING");
            lbBei.setHint("PRICE");
            lbKununua.setHint("BUYING");
            lbKuuza.setHint("SELLING");
            lbIdadi.setHint("QUANTITY");
            if (my.get_action().equals("update")) {
                btnOK.setText("UPDATE");
            }
            txtKampuni.setHint("Company (Manufacture)");
            txtMaelezo.setHint("More escription about an item.");
            lbLimit.setText("LIMIT (Reorder level)");
            List<String> list = Arrays.asList(getContext().getResources().getStringArray(R.array.pakingi_eng));
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_checked, list);
            spnPakingi.setAdapter(adapter);
        }

        if (my.get_action().equals("update")) {
            // quantity stays editable only for ranks allowed by the settings
            if (!(mysecret.decryption(my.get_settingsJson("kbdlidadiyabidhaa_mob")).contains(my.get_cheo()))) {
                txtIdadi.setFocusable(false);
            }
            txtJinaLaBidhaa.setText(my.get_bidhaaJson("jina"));
            txtAina.setText(my.get_bidhaaJson("aina"));
            txtKampuni.setText(my.get_bidhaaJson("mtngnzj"));
            txtBarcode.setText(my.get_bidhaaJson("barcode"));
            txtLimit.setText(my.get_bidhaaJson("pak_alert"));
            txtMaelezo.setText(my.get_bidhaaJson("maelezo"));


            // Starts from the single-piece label; the two checks below may replace it with a
            // larger packing label.
            String[] pakingilaya = new String[]{my.get_bidhaaJson("pis_alt")};
            txtKununua.setText(my.ToString(my.get_bidhaaJson("bukimoja")));
            txtKuuza.setText(my.ToString(my.get_bidhaaJson("sekimoja")));
            txtIdadi.setText(my.ToString(my.get_bidhaaJson("idkimoja")));
            selectedGrp = "pisi";

            // The levels are checked in order pisi, pakeji, catoni and a later positive sum
            // overwrites an earlier one, so catoni wins when several have values; for example
            // bupea 5, sepea 7, idpea 2 (sum 14) and all catoni values 0 leaves selectedGrp as
            // "pakeji".
            if ((my.Cdbl(my.get_bidhaaJson("bupea")) + my.Cdbl(my.get_bidhaaJson("sepea")) + my.Cdbl(my.get_bidhaaJson("idpea"))) > 0) {
                pakingilaya = new String[]{my.get_bidhaaJson("pak_alt")};
                txtKununua.setText(my.ToString(my.get_bidhaaJson("bupea")));
                txtKuuza.setText(my.ToString(my.get_bidhaaJson("sepea")));
                txtIdadi.setText(my.ToString(my.get_bidhaaJson("idpea")));
                selectedGrp = "pakeji";
            }

            if ((my.Cdbl(my.get_bidhaaJson("bucatoni")) + my.Cdbl(my.get_bidhaaJson("secatoni")) + my.Cdbl(my.get_bidhaaJson("idcatoni"))) > 0) {
                pakingilaya = new String[]{my.get_bidhaaJson("ctn_alt")};
                txtKununua.setText(my.ToString(my.get_bidhaaJson("bucatoni")));
                txtKuuza.setText(my.ToString(my.get_bidhaaJson("secatoni")));
                txtIdadi.setText(my.ToString(my.get_bidhaaJson("idcatoni")));
                selectedGrp = "catoni";
            }

            // The spinner holds only the one label of the loaded level, so packing cannot be
            // changed while updating.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, pakingilaya);
            spnPakingi.setAdapter(adapter);

        }
    }

    /**
     * Returns the markup as a percentage of the buying price, clamped at 0; buying 80 and selling
     * 100 gives (100 - 80) / 80 * 100 = 25, while selling 70 gives -12.5, returned as 0.
     */
    public double margin() {
        double kununua;
        double kuuza;
        double asilimia;
        double output = 0;

        // Only the exact text "0" is caught here, which avoids dividing by a zero buying price in
        // that case.
        if (txtKununua.getText().toString().trim().equals("0")) {
            return 0;
        }
        try {
            kununua = my.Cdbl(txtKununua.getText().toString());
            kuuza = my.Cdbl(txtKuuza.getText().toString());
            asilimia = (kuuza - kununua) / kununua;
            asilimia = asilimia * 100;
            output = asilimia;
            if (asilimia < 0) {
                output = 0;
            }

        } catch (Exception err) {
            // Any exception from parsing yields a margin of 0 instead of failing the insert.
            output = 0;
        }
        return output;

    }

    /**
     * Returns quantity times buying price, or times selling price when the project setting
     * beiyastock is "KUUZA" in any letter case; quantity "3" and buying "1,500" give 3 * 1500 =
     * 4500. Float.parseFloat throws NumberFormatException for text that is not a number after
     * commas are removed.
     */
    public String thamani() {
        double thamaniku;
        thamaniku = Float.parseFloat(txtIdadi.getText().toString().replace(",", "")) * Float.parseFloat(txtKununua.getText().toString().replace(",", ""));
        if (my.get_mradiJson("beiyastock").toUpperCase().equals("KUUZA")) {
            thamaniku = Float.parseFloat(txtIdadi.getText().toString().replace(",", "")) * Float.parseFloat(txtKuuza.getText().toString().replace(",", ""));
        }

        String output = my.ToString(thamaniku);
        // Commas are stripped from the formatted value, so "4,500" would become "4500".
        return output.replace(",", "");
    }

    public class MyAsyncTasks extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            my.set_isLoading(true);
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(my.TR("Tafadhali Subiri...", "Sending..."));
            progressDialog.show();
            // Total value across all three packing levels, computed by the database from the
            // stored columns; the selling-price variant below replaces it when beiyastock is
            // "KUUZA".
            thamaniStr = "((bukimoja*idkimoja)+(bupea*idpea)+(bucatoni*idcatoni))";

            if (my.get_mradiJson("beiyastock").toUpperCase().equals("KUUZA")) {
                thamaniStr = "((sekimoja*idkimoja)+ (sepea*idpea)+(secatoni*idcatoni))";
            }

            String barc, kamp, lim, maelezo;
            barc = txtBarcode.getText().toString().trim();
            kamp = txtKampuni.getText().toString().trim();
            lim = txtLimit.getText().toString().trim();
            maelezo = txtMaelezo.getText().toString().trim();
            // Empty optional fields get placeholder values: barcode "000", company "-", limit "10"
            // and description "-".
            if (barc.length() == 0) {
                barc = "000";
            }

            if (kamp.length() == 0) {
                kamp = "-";
            }

            if (lim.length() == 0) {
                lim = "10";
            }

            if (maelezo.length() == 0) {
                maelezo = "-";
            }

            if (my.get_action().equals("update")) {
                if (selectedGrp.equals("pisi")) {
                    updStr = "bukimoja='" + txtKununua.getText().toString().trim().replace(",", "") + "',sekimoja='" + txtKuuza.getText().toString().trim().replace(",", "") + "',idkimoja='" + txtIdadi.getText().toString().trim().replace(",", "") + "'";
                }
                if (selectedGrp.equals("pakeji")) {
                    updStr = "bupea='" + txtKununua.getText().toString().trim().replace(",", "") + "',sepea='" + txtKuuza.getText().toString().trim().replace(",", "") + "',idpea='" + txtIdadi.getText().toString().trim().replace(",", "") + "'";
                }

                if (selectedGrp.equals("catoni")) {
                    updStr = "bucatoni='" + txtKununua.getText().toString().trim().replace(",", "") + "',secatoni='" + txtKuuza.getText().toString().trim().replace(",", "") + "',idcatoni='" + txtIdadi.getText().toString().trim().replace(",", "") + "'";
                }

                // Columns assigned to themselves keep their stored values; the only placeholders
                // are pak_alert, maelezo and the four WHERE keys.
                query = "update bidhaa set  last_update='" + Dates.dateTime() + "',expire=expire," + updStr + ",ctn_pak=ctn_pak,pak_pis=pak_pis,pis_alert=pis_alert,pak_alert=?,ctn_alert=ctn_alert,makimoja=makimoja,mapea=mapea,macatoni=macatoni,maelezo=? where jina=? and aina=? and mtngnzj=? and mradi=?";

                // Statements are joined with "_jfp_" and args are consumed in order across them.
                // The value recomputation comes after the price update so it reads the new
                // numbers, and it still matches the old name.
                query += "_jfp_ update bidhaa set thamani=" + thamaniStr + " where jina=? and aina=? and mtngnzj=? and mradi=?";

                // The rename runs only after the first two statements, because they locate the row
                // by the old jina, aina and mtngnzj held in was; renaming earlier would leave them
                // matching nothing.
                query += "_jfp_ update bidhaa set jina=?,aina=?,mtngnzj=?,barcode=? where jina=? and aina=? and mtngnzj=? and mradi=?";


                // Other tables are renamed with the same old keys; this one has no mradi
                // condition, so matching rows of every mradi change.
                query += "_jfp_ update kuhamisha_mizigo set bidhaa=?,aina=?,mtngnzj=? where bidhaa=? and aina=? and mtngnzj=?";
                query += "_jfp_ update mauzo set bidhaa=?,aina=?,mtngnzj=? where bidhaa=? and aina=? and mtngnzj=? and mradi=?";
                query += "_jfp_ update manunuzi set bidhaa=?,aina=?,mtngnzj=? where bidhaa=? and aina=? and mtngnzj=? and mradi=?";
                query += "_jfp_ insert into shughuli (muusika,cheo,shughuli,tarehe,mradi,last_update) values(?,?,?,'" + Dates.dateTime() + "',?,'" + Dates.dateTime() + "')";
                String jina = txtJinaLaBidhaa.getText().toString().trim(), aina = txtAina.getText().toString().trim();
                // The item's keys as they were before editing, used to find the rows to change.
                String[] was = {my.get_bidhaaJson("jina"), my.get_bidhaaJson("aina"), my.get_bidhaaJson("mtngnzj"), my.get_mradi()};
                // 42 values in statement order: 6 for the first update, 4 for the value update, 8
                // for the rename, then 6, 7, 7 for the three related tables and 4 for the shughuli
                // log row.
                args = new String[]{lim, maelezo, was[0], was[1], was[2], was[3], was[0], was[1], was[2], was[3],
                        jina, aina, kamp, barc, was[0], was[1], was[2], was[3],
                        jina, aina, kamp, was[0], was[1], was[2],
                        jina, aina, kamp, was[0], was[1], was[2], was[3],
                        jina, aina, kamp, was[0], was[1], was[2], was[3],
                        my.get_username(), my.get_cheo(), "Alibadilisha taarifa za bidhaa, Jina: " + jina + ", Aina " + aina + " Kutoka thamani ya " + my.get_sarafu_alama() + " " + thamani() + " kwenda " + my.get_sarafu_alama() + " " + thamani(), my.get_mradi()};
            } else {
                // A new item stores the entered buying, selling and quantity in bupea, sepea (also
                // sepea_dis) and idpea, and its margin() in mapea. The other price columns get
                // '0', thamani starts at '0' and is recomputed by the next statement, and the
                // spinner choice becomes pak_alt.
                query = "insert into bidhaa (jina,aina,mtngnzj,anuani,simu,maelezo,barcode,expire,bukimoja,bupea,bucatoni,sekimoja,sekimoja_dis,sepea,sepea_dis,secatoni,secatoni_dis,idkimoja,idpea,idcatoni,mradi,thamani,ctn_pak,pak_pis,ctn_alt,pak_alt,pis_alt,ctn_alert,pak_alert,pis_alert,img,makimoja,mapea,macatoni,last_update) values(?,?,?,'-','-',?,?,'HAKUNA','0','" + txtKununua.getText().toString().trim().replace(",", "") + "','0','0','0','" + txtKuuza.getText().toString().trim().replace(",", "") + "','" + txtKuuza.getText().toString().trim().replace(",", "") + "','0','0','0','" + txtIdadi.getText().toString().trim().replace(",", "") + "','0',?,'0','0','0',?,?,?,'10',?,'10','0x','0','" + margin() + "','0','" + Dates.dateTime() + "')";
                query += "_jfp_ update bidhaa set thamani=" + thamaniStr + " where jina=? and aina=? and mtngnzj=? and mradi=?";

                query += "_jfp_ insert into shughuli (muusika,cheo,shughuli,tarehe,mradi,last_update) values(?,?,?,'" + Dates.dateTime() + "',?,'" + Dates.dateTime() + "')";
                String jina = txtJinaLaBidhaa.getText().toString().trim(), aina = txtAina.getText().toString().trim();
                // 18 values: 10 for the insert placeholders (jina, aina, mtngnzj, maelezo,
                // barcode, mradi, the three alt labels, pak_alert), 4 for the value update and 4
                // for the log row.
                args = new String[]{jina, aina, kamp, maelezo, barc, my.get_mradi(), my.call_rep_s("KATON"), my.call_rep_s(spnPakingi.getSelectedItem().toString()), my.call_rep_s("PIS"), lim,
                        jina, aina, kamp, my.get_mradi(),
                        my.get_username(), my.get_cheo(), "Alisajili bidhaa mpya, Jina: " + jina + ", Aina " + aina + ", Thamani ya " + my.get_sarafu_alama() + " " + thamani(), my.get_mradi()};
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // An exception's message replaces the result, so onPostExecute treats it like any
                // other non-"ok" reply; the return value is unused because the field carries the
                // outcome.
                result = my.go(query, args);
            } catch (Exception err) {
                result = err.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            progressDialog.dismiss();
            if (!result.equals("ok")) { //if there was an error
                if (my.v_pk(result)) { //duplicate entry for a primary key
                    my.warning(my.TR("Bidhaa uliyosajiri tayari ipo!", "The entered item already exists!"), getContext());
                } else {
                    my.Error(result, getContext());
                }
                return;
            }

            // The entry fields are cleared, except the item name, so another item can be typed in
            // add mode; the limit goes back to the same "10" default used when it is empty.
            txtAina.setText("");
            txtIdadi.setText("");
            txtKununua.setText("");
            txtKuuza.setText("");
            txtBarcode.setText("");
            txtLimit.setText("10");
            txtKampuni.setText("");
            txtMaelezo.setText("");

            my.toast(my.TR("Imehifadhiwa", "Saved"));

            // Only an update closes the dialog; in add mode it stays open for further entries.
            if (my.get_action().equals("update")) {
                dialog_add_bidhaa.this.cancel();
            }
            // Runs after every success, so a later OK press takes the insert branch.
            my.set_action("load");
        }


        @Override
        protected void onCancelled() {
            // Also closes the progress dialog when the task is cancelled, since onPostExecute does
            // not run then.
            progressDialog.dismiss();
        }
    }

    /**
     * The else-if chain stops at the first empty required field, in form order. Only when all five
     * are filled is con_type.txt read; "online_demo" blocks saving and opens dialog_new_account
     * instead.
     */
    public boolean validate() {
        boolean valid = true;

        if (my.required(txtJinaLaBidhaa)) {
            valid = false;
        } else if (my.required(txtAina)) {
            valid = false;
        } else if (my.required(txtKununua)) {
            valid = false;
        } else if (my.required(txtKuuza)) {
            valid = false;
        } else if (my.required(txtIdadi)) {
            valid = false;
        } else {
            String ctype = my.readFromFile("con_type.txt", getContext()).trim();
            if (ctype.equals("online_demo")) {
                valid = false;
                dialog_new_account dlg = new dialog_new_account(getContext());
                dlg.show();
            }
        }
        return valid;
    }

}
