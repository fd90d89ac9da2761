/*
 * Shows one fragment class, Mapato_matumizi, in two tabs that differ only in the type string
 * passed to it, taken from the static field aina. Tab selection, the filter dialog's OK and the
 * add dialog's cancel each set or read aina, then call loadFragment. loadFragment refreshes the
 * toolbar subtitle and, after 500 ms, replaces the fragment in R.id.frame. The filter dialog
 * stores its date range through Dates setters and refills its fields from Dates getters whenever
 * it opens.
 */
package com.dormetix.Activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.teldetix.Activity.R;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.my;
import com.dormetix.Dialogs.dialog_add_mapatonamatumizi;
import com.dormetix.Fragments.Mapato_matumizi;

import java.util.Calendar;
import java.util.TimeZone;

public class Mapato_matumiziActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Refers to the most recent filter dialog; dialog_add declares its own local dialog instead.
     */
    Dialog dialog;
    /**
     * Static, so the add dialog can read it. Tab changes, the filter and the add dialog's reload
     * all read or set it; onCreate sets it back to tab 0's type. The two values differ in case
     * ("Matumizi", "mapato") and reach the fragment exactly as written.
     */
    public static String aina = "Matumizi";
    /**
     * Set alongside aina in onTabSelected. The filter's OK treats any value other than 0 as the
     * second tab.
     */
    int activeTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Keeps the shared layout's drawer closed and unswipeable here.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText(my.TR("Matumizi","Expenditures")));
        tabLayout.addTab(tabLayout.newTab().setText(my.TR("Mapato","Revenues")));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Tab 0 was selected automatically when first added, before this listener existed, so
        // onCreate loads its fragment explicitly below.
        tabLayout.addOnTabSelectedListener(this);

        viewPager = findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);

        setTitle(my.TR("Mapato na Matumizi","Revenues and Expenditures"));
        getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#C0C0C0'>"+Dates.date_Alis()+"</font>"));
        aina = "Matumizi";
        // Passes the literal rather than the field; both hold "Matumizi" at this point, with an
        // empty search.
        loadFragment(new Mapato_matumizi("","Matumizi"));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences.Editor editor = getSharedPreferences("X", MODE_PRIVATE).edit();
        // Stores com.dormetix.Activities.Mapato_matumiziActivity under the key
        // "Mapato_matumiziActivity"; commit writes synchronously before onPause returns.
        editor.putString("Mapato_matumiziActivity",getClass().getName());
        editor.commit();
    }
    @Override
    public boolean onSupportNavigateUp() {
        this.finish();
        return true;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Anything other than exactly "english" selects the second menu resource, the same pair
        // ManunuziActivity uses.
        if(my.get_lugha().equals("english")) {
            getMenuInflater().inflate(R.menu.menu_bidhaa_eng, menu);
        }
        else {
            getMenuInflater().inflate(R.menu.menu_bidhaa_kisw, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add: dialog_add(); return true;
            case R.id.filter: dialog_search(); return true;
            case R.id.exit: finish(); return true;
            case R.id.home:
                // Opens MainActivity and finishes this screen so it is not left on the back stack
                // beneath it.
                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                startActivity(intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // A position other than 0 or 1 would leave aina unchanged and reload with its old value.
        // Either way, the search is empty, so filter text is dropped on tab change.
        switch (position) {
            case 0:
                activeTab = 0;
                aina = "Matumizi";
                break;
            case 1:
                activeTab = 1;
                aina = "mapato";
                break;
        }
        loadFragment(new Mapato_matumizi("",aina));
    }

    public void toast(final String text){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getBaseContext(), text, Toast.LENGTH_LONG).show();
            }
        });

    }

    private void loadFragment(Fragment fragment) {
        // Unlike ManunuziActivity, the subtitle is refreshed on every load, before the delay
        // starts.
        getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#C0C0C0'>"+Dates.date_Alis()+"</font>"));
        // my.set_isLoading(false) runs immediately, and my.set_isLoading(true) runs only inside
        // the delayed runnable.
        my.set_isLoading(false);
        // Bound to the main looper because all callers run on the UI thread; nothing cancels
        // earlier posts, so rapid calls each replace the fragment in order.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                my.set_isLoading(true);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.frame, fragment, "");
                // Tolerates the state having been saved during the delay instead of throwing
                // IllegalStateException, at the cost of possibly losing this transaction on
                // restore.
                ft.commitAllowingStateLoss();
            }
        }, 500);
    }
    public void dialog_search(){
        dialog = new Dialog(this);
        // Not cancelable, so only the OK and Cancel buttons close it.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_filter_mauzo);

        // A one-element array lets the inner listeners store the latest picker.
        final DatePickerDialog[] datePickerDialog = new DatePickerDialog[1];

        Button btn_save = dialog.findViewById(R.id.btn_ok);
        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        final TextInputLayout lb_search = dialog.findViewById(R.id.lb_search);
        final EditText txt_search = dialog.findViewById(R.id.txt_search);
        final TextView date_from = dialog.findViewById(R.id.date_from);
        final TextView date_to = dialog.findViewById(R.id.date_to);
        final TextView lb_date_from = dialog.findViewById(R.id.lb_date_from);
        final TextView lb_date_to = dialog.findViewById(R.id.lb_date_to);

        // Buttons events
        btn_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String search = txt_search.getText().toString().trim();
                String from = date_from.getText().toString().trim();
                String to = date_to.getText().toString().trim();

                // Clears errors from a previous failed attempt before checking again.
                txt_search.setError(null);
                date_from.setError(null);
                date_to.setError(null);

                // Checks from before to; only the first empty field gets an error, and the dialog
                // stays open.
                if (from.isEmpty()) {
                    date_from.setError(my.TR("Jaza hapa!","Required"));
                    return;
                }
                if (to.isEmpty()) {
                    date_to.setError(my.TR("Jaza hapa!","Required"));
                    return;
                }
                // Stored only after both fields pass validation; an empty search is passed along
                // unchanged.
                Dates.set_date_from(from);
                Dates.set_date_to(to);

                // aina is recomputed from activeTab here rather than reused as is.
                if(activeTab == 0) {
                    aina = "Matumizi";
                }
                else
                    aina = "mapato";
                loadFragment(new Mapato_matumizi(search,aina));
                // Dismissed after loadFragment has been posted, so the new fragment appears about
                // 500 ms after the dialog closes.
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Date picker
        date_from.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                date_from.setError(null);
                // Todays date
                Calendar calendar = Calendar.getInstance();
                // Opens on today's date in the Dates time zone, ignoring the text already shown;
                // the fields are read after the zone is set.
                calendar.setTimeZone(TimeZone.getTimeZone(Dates.get_timezone()));
                final int year = calendar.get(Calendar.YEAR);
                final int month = calendar.get(Calendar.MONTH);
                final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

                datePickerDialog[0] = new DatePickerDialog(Mapato_matumiziActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is 0-based, so 0 becomes "1". The month/day/year text
                        // has no zero padding before Dates.dateOnly receives it.
                        String Month = String.valueOf(month+1);
                        String Day = String.valueOf(dayOfMonth);
                        String Year = String.valueOf(year);
                        date_from.setText(Dates.dateOnly(Month+"/"+Day+"/"+Year));
                    }
                }, year, month, dayOfMonth);
                datePickerDialog[0].show();

            }
        });
        date_to.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                date_to.setError(null);
                // Todays date
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeZone(TimeZone.getTimeZone(Dates.get_timezone()));
                final int year = calendar.get(Calendar.YEAR);
                final int month = calendar.get(Calendar.MONTH);
                final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

                datePickerDialog[0] = new DatePickerDialog(Mapato_matumiziActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        String Month = String.valueOf(month+1);
                        String Day = String.valueOf(dayOfMonth);
                        String Year = String.valueOf(year);
                        date_to.setText(Dates.dateOnly(Month+"/"+Day+"/"+Year));
                    }
                }, year, month, dayOfMonth);
                datePickerDialog[0].show();

            }
        });
        // Only the English setting replaces the layout's default texts.
        if (my.get_lugha().equals("english")) {
            btn_save.setText("OK");
            btn_cancel.setText("Cancel");
            lb_date_from.setHint("From... (Choose date)");
            lb_date_to.setHint("To... (Choose date)");
        }
        // The same search hint for both tabs, unlike ManunuziActivity's per-tab hints.
        lb_search.setHint(my.TR("Tafuta","Search"));
        // Refilled from Dates on every open, so the last applied range reappears; the search field
        // starts empty.
        date_from.setText(Dates.get_date_from());
        date_to.setText(Dates.get_date_to());
        dialog.show();
    }
    /**
     * Calls my.set_action("add") before showing the dialog; the cancel listener checks
     * my.get_action() afterwards. A dismiss that is not a cancel skips the reload.
     */
    public void dialog_add() {
        final dialog_add_mapatonamatumizi dialog = new dialog_add_mapatonamatumizi(this);
        my.set_action("add");
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                if (my.get_action().equals("load")) {
                    // Reads aina when the cancel fires, so the reload uses the current tab's type
                    // with an empty search.
                    loadFragment(new Mapato_matumizi("",aina));
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
}
