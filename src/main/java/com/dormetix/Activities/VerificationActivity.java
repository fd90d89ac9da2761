/*
 * Verifies a phone number by sending a random six-digit code by SMS and comparing it with what the
 * user types. onCreate reads the number from the "phonenumber" extra and starts MyAsyncTasks,
 * whose background step builds sentCode and sends it through Sms.next_sms. The returned text
 * decides in onPostExecute whether the code input appears. The submit listener compares the typed
 * code with sentCode, records the outcome in the static SignupActivity.phoneVerified and, on a
 * match, returns RESULT_OK to the caller.
 */
package com.dormetix.Activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldetix.Activity.R;
import com.dormetix.Classes.Sms;
import com.dormetix.Classes.my;

import java.security.SecureRandom;
import java.util.Locale;

public class VerificationActivity extends AppCompatActivity {

    private static final String TAG = "VerificationActivity";
    @BindView(R.id.codeInputButton)
    Button codeInputButton;
    @BindView(R.id.lbProgress)
    TextView lbProgress;
    @BindView(R.id.lbEnterToken)
    TextView lbEnterToken;
    @BindView(R.id.lbMessage)
    TextView lbMessage;
    @BindView(R.id.lbPhone)
    TextView lbPhone;
    @BindView(R.id.txtCode)
    EditText txtCode;
    private String enteredCode, sentCode, mPhoneNumber;
    @BindView(R.id.progressIndicator)
    ProgressBar progressIndicator;
    /**
     * Wrong attempts count down from 5: five wrong entries show 5, 4, 3, 2 and 1 trials left, and
     * the sixth finds trials at 0 and finishes the activity, still showing its toast.
     */
    int trials = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        ButterKnife.bind(this);

        lbProgress.setText(my.TR("Dormetix Inahakiki","Verification in\nprogress"));
        codeInputButton.setText(my.TR("Wasilisha","Submit"));

        codeInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sentCode is filled only once the background task has built it.
                sentCode = sentCode.trim();
                enteredCode = txtCode.getText().toString().trim();

                // When my.required(txtCode) returns true the click stops here, before any
                // comparison or change to phoneVerified.
                if (my.required(txtCode)) {
                    return;
                }

                // Both sides are trimmed strings compared exactly, so leading zeros matter:
                // "004821" does not equal "4821".
                if (sentCode.equals(enteredCode)) {

                    SignupActivity.phoneVerified = true;
                    Intent returnIntent = new Intent();
                    // The returned intent carries no data; the caller learns the outcome from
                    // RESULT_OK and from SignupActivity.phoneVerified.
                    setResult(RESULT_OK,returnIntent);
                    finish();

                } else {

                    SignupActivity.phoneVerified = false;
                    if (trials <= 0) {
                        finish();
                    }
                    my.toast(
                            my.TR("Code si sahihi!\nJaribio " + trials + " zimebaki",
                                    "Incorrect code!\n" + trials + " trials left"));

                    trials--;
                }
            }
        });

        Intent i = getIntent();
        // Without a launching intent no SMS task starts and sentCode stays unset.
        if (i != null) {

            mPhoneNumber = i.getStringExtra("phonenumber");
            i.getStringExtra("method");

            lbPhone.setText(mPhoneNumber);

            new MyAsyncTasks().execute();
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * result is written on the worker thread in send_verification_sms and read in onPostExecute on
     * the UI thread; AsyncTask runs these steps in that order.
     */
    public class MyAsyncTasks extends AsyncTask<String, String, String> {

        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            lbMessage.setText(
                    my.TR(
                            "Tunatuma UJUMBE kwenda",
                            "We are sending an SMS to"
                    ));
            progressIndicator.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {

            send_verification_sms();
            return null;


        }


        @Override
        protected void onPostExecute(String s) {

            View v = VerificationActivity.this.findViewById(R.id.inputContainer);

            // Only the exact reply "ok" reveals the input container; any other reply hides it and
            // leaves the failure message.
            if (result.equals("ok")) {
                lbEnterToken.setText(
                        my.TR(
                                "Weka CODE hapa uliyotumiwa",
                                "Please enter the code you received"));

                lbMessage.setText(
                        my.TR("Ujumbe umetumwa kwenda", "Message sent to"));

                v.setVisibility(View.VISIBLE);
                txtCode.requestFocus();

            } else {
                lbMessage.setText(
                        my.TR("Uhakiki haukufanikiwa, hakikisha umewasha internet ili utumiwe ujumbe kwenda",
                                "Verification failed, make sure you have internet connection to receive SMS to"));
                v.setVisibility(View.GONE);

            }

            progressIndicator.setVisibility(View.INVISIBLE);
            lbProgress.setVisibility(View.INVISIBLE);

        }

        private void send_verification_sms() {

            // unpredictable six-digit verification code
            sentCode = String.format(Locale.US, "%06d", new SecureRandom().nextInt(1000000));

            Sms s = new Sms(VerificationActivity.this);
            String msg = my.TR(
                    "Code yako ya kuthibitisha ni",
                    "Your verification code is");

            // The SMS text is the translated phrase, a space, then the code.
            result = s.next_sms(mPhoneNumber, msg + " " + sentCode);

        }
    }
}
