/*
 * Shows two tabs, profit and loss and cash flow, swapping the matching fragment into the frame
 * container through loadFragment with the same 500 ms delay as the other tabbed screens. The
 * reporting date range lives in static state in Dates: onCreate shows it in the subtitle, and the
 * filter dialog writes a new range, refreshes the subtitle and reloads the fragment of the current
 * tab, chosen by activeTab. The shared items menu is reused with its add item hidden, so filter,
 * home and exit are the actions handled. Both date fields open a date picker that fills them with
 * a formatted date.
 */
package com.dormetix.Activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.teldetix.Activity.R;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.my;
import com.dormetix.Dialogs.dialog_add_bidhaa;
import com.dormetix.Fragments.Faida_hasara_bidhaa;
import com.dormetix.Fragments.Faida_hasara_fedha;

import java.util.Calendar;
import java.util.TimeZone;

public class Faida_hasaraActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    ActionBar ab;
    TabLayout tabLayout;
    dialog_add_bidhaa dlg;
    Dialog dialog;

    /**
     * Starts at 0 to match the first tab and the fragment onCreate loads; onTabSelected keeps it
     * in step.
     */
    int activeTab=0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText(my.TR("FAIDA NA HASARA","PROFIT AND LOSS")));
        tabLayout.addTab(tabLayout.newTab().setText(my.TR("MZUGUKO WA FEDHA","CASH FLOW")));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Added after both tabs, so the first tab's selection calls no handler and onCreate loads
        // the first fragment itself.
        Faida_hasaraActivity.this.tabLayout.addOnTabSelectedListener(this);

        ab = getSupportActionBar();
        ab.setTitle(my.TR("Faida na Hasara","Profit and Loss"));
        // The range text from Dates.date_Alis() is wrapped in an HTML font tag to show it in grey
        // (#C0C0C0); the filter's OK handler rebuilds the same subtitle after changing the range.
        getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#C0C0C0'>" +Dates.date_Alis() + "</font>"));
        loadFragment(new Faida_hasara_bidhaa(""));
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // commit() blocks until the class name is written.
        SharedPreferences sp = getSharedPreferences("X", MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        Class obj = this.getClass();
        // Stores the fully qualified class name under the key "Faida_hasaraActivity" in the
        // preferences file "X".
        et.putString("Faida_hasaraActivity", obj.getName());
        et.commit();
    }

    @Override
    public boolean onSupportNavigateUp(){
        // Clears the loading flag at once and finishes 500 ms later; true marks the up navigation
        // as handled.
        my.set_isLoading(false);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Faida_hasaraActivity.this.finish();
            }
        }, 500);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (my.get_lugha().equals("english")) {
            getMenuInflater().inflate(R.menu.menu_bidhaa_eng, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_bidhaa_kisw, menu);

        }
        // This menu is shared with the items screen, whose add action has no use here.
        menu.findItem(R.id.add).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id){
            case R.id.filter:
                dialog_filter();
                return true;
            // Starting MainActivity and finishing this one keeps back on the main screen from
            // returning here.
            case R.id.home:
                my.set_isLoading(false);
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                this.finish();
                return true;
            case R.id.exit:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        Fragment fragment = null;
        // Positions 0 and 1 cover both tabs; each fragment is built with an empty string.
        switch (tab.getPosition()) {
            case 0:
                activeTab=0;
                fragment = new Faida_hasara_bidhaa("");
                break;
            case 1:
                activeTab=1;
                fragment = new Faida_hasara_fedha("");
                break;
        }
        loadFragment(fragment);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Clears the loading flag, then after 500 ms sets it and replaces the frame's fragment;
     * commitAllowingStateLoss lets that delayed commit go ahead after the activity has saved its
     * state.
     */
    public void loadFragment(final Fragment fragment) {
        // load fragment
        my.set_isLoading(false);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                my.set_isLoading(true);
                FragmentManager ft = getSupportFragmentManager();
                FragmentTransaction transaction = ft.beginTransaction();
                transaction.replace(R.id.frame, fragment, "");
                transaction.commitAllowingStateLoss();
            }
        }, 500);
    }
    /**
     * Posted through runOnUiThread so callers on any thread can show the toast.
     */
    public void toast(final String s)
    {
        this.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getBaseContext(), s, Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Not cancelable, so only OK or Cancel closes it; both fields are prefilled with the current
     * range before the dialog is shown.
     */
    public void dialog_filter(){
        dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_filter_faidanahasara);
        final Button btn_ok = dialog.findViewById(R.id.btn_ok);
        TextView btn_close = dialog.findViewById(R.id.btn_cancel);
        final TextView date_from = dialog.findViewById(R.id.date_from);
        final TextView date_to = dialog.findViewById(R.id.date_to);
        TextView lb_date_from = dialog.findViewById(R.id.lb_date_from);
        TextView lb_date_to = dialog.findViewById(R.id.lb_date_to);
        // A one-element array lets the anonymous click listeners assign the picker from inside;
        // both date fields share the slot, which holds the last picker opened.
        final DatePickerDialog dpd[]=new DatePickerDialog[1];
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String from=date_from.getText().toString().trim();
                String to=date_to.getText().toString().trim();
                // Old errors are cleared first; from is checked before to, so at most one field
                // shows an error per press.
                date_from.setError(null);
                date_to.setError(null);
                if(from.isEmpty()){
                    date_from.setError(my.TR("Jaza hapa!","Required"));
                }else if (to.isEmpty()){
                    date_to.setError(my.TR("Jaza hapa!","Required"));
                }else{
                    // The range is stored before the subtitle and the fragment are rebuilt, so
                    // both read the new dates.
                    Dates.set_date_from(from);
                    Dates.set_date_to(to);
                    getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#C0C0C0'>" +Dates.date_Alis() + "</font>"));
                    if(activeTab==0){
                        Faida_hasaraActivity.this.loadFragment(new Faida_hasara_bidhaa(""));
                    }else if(activeTab==1){
                        Faida_hasaraActivity.this.loadFragment(new Faida_hasara_fedha(""));
                    }
                    dialog.dismiss();
                }
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                date_from.setError(null);
                // The picker opens on today in the zone from Dates.get_timezone(), not on the date
                // already in the field.
                Calendar c = Calendar.getInstance();
                c.setTimeZone(TimeZone.getTimeZone(Dates.get_timezone()));
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                dpd[0] = new DatePickerDialog(Faida_hasaraActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // DatePicker months count from zero, hence the +1: monthOfYear 11
                                // with dayOfMonth 31 gives "12/31/" followed by the year,
                                // unpadded, before Dates.dateOnly formats it.
                                String date = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
                                date_from.setText(Dates.dateOnly(date));
                            }
                        }, mYear, mMonth, mDay);
                dpd[0].show();

            }
        });


        date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                date_to.setError(null);
                Calendar c = Calendar.getInstance();
                c.setTimeZone(TimeZone.getTimeZone(Dates.get_timezone()));
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                dpd[0] = new DatePickerDialog(Faida_hasaraActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Same month-first string as the start date, built with the
                                // zero-based month plus one.
                                String date = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
                                date_to.setText(Dates.dateOnly(date));
                            }
                        }, mYear, mMonth, mDay);
                dpd[0].show();

            }
        });

        // Only English replaces the texts; other languages keep the layout's own labels and hints.
        if(my.get_lugha().equals("english")) {
            btn_ok.setText("OK");
            btn_close.setText("Cancel");
            lb_date_from.setHint("From... (Choose date)");
            lb_date_to.setHint("To... (Choose date)");
        }
        // Prefilling with the stored range means OK without picking keeps the range and only
        // reloads the current tab.
        date_from.setText(Dates.get_date_from());
        date_to.setText(Dates.get_date_to());
        dialog.show();
    }
}
