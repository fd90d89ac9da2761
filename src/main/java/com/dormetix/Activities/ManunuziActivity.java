/*
 * Hosts two tabs, each backed by its own fragment, which is swapped into R.id.frame rather than
 * paged by the ViewPager, whose listener methods are empty. Tab selection, the filter dialog's OK
 * and the add dialog's cancel all end in loadFragment, which waits 500 ms before replacing the
 * fragment. activeTab records the chosen tab, so the filter and reload paths rebuild the matching
 * class: Manunuzi_orodha for 0 and Manunuzi_ripoti for 1. The filter's date range goes to Dates
 * setters, and the dialog refills its fields from Dates getters each time it opens.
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
import com.dormetix.Dialogs.dialog_add_manunuzi;
import com.dormetix.Fragments.Manunuzi_orodha;
import com.dormetix.Fragments.Manunuzi_ripoti;

import java.util.Calendar;
import java.util.TimeZone;

public class ManunuziActivity extends AppCompatActivity  implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener{

    TabLayout tabLayout;
    ViewPager mViewPager;
    /**
     * Index of the last chosen tab, 0 or 1. Only onTabSelected sets it, so it stays 0 until the
     * user picks a tab.
     */
    int activeTab = 0;
    /**
     * Holds the latest filter dialog only; dialog_add uses a local variable of the same name.
     */
    Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // Locks the shared layout's drawer closed so it cannot be swiped open on this screen.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);


        tabLayout = findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText(my.TR("Orodha ya manunuzi","Catalogue")));
        tabLayout.addTab(tabLayout.newTab().setText(my.TR("Ripoti","Report")));
        // The first tab added is selected before this listener is attached, so no onTabSelected
        // fires for it; onCreate loads tab 0's fragment itself below.
        tabLayout.addOnTabSelectedListener(this);

        mViewPager = findViewById(R.id.pager);
        mViewPager.addOnPageChangeListener(this);

        setTitle(my.TR("Manunuzi","Purchases"));
        getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#C0C0C0'>"+ Dates.date_Alis()+"</font>"));
        // Initial content for tab 0 with an empty search; like every load, it appears only after
        // the 500 ms delay.
        loadFragment(new Manunuzi_orodha(""));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Each pause stores the full class name, com.dormetix.Activities.ManunuziActivity, under a
        // key equal to this activity's simple name. commit writes synchronously before onPause
        // returns.
        SharedPreferences.Editor editor = getSharedPreferences("X", MODE_PRIVATE).edit();
        editor.putString("ManunuziActivity",getClass().getName());
        editor.commit();
    }
    @Override
    public boolean onSupportNavigateUp() {
        this.finish();
        return true;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Any value other than exactly "english" falls back to the second menu resource.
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
            case R.id.add:
                dialog_add(); return true;
            case R.id.filter:
                dialog_filter(); return true;
            case R.id.exit:
                finish(); return true;
            case R.id.home:
                // Starts MainActivity and finishes this one so it does not remain underneath on
                // the back stack.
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
        // Each selection builds a fresh fragment with an empty search, so text entered in the
        // filter dialog is dropped on a tab change, while the Dates range is left as set.
        Fragment fragment = null;
        switch (position) {
            case 0:
                activeTab = 0;
                fragment = new Manunuzi_orodha("");
                break;
            case 1:
                activeTab = 1;
                fragment = new Manunuzi_ripoti("");
                break;
        }

        loadFragment(fragment);
    }

    /**
     * Calls my.set_isLoading(false) now and my.set_isLoading(true) when the delayed runnable runs.
     * Pending runnables are never cancelled, so two quick calls post two replaces and the later
     * one's fragment ends up shown.
     */
    private void loadFragment(Fragment fragment) {
        my.set_isLoading(false);
        // The no-argument Handler binds to the calling thread's looper; every caller here runs on
        // the main thread, so the transaction does too.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                my.set_isLoading(true);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.frame, fragment, "");
                // Allows the commit even if the activity saved its state during the 500 ms wait,
                // where a plain commit would throw IllegalStateException; this transaction may
                // then be lost on restore.
                ft.commitAllowingStateLoss();
            }
        }, 500);
    }

    /**
     * Posting through runOnUiThread lets background threads call this too; the toast uses the base
     * context and the long duration.
     */
    public void toast(final String text){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getBaseContext(), text, Toast.LENGTH_LONG).show();
            }
        });

    }

    public void dialog_filter(){
        dialog = new Dialog(this);
        // Back and outside touches do not close it, so only OK or Cancel dismiss it.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_filter_mauzo);

        // A one-element array so the anonymous listeners can reassign the picker; each date tap
        // replaces the previous reference.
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

                // Clears errors left by an earlier failed OK before validating again.
                txt_search.setError(null);
                date_from.setError(null);
                date_to.setError(null);

                // The from field is checked first, so an empty to field is flagged only once from
                // is filled; the dialog stays open on either failure.
                if (from.isEmpty()) {
                    date_from.setError(my.TR("Jaza hapa!","Required"));
                    return;
                }
                if (to.isEmpty()) {
                    date_to.setError(my.TR("Jaza hapa!","Required"));
                    return;
                }
                // Dates are stored only after both checks pass; the search text may be empty and
                // is passed unchanged.
                Dates.set_date_from(from);
                Dates.set_date_to(to);

                // The subtitle is rebuilt only after both setters have run.
                getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#C0C0C0'>"+Dates.date_Alis()+"</font>"));
                // The fragment class follows activeTab, so the search applies to the tab already
                // showing.
                if(activeTab == 0) {
                    loadFragment(new Manunuzi_orodha(search));
                }
                else if(activeTab == 1) {
                    loadFragment(new Manunuzi_ripoti(search));
                }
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
                // The picker opens on today's date in the Dates time zone, not on the text already
                // in the field; the fields are read after setTimeZone, so they reflect that zone.
                calendar.setTimeZone(TimeZone.getTimeZone(Dates.get_timezone()));
                final int year = calendar.get(Calendar.YEAR);
                final int month = calendar.get(Calendar.MONTH);
                final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

                datePickerDialog[0] = new DatePickerDialog(ManunuziActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are 0-based, so a picked month 0 is written as 1. The
                        // text is month/day/year with no zero padding before Dates.dateOnly
                        // receives it.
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

                datePickerDialog[0] = new DatePickerDialog(ManunuziActivity.this, new DatePickerDialog.OnDateSetListener() {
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
        // Only the English setting overrides these texts; otherwise the layout's own texts remain.
        if (my.get_lugha().equals("english")) {
            btn_save.setText("OK");
            btn_cancel.setText("Cancel");
            lb_date_from.setHint("From... (Choose date)");
            lb_date_to.setHint("To... (Choose date)");
        }
        if (activeTab == 0)
            lb_search.setHint(my.TR("Jina la Bidhaa, Muuzaji","Item, Vendor name"));
        else if (activeTab == 1)
            lb_search.setHint(my.TR("Jina la Bidhaa au Aina","Item name or Type"));

        // Both fields are refilled from Dates on every open, so a previously applied range shows
        // again; the search box always starts empty.
        date_from.setText(Dates.get_date_from());
        date_to.setText(Dates.get_date_to());
        dialog.show();
    }

    /**
     * Calls my.set_action("add") before showing. On cancel, it reloads the current tab with an
     * empty search only if my.get_action() then equals "load". A dismiss without cancel does not
     * reach the listener. Attaching it after show() still works because it only fires on a later
     * cancel.
     */
    public void dialog_add() {
        final dialog_add_manunuzi dialog = new dialog_add_manunuzi(this);
        my.set_action("add");
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                if (my.get_action().equals("load")) {
                    if(activeTab == 0)
                        loadFragment(new Manunuzi_orodha(""));
                    else if(activeTab == 1)
                        loadFragment(new Manunuzi_ripoti(""));
                }
            }
        });
    }

    // ViewPager Methods

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // Tab Methods

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

}
