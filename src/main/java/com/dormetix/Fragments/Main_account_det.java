/*
 * Shows the stored account's ID, name, location, phone and email, each read through
 * my.get_accountJson, with two buttons that open SignupActivity. onCreateView binds views with
 * ButterKnife, applies English labels, fills the values, then adjusts visibility. An empty phone
 * hides three cards and shows the warning and register button; an "iftry" value of "NIL" shows a
 * closed-account warning and an ID read from userAccount_id.txt. Both buttons set static flags on
 * SignupActivity just before starting it.
 */
package com.dormetix.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.FacebookSdk;
import com.teldetix.Activity.R;
import com.dormetix.Activities.SignupActivity;
import com.dormetix.Classes.my;

public class Main_account_det extends Fragment {


    /**
     * Root view inflated in onCreateView; the bound fields below are found inside it.
     */
    View view;

    /**
     * Each annotated field is assigned by Main_account_det_ViewBinding's constructor and set back
     * to null by its unbind.
     */
    @BindView(R.id.lbOnlineId)
    TextView lbOnlineId;

    @BindView(R.id.lbOnlineIdV)
    TextView lbOnlineIdV;

    @BindView(R.id.lbOnlineIdDesc)
    TextView lbOnlineIdDesc;


    @BindView(R.id.lbName)
    TextView lbName;

    @BindView(R.id.lbNameV)
    TextView lbNameV;

    @BindView(R.id.lbLocation)
    TextView lbLocation;

    @BindView(R.id.lbLocationV)
    TextView lbLocationV;

    @BindView(R.id.lbMawasiliano)
    TextView lbMawasiliano;

    @BindView(R.id.lbPhone)
    TextView lbPhone;

    @BindView(R.id.lbEmail)
    TextView lbEmail;

    @BindView(R.id.lbWarning)
    TextView lbWarning;

    @BindView(R.id.btn_signup)
    Button btn_signup;

    @BindView(R.id.btn_sajili)
    Button btn_sajili;

    @BindView(R.id.cdCheo)
    CardView cdCheo;

    @BindView(R.id.cdJina)
    CardView cdJina;

    @BindView(R.id.cdMawasiliano)
    CardView cdMawasiliano;


    String query;


    /**
     * Overridden with an empty body, so all view setup happens in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view=inflater.inflate(R.layout.fragment_main_account_det, container, false);
        // Binding must come before name_controls and every setText below, since the annotated
        // fields are null until it runs.
        ButterKnife.bind(this, view);
        // Runs before the status checks, so the closed-account branch further down can replace the
        // warning text it sets.
        name_controls();

        lbOnlineIdV.setText(my.get_accountJson("id"));
        lbNameV.setText(my.get_accountJson("name"));
        lbLocationV.setText(my.get_accountJson("location"));
        lbPhone.setText(my.get_accountJson("phone"));
        lbEmail.setText(my.get_accountJson("email"));

        // An empty phone value hides the title, name and contact cards and shows the warning with
        // the register button.
        if(my.get_accountJson("phone").length()==0) {
            cdCheo.setVisibility(View.GONE);
            cdJina.setVisibility(View.GONE);
            cdMawasiliano.setVisibility(View.GONE);
            lbWarning.setVisibility(View.VISIBLE);
            btn_sajili.setVisibility(View.VISIBLE);
        }

        lbOnlineIdDesc.setText(my.TR("Tumia ID hii kama utambulisho wa akaunti yako pale unapowasiliana nasi.\n\nPia kwa dormetix ya ONLINE, unaweza kuunganisha kompyuta au simu nyingine katika akaunti yako.",
                                                "Type this ID as your account identity when you contact us.\n\nAlso for ONLINE USERS, you can use it to connect a computer or other phone to your account."));

        // Checked after the phone test, so both branches can apply together; this one then decides
        // the warning text and replaces the displayed ID with the contents of userAccount_id.txt.
        if (my.get_accountJson("iftry").equals("NIL")) {
            lbWarning.setVisibility(View.VISIBLE);
            // The file is read with the application context from FacebookSdk rather than the
            // fragment's own context.
            lbOnlineIdV.setText(my.readFromFile("userAccount_id.txt",FacebookSdk.getApplicationContext()));
            lbWarning.setText(my.TR("AKAUNTI YAKO IMEFUNGWA!","YOUR ACCOUNT IS CLOSED!"));
        }

        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static flag is set before the activity starts; this button leaves
                // SignupActivity.isoffline at whatever value it already has.
                SignupActivity.createnewaccount=true;
                Intent i = new Intent(getContext(), SignupActivity.class);
                getContext().startActivity(i);
            }
        });


        btn_sajili.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button also sets isoffline to true, which is the only difference between
                // the two launches.
                SignupActivity.isoffline=true;
                SignupActivity.createnewaccount=true;
                Intent i = new Intent(getContext(), SignupActivity.class);
                getContext().startActivity(i);
            }
        });

        return view;
    }

    public void name_controls()
    {

        // Only the language value "english" changes the labels; for any other value the texts from
        // the layout stay.
        if(my.get_lugha().equals("english"))
        {
            lbOnlineId.setText("ACCOUNT ID");
            lbName.setText("NAME");
            lbLocation.setText("LOCATION");
            lbWarning.setText("Your account has not yet been verified. You must make a registration.");
            lbMawasiliano.setText("CONTACTS");
            btn_signup.setText("Register here, For private account!");
            btn_sajili.setText("REGISTER NOW");

        }
    }




}
