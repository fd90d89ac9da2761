/*
 * Records a product sale, either saved at once or collected with other lines into a pending order.
 * A product is found by name search or by barcode: AsyBidhaa fills a popup, and a pick or a
 * barcode runs AsyAina. AsyAina, AsyKampuni and AsyPartialdet then fill the type, company and
 * packing spinners in turn, calling my.Jput_loop or my.Jput with my.bidhaaJson, which later steps
 * read through my.get_bidhaaJson. Quantity, price and total recompute each other while focused.
 * AsySaveUpdate sends one text of SQL statements joined by "_jfp_" to my.go, while the cart path
 * appends them to the static genquery.
 */
package com.dormetix.Dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.teldetix.Activity.R;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.my;
import com.dormetix.Classes.mysecret;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class dialog_add_mauzo extends Dialog {
    /**
     * These static fields keep their values across instances of this dialog. All except beinunua
     * are filled by validate_2 right before addToCart or AsySaveUpdate build their SQL. beinunua
     * is set when a packing is chosen, from the matching bukimoja, bupea or bucatoni value.
     */
    public static String jina, aina, mtngnzj, kilicholipwa, orderno, dateToPay, IdStrqr, beinunua;
    /**
     * Stock count for the chosen packing, read from the idkimoja, idpea or idcatoni value by
     * validate_2 and compared there with the typed quantity.
     */
    public static Double IdPresent;

    /**
     * IdItems counts lines added to the cart in this order. cancelTrials counts the back presses
     * allowed before the dialog cancels. onCreate and every cart click reset it to 3.
     */
    public static int IdItems, cancelTrials = 3;
    /**
     * genmatch joins the key of every cart line and is used for the duplicate check in addToCart.
     * genquery joins the SQL of those lines. futa_from_order empties both.
     */
    public static String genmatch = "", genquery = "";
    /**
     * Sum of the totals of the cart lines. It stays null until futa_from_order sets 0.0, which is
     * why onCreate calls that method before any cart add can run its +=.
     */
    public static Double jumlaOrders;
    /**
     * Sell time shared by every line of one order, so each mauzo and orders row of that order gets
     * the same selldate. futa_from_order takes a fresh value for the next order.
     */
    public static String timePosted = Dates.dateTime();
    ProgressDialog progressDialog;
    String result, thamaniStr;
    /**
     * Handles to the running tasks, so a later event can cancel them. asybidhaa and asyaina start
     * as null, which is why their first cancel calls sit inside empty catch blocks.
     */
    AsySaveUpdate runner = null;
    AsyBidhaa asybidhaa = null;
    AsyAina asyaina = null;
    AsyKampuni asykampuni = null;
    AsyPartialdet asypartialdet = null;
    /**
     * One query text shared by all tasks. Each task writes it in onPreExecute or doInBackground,
     * so the last writer wins.
     */
    String query = "";
    /**
     * Field initializers run after super(context) returns, so getContext() is already valid here.
     * pwBidhaa() reuses this single list and popup for every search result.
     */
    ListView listView = new ListView(getContext());
    PopupWindow pwBidhaa = new PopupWindow();
    String[] choose = {my.TR("Chagua...", "Choose...")};
    /**
     * Adapter with only the placeholder item. The listeners detect "nothing chosen" by comparing
     * the selected text with the same my.TR call result.
     */
    ArrayAdapter<String> chagua = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, choose);
    ArrayAdapter<String> adapter;
    @BindView(R.id.rtvBidhaa)
    RelativeLayout rtvBidhaa;
    @BindView(R.id.rtvBarcode)
    RelativeLayout rtvBarcode;
    @BindView(R.id.rtvBei)
    RelativeLayout rtvBei;
    @BindView(R.id.lbBarcode)
    TextView lbBarcode;
    @BindView(R.id.simpleProgressBar)
    ProgressBar simpleProgressBar;
    @BindView(R.id.txtBarcode)
    EditText txtBarcode;
    @BindView(R.id.lbIdadi)
    TextView lbIdadi;
    @BindView(R.id.lbJumla)
    TextView lbJumla;
    @BindView(R.id.lbBei)
    TextView lbBei;
    @BindView(R.id.txtIdadi)
    EditText txtIdadi;
    @BindView(R.id.txtJumla)
    EditText txtJumla;
    @BindView(R.id.txtBei)
    EditText txtBei;
    @BindView(R.id.btnok)
    Button btnOK;
    @BindView(R.id.imgCancel)
    ImageView imgCancel;
    @BindView(R.id.imgCart)
    ImageView imgCart;
    @BindView(R.id.imgFinish)
    ImageView imgFinish;
    @BindView(R.id.lbItems)
    TextView lbItems;
    @BindView(R.id.txtJinaLaBidhaa)
    EditText txtJinaLaBidhaa;
    @BindView(R.id.spnKampuni)
    Spinner spnKampuni;
    @BindView(R.id.spnPakingi)
    Spinner spnPakingi;
    @BindView(R.id.spnAina)
    Spinner spnAina;
    @BindView(R.id.lbPakingi)
    TextView lbPakingi;
    @BindView(R.id.lbAina)
    TextView lbAina;
    @BindView(R.id.lbKampuni)
    TextView lbkampuni;
    @BindView(R.id.lbItemdesc)
    TextView lbItemdesc;
    @BindView(R.id.lbJinaLaBidhaa)
    TextInputLayout lbJinaLaBidhaa;
    @BindView(R.id.cbHarakazaidi)
    CheckBox cbHarakazaidi;
    @BindView(R.id.cbSimple)
    CheckBox cbSimple;

    public dialog_add_mauzo(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Views are inflated and bound before setContentView, so every @BindView field is set
        // before a listener uses it. requestWindowFeature must come before setContentView in
        // Android.
        View dialogView = View.inflate(getContext(), R.layout.dialog_add_mauzo, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        ButterKnife.bind(this, dialogView);

        setContentView(dialogView);

        // The bar is only shown while a task runs. Setting the dialog non-cancelable stops outside
        // taps from cancelling it; back presses go through the onBackPressed override.
        simpleProgressBar.setVisibility(View.INVISIBLE);
        setCancelable(false);

        cancelTrials = 3;

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both checks must pass before saving. validate_2 also fills the static fields and
                // orderno that AsySaveUpdate puts into its statements.
                if (!validate()) {
                    return;
                }
                if (!validate_2()) {
                    return;
                }

                runner = new AsySaveUpdate();
                runner.execute();

            }
        });

        lbBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches between the barcode panel and the name-search panel. Leaving barcode
                // mode unticks fast recording, since only the barcode branch of
                // AsyAina.onPostExecute saves automatically.
                if (rtvBarcode.getVisibility() == View.VISIBLE) {
                    rtvBarcode.setVisibility(View.GONE);
                    rtvBidhaa.setVisibility(View.VISIBLE);
                    lbBarcode.setText(my.TR("Tumia barcode", "Use barcode"));
                    cbHarakazaidi.setChecked(false);
                } else {
                    rtvBarcode.setVisibility(View.VISIBLE);
                    rtvBidhaa.setVisibility(View.GONE);
                    lbBarcode.setText(my.TR("< Rudi             ", "< Back             "));
                }
            }
        });


        txtJinaLaBidhaa.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The popup closes on every edit. The focus check ignores text set from code while
                // the field is unfocused, such as in AsyAina or in update mode.
                pwBidhaa.dismiss();
                if (!txtJinaLaBidhaa.hasFocus()) {
                    return;
                }

                // Clears the type choice and the loading flag, then cancels the previous search.
                // The AsyBidhaa row loop checks that flag too. The empty catch absorbs the null
                // handle before the first search.
                spnAina.setAdapter(chagua);
                try {
                    my.set_isLoading(false);
                    asybidhaa.cancel(true);
                } catch (Exception e) {
                }

                // A search needs at least three characters: "ab" does nothing, "abc" schedules
                // one. Each qualifying keystroke posts its own Runnable. AsyBidhaa reads the name
                // when it is created one second later, so it searches the text current at that
                // moment.
                if (txtJinaLaBidhaa.getText().length() > 2) {
                    lbJinaLaBidhaa.setHint(my.TR("Unachapisha...", "Typing..."));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            asybidhaa = new AsyBidhaa();
                            asybidhaa.execute();
                        }
                    }, 1000);

                }
            }
        });

        txtBarcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                if (!txtBarcode.hasFocus()) {
                    return;
                }

                // After 400 ms the length is checked again, so the barcode must have at least
                // three characters then. AsyAina reads txtBarcode while it runs, not when it is
                // posted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (txtBarcode.length() >= 3) {
                            asyaina = new AsyAina();
                            asyaina.execute();
                        }
                    }
                }, 400);
            }
        });

        txtIdadi.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

            }
        });

        txtIdadi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap moves the cursor to the end of the quantity text.
                txtIdadi.setSelection(txtIdadi.getText().length());
            }
        });

        txtIdadi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each of the three amount watchers only acts while its own field has focus.
                // Setting the other fields from here therefore does not start a chain of watchers.
                // The packing listener focuses quantity before setting "1" so that this
                // recalculation runs.
                if (!txtIdadi.isFocused()) {
                    return;
                }

                try {

                    txtBei.setText(my.ToString(txtBei.getText().toString()));

                    // Total = quantity × price. For example, 3 × 1500 gives 4500, written through
                    // my.ToString. Any exception while reading the numbers sets the total to "0".
                    double jumlaTotal = my.Cdbl(txtIdadi.getText().toString()) * my.Cdbl(txtBei.getText().toString());
                    txtJumla.setText(my.ToString(jumlaTotal));

                } catch (Exception ex) {
                    txtJumla.setText("0");
                }

            }
        });

        txtBei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!txtBei.isFocused()) {
                    return;
                }

                try {

                    // Mirrors the quantity watcher: the quantity text goes through my.ToString,
                    // then the same product fills the total.
                    txtIdadi.setText(my.ToString(txtIdadi.getText().toString()));

                    double jumlaTotal = my.Cdbl(txtIdadi.getText().toString()) * my.Cdbl(txtBei.getText().toString());
                    txtJumla.setText(my.ToString(jumlaTotal));

                } catch (Exception ex) {
                    txtJumla.setText("0");
                }
            }
        });

        txtJumla.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!txtJumla.isFocused()) {
                    return;
                }

                try {
                    // Editing the total works back to a unit price: a total of 4500 with a
                    // quantity of 3 writes 1500 into the price field.
                    double bei2 = my.Cdbl(txtJumla.getText().toString()) / my.Cdbl(txtIdadi.getText().toString());
                    txtBei.setText(my.ToString(bei2));
                } catch (Exception ex) {
                    txtJumla.setText("0");
                }
            }
        });

        spnAina.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The placeholder check must come first, because the placeholder adapter also has
                // exactly one item. With one real type, as in update mode or after a single
                // AsyAina match, the company comes from my.get_bidhaaJson with no query. Several
                // types start AsyKampuni.
                if (spnAina.getSelectedItem().toString().equals(my.TR("Chagua...", "Choose..."))) {
                    spnKampuni.setAdapter(chagua);
                } else if (spnAina.getAdapter().getCount() == 1) {
                    spnKampuni.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, new String[]{my.get_bidhaaJson("mtngnzj")}));
                } else {
                    asykampuni = new AsyKampuni();
                    asykampuni.execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spnKampuni.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {

                    String[] strPakingi;

                    if (spnKampuni.getSelectedItem().toString().equals(my.TR("Chagua...", "Choose..."))) {
                        spnPakingi.setAdapter(chagua);
                        return;
                    }

                    if (spnKampuni.getAdapter().getCount() == 1) {

                        // In update mode the packing list holds only the stored mauzokwa value, so
                        // the packing cannot change.
                        if (my.get_action().equals("update")) {
                            spnPakingi.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, new String[]{my.get_bidhaaJson("mauzokwa")}));
                        } else {

                            // The order is fixed: positions 0, 1 and 2 map to the kimoja, pea and
                            // catoni fields in the packing listener and in validate_2. For
                            // example, sekimoja 0 and sepea 1200 select position 1. If all three
                            // prices are zero, the selection stays at 0.
                            strPakingi = new String[]{my.get_bidhaaJson("pis_alt"), my.get_bidhaaJson("pak_alt"), my.get_bidhaaJson("ctn_alt")};
                            spnPakingi.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, strPakingi));


                            // the first packing that has a price
                            if (my.Cdbl(my.get_bidhaaJson("sekimoja")) != 0) {
                                spnPakingi.setSelection(0);
                            } else if (my.Cdbl(my.get_bidhaaJson("sepea")) != 0) {
                                spnPakingi.setSelection(1);
                            } else if (my.Cdbl(my.get_bidhaaJson("secatoni")) != 0) {
                                spnPakingi.setSelection(2);
                            }


                            // A service item gets a single SERVICE entry instead, so its position
                            // is 0 and it uses the kimoja price fields.
                            if (my.get_bidhaaJson("isservice").equals("yes")) {
                                strPakingi = new String[]{"SERVICE"};
                                spnPakingi.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, strPakingi));
                            }

                        }

                    } else {
                        // When several companies exist, AsyPartialdet loads the exact row for the
                        // chosen name, type and company before the packings are listed.
                        asypartialdet = new AsyPartialdet();
                        asypartialdet.execute();
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnPakingi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // In update mode this listener returns at once, keeping the prefilled quantity,
                // price and total.
                if (my.get_action().equals("update")) {
                    return;
                }

                txtIdadi.setText("");
                txtIdadi.setHint("0 - 0 - 0");
                txtBei.setText("0");

                if (spnPakingi.getSelectedItem().toString().equals(my.TR("Chagua...", "Choose..."))) {
                    return;
                }


                // Each position takes its selling price into the price field and its buying price
                // into beinunua, which the mauzo insert stores later.
                if (spnPakingi.getSelectedItemPosition() == 0) {
                    txtBei.setText(my.ToString(my.get_bidhaaJson("sekimoja")));
                    beinunua = my.get_bidhaaJson("bukimoja");
                }
                if (spnPakingi.getSelectedItemPosition() == 1) {
                    txtBei.setText(my.ToString(my.get_bidhaaJson("sepea")));
                    beinunua = my.get_bidhaaJson("bupea");
                }
                if (spnPakingi.getSelectedItemPosition() == 2) {
                    txtBei.setText(my.ToString(my.get_bidhaaJson("secatoni")));
                    beinunua = my.get_bidhaaJson("bucatoni");
                }
                txtBei.setSelection(txtBei.getText().length());
                // The hint lists the stock counts in the order idcatoni - idpea - idkimoja, the
                // reverse of the spinner order. For example, 2 cartons, 5 packs and 12 pieces read
                // "2 - 5 - 12 " after my.ToString.
                txtIdadi.setHint(my.ToString(my.get_bidhaaJson("idcatoni")) + " - " + my.ToString(my.get_bidhaaJson("idpea")) + " - " + my.ToString(my.get_bidhaaJson("idkimoja")) + " ");

                // Focus comes before setting "1", so the quantity watcher runs and the total
                // equals one unit: a price of 800 gives a total of 800.
                txtIdadi.requestFocus();
                txtIdadi.setText("1");
                txtIdadi.setSelection(txtIdadi.getText().length());

                // Price and total stay editable only when my.get_cheo() returns "MKURUGENZI".
                // Every other role keeps the listed price.
                if (!my.get_cheo().equals("MKURUGENZI")) {
                    txtBei.setEnabled(false);
                    txtJumla.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });

        imgCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each cart add restores the full count of back presses.
                cancelTrials = 3;
                addToCart();
            }
        });

        imgFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Unless fast recording is on, a product still chosen in the form, meaning the
                    // company is not the placeholder, is added first, and a failed add stops here.
                    // In fast mode AsyAina has already added the lines. The setError call and any
                    // exception it raises are ignored.
                    if (!cbHarakazaidi.isChecked()) {
                        if (!spnKampuni.getSelectedItem().toString().equals(my.TR("Chagua...", "Choose..."))) {
                            if (!addToCart()) {
                                return;
                            }
                        }
                    }
                    TextView errorText = (TextView) spnKampuni.getSelectedView();
                    errorText.setError(null);
                } catch (Exception e) {
                }


                // Opens the order dialog. If that dialog is cancelled, futa_from_order resets the
                // cart state and starts a new sell time.
                Dialog dialog = new dialog_add_mauzo_orders(getContext());
                dialog.show();

                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        futa_from_order();
                    }
                });
            }
        });


        cbSimple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Simple mode shows the direct save button and hides the cart. imgCancel returns
                // only while the cart is empty. Going back to cart mode hides imgCancel again once
                // lines exist, matching what addToCart set.
                if (cbSimple.isChecked()) {
                    btnOK.setVisibility(View.VISIBLE);
                    imgCart.setVisibility(View.INVISIBLE);

                    if (IdItems == 0) {
                        imgCancel.setVisibility(View.VISIBLE);
                    }

                } else {
                    btnOK.setVisibility(View.INVISIBLE);
                    imgCart.setVisibility(View.VISIBLE);

                    if (IdItems > 0) {
                        imgCancel.setVisibility(View.INVISIBLE);
                    }

                }

            }
        });

        cbHarakazaidi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Fast recording hides the price row and both save controls, because a barcode
                // match then saves or adds by itself. Unticking shows whichever control cbSimple
                // selects.
                if (cbHarakazaidi.isChecked()) {
                    rtvBei.setVisibility(View.GONE);
                    imgCart.setVisibility(View.GONE);

                    btnOK.setVisibility(View.GONE);

                } else {
                    rtvBei.setVisibility(View.VISIBLE);

                    if (cbSimple.isChecked()) {
                        btnOK.setVisibility(View.VISIBLE);
                    } else {
                        imgCart.setVisibility(View.VISIBLE);
                    }

                }
            }
        });

        // English labels are set only when my.get_lugha() returns "english"; otherwise the layout
        // texts stay.
        if (my.get_lugha().equals("english")) {
            btnOK.setText("SAVE");
            lbJinaLaBidhaa.setHint("Item name");
            lbPakingi.setText("PACKING");
            lbAina.setText("TYPE");
            lbkampuni.setText("COMPANY");
            lbBei.setText("PRICE");
            lbIdadi.setText("QTY");
            lbJumla.setText("TOTAL");
            cbSimple.setText("Simple");
            lbBarcode.setText("Use barcode");
            txtBarcode.setHint("Enter barcode");
            cbHarakazaidi.setText("Fast recording");
        }

        spnAina.setAdapter(chagua);
        // The static cart state may hold values from an earlier instance, so it is cleared here.
        // This also sets jumlaOrders to 0.0 before any add.
        futa();
        futa_from_order();

        // Update mode fills the form from the stored sale through my.get_bidhaaJson, makes the
        // selection controls unfocusable and forces simple mode. btnOK then reaches the update
        // branch of AsySaveUpdate.
        if (my.get_action().equals("update")) {

            try {
                txtJinaLaBidhaa.setText(my.get_bidhaaJson("bidhaa"));
                txtJinaLaBidhaa.setFocusable(false);

                // A one-item type adapter sends the spinner listeners down their single-item
                // branches: the company comes from mtngnzj, then the packing from the stored
                // mauzokwa.
                String str[] = new String[]{my.get_bidhaaJson("aina")};
                ArrayAdapter ainaAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, str);
                spnAina.setAdapter(ainaAdapter);
                spnAina.setFocusable(false);

                spnKampuni.setFocusable(false);

                spnPakingi.setFocusable(false);

                // The amounts are written while their fields are unfocused, so the watchers leave
                // them as stored.
                txtIdadi.setText(my.ToString(my.get_bidhaaJson("idadi")));
                txtBei.setText(my.ToString(my.get_bidhaaJson("beipunguzo")));
                txtJumla.setText(my.ToString(my.get_bidhaaJson("jumla")));

                cbSimple.setChecked(true);
                cbSimple.setVisibility(View.GONE);
                imgCart.setVisibility(View.GONE);
                btnOK.setVisibility(View.VISIBLE);

            } catch (Exception ex){
                my.toast(ex.getMessage());
            }


        }


    }  //onCreate

    @Override
    public void onBackPressed() {

        // Back presses count down only while lbItems is visible; otherwise they do nothing.
        // Starting from 3, the presses show "(2)", "(1)" and "(0)", and the fourth press cancels.
        if (lbItems.getVisibility() == View.VISIBLE) {

            if (cancelTrials > 0) {
                Toast.makeText(getContext(), my.TR("Tena ", "Again ") + "(" + my.ToString(--cancelTrials) + ")", Toast.LENGTH_SHORT).show();
            } else {
                cancel();
            }
        }

    }

    /**
     * Builds the same stock update and mauzo insert as the add branch of AsySaveUpdate and appends
     * them to genquery instead of sending them. It returns false on a failed check or a duplicate
     * line.
     */
    public boolean addToCart() {
        if (!validate()) {
            return false;
        }
        if (!validate_2()) {
            return false;
        }

        try {
            // Order numbers get a " mob" suffix unless my.con_type() returns "local".
            String offline_or_online = my.con_type().equals("local") ? "" : " mob";

            // Each statement begins with "_jfp_", so genquery starts with that separator. IdStrqr
            // such as "idpea=idpea-2" becomes "update bidhaa set idpea=idpea-2 where ...". sqlText
            // doubles the quotes in the name texts. beihalisi and beipunguzo both take the price
            // field.
            String query2 = "_jfp_ " +
                    "update bidhaa set " + IdStrqr.replace(",", "") + " where jina='" + sqlText(jina) +
                    "' and aina='" + sqlText(aina) + "' and mtngnzj='" + sqlText(mtngnzj) + "' and mradi='" + my.get_mradi() + "';_jfp_ " +

                    "insert into mauzo (orderno,bidhaa,aina,mtngnzj,mauzokwa,beihalisi,beipunguzo,idadi,jumla," +
                    "selldate,mradi,beinunua,last_update) " + "values('" + orderno + offline_or_online + "','" + sqlText(jina) +
                    "','" + sqlText(aina) + "','" + sqlText(mtngnzj) + "','" + my.call_rep_s(spnPakingi.getSelectedItem().toString()) + "','" + my.c_amount_s(txtBei.getText().toString()) + "','" + my.c_amount_s(txtBei.getText().toString()) + "','" + sqlText(txtIdadi.getText().toString().replace(",", "")) +
                    "','" + my.c_amount_s(txtJumla.getText().toString()) + "','" + timePosted + "','" + my.get_mradi() + "','" + beinunua + "','" + Dates.dateTime() + "');";


            // The line key joins name, type, company, project and packing. A contains test against
            // genmatch rejects the same product with the same packing twice, while a different
            // packing of that product is accepted.
            String gen1 = jina + aina + mtngnzj + my.get_mradi() + spnPakingi.getSelectedItem().toString();
            if (genmatch.contains(gen1)) {
                my.warning(jina + " " + aina + "\n\n" + my.TR(
                        "Bidhaa hii tayari ipo kwenye order!", "This product is already in order!"),
                        getContext());

                futa();
                return false;
            } else {
                // Accepted lines raise the item count and the order total, and their key and SQL
                // are kept for later duplicate checks.
                IdItems += 1;
                lbItems.setText(my.TR("Bidhaa " + my.ToString(IdItems), my.ToString(IdItems) + " Items"));
                jumlaOrders += my.Cdbl(txtJumla.getText().toString());
                genmatch += gen1;
                genquery += query2;
            }
        } catch (Exception ex) {
            my.warning(ex.getMessage(), getContext());
        }
        // The form is cleared for the next product. imgCancel gives way to imgFinish once the
        // order holds lines.
        futa();

        imgCancel.setVisibility(View.INVISIBLE);
        imgFinish.setVisibility(View.VISIBLE);

        return true;
    }

    /**
     * Checks the required fields for the visible panel, non-zero amounts and, when adding, the
     * role permission. Barcode mode also needs lbItemdesc, which AsyAina fills only on a match.
     */
    public boolean validate() {
        try {
            if (rtvBarcode.getVisibility() == View.VISIBLE) {

                if (my.required(txtBarcode)) {
                    return false;
                }

                if (lbItemdesc.getText().length() == 0) {
                    return false;
                }

            } else {

                if (my.required(txtJinaLaBidhaa)) {
                    return false;
                }
                if (my.required(spnAina)) {
                    return false;
                }
                if (my.required(spnKampuni)) {
                    return false;
                }
                if (my.required(spnPakingi)) {
                    return false;
                }

            }

            if (my.required(txtIdadi) || my.iszero(txtIdadi)) {
                return false;
            }
            if (my.required(txtBei) || my.iszero(txtBei)) {
                return false;
            }
            if (my.required(txtJumla) || my.iszero(txtJumla)) {
                return false;
            }

            // The stock value expression uses buying prices unless setting beiyastock,
            // upper-cased, equals "KUUZA"; then it uses selling prices.
            thamaniStr = "((bukimoja*idkimoja)+(bupea*idpea)+(bucatoni*idcatoni))";

            if (my.get_mradiJson("beiyastock").toUpperCase().equals("KUUZA")) {
                thamaniStr = "((sekimoja*idkimoja)+ (sepea*idpea)+(secatoni*idcatoni))";
            }

            // Only adds are checked: my.get_cheo() must occur as a substring of the value
            // mysecret.decryption returns for setting kfnymauzo_mob.
            if (my.get_action().equals("add")) {
                if (!mysecret.decryption(my.get_settingsJson("kfnymauzo_mob")).contains(my.get_cheo())) {

                    my.warning(my.TR("Hurusiwi kufanya mauzo!", "You're not allowed to record sales!"), getContext());
                    return false;

                }
            }

        } catch (Exception ex) {
            // Any exception during the checks counts as a failure.
            my.toast(ex.getStackTrace().toString());
            return false;
        }

        return true;
    }

    public boolean validate_2() {

        // Commas are removed so the number can go into SQL arithmetic: a value shown as "1,200"
        // becomes "1200".
        String qtyNumber = my.ToString(my.Cdbl(txtIdadi.getText().toString())).replace(",", "");

        // The packing position selects the stock column to decrease and the stock to compare. For
        // example, position 1 with quantity 3 gives "idpea=idpea-3", and IdPresent is read from
        // idpea.
        if (spnPakingi.getSelectedItemPosition() == 0) {
            IdStrqr = "idkimoja=idkimoja-" + qtyNumber;
            IdPresent = my.Cdbl(my.get_bidhaaJson("idkimoja"));
        }
        if (spnPakingi.getSelectedItemPosition() == 1) {
            IdStrqr = "idpea=idpea-" + qtyNumber;
            IdPresent = my.Cdbl(my.get_bidhaaJson("idpea"));
        }
        if (spnPakingi.getSelectedItemPosition() == 2) {
            IdStrqr = "idcatoni=idcatoni-" + qtyNumber;
            IdPresent = my.Cdbl(my.get_bidhaaJson("idcatoni"));
        }

        // Items whose isservice is "no" cannot sell more than the stock unless fast recording is
        // on. With idpea at 2 and a quantity of 3, a warning lists all three counts and the method
        // returns false.
        if (my.get_bidhaaJson("isservice").equals("no")) {
            if (my.Cdbl(txtIdadi.getText().toString()) > IdPresent && !cbHarakazaidi.isChecked()) {

                my.warning(my.TR("Idadi imezidi iasi kilichopo!\n\n" +
                                my.get_bidhaaJson("pis_alt") + " " + my.ToString(my.get_bidhaaJson("idkimoja")) + "\n" +
                                my.get_bidhaaJson("pak_alt") + " " + my.ToString(my.get_bidhaaJson("idpea")) + "\n" +
                                my.get_bidhaaJson("ctn_alt") + " " + my.ToString(my.get_bidhaaJson("idcatoni")),
                        "The specified QTY is greater than available stock!\n\n" +
                                my.get_bidhaaJson("pis_alt") + " " + my.ToString(my.get_bidhaaJson("idkimoja")) + "\n" +
                                my.get_bidhaaJson("pak_alt") + " " + my.ToString(my.get_bidhaaJson("idpea")) + "\n" +
                                my.get_bidhaaJson("ctn_alt") + " " + my.ToString(my.get_bidhaaJson("idcatoni")))
                        , getContext());
                return false;
            }
        }


        jina = txtJinaLaBidhaa.getText().toString().trim();
        aina = spnAina.getSelectedItem().toString();
        mtngnzj = spnKampuni.getSelectedItem().toString();
        kilicholipwa = my.ToString(my.Cdbl(txtJumla.getText().toString())).replace(",", "");

        // dateToPay becomes the ToPayDate of the orders insert.
        dateToPay = Dates.date_NextMonth(Dates.dateTime());

        // The next order number is one more than the number stored in setting siri006_mob. Short
        // numbers get leading zeros up to four characters: "57" becomes "00" + "57" = "0057". Four
        // or more characters get no padding.
        orderno = my.ToString(my.Cdbl(mysecret.decryption(my.get_settingsJson("siri006_mob"))) + 1.00).replace(",", "");
        orderno = "0000".substring(Math.min(4, orderno.length())) + orderno;


        return true;
    }

    /**
     * Doubles single quotes so the text can sit inside '...' SQL literals. null stays null.
     */
    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Clears the company, packing, amounts and barcode fields but keeps the product name and the
     * cart. In barcode mode the barcode field takes focus for the next scan.
     */
    public void futa() {
        spnKampuni.setAdapter(chagua);
        spnPakingi.setAdapter(chagua);
        txtBei.setText("0");
        txtIdadi.setText("0");
        txtJumla.setText("0");
        txtBarcode.setText("");
        lbItemdesc.setText("");

        if (rtvBarcode.getVisibility() == View.VISIBLE) {
            txtBarcode.requestFocus();
        }

    }

    /**
     * Resets the pending order: count, keys, statements and total. It also shows imgCancel again
     * and takes a new sell time for the next order.
     */
    public void futa_from_order() {
        IdItems = 0;
        lbItems.setText("");

        genquery = "";
        genmatch = "";
        jumlaOrders = 0.0;

        imgCancel.setVisibility(View.VISIBLE);
        imgFinish.setVisibility(View.INVISIBLE);

        timePosted = Dates.dateTime();

    }

    /**
     * Swaps a new adapter into the shared list and configures the same popup object, then returns
     * it, so callers assign the field back to itself. A focusable popup with INPUT_METHOD_NEEDED
     * keeps the keyboard usable while the list shows.
     */
    public PopupWindow pwBidhaa(String[] bidha) {

        adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_dropdown_item_1line, bidha);

        listView.setAdapter(adapter);

        // width for dropdown list
        pwBidhaa.setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        // height for dropdown list
        pwBidhaa.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // Set animation

        pwBidhaa.setAnimationStyle(R.style.Popupwindow);

        // Set background

        pwBidhaa.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ADD8E6")));
        pwBidhaa.setContentView(listView);
        pwBidhaa.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pwBidhaa.setOutsideTouchable(true);
        pwBidhaa.setTouchable(true);
        pwBidhaa.setFocusable(true);

        pwBidhaa.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss the name field loses its plain focusability but stays focusable by
                // touch, so a tap can focus it again.
                txtJinaLaBidhaa.setFocusable(false);
                txtJinaLaBidhaa.setFocusableInTouchMode(true);
            }
        });

        return pwBidhaa;
    }

    public class AsyBidhaa extends AsyncTask<String, String, String> {

        String[] aName;
        /**
         * The search text is read when the task is created, which is when the delayed Runnable
         * runs.
         */
        String search = txtJinaLaBidhaa.getText().toString();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // aName starts empty, so after a failure onPostExecute finds no names to show.
            aName = new String[0];
            simpleProgressBar.setVisibility(View.VISIBLE);
            my.set_isLoading(true);

            pwBidhaa.dismiss();
            lbJinaLaBidhaa.setHint(my.TR("Inatafuta...", "Searching..."));

        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                // Finds distinct names whose my.concat("jina+aina") expression contains the typed
                // text, within the current project. Typing "sug" matches rows whose name or type
                // holds "sug".
                query = "select distinct jina from bidhaa where " + my.concat("jina+aina") + " like '%" + search.replace("'", "''") + "%' and mradi='" + my.get_mradi() + "'";
                my.executeSelect(query);

                List<String> tData = new ArrayList<String>();

                // Rows are read from my.cursor for a local connection and from my.Rset otherwise.
                while (my.con_type().equals("local") ? my.cursor.moveToNext() : my.Rset.next()) {

                    // When the text watcher clears the loading flag, the task marks itself
                    // cancelled. The loop still finishes, but onCancelled then runs instead of
                    // onPostExecute.
                    if (!my.get_isLoading()) {
                        asybidhaa.cancel(true);
                    }
                    tData.add(my.gstring(0));

                }
                aName = tData.toArray(new String[tData.size()]);


            } catch (Exception e) {
                // A failure cancels the task, so onCancelled restores the hint and hides the bar.
                asybidhaa.cancel(true);
                pwBidhaa.dismiss();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            simpleProgressBar.setVisibility(View.INVISIBLE);
            lbJinaLaBidhaa.setHint(my.TR("Jina la bidhaa", "Itema name"));

            // The popup shows only if names came back and the field still holds more than two
            // characters.
            if (aName.length > 0 && txtJinaLaBidhaa.getText().length() > 2) {

                pwBidhaa = pwBidhaa(aName);
                pwBidhaa.showAsDropDown(txtJinaLaBidhaa, 0, 0);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> av, View v, int pos, long id) {

                        // A pick fills the name, stops this search and restarts AsyAina. AsyAina
                        // reads the name when it is created, after setText, so it queries the
                        // picked name.
                        pwBidhaa.dismiss();
                        txtJinaLaBidhaa.setText(aName[pos]);
                        txtJinaLaBidhaa.setSelection(txtJinaLaBidhaa.getText().length());

                        asybidhaa.cancel(true);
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
            lbJinaLaBidhaa.setHint(my.TR("Jina la bidhaa", "Itema name"));
        }
    }  //Async_Bidhaa;

    public class AsyAina extends AsyncTask<String, String, String> {

        String[] aName;
        String search = txtJinaLaBidhaa.getText().toString();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            aName = new String[0];
            simpleProgressBar.setVisibility(View.VISIBLE);

            // The type spinner shows the placeholder while the lookup runs.
            spnAina.setAdapter(chagua);

            my.set_isLoading(true);

        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                // Loads up to 100 rows with exactly this name, using the fragments from my.top and
                // my.limit. Barcode mode replaces this with a one-row lookup by barcode.
                query = "select " + my.top("top 100 ") + " * from bidhaa where jina= '" + search.replace("'", "''") + "' and mradi='" + my.get_mradi() + "' " + my.limit("limit 100");

                if (rtvBarcode.getVisibility() == View.VISIBLE) {
                    query = "select " + my.top("top 1") + " * from bidhaa where barcode='" + txtBarcode.getText().toString().trim().replace("'", "''") + "'and mradi='" + my.get_mradi() + "' " + my.limit("limit 1");
                }

                my.executeSelect(query);

                List tData = new ArrayList();

                while (my.con_type().equals("local") ? my.cursor.moveToNext() : my.Rset.next()) {
                    if (!my.get_isLoading()) {
                        asybidhaa.cancel(true);
                    }
                    // Each row adds its aina value and calls my.Jput_loop with my.bidhaaJson; the
                    // postExecute branches then read product fields through my.get_bidhaaJson.
                    tData.add(my.gstring("aina"));
                    my.Jput_loop(my.bidhaaJson);

                }
                aName = (String[]) tData.toArray(new String[tData.size()]);

            } catch (Exception e) {
                asyaina.cancel(true);

            }

            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            simpleProgressBar.setVisibility(View.INVISIBLE);

            pwBidhaa.dismiss();

            // In barcode mode, no match clicks lbBarcode to switch to the name panel, then clears
            // the name and description and calls my.required on the name field.
            if (rtvBarcode.getVisibility() == View.VISIBLE) {

                if (aName.length == 0) {
                    lbBarcode.performClick();
                    txtJinaLaBidhaa.setText("");
                    lbItemdesc.setText("");
                    my.required(txtJinaLaBidhaa);
                    return;
                }
                // The description reads "name type (company)", with "(-)" removed: "Soap", "Bar"
                // and "-" give "Soap Bar ".
                lbItemdesc.setText((my.get_bidhaaJson("jina") + " " + my.get_bidhaaJson("aina") + " (" + my.get_bidhaaJson("mtngnzj") + ")").replace("(-)", ""));
                txtJinaLaBidhaa.setText(my.get_bidhaaJson("jina"));


                spnAina.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, new String[]{my.get_bidhaaJson("aina")}));
                spnKampuni.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, new String[]{my.get_bidhaaJson("mtngnzj")}));
                spnPakingi.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, new String[]{my.get_bidhaaJson("pis_alt"), my.get_bidhaaJson("pak_alt"), my.get_bidhaaJson("ctn_alt")}));


                txtIdadi.setText("");
                txtIdadi.setHint("0 - 0 - 0");
                txtBei.setText("0");
                txtJumla.setText("0");

                // The first packing with a positive price is selected, and its prices are set
                // directly. For example, sekimoja 0 and sepea 500 select position 1 with a price
                // of 500.
                if (my.Cdbl(my.get_bidhaaJson("sekimoja")) > 0) {
                    spnPakingi.setSelection(0);
                    txtBei.setText(my.ToString(my.get_bidhaaJson("sekimoja")));
                    beinunua = my.get_bidhaaJson("bukimoja");

                } else if (my.Cdbl(my.get_bidhaaJson("sepea")) > 0) {
                    spnPakingi.setSelection(1);
                    txtBei.setText(my.ToString(my.get_bidhaaJson("sepea")));
                    beinunua = my.get_bidhaaJson("bupea");
                } else if (my.Cdbl(my.get_bidhaaJson("secatoni")) > 0) {
                    spnPakingi.setSelection(2);
                    txtBei.setText(my.ToString(my.get_bidhaaJson("secatoni")));
                    beinunua = my.get_bidhaaJson("bucatoni");
                } else {
                    rtvBarcode.setVisibility(View.GONE);
                    rtvBidhaa.setVisibility(View.VISIBLE);
                    lbBarcode.setText(my.TR("Tumia barcode", "Use barcode"));
                    cbHarakazaidi.setChecked(false);

                    txtBei.requestFocus();
                    txtBei.setText("");
                }

                txtBei.setSelection(txtBei.getText().length());
                txtIdadi.setHint(my.ToString(my.get_bidhaaJson("idcatoni")) + " - " + my.ToString(my.get_bidhaaJson("idpea")) + " - " + my.ToString(my.get_bidhaaJson("idkimoja")) + " ");

                // Quantity takes focus only when a price exists. Setting "1" then lets the
                // quantity watcher fill the total.
                if (txtBei.getText().length() > 0) {
                    txtIdadi.requestFocus();
                }

                txtIdadi.setText("1");
                txtIdadi.setSelection(txtIdadi.getText().length());

                // Fast recording finishes a scanned line by itself: simple mode clicks btnOK,
                // otherwise the line goes to the cart.
                if (cbHarakazaidi.isChecked()) {
                    if (cbSimple.isChecked()) {
                        btnOK.performClick();
                    } else {
                        addToCart();
                    }
                }


            } else {
                // Name search: several types fill the spinner and open its list, one type is set
                // directly, and no match leaves the placeholder.
                if (aName.length > 1) {
                    spnAina.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, aName));
                    spnAina.performClick();
                } else if (aName.length == 1) {
                    spnAina.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, new String[]{my.get_bidhaaJson("aina")}));
                }
            }


        }

        @Override
        protected void onCancelled() {
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
    } //Async_Aina;

    public class AsyKampuni extends AsyncTask<String, String, String> {

        String[] aName;
        /**
         * The name and selected type are joined when the task is created, matching the
         * my.concat("jina+aina") expression: "Soap" and "Bar" give "SoapBar".
         */
        String search = txtJinaLaBidhaa.getText().toString() + spnAina.getSelectedItem().toString();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            aName = new String[0];
            simpleProgressBar.setVisibility(View.VISIBLE);

            spnKampuni.setAdapter(chagua);

        }

        @Override
        protected String doInBackground(String... strings) {


            try {

                query = "select * from bidhaa where " + my.concat("jina+aina") + "= '" + search.replace("'", "''") + "' and mradi='" + my.get_mradi() + "'";

                my.executeSelect(query);

                List tData = new ArrayList();

                while (my.con_type().equals("local") ? my.cursor.moveToNext() : my.Rset.next()) {

                    if (!my.get_isLoading()) {
                        asybidhaa.cancel(true);
                    }

                    tData.add(my.gstring("mtngnzj"));
                    my.Jput_loop(my.bidhaaJson);

                }
                aName = (String[]) tData.toArray(new String[tData.size()]);

            } catch (Exception e) {
                asykampuni.cancel(true);

            }

            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            simpleProgressBar.setVisibility(View.INVISIBLE);


            // Several companies open the spinner list for a choice. A single company is set
            // without opening it.
            if (aName.length > 1) {

                adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, aName);
                spnKampuni.setAdapter(adapter);
                spnKampuni.performClick();

            } else if (aName.length == 1) {

                adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, new String[]{my.get_bidhaaJson("mtngnzj")});
                spnKampuni.setAdapter(adapter);

            }

        }

        @Override
        protected void onCancelled() {
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
    } //Async_Kampuni;

    public class AsyPartialdet extends AsyncTask<String, String, String> {

        String[] aName;
        /**
         * Name, type and company are joined into one key, matched against
         * my.concat("jina+aina+mtngnzj").
         */
        String search = txtJinaLaBidhaa.getText().toString() + spnAina.getSelectedItem().toString() + spnKampuni.getSelectedItem().toString();

        @Override
        protected void onPreExecute() {
            simpleProgressBar.setVisibility(View.VISIBLE);
            aName = new String[0];
            super.onPreExecute();
            spnPakingi.setAdapter(chagua);
        }

        @Override
        protected String doInBackground(String... strings) {


            query = "select * from bidhaa where " + my.concat("jina+aina+mtngnzj") + "= '" + search.replace("'", "''") + "' and mradi='" + my.get_mradi() + "'";

            my.executeSelect(query);

            // Only when my.Jput returns "Json OK" does aName get one entry. onPostExecute then
            // lists the three packing names read through my.get_bidhaaJson.
            if (my.Jput(my.bidhaaJson).equals("Json OK"))
                aName = new String[]{search}; // the one item picked


            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            simpleProgressBar.setVisibility(View.INVISIBLE);
            if (aName.length == 1) {
                aName = new String[]{my.get_bidhaaJson("pis_alt"), my.get_bidhaaJson("pak_alt"), my.get_bidhaaJson("ctn_alt")};
                adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, aName);
                spnPakingi.setAdapter(adapter);
            }
        }

        @Override
        protected void onCancelled() {
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    public class AsySaveUpdate extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            my.set_isLoading(true);
            super.onPreExecute();

            // The progress dialog cannot be cancelled, so the user waits until my.go returns.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(my.TR("Tafadhali Subiri...", "Sending..."));
            progressDialog.show();

            if (my.get_action().equals("update")) {
                // Only the differences are applied. A stored quantity of 5 changed to 3 gives
                // qtyChange -2, and the stock statement "catField-(-2)" adds 2 back. paidChange is
                // the new total minus the stored total.
                String qtyChange = my.ToString(my.Cdbl(txtIdadi.getText().toString()) - my.Cdbl(my.get_bidhaaJson("idadi")));
                String paidChange = my.ToString(my.Cdbl(txtJumla.getText().toString()) - my.Cdbl(my.get_bidhaaJson("jumla"))).replace(",", "");

                // The stock column follows the stored packing name: pak_alt maps to idpea, ctn_alt
                // to idcatoni, and anything else to idkimoja.
                String catField = "idkimoja";

                if (my.get_bidhaaJson("mauzokwa").equals(my.get_bidhaaJson("pak_alt"))) {
                    catField = "idpea";
                }

                if (my.get_bidhaaJson("mauzokwa").equals(my.get_bidhaaJson("ctn_alt"))) {
                    catField = "idcatoni";
                }

                // Five statements: rewrite the mauzo row matched by its joined key, fold
                // kilichobaki and paidChange into kilicholipwa while zeroing kilichobaki, delete
                // matching lipwa_madeni rows, adjust stock, and log to shughuli. For example,
                // kilicholipwa 1000, kilichobaki 200 and paidChange -300 give 900.
                query = "update mauzo set  last_update='" + Dates.dateTime() + "',idadi='" + sqlText(txtIdadi.getText().toString().replace(",", "")) + "',beipunguzo='" + my.c_amount_s(txtBei.getText().toString()) + "',jumla='" + my.c_amount_s(txtJumla.getText().toString()) +
                        "' where " + my.concat("bidhaa+aina+mtngnzj+mauzokwa+selldate+orderno+mradi") + "='" + sqlText(my.get_bidhaaJson("bidhaa") + my.get_bidhaaJson("aina") + my.get_bidhaaJson("mtngnzj") + my.get_bidhaaJson("mauzokwa") + my.get_bidhaaJson("selldate") + my.get_bidhaaJson("orderno")) + my.get_mradi() + "'" +
                        "_jfp_ update orders set  last_update='" + Dates.dateTime() + "',kilicholipwa=kilicholipwa+kilichobaki+" + paidChange + ",kilichobaki='0' where orderno='" + sqlText(my.get_bidhaaJson("orderno")) + "' and selldate='" + sqlText(my.get_bidhaaJson("selldate")) + "' and mradi='" + my.get_mradi() + "'" +
                        "_jfp_ delete from lipwa_madeni where orderno='" + sqlText(my.get_bidhaaJson("orderno")) + "' and tarehedeni='" + sqlText(my.get_bidhaaJson("selldate")) + "' and mradi='" + my.get_mradi() + "'" +
                        "_jfp_ update bidhaa set " + catField + " =" + catField + "-(" + qtyChange + ") where jina='" + sqlText(my.get_bidhaaJson("bidhaa")) + "' and aina='" + sqlText(my.get_bidhaaJson("aina")) + "' and mtngnzj='" + sqlText(my.get_bidhaaJson("mtngnzj")) + "' and mradi='" + my.get_mradi() + "'" +
                        "_jfp_ insert into shughuli (muusika,cheo,shughuli,tarehe,mradi,last_update) values('" + my.get_username().toUpperCase() + "','" + my.get_cheo() + "','Alibadili mauzo ya bidhaa, Jina: " + sqlText(my.get_bidhaaJson("bidhaa")) + ", Aina=" + sqlText(my.get_bidhaaJson("aina")) + ", yaliyofanyika Tar: " +
                        sqlText(my.get_bidhaaJson("selldate")) + "','" + Dates.dateTime() + "','" + my.get_mradi() + "','" + Dates.dateTime() + "')";

            } else {

                // The add branch runs validate_2 again. If that fails, the task is cancelled, so
                // onCancelled rather than onPostExecute finishes it.
                if (!validate_2()) {
                    runner.cancel(true);
                }

                String offline_or_online = my.con_type().equals("local") ? "" : " mob";

                // Five statements: decrease stock, insert the mauzo line, insert a CASH order with
                // kilichobaki 0 and both paid fields equal to the total, store the value
                // mysecret.encryption returns for the new order number, and raise the CASH account
                // of the project. A total of 4500 raises the balance by 4500.
                query = "update bidhaa set " + IdStrqr.replace(",", "") + " where jina='" + sqlText(jina) +
                        "' and aina='" + sqlText(aina) + "' and mtngnzj='" + sqlText(mtngnzj) + "' and mradi='" + my.get_mradi() + "';_jfp_ " +

                        "insert into mauzo (orderno,bidhaa,aina,mtngnzj,mauzokwa,beihalisi,beipunguzo,idadi,jumla," +
                        "selldate,mradi,beinunua,last_update) " + "values('" + orderno + offline_or_online + "','" + sqlText(jina) +
                        "','" + sqlText(aina) + "','" + sqlText(mtngnzj) + "','" + my.call_rep_s(spnPakingi.getSelectedItem().toString()) + "','" + my.c_amount_s(txtBei.getText().toString()) + "','" + my.c_amount_s(txtBei.getText().toString()) + "','" + sqlText(txtIdadi.getText().toString().replace(",", "")) +
                        "','" + my.c_amount_s(txtJumla.getText().toString()) + "','" + timePosted + "','" + my.get_mradi() + "','" + beinunua + "','" + Dates.dateTime() + "');" +

                        "_jfp_ insert into orders (orderno,kilichobaki,kilicholipwa,kilicholipwaleo,mteja,selldate,yameuzwana,mradi,remarks,ToPayDate,pt,tax,discount,last_update) values('" + orderno + offline_or_online + "','0','" + kilicholipwa + "','" + kilicholipwa
                        + "','CASH','" + timePosted + "','" + my.get_username().toUpperCase()
                        + "','" + my.get_mradi() + "','" + my.get_settingsJson("customermsg") + "','" + dateToPay + "','0','0','0','" + Dates.dateTime() + "'); " +

                        "_jfp_ update settings set siri006_mob='" + mysecret.encryption(orderno) + "';" +

                        "_jfp_ update bank_accounts set balance=balance+" + kilicholipwa + ",tarehe='" + timePosted + "' where bank_type='CASH' and bank_name='" + my.get_mradi() + "'";

            }

        }

        @Override
        protected String doInBackground(String... strings) {

            // The whole "_jfp_"-joined text goes to my.go as one call. The returned text is kept
            // for onPostExecute.
            result = my.go(query);

            return null;
        }

        @Override
        protected void onPostExecute(String r) {

            progressDialog.dismiss();

            // Any result other than "ok" shows my.Error and keeps the dialog open with the form
            // unchanged.
            if (!result.equals("ok")) {
                my.Error(result, getContext());
                return;
            }


            my.toast(my.TR("Imehifadhiwa", "Saved"));



            // After an update the action becomes "load" and the dialog is cancelled, which runs
            // any cancel listener the caller set.
            if (my.get_action().equals("update")) {
                my.set_action("load");
                dialog_add_mauzo.this.cancel();

            } else {
                // After an add the form is cleared, and the encrypted order number is also put
                // into the first my.get_settingsJson() object, matching the settings statement
                // just sent.
                futa();

                try {
                    my.get_settingsJson().getJSONObject(0).put("siri006_mob", mysecret.encryption(orderno));
                } catch (JSONException e) {
                    my.Error(e.toString(), getContext());
                }
                my.set_action("load");

            }


        }

        /**
         * A cancelled save, such as a failed validate_2, still closes the progress dialog.
         */
        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }

    } //saveUpdate;
}
