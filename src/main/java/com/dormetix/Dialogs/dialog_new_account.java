/*
 * Offers two ways forward, creating an account or entering an existing Online ID, and each one
 * opens SignupActivity. The static SignupActivity.createnewaccount flag is set just before the
 * start to record which button was pressed, and the dialog then dismisses itself.
 */
package com.dormetix.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldetix.Activity.R;
import com.dormetix.Activities.SignupActivity;

import static com.dormetix.Classes.my.get_lugha;

public class dialog_new_account extends Dialog {
    @BindView(R.id.lbAu) TextView lbAu;
    @BindView(R.id.lbMaelezo) TextView lbMaelezo;
    @BindView(R.id.link_ID) TextView lbtn_IDLink;
    @BindView(R.id.btn_signup) Button btn_signup;

    public dialog_new_account(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View subView = View.inflate(getContext(), R.layout.dialog_new_account, null);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Binding against the inflated subView works before setContentView because the lookups
        // search that view, not the window.
        ButterKnife.bind(this,subView);

        setContentView(subView);

        // Texts are replaced only for "english"; with any other language value the layout's own
        // texts stay.
        if(get_lugha().equals("english")){
            btn_signup.setText("Create Your Account!\n\nREGISTER NOW!");
            lbtn_IDLink.setText("\nEnter your Online ID instead.");
            lbAu.setText("\nOR");
            lbMaelezo.setText("This is DEMO account, just to observe how the program works.\n\nSo you are limited to some operations. You must register for private account.");
        }
        lbtn_IDLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // false marks the Online ID path; because the flag is static, it must be set
                // before startActivity and stays set until the next click changes it.
                SignupActivity.createnewaccount=false;
                Intent i =  new Intent(getContext(), SignupActivity.class);
                getContext().startActivity(i);
                dismiss();
            }
        });

        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true marks the new-account path, the opposite of the ID link above.
                SignupActivity.createnewaccount=true;
                Intent i =  new Intent(getContext(), SignupActivity.class);
                getContext().startActivity(i);
                // Dismissing after startActivity removes this dialog whichever path was chosen.
                dismiss();
            }
        });


    }
}
