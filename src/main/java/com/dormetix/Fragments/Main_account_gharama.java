/*
 * Shows a yearly cost estimate for the account and lets the user try other item counts and stock
 * values. onCreateView inflates and binds the layout, fills the labels and both input fields from
 * the account data through name_controls, runs calculate once, and only then attaches a
 * TextWatcher to each field. Each watcher recomputes through calculate, which passes both field
 * texts to my.payCalculator and writes the outcome into lbThamaniV. The bound views are shared by
 * all these methods, so they are used only after ButterKnife.bind has filled them.
 */
package com.dormetix.Fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldetix.Activity.R;
import com.dormetix.Classes.my;

public class Main_account_gharama extends Fragment {

    View view;

    /**
     * Item count input; its text is the first argument to my.payCalculator.
     */
    @BindView(R.id.txtItems)
    EditText txtItems;
    /**
     * Stock value input; its text is the second argument to my.payCalculator.
     */
    @BindView(R.id.txtMtaji)
    EditText txtMtaji;

    String query;



    //Labels
    @BindView(R.id.lbMaelezo)
    TextView lbMaelezo;
    @BindView(R.id.lbMfano)
    TextView lbMfano;
    @BindView(R.id.lbItems)
    TextView lbItems;
    @BindView(R.id.lbMtaji)
    TextView lbMtaji;
    @BindView(R.id.lbThamani)
    TextView lbThamani;
    /**
     * Shows the computed cost, or "0" when a recalculation throws.
     */
    @BindView(R.id.lbThamaniV)
    TextView lbThamaniV;





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Bind views with Butterknife
        view= inflater.inflate(R.layout.fragment_main_account_gharama, container,false);
        ButterKnife.bind(this, view);


        //Name controls
        name_controls();
        // name_controls runs before the watchers are attached, so its setText calls trigger no
        // recalculation; this call produces the first figure.
        calculate();


        //On Enter items
        txtItems.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {

                // The watcher acts only while this field has focus; a programmatic change made by
                // the other watcher hits an unfocused field and returns here, which stops the two
                // watchers from retriggering each other endlessly.
                if(!txtItems.isFocused()){return;}

                try {
                    // Rewriting the other field fires that field's watcher, which returns at once
                    // because it lacks focus.
                    txtMtaji.setText(my.ToString(txtMtaji.getText().toString()));
                    calculate();

                }catch (Exception ex){
                    // Any exception while reformatting or calculating leaves the figure at "0"
                    // instead of ending the text change with a crash.
                    lbThamaniV.setText("0");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });





        //On Enter capital
        txtMtaji.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {

                // Mirrors the item watcher: reacts only to typing in the focused stock value
                // field.
                if(!txtMtaji.isFocused()){return;}

                try {
                    txtItems.setText(my.ToString(txtItems.getText().toString()));
                    calculate();
                }catch (Exception ex){
                    lbThamaniV.setText("0");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });


        return view;
    }




    //CALCULATOR
    private void calculate(){


        //Move cursors to the end
        txtItems.setSelection(txtItems.getText().length());
        // setText in the watchers moves the cursor, so both cursors are put back at the end to let
        // the user keep typing.
        txtMtaji.setSelection(txtMtaji.getText().length());

        //Calculate
        String payment= my.payCalculator(txtItems.getText().toString(),txtMtaji.getText().toString());
        // A result of exactly "0" shows the free message, a result equal to the my.TR text is
        // shown unchanged, and any other result, e.g. "50000", goes through my.ToString and gets "
        // (TZS) /yr" appended.
        if(payment.equals("0")){
            lbThamaniV.setText("FREE! FREE! FREE!");
        }else if(payment.equals(my.TR("Bei maelewano","To negotiate"))){
            lbThamaniV.setText(payment);
        }else{
            lbThamaniV.setText(my.ToString(payment)+" (TZS) /yr");
        }

    }






    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {



    }


    /**
     * Fills both inputs from the account data and, when my.get_lugha() returns "english", replaces
     * the label texts; otherwise the layout's own texts stay.
     */
    public void name_controls(){

        //Hint shown to trial users only
        String extra = my.TR("UNAWEZA KUBADILISHA HAPO JUU ILI KUONA GHARAMA YAKO", "YOU CAN ENTER YOUR VALUS TO SEE YOUR EXACT COST\n\n");
        // The hint is kept only when the account id contains "onimastrial"; for every other
        // account the prefix is empty, so lbMaelezo starts with the newline.
        if(!my.get_accountJson("id").contains("onimastrial")){ extra="";}

        //Display Capitals
        txtItems.setText(my.get_accountJson("items_avail"));
        txtMtaji.setText(my.ToString(my.get_accountJson("capital_avail")));



        if (my.get_lugha().equals("english")){
            lbMaelezo.setText(extra+"\nThe cost shown above has been calculated due to the number of items registered to this account and the corresponding stock value.");
            lbMfano.setText("The costs for DORMETIX  in mobiles, depends on the number of registered items and stock value.\n\n\nFOR EXAMPLE:");
            lbItems.setText("Number of items registered");
            lbMtaji.setText("Stock value (Capital)");
            lbThamani.setText("AMOUNT TO PAY (ANNUALY)");
        }


    }


}
