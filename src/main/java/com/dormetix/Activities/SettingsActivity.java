/*
 * Lets the user edit the business details stored for the current entry named by my.get_mradi(),
 * then saves them to the miradi table. On create, the views are bound, the fields are filled from
 * my.get_mradiJson, and the labels switch to English when my.get_lugha() is "english". Pressing
 * Save runs five required-field checks, then starts MyAsyncTasks, which shows the progress bar,
 * builds and submits an UPDATE from the field texts, and reports through toast. On an "ok" result
 * it opens WelcomeScreen and closes the task's activities. onPause records this class name in the
 * "X" preferences.
 */
package com.dormetix.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldetix.Activity.R;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.my;

public class SettingsActivity extends AppCompatActivity {

    @BindView(R.id.lbTitle)
    TextView lbTitle;
    @BindView(R.id.lbMradi)
    TextView lbMradi;
    @BindView(R.id.lbAnuani)
    TextView lbAnuani;
    @BindView(R.id.lbSlp)
    TextView lbSlp;
    @BindView(R.id.lbPhone)
    TextView lbPhone;
    @BindView(R.id.lbTin)
    TextView lbTin;
    @BindView(R.id.lbWilaya)
    TextView lbWilaya;
    @BindView(R.id.txtSlp)
    EditText txtSlp;
    @BindView(R.id.txtPhone)
    EditText txtPhone;
    @BindView(R.id.txtTin)
    EditText txtTin;
    @BindView(R.id.txtWilaya)
    EditText txtWilaya;
    @BindView(R.id.txtName)
    EditText txtName;
    @BindView(R.id.txtEmail)
    EditText txtEmail;
    @BindView(R.id.txtDeals)
    EditText txtDeals;
    @BindView(R.id.btn_signup)
    Button btn_signup;
    @BindView(R.id.simpleProgressBar)
    ProgressBar simpleProgressBar;


    LoginActivity lgn;
    /**
     * Written by the background task on each save, so it holds the most recent UPDATE text.
     */
    String query;

    // Doubles single quotes so typed values cannot break out of the SQL string literals.
    private static String sqlText(Object value) {
        return String.valueOf(value).replace("'", "''");
    }


    /**
     * The three callbacks run in order: onPreExecute on the UI thread, then doInBackground on a
     * worker thread, then onPostExecute on the UI thread.
     */
    public class MyAsyncTasks extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            // Each typed value passes through sqlText, so a TIN typed as 12'3 is stored from the
            // literal '12''3'. Email and box are not among the checked fields and may be written
            // as empty strings.
            query = "update miradi set last_update='" + Dates.dateTime() + "',telphone='" + sqlText(txtPhone.getText()) + "',tin='" + sqlText(txtTin.getText()) + "',wilaya='" + sqlText(txtWilaya.getText()) + "',email='" + sqlText(txtEmail.getText()) + "',dealer='" + sqlText(txtDeals.getText()) + "',bussName='" + sqlText(txtName.getText()) + "',box='" + sqlText(txtSlp.getText()) + "' where jina='" + sqlText(my.get_mradi()) + "'";
            // Any result other than exactly "ok" counts as failure, which leaves the user on this
            // screen with the edits kept.
            if (!my.go(query).equals("ok")) {
                toast(my.TR("Imeshindikana!", "Failed!"));
                return null;
            }
            toast(my.TR("Imehifadhiwa", "Saved"));

            // Called from the worker thread, so navigation starts only after the success toast has
            // been posted.
            startActivity(new Intent(getApplicationContext(), WelcomeScreen.class));
            // Closes this activity and the ones below it in the task, so Back from WelcomeScreen
            // does not reopen settings.
            finishAffinity();
            return null;
        }


        @Override
        protected void onPostExecute(String result) {

            // Runs after both return paths, so the bar is hidden even when the save failed.
            simpleProgressBar.setVisibility(View.GONE);

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in screen order and the first true result stops the click before any
                // task starts, so only one problem is reported at a time.
                if (my.required(txtName)) return;
                if (my.required(txtDeals)) return;
                if (my.required(txtPhone)) return;
                if (my.required(txtTin)) return;
                if (my.required(txtWilaya)) return;

                new MyAsyncTasks().execute();

            }
        });
        // Must follow ButterKnife.bind, because it writes into the bound views.
        name_controls();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // commit writes synchronously, so the saved class name is on disk before the activity
        // leaves the foreground.
        SharedPreferences pref = getSharedPreferences("X", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("MizaniaActivity", getClass().getName());
        editor.commit();

    }

    public void name_controls() {
        lbMradi.setText(my.get_mradi());
        txtPhone.setText(my.get_mradiJson("telphone"));
        txtTin.setText(my.get_mradiJson("tin"));
        txtWilaya.setText(my.get_mradiJson("wilaya"));
        txtEmail.setText(my.get_mradiJson("email"));
        txtDeals.setText(my.get_mradiJson("dealer"));
        txtName.setText(my.get_mradiJson("bussname"));
        txtSlp.setText(my.get_mradiJson("box"));


        // Any other value keeps the layout's own label texts.
        if (my.get_lugha().equals("english")) {
            lbTitle.setText("SETTINGS");
            lbPhone.setText("Phone:");
            lbTin.setText("TIN:");
            lbWilaya.setText("District:");
            lbSlp.setText("P. O. box:");
            lbAnuani.setText("ADDRESS - Appearance on Receipt");
            btn_signup.setText("SAVE");

        }
    }

    /**
     * Posts to the UI thread, so doInBackground can show messages. It also makes the bar
     * INVISIBLE, and onPostExecute later sets it to GONE.
     */
    public void toast(final String ss) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getBaseContext(), ss, Toast.LENGTH_LONG).show();
                simpleProgressBar.setVisibility(View.INVISIBLE);
            }
        });

    }
}
