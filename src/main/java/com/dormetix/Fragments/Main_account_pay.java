/*
 * Shows the account's payment status, the end of the usage period, days left and the amount still
 * owed. onCreateView binds the views, sets English labels through name_controls, then fills the
 * status label from the account's "iftry" value and rewrites it according to that raw value and
 * MainActivity.daysleft. It then works out the amount to pay, subtracts the payments already made,
 * shows the remainder, and reveals the contact label when 60 or fewer days remain. Account values
 * come from my.get_accountJson; the end date, day count and expiry flag come from static fields of
 * MainActivity.
 */
package com.dormetix.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldetix.Activity.R;
import com.dormetix.Activities.MainActivity;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.my;

public class Main_account_pay extends Fragment {

    View view;

    String query;




    //Labels
    @BindView(R.id.lbHali)
    TextView lbHali;
    @BindView(R.id.lbHaliV)
    TextView lbHaliV;
    @BindView(R.id.lbMwisho)
    TextView lbMwisho;
    @BindView(R.id.lbMwishoV)
    TextView lbMwishoV;
    @BindView(R.id.lbDaysLeft)
    TextView lbDaysLeft;
    @BindView(R.id.lbActivePay)
    TextView lbActivePay;
    @BindView(R.id.lbActivePayV)
    TextView lbActivePayV;
    @BindView(R.id.lbProforma)
    TextView lbProforma;
    @BindView(R.id.lbProformaV)
    TextView lbProformaV;
    @BindView(R.id.lbContactus)
    TextView lbContactus;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Bind views with Butterknife
        view= inflater.inflate(R.layout.fragment_main_account_pay, container,false);
        ButterKnife.bind(this, view);


        //Name controls
        name_controls();



        //Initialize values
        lbHaliV.setText(my.get_accountJson("iftry"));
        lbMwishoV.setText(Dates.dateOnly(MainActivity.nextdate));
        lbDaysLeft.setText(my.TR("Zimebaki siku "+MainActivity.daysleft,MainActivity.daysleft+" Days left"));



        //When payment period for trial expires (IF TRIAL)
        if (lbHaliV.getText().toString().equals("Trial")){

            lbHaliV.setBackgroundResource(R.color.colorPrimary);

            // Zero or negative days left means the trial has ended: the end date and day count are
            // cleared and lbMwisho carries the expiry notice instead of its label.
            if (my.Cint(MainActivity.daysleft)<=0){
                lbHaliV.setBackgroundResource(R.color.dark_red);
                lbHaliV.setText(my.TR("Muda umeisha","Expired"));
                lbMwisho.setText(my.TR("Muda wa matumizi kwa ajili ya majaribio umeisha, unapaswa kulipia ili kuendelea kutumia.\n\nTaarifa zako zote zipo salama.\n\nKARIBU.","The trial licence has expired, you need to start payments to access your data.\n\nAll your data are safely kept.\n\nWELCOME."));
                lbMwishoV.setText("");
                lbDaysLeft.setText("");
            }


        //When payment period expires (IF NOT TRIAL)
        }else if (lbHaliV.getText().toString().equals("No Trial")){

            // A paid account shows green with a translated Paid text unless zero or fewer days are
            // left.
            lbHaliV.setBackgroundResource(R.color.green);
            lbHaliV.setText(my.TR("Imelipiwa","Paid"));

            if (my.Cint(MainActivity.daysleft)<=0){
                lbHaliV.setBackgroundResource(R.color.dark_red);
                lbHaliV.setText(my.TR("Muda umeisha","Expired"));
                lbMwisho.setText(my.TR("Muda wa matumizi umeisha, unapaswa kulipia tena ili kuendelea kutumia.\n Taarifa zako zote zipo salama.\n\nKARIBU.","The system has currently expired, you need to renew payments to access your data.\n All your data are safely kept.\n\nWELCOME."));
                lbMwishoV.setText("");
                lbDaysLeft.setText("");
            }



        //No expiry for this account
        }else if (lbHaliV.getText().toString().equals("No Expire")){

            // An account without expiry has no end date, so the date and day count are blanked.
            lbHaliV.setBackgroundResource(R.color.green);
            lbMwisho.setText(my.TR("Hakuna ukomo wa muda wa matumizi","Unlimited time range."));
            lbMwishoV.setText("");
            lbDaysLeft.setText("");
        }





        //SYSTEM PAYMENTS
        String yearly = my.ToString((my.Cdbl(my.get_accountJson("annual_fee_desc"))*my.Cdbl(my.get_accountJson("no_of_yrs"))));
        String currrent_payments = my.ToString(my.get_accountJson("lastpay"));
        // proforma starts as the my.payCalculator result for the stored items and capital; only a
        // cost_type of "static" replaces it with yearly.
        String proforma = my.payCalculator(my.get_accountJson("items_avail"),my.get_accountJson("capital_avail"));
        try {

            //If dynamic pricing
            if (!my.get_accountJson("cost_type").equals("static")) {

            }else{
                proforma=yearly;
            }
        }catch (Exception ex){
            my.toast(ex.getMessage());
        }


        //Corrections
        if (MainActivity.expired){
            // When MainActivity.expired is set the earlier payments are not counted, so the whole
            // proforma is shown as owing.
            currrent_payments="0";
        }

        //Display
        String amount_left = my.ToString((my.Cdbl(proforma)-my.Cdbl(currrent_payments)));
        // A negative balance is shown as zero: a proforma of 200000 with 250000 paid gives -50000,
        // which is replaced by "0".
        if (my.Cdbl(amount_left)<0){amount_left="0";}
        lbActivePayV.setText(currrent_payments);
        lbProformaV.setText(amount_left+" TZS");






        //Show contact us if 60 days or less are left
        if (my.Cint(MainActivity.daysleft)<=60){
            // With more than 60 days left the contact label keeps the visibility set by the
            // layout.
            lbContactus.setVisibility(View.VISIBLE);
        }




        return view;
    }



    /**
     * Sets English label texts when my.get_lugha() returns "english"; other languages keep the
     * layout's texts.
     */
    public void name_controls(){

        //Lugha
        if (my.get_lugha().equals("english")){

            lbMwisho.setText("Use until");
            lbHali.setText("PAYMENT STATUS");
            lbActivePay.setText("Your current payments made\n(This payment year)");
            lbProforma.setText("The amount you have to pay");
            lbContactus.setText("Contact us via 0600 000 000");
        }


    }


}
