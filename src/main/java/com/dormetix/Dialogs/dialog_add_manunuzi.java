/*
 * Records a new purchase of an item, or edits one already recorded, choosing the mode from
 * my.get_action() returning "add" or "update". The item name field drives a chain of background
 * lookups. Typing more than two characters starts AsyBidhaa after 1.5 s, and picking a name from
 * its popup starts AsyAina; the type and company spinners' selection listeners then start
 * AsyKampuni and AsyPartialdet, each filling the next spinner. Found rows are passed to
 * my.Jput_loop or my.Jput with my.bidhaaJson, and later steps read product fields through
 * my.get_bidhaaJson instead of querying again. The packing spinner's position (0, 1 or 2) picks
 * both the price shown and the stock columns written on save, where validate() runs before
 * AsySaveUpdate hands one multi-statement query and its argument array to my.go.
 */
package com.dormetix.Dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.teldetix.Activity.R;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.my;
import com.dormetix.Classes.mysecret;

import java.util.ArrayList;
import java.util.List;

/**
 * Widgets are bound from R.layout.dialog_add_manunuzi in onCreate; the English texts set there
 * show that Bei, Idadi and Jumla are the price, quantity and total fields.
 */
public class dialog_add_manunuzi extends Dialog {
    @BindView(R.id.btnok)
    Button btnOK;
    @BindView(R.id.btncancel)
    TextView btnCancel;
    @BindView(R.id.txtJumla)
    EditText txtJumla;
    @BindView(R.id.spnPakingi)
    Spinner spnPakingi;
    @BindView(R.id.spnAina)
    Spinner spnAina;
    @BindView(R.id.spnKampuni)
    Spinner spnKampuni;
    @BindView(R.id.txtBei)
    EditText txtBei;
    @BindView(R.id.txtIdadi)
    EditText txtIdadi;
    @BindView(R.id.txtJinaLaBidhaa)
    EditText txtJinaLaBidhaa;
    @BindView(R.id.simpleProgressBar)
    ProgressBar simpleProgressBar;
    @BindView(R.id.lbPakingi)
    TextView lbPakingi;
    @BindView(R.id.lbAina)
    TextView lbAina;

    @BindView(R.id.lbIdadi)
    TextView lbIdadi;
    @BindView(R.id.lbBei)
    TextView lbBei;
    @BindView(R.id.lbJumla)
    TextView lbJumla;
    @BindView(R.id.lbKampuni)
    TextView lbkampuni;
    @BindView(R.id.lbJinaLaBidhaa)
    TextInputLayout lbJinaLaBidhaa;
    /**
     * beiuza is filled by the packing listener from the se* field that matches the chosen packing,
     * and is written to the beiuza column on add; jina, aina and mtngnzj are copied from the
     * widgets at save time.
     */
    String jina, aina, beiuza;
    /**
     * buyUPD and IdStrqr are SET fragments for the bidhaa update built in
     * AsySaveUpdate.onPreExecute; thamaniStr is assigned in validate().
     */
    String buyUPD,thamaniStr;
    String IdStrqr;
    String mtngnzj, orderno;
    /**
     * query, args and result are reassigned by every async task; AsySaveUpdate builds query and
     * args in onPreExecute and reads result in onPostExecute.
     */
    String query;
    String[] args;
    String result;
   Double IdPresent;
    ProgressDialog progressDialog;
    AsySaveUpdate runner = null;
    AsyBidhaa asybidhaa = null;
    AsyAina asyaina = null;
    AsyKampuni asykampuni = null;
    AsyPartialdet asypartialdet = null;
    /**
     * A single placeholder entry shared by all three spinners; the listeners and validate()
     * recognise it by comparing the selected text with the same my.TR call.
     */
    String[] choose = {my.TR("Chagua...", "Choose...")};
    /**
     * Built in a field initializer, which runs after the Dialog constructor has set the context,
     * so getContext() can be used here.
     */
    ArrayAdapter<String> chagua = new ArrayAdapter<String>(this.getContext(), android.R.layout.simple_dropdown_item_1line, choose);

    ArrayAdapter<String> adapter;
    /**
     * One PopupWindow instance is reused for every search result list; pwBidhaa(String[])
     * reconfigures it and returns this same object.
     */
    PopupWindow pwBidhaa = new PopupWindow();
    ListView listView;

    /**
     * Read once when the dialog is constructed and used as the mradi argument of the add-mode
     * statements; the other queries call my.get_mradi() again.
     */
    String mradi = my.get_mradi();

    public dialog_add_manunuzi(Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = View.inflate(this.getContext(), R.layout.dialog_add_manunuzi, null);

        setContentView(v);
        try {
            // Binding happens after setContentView so the @BindView fields resolve against the
            // inflated view; a failure only raises a toast and execution continues.
            ButterKnife.bind(this, v);
        } catch (Exception e) {
            my.toast(e.getMessage());
        }

        simpleProgressBar.setVisibility(View.INVISIBLE);
        // With cancelling disabled, the dialog closes only through btnCancel or after a successful
        // update save.
        setCancelable(false);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate() sets the field errors and focus itself, so a false result only has to
                // stop here.
                if (!validate()) {
                    return;
                }
                runner = new AsySaveUpdate();
                runner.execute();
            }
        });

        txtJinaLaBidhaa.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Any open result list is closed on every edit, before the focus check, so results
                // from an earlier search are hidden once the text changes.
                pwBidhaa.dismiss();
                // Text set by code while the field is unfocused, such as a popup pick or the
                // update-mode preload, is ignored here and starts no search.
                if (!txtJinaLaBidhaa.hasFocus()) {
                    return;
                }
                // A new name makes the chosen type meaningless, so the type spinner returns to the
                // placeholder.
                spnAina.setAdapter(chagua);
                // asybidhaa is null before the first search, and the NullPointerException that
                // cancel then throws is swallowed by the empty catch.
                try {
                    my.set_isLoading(false);
                    asybidhaa.cancel(true);
                } catch (Exception e) {
                }

                // Searches start only at three characters; for example "abc" qualifies and "ab"
                // does not. Each qualifying change posts its own task 1500 ms later, and the
                // AsyBidhaa built inside that delayed run captures the field text at that moment.
                if (txtJinaLaBidhaa.getText().length() > 2) {
                    lbJinaLaBidhaa.setHint(my.TR("Unachapisha...", "Typing..."));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            asybidhaa = new AsyBidhaa();
                            asybidhaa.execute();
                        }
                    }, 1500);
                }
            }
        });
        txtJinaLaBidhaa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        txtIdadi.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Moves the cursor to the end of the quantity whenever focus changes, so typing
                // appends to the existing digits.
                txtIdadi.setSelection(txtIdadi.getText().length());

            }
        });
        txtIdadi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only typing in the quantity field recomputes the total; setText calls from other
                // listeners happen while this field is unfocused, so no listener loop forms.
                if (!txtIdadi.isFocused()) {
                    return;
                }
                try {
                    // The price text is first rewritten through my.ToString, which txtBei's own
                    // watcher ignores because txtBei is not focused. Example: quantity 3 and price
                    // 1500 give a total of 4500.
                    txtBei.setText(my.ToString(txtBei.getText().toString()));
                    Double jumla = my.Cdbl(txtIdadi.getText().toString())
                            * my.Cdbl(txtBei.getText().toString());
                    txtJumla.setText(my.ToString(jumla));
                } catch (Exception e) {
                    txtJumla.setText("0");
                }

            }
        });
        txtBei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the quantity watcher: typing a price rewrites the quantity through
                // my.ToString and recomputes the total, for example 4 x 250 = 1000.
                if (!txtBei.isFocused()) {
                    return;
                }
                try {
                    txtIdadi.setText(my.ToString(txtIdadi.getText().toString()));
                    Double jumla = my.Cdbl(txtIdadi.getText().toString())
                            * my.Cdbl(txtBei.getText().toString());
                    txtJumla.setText(my.ToString(jumla));
                } catch (Exception e) {
                    txtJumla.setText("0");
                }
            }
        });
        txtJumla.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!txtJumla.isFocused()) {
                    return;
                }
                try {
                    // Typing a total derives the unit price by dividing it by the quantity; for
                    // example, total 4500 with quantity 3 sets the price to 1500.
                    Double bei = my.Cdbl(txtJumla.getText().toString())
                            / my.Cdbl(txtIdadi.getText().toString());
                    txtBei.setText(my.ToString(bei));
                } catch (Exception e) {
                    txtJumla.setText("0");
                }
            }
        });
        spnAina.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The placeholder or an empty selection resets the company spinner, so no company
                // from an earlier type remains.
                if (spnAina.getSelectedItem().toString().equals(my.TR("Chagua...", "Choose..."))
                        || spnAina.getSelectedItem().toString().isEmpty()) {
                    spnKampuni.setAdapter(chagua);
                    return;
                }
                // The placeholder adapter also has one entry, which is why the placeholder check
                // must come first. A one-entry type list from AsyAina or the update preload means
                // one product row, so the company comes from my.get_bidhaaJson("mtngnzj") instead
                // of running AsyKampuni.
                if(spnAina.getAdapter().getCount()==1){
                    ArrayAdapter<String> adapter=new ArrayAdapter<String>(
                            getContext(),android.R.layout.simple_dropdown_item_1line,new String[] {my.get_bidhaaJson("mtngnzj")});
                    spnKampuni.setAdapter(adapter);
                    return;
                }

                // Several types: the companies for this name and type are looked up in the
                // background.
                asykampuni = new AsyKampuni();
                asykampuni.execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spnKampuni.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                // The placeholder or an empty company resets the packing spinner to the
                // placeholder.
                if (spnKampuni.getSelectedItem().toString().equals(my.TR("Chagua...", "Choose..."))
                        || spnKampuni.getSelectedItem().toString().isEmpty()){
                    spnPakingi.setAdapter(chagua);
                    return;
                }
                if(spnKampuni.getAdapter().getCount()==1) {
                    // When editing, only the packing stored as mauzokwa is offered.
                    if (my.get_action().equals("update")) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                getContext(), android.R.layout.simple_dropdown_item_1line, new String[]{my.get_bidhaaJson("mauzokwa")});
                        spnPakingi.setAdapter(adapter);
                    }else{
                        // The order pis_alt, pak_alt, ctn_alt fixes positions 0, 1 and 2, which
                        // the packing listener and AsySaveUpdate map to the kimoja, pea and catoni
                        // columns.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                getContext(), android.R.layout.simple_dropdown_item_1line, new String[]{
                                my.get_bidhaaJson("pis_alt"),my.get_bidhaaJson( "pak_alt"),my.get_bidhaaJson("ctn_alt")
                        });
                        // After this, the first packing with a nonzero bu* price is preselected;
                        // for example, bukimoja 0 and bupea 1200 select position 1, and when all
                        // three are 0 the default position 0 stays.
                        spnPakingi.setAdapter(adapter);
                        // the first packing that has a price
                        if(my.Cdbl(my.get_bidhaaJson("bukimoja")) !=0)
                            spnPakingi.setSelection(0);
                        else if(my.Cdbl(my.get_bidhaaJson("bupea")) !=0)
                            spnPakingi.setSelection(1);
                        else if(my.Cdbl(my.get_bidhaaJson("bucatoni")) !=0)
                            spnPakingi.setSelection(2);



                    }
                    return;
                }
                    // Several companies: AsyPartialdet loads the row for this name, type and
                    // company and then fills the packing list.
                    asypartialdet = new AsyPartialdet();
                    asypartialdet.execute();
                }
                catch (Exception e){
                    my.toast(e.getMessage());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spnPakingi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // In update mode the fields were preloaded from the stored purchase, so selection
                // events must not reset the quantity and price.
                if(my.get_action().equals("update")){
                    return;
                }
                // Clearing both before the placeholder check means that choosing the placeholder
                // leaves the quantity and price at 0.
                txtIdadi.setText("0");
                txtBei.setText("0");
                if (spnPakingi.getSelectedItem().toString().equals(my.TR("Chagua...", "Choose..."))
                        || spnPakingi.getSelectedItem().toString().isEmpty()){
                    return;
                }


                // Positions follow the adapter order pis_alt, pak_alt, ctn_alt; for example,
                // position 2 shows bucatoni as the price and keeps secatoni in beiuza for the
                // insert.
                if (spnPakingi.getSelectedItemPosition() == 0) {
                    txtBei.setText(my.ToString(my.get_bidhaaJson("bukimoja")));
                   beiuza =  my.get_bidhaaJson("sekimoja");
                }
                if (spnPakingi.getSelectedItemPosition() == 1) {
                    txtBei.setText(my.ToString(my.get_bidhaaJson("bupea")));
                    beiuza =  my.get_bidhaaJson("sepea");
                }
                if (spnPakingi.getSelectedItemPosition() == 2) {
                    txtBei.setText(my.ToString(my.get_bidhaaJson("bucatoni")));
                    beiuza =  my.get_bidhaaJson("secatoni");
                }
                // The cursor goes to the end of the price and focus then moves to the quantity;
                // the quantity watcher ignores the setText just before because the field is not
                // yet focused.
                txtBei.setSelection(txtBei.getText().length());
                txtIdadi.setText("0");
                txtIdadi.requestFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // Labels keep the layout text unless my.get_lugha() returns "english".
        if(my.get_lugha().equals("english")){
            btnOK.setText("SAVE");
            btnCancel.setText("Close");
            lbJinaLaBidhaa.setHint("Item name");
            lbPakingi.setText("PACKING");
            lbAina.setText("TYPE");
            lbkampuni.setText("COMPANY");
            lbBei.setText("PRICE");
            lbIdadi.setText("QTY");
            lbJumla.setText("TOTAL");
        }

        // The reset runs before the update preload so that the type adapter set below replaces the
        // placeholder.
        futa();
        if (my.get_action().equals("update")){
            try {
                // The name is set while the field is unfocused, so its watcher starts no search,
                // and setFocusable(false) keeps the name from being edited.
                txtJinaLaBidhaa.setText(my.get_bidhaaJson("bidhaa"));
                txtJinaLaBidhaa.setFocusable(false);
                ArrayAdapter<String> adapter=new ArrayAdapter<String>(
                        getContext(),android.R.layout.simple_dropdown_item_1line,new String[] {my.get_bidhaaJson("aina")});
                // Setting a one-entry type adapter fires the type listener, which chains through
                // the one-entry branches of the company and packing spinners, each filled from
                // my.get_bidhaaJson.
                spnAina.setAdapter(adapter);
                spnAina.setFocusable(false);
                spnKampuni.setFocusable(false);
                spnPakingi.setFocusable(false);
                // Quantity, price and total come from the stored purchase; the packing listener
                // returns early in update mode, so they are not reset afterwards.
                txtIdadi.setText(my.ToString(my.get_bidhaaJson("idadi")));
                txtBei.setText(my.ToString(my.get_bidhaaJson("bei")));
                txtJumla.setText(my.ToString(my.get_bidhaaJson("jumla")));
                btnOK.setVisibility(View.VISIBLE);
            }
            catch (Exception e){
                my.toast(e.getMessage());
            }

        }
    }

    /**
     * Checks the fields in screen order and stops at the first failure, setting an error on that
     * field and focusing it. Spinners are checked through their selected view, cast to TextView
     * because simple_dropdown_item_1line rows are text views. After the field checks it sets
     * thamaniStr, refuses adds when my.get_cheo() is not contained in the result of
     * mysecret.decryption for kfnymanunuzi_mob, and refuses any save on an online_demo connection.
     */
    public boolean validate() {
        // Errors from an earlier attempt are cleared first so that only the current failure shows.
        txtJinaLaBidhaa.setError(null);
        txtIdadi.setError(null);
        txtBei.setError(null);
        txtJumla.setError(null);
        if(txtJinaLaBidhaa.getText().toString().isEmpty()){
            txtJinaLaBidhaa.setError(my.TR("Jaza","Required"));
            txtJinaLaBidhaa.requestFocus();
            return false;
        }

        TextView errorText = (TextView) spnAina.getSelectedView();
        errorText.setError(null);
        //spinners
        if (errorText.getText().toString().isEmpty()||
                errorText.getText().toString().equals(my.TR("Chagua...", "Choose..."))){
            errorText.setError(my.TR("Jaza","Required"));
            errorText.requestFocus();
            return false;
        }

        errorText = (TextView) spnKampuni.getSelectedView();
        errorText.setError(null);
        if (errorText.getText().toString().isEmpty()||
                errorText.getText().toString().equals(my.TR("Chagua...", "Choose..."))){
            errorText.setError(my.TR("Jaza","Required"));
            errorText.requestFocus();
            return false;
        }


        //select pakingi
        errorText = (TextView) spnPakingi.getSelectedView();
        errorText.setError(null);
        if (errorText.getText().toString().isEmpty()||
                errorText.getText().toString().equals(my.TR("Chagua...", "Choose..."))){
            errorText.setError(my.TR("Jaza","Required"));
            errorText.requestFocus();
            return false;
        }
        // Price and quantity reject empty text and the exact string "0"; the total check also
        // trims spaces before comparing.
        if(txtBei.getText().toString().isEmpty()||txtBei.getText().toString().equals("0")){
            txtBei.setError(my.TR("Jaza","Required"));
            txtBei.requestFocus();
            return false;
        }
        if(txtIdadi.getText().toString().isEmpty()||txtIdadi.getText().toString().equals("0")){
            txtIdadi.setError(my.TR("Jaza","Required"));
            txtIdadi.requestFocus();
            return false;
        }
        if(txtJumla.getText().toString().isEmpty()||
                txtJumla.getText().toString().trim().equals("0")){
            txtJumla.setError(my.TR("Jaza","Required"));
            txtJumla.requestFocus();
            return false;
        }

        // Uses the bu* columns by default and the se* columns when my.get_mradiJson("beiYaStock")
        // upper-cased equals KUUZA; for example, bupea 1000 with idpea 5 makes the middle term
        // 5000.
        thamaniStr = "((bukimoja*idkimoja)+(bupea*idpea)+(bucatoni*idcatoni))";
        if (my.get_mradiJson("beiYaStock").toUpperCase()
                .equals("KUUZA")) {
            thamaniStr = "((sekimoja*idkimoja)+ (sepea*idpea)+(secatoni*idcatoni))";
        }

        // Only new purchases get this permission check; updates skip it.
        if (my.get_action().equals("add")) {
            if (!mysecret.decryption(my.get_settingsJson("kfnymanunuzi_mob"))
                    .contains(my.get_cheo())) {
                my.warning(my.TR("Hurusiwi kufanya manuuzi!",
                        "You're not allowed to record purchases!"),getContext());
                return false;
            }
        }
        // The online_demo check comes last, so field errors are still reported first; it opens
        // dialog_new_account instead of saving.
        if (my.readFromFile("con_type.txt", getContext()).trim().equals("online_demo")) {
            (new dialog_new_account(getContext())).show();
            return false;
        }
        return (true);
    }

    /**
     * Returns type and company to the placeholder and the total to 0, leaving the name, quantity,
     * price and packing as they are. Called on open and after each successful add, so the next
     * purchase starts from a fresh type choice.
     */
    public void futa() {
        spnAina.setAdapter(chagua);
        spnKampuni.setAdapter(chagua);
        txtJumla.setText("0");
    }

    /**
     * Replaces the content of the shared popup with a new ListView of names and returns that same
     * popup. listView is kept in a field so that AsyBidhaa can attach the click handler after
     * showing the list.
     */
    public PopupWindow pwBidhaa(String[] bidhaa) {
        listView = new ListView(this.getContext());
        adapter = new ArrayAdapter<>(this.getContext(), android.R.layout.simple_dropdown_item_1line, bidhaa);
        listView.setAdapter(adapter);

        pwBidhaa.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pwBidhaa.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pwBidhaa.setAnimationStyle(R.style.Popupwindow);
        pwBidhaa.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ADD8E6")));
        pwBidhaa.setContentView(listView);
        pwBidhaa.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pwBidhaa.setOutsideTouchable(true);
        pwBidhaa.setTouchable(true);
        pwBidhaa.setFocusable(true);
        // Closing the list drops focus from the name field, because setFocusable(false) clears
        // focus, and then makes the field touch-focusable again, so a name set right after the
        // dismiss does not start another search.
        pwBidhaa.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtJinaLaBidhaa.setFocusable(false);
                txtJinaLaBidhaa.setFocusableInTouchMode(true);

            }
        });

        return pwBidhaa;
    }

    //data retrieval asynctask
    public class AsyBidhaa extends AsyncTask<String, String, String> {
        /**
         * Field initializers run when the task is constructed, so the search text is captured
         * then, not when doInBackground starts.
         */
        String search = txtJinaLaBidhaa.getText().toString();
        String[] items = {};

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            my.set_isLoading(true);
            // Clears the previous list before searching.
            pwBidhaa.dismiss();
            lbJinaLaBidhaa.setHint(my.TR("Inatafuta...","Searching..."));
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Matches the text anywhere in the my.concat("jina+aina") expression for this
                // mradi, so typing "abc" also finds names whose type contains abc; distinct keeps
                // one entry per name.
                query = "select distinct jina from bidhaa where " +my.concat("jina+aina")
                        + " like ? and mradi=?";
                my.executeSelect(query, "%" + search + "%", my.get_mradi());
                List<String> list = new ArrayList<String>();
                // Reads my.cursor when my.con_type() is "local" and my.Rset otherwise; the other
                // tasks use the same loop test.
                while (my.con_type().equals("local") ? my.cursor.moveToNext():my.Rset.next()) {
                    //stop when loading has been switched off
                    if (!my.get_isLoading()) {
                        asybidhaa.cancel(true);
                    }
                    list.add(my.gstring(0));
                }
                items = list.toArray(new String[0]);
            } catch (Exception e) {
                // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so the
                // progress bar is hidden and no list is shown.
                asybidhaa.cancel(true);
                pwBidhaa.dismiss();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            simpleProgressBar.setVisibility(View.INVISIBLE);
            lbJinaLaBidhaa.setHint(my.TR("Jina la bidhaa","Itema name"));
            // The list appears only if results exist and the field still holds more than two
            // characters, since the user may have deleted text during the search.
            if (items.length > 0 && txtJinaLaBidhaa.getText().length()>2) {
                pwBidhaa = pwBidhaa(items);
                pwBidhaa.showAsDropDown(txtJinaLaBidhaa, 0, 0);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Dismissing first lets the popup's dismiss listener take focus from the
                        // name field, so the setText below does not start another search.
                        pwBidhaa.dismiss();
                        txtJinaLaBidhaa.setText(items[i]);
                        txtJinaLaBidhaa.setSelection(txtJinaLaBidhaa.getText().length());
                        // Any running search is cancelled, and a type lookup already running is
                        // replaced; before the first lookup asyaina is null and that exception is
                        // swallowed.
                        asybidhaa.cancel(true);
                        //get aina
                        try {
                            asyaina.cancel(true);
                        } catch (Exception e) {

                        }
                        asyaina = new AsyAina();
                        asyaina.execute();

                    }
                });
            }

        }

        @Override
        protected void onCancelled() {
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    ///aina
    public class AsyAina extends AsyncTask<String, String, String> {
        /**
         * Captures the picked name when the task is constructed.
         */
        String search = txtJinaLaBidhaa.getText().toString();
        String[] items = {};

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            // The type spinner shows the placeholder while loading, so a type left from an earlier
            // lookup cannot be selected.
            spnAina.setAdapter(chagua);
            my.set_isLoading(true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // An exact name match returns every row of that name in the current mradi.
                query = "select * from bidhaa where jina= ? and mradi=?";
                my.executeSelect(query, search, my.get_mradi());
                List<String> list = new ArrayList<String>();
                while (my.con_type().equals("local") ? my.cursor.moveToNext():my.Rset.next()) {
                    //stop when loading has been switched off
                    if (!my.get_isLoading()) {
                        asybidhaa.cancel(true);
                    }
                    // Each row adds its aina and is passed to my.Jput_loop with my.bidhaaJson.
                    list.add(my.gstring("aina"));
                    my.Jput_loop(my.bidhaaJson);
                }
                items = list.toArray(new String[0]);
            } catch (Exception e) {

                asyaina.cancel(true);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            simpleProgressBar.setVisibility(View.INVISIBLE);
            pwBidhaa.dismiss();
            // Several types fill the spinner and open its dropdown at once. One type is taken from
            // my.get_bidhaaJson("aina"), which the type listener's one-entry branch then follows.
            // No rows leave the placeholder.
            if (items.length > 1) {
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(),
                        android.R.layout.simple_dropdown_item_1line, items);
                spnAina.setAdapter(arrayAdapter);
                spnAina.performClick();
            }
            else if(items.length==1){
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(),
                        android.R.layout.simple_dropdown_item_1line, new String[]{my.get_bidhaaJson("aina")});
                spnAina.setAdapter(arrayAdapter);

            }

        }

        @Override
        protected void onCancelled() {
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }

    }
///kampuni
public class AsyKampuni extends AsyncTask<String, String, String> {
    /**
     * The key is the name followed by the selected type, for example "Soap" + "Bar" gives
     * "SoapBar", compared with my.concat("jina+aina") in the query.
     */
    String search = txtJinaLaBidhaa.getText().toString()+ spnAina.getSelectedItem().toString();
    String[] items = {};

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        simpleProgressBar.setVisibility(View.VISIBLE);
        // The company spinner shows the placeholder while loading.
        spnKampuni.setAdapter(chagua);
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            query = "select * from bidhaa where " +my.concat("jina+aina")
                    + "= ? and mradi=?";
            my.executeSelect(query, search, my.get_mradi());
            List<String> list = new ArrayList<String>();

            while (my.con_type().equals("local") ? my.cursor.moveToNext():my.Rset.next()) {
                //stop when loading has been switched off
                if (!my.get_isLoading()) {
                    asybidhaa.cancel(true);
                }
                // Collects the mtngnzj of each matching row and passes the row to my.Jput_loop.
                list.add(my.gstring("mtngnzj"));
                my.Jput_loop(my.bidhaaJson);
            }
            items = list.toArray(new String[0]);

        } catch (Exception e) {

            asykampuni.cancel(true);
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        simpleProgressBar.setVisibility(View.INVISIBLE);

        // Same rule as AsyAina: several companies open the dropdown, one is taken from
        // my.get_bidhaaJson, and none leaves the placeholder; the shared adapter field is reused
        // here.
        if (items.length > 1) {
            adapter = new ArrayAdapter<String>(getContext(),
                    android.R.layout.simple_dropdown_item_1line, items);
            spnKampuni.setAdapter(adapter);
            spnKampuni.performClick();
        }else if(items.length==1){
            adapter = new ArrayAdapter<String>(getContext(),
                    android.R.layout.simple_dropdown_item_1line, new String[] {my.get_bidhaaJson("mtngnzj") });
            spnKampuni.setAdapter(adapter);

        }

    }

    @Override
    protected void onCancelled() {
        simpleProgressBar.setVisibility(View.INVISIBLE);
    }

}
    //partial details asynctask
    public class AsyPartialdet extends AsyncTask<String, String, String> {
        /**
         * The key is name, type and company joined, for example "SoapBarAcme", matched against
         * my.concat("jina+aina+mtngnzj").
         */
        String search = txtJinaLaBidhaa.getText().toString()
                + spnAina.getSelectedItem().toString()
                + spnKampuni.getSelectedItem().toString();
        String[] items = {};


        @Override
        protected void onPreExecute() {
            simpleProgressBar.setVisibility(View.VISIBLE);

            super.onPreExecute();
            // The packing spinner shows the placeholder until the row is loaded.
            spnPakingi.setAdapter(chagua);
        }

        @Override
        protected String doInBackground(String... strings) {
            query = "select * from bidhaa where " + my.concat("jina+aina+mtngnzj")+
                    "= ? and mradi=?";
            // There is no row loop here: my.Jput is called once, and only an exact "Json OK"
            // return stores a one-element items array that acts as the success flag.
            my.executeSelect(query, search, my.get_mradi());

            if (my.Jput(my.bidhaaJson).equals("Json OK"))
                items = new String[]{search}; // the one item picked


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            simpleProgressBar.setVisibility(View.INVISIBLE);

            // The flag element is replaced by the three packing names in the fixed order pis_alt,
            // pak_alt, ctn_alt that the position-based code depends on; unlike the one-company
            // branch, no packing is preselected.
            if (items.length==1) {
                items = new String[]{my.get_bidhaaJson("pis_alt"),
                        my.get_bidhaaJson("pak_alt"),my.get_bidhaaJson("ctn_alt")};
                adapter = new ArrayAdapter<String>(getContext(),
                        android.R.layout.simple_dropdown_item_1line, items);
                spnPakingi.setAdapter(adapter);
            }


        }

        @Override
        protected void onCancelled() {
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }

    }

    //save or update async class
    public class AsySaveUpdate extends AsyncTask<String, String, String> {
        /**
         * All SQL is built here on the UI thread because it reads widget text; doInBackground only
         * passes query and args to my.go.
         */
        @Override
        protected void onPreExecute() {
            my.set_isLoading(true);
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(my.TR("Tafadhali Subiri...", "Sending..."));
            progressDialog.show();
            // The packing position picks the stock and price columns, and commas are stripped from
            // the numbers. Example: position 1, quantity "1,200" and price "2,500" give IdStrqr
            // "idpea=idpea+1200" and buyUPD "bupea=2500".
            if (spnPakingi.getSelectedItemPosition() == 0) {
                IdStrqr = "idkimoja=idkimoja+" + txtIdadi.getText().toString().replace(",","");
                buyUPD = "bukimoja=" + txtBei.getText().toString().replace(",","");
                IdPresent=my.Cdbl(my.get_bidhaaJson("idkimoja"));
            }
            if (spnPakingi.getSelectedItemPosition() == 1) {
                IdStrqr = "idpea=idpea+" + txtIdadi.getText().toString().replace(",","");
                buyUPD = "bupea=" + txtBei.getText().toString().replace(",","");
                IdPresent=my.Cdbl(my.get_bidhaaJson("idpea"));
            }
            if (spnPakingi.getSelectedItemPosition() == 2) {
                IdStrqr = "idcatoni=idcatoni+" + txtIdadi.getText().toString().replace(",","");
                buyUPD = "bucatoni=" + txtBei.getText().toString().replace(",","");
                IdPresent=my.Cdbl(my.get_bidhaaJson("idcatoni"));
            }
            // Editing changes stock only by the difference in quantity: a new quantity of 5
            // against a stored idadi of 3 gives a diff of 2, so the column rises by 2, and a lower
            // quantity gives a negative diff.
            if (my.get_action().equals("update")) {
                String diff=my.ToString(my.Cdbl(txtIdadi.getText().toString())-
                        my.Cdbl(my.get_bidhaaJson("idadi")));
                // stock column matching the packing the purchase was recorded in
                String  IDSTR="idcatoni";
                // Column choice from mauzokwa: a match with ctn_alt keeps idcatoni, a match with
                // pak_alt uses idpea, and anything else uses idkimoja.
                String otherId="idkimoja";
                if(my.get_bidhaaJson("mauzokwa").equals(my.get_bidhaaJson("pak_alt"))){
                    otherId="idpea";

                }
                    if(!my.get_bidhaaJson("mauzokwa").equals(my.get_bidhaaJson("ctn_alt"))){
                IDSTR=otherId;
                        }
                    // Four statements joined by _jfp_: update the purchase row found by the
                    // concatenated key, delete lipa_madeni rows for the purchase date, adjust
                    // stock by diff, and log the change in shughuli. The 11 ? markers are matched
                    // in order by the 11 entries of args.
                    query = "update manunuzi set "+
                            " last_update='"+Dates.dateTime()+"',"+
                            "idadi='" + txtIdadi.getText().toString().replace(",","") + "',"+
                            "bei='" + my.c_amount_s(txtBei.getText().toString()) + "',"+
                            "jumla='" + my.c_amount_s(txtJumla.getText().toString()) + "' where "+
                            my.concat("bidhaa+aina+mtngnzj+buydate+orderno+mradi")+"=?" +
                        "_jfp_ delete from lipa_madeni where tarehedeni=? and mradi=?" +
                        "_jfp_ update bidhaa set " + IDSTR+" ="  + IDSTR+"+(" +  diff+ ")"+
                        " where jina=? and aina=? " +
                        "and mtngnzj=? and mradi=?" +
                        "_jfp_ insert into shughuli (muusika,cheo,shughuli,tarehe,mradi,last_update) values(" +
                        "?,?,?,'"+Dates.dateTime()+"',?,'"+Dates.dateTime()+"')";
                // The order matters: the concatenated key; buydate and mradi for the delete; name,
                // type, company and mradi for the stock update; the upper-cased username, cheo,
                // log text and mradi for shughuli.
                args = new String[]{my.get_bidhaaJson("bidhaa") + my.get_bidhaaJson("aina")
                        + my.get_bidhaaJson("mtngnzj") + my.get_bidhaaJson("buydate")
                        + my.get_bidhaaJson("orderno")+ my.get_mradi(),
                        my.get_bidhaaJson("buydate"), my.get_mradi(),
                        my.get_bidhaaJson("bidhaa"), my.get_bidhaaJson("aina"), my.get_bidhaaJson("mtngnzj"), my.get_mradi(),
                        my.get_username().toUpperCase(), my.get_cheo(),
                        "Alibadili manunuzi ya bidhaa, Jina: "+my.get_bidhaaJson("bidhaa")+", " +
                        "Aina="+my.get_bidhaaJson("aina")+ ", yaliyofanyika Tar: "+my.get_bidhaaJson("buydate"), my.get_mradi()};

            } else {
                // Add mode: the purchase is recorded with muuzaji CASH and paid in full.
                jina = txtJinaLaBidhaa.getText().toString().trim();
                aina = spnAina.getSelectedItem().toString();
                mtngnzj = spnKampuni.getSelectedItem().toString();
                String jumla = txtJumla.getText().toString().replace(",","");
                // ToPayDate comes from Dates.date_NextMonth applied to the current
                // Dates.dateTime().
                String toPayDate=Dates.date_NextMonth(Dates.dateTime());
                orderno="NIL";
               // Values for the manunuzi insert: four ? fill bidhaa, aina, mtngnzj and mauzokwa,
               // and a fifth fills mradi; kilichobaki is c_amount_s("0"), both kilicholipwa and
               // kilicholipwaleo equal the total, and orderno is NIL.
               String cash="(?,?,?,?,'" +
                        my.c_amount_s(txtBei.getText().toString()) +"','"+ txtIdadi.getText().toString().replace(",","")+ "','"+
                        my.c_amount_s(jumla)+"','" +
                    Dates.dateTime()+ "',?,"+
                       "'CASH'," +my.c_amount_s("0") + ","+
                      my.c_amount_s(jumla) + "," +my.c_amount_s(jumla)+ "," +
                    "'"+orderno + "','" +
                        my.c_amount_s(beiuza)  + "','" +
                    toPayDate + "','0','" +
                    Dates.dateTime()+"')";
                // Three statements joined by _jfp_: add the quantity to the chosen stock column
                // and set its price on the bidhaa row, insert the purchase, and subtract the total
                // from the CASH account named by mradi; for example, a total of 4500 lowers that
                // balance by 4500.
                query =  " update bidhaa  set expire=expire,"+IdStrqr+","+buyUPD+
                              " where jina=? and aina=?"+
                              " and mtngnzj=? and mradi=?;"+
                              "_jfp_ insert into manunuzi (bidhaa,aina,mtngnzj,mauzokwa," +
                              "bei,idadi,jumla,buydate,mradi,muuzaji,kilichobaki,kilicholipwa," +
                              "kilicholipwaleo,orderno,beiuza,ToPayDate,pt,last_update) values"
                              + cash +
                              "_jfp_" + " update bank_accounts set balance=balance-"+my.c_amount_s(jumla)+
                              ",tarehe='"+Dates.dateTime()+"' where bank_type='CASH' and bank_name=?";
                // Ten arguments in marker order: four for the bidhaa WHERE clause, four for the
                // first insert columns with the packing name as mauzokwa, mradi for the insert,
                // and mradi again as bank_name.
                args = new String[]{jina, aina, mtngnzj, mradi,
                        jina, aina, mtngnzj, spnPakingi.getSelectedItem().toString(), mradi, mradi};
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the UI thread; result is read in onPostExecute.
            result = my.go(query, args);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // Any return other than exactly "ok" is shown as an error, and the dialog stays open
            // with its values.
            if (!result.equals("ok")) {
                my.Error(result,getContext());
                return;
            }
            my.toast(my.TR("Zimehifadhiwa","Saved"));

            // After an update the dialog closes; after an add it stays open with type, company and
            // total reset for the next entry. Both paths set the action to load.
            if (my.get_action().equals("update")) {
                my.set_action("load");
                dialog_add_manunuzi.this.cancel();
            } else {
                futa();
                my.set_action("load");
            }
        }

        @Override
        protected void onCancelled() {
            // Cancelling only closes the progress dialog; result is not read.
            progressDialog.dismiss();
        }

    }


}
