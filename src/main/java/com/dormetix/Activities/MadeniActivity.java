/*
 * Shows debts in four tabs and swaps in the matching list fragment whenever a tab is chosen or a
 * filter is applied. Every list change goes through loadFragment, which reads the static activeTab
 * to pick the subtitle, so activeTab must be set first. The filter dialog writes the promise field
 * and the shared date range, then reloads the current tab. The add dialog sets the shared action
 * to "add" and, on cancel, reloads tab 0 or 1 when that action reads "load". Fragments for tabs 0
 * and 1 take a search text and a promise filter; those for tabs 2 and 3 take a search text only.
 */
package com.dormetix.Activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.teldetix.Activity.R;
import com.dormetix.Classes.Dates;
import com.dormetix.Dialogs.dialog_add_madeni;
import com.dormetix.Fragments.Madeni_niliowalipa;
import com.dormetix.Fragments.Madeni_ninaowadai;
import com.dormetix.Fragments.Madeni_walionilipa;
import com.dormetix.Fragments.Madeni_wanaonidai;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static com.dormetix.Classes.Dates.dateOnly;
import static com.dormetix.Classes.Dates.date_Alis;
import static com.dormetix.Classes.Dates.get_date_from;
import static com.dormetix.Classes.Dates.get_date_to;
import static com.dormetix.Classes.Dates.set_date_from;
import static com.dormetix.Classes.Dates.set_date_to;
import static com.dormetix.Classes.my.TR;
import static com.dormetix.Classes.my.get_action;
import static com.dormetix.Classes.my.get_lugha;
import static com.dormetix.Classes.my.set_action;
import static com.dormetix.Classes.my.set_isLoading;

public class MadeniActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener , ViewPager.OnPageChangeListener {
    /**
     * Promise filter for tabs 0 and 1. It is shown as their subtitle and passed to their fragments
     * when a tab is selected or the filter is applied.
     */
    String promise = TR("YOTE", "ALL");
    /**
     * Static, so it is shared beyond this instance. It is set before every loadFragment call and
     * read by loadFragment, the filter dialog and the add dialog's cancel handler to choose the
     * fragment and the subtitle.
     */
    public static int activeTab;
    /**
     * Kept from onCreateOptionsMenu so onTabSelected can show or hide the add item; it must be set
     * before the first tab change.
     */
    private Menu menu;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Holds the latest filter dialog so its OK and Cancel listeners can dismiss it.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Locked closed, so the drawer in activity_main cannot be opened on this screen.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        setSupportActionBar(findViewById(R.id.toolbar));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText(TR("Ninaowadai","Debtors")));
        tabLayout.addTab(tabLayout.newTab().setText(TR("Wanaonidai","Creditors")));
        tabLayout.addTab(tabLayout.newTab().setText(TR("Niliyolipwa","Collections")));
        tabLayout.addTab(tabLayout.newTab().setText(TR("Niliyolipa","Payments")));
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.addOnTabSelectedListener(this);

        viewPager =  findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);

        setTitle(TR("Madeni", "Debts And redits"));
        // The subtitle starts as the promise filter, matching tab 0.
        getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#C0C0C0'>" + promise + "</font>"));

        // Opens on the first tab with no search text and no promise filter.
        activeTab = 0;
        // Passes an empty promise while the subtitle shows the promise field's default, so the
        // first list is not filtered by promise until a tab is selected or the filter is applied.
        loadFragment(new Madeni_ninaowadai("", ""));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences sharedPref = getSharedPreferences("X", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Stores this activity's fully qualified class name under the key "MadeniActivity" in the
        // private "X" preferences; commit writes synchronously before onPause returns.
        editor.putString("MadeniActivity", this.getClass().getName());
        editor.commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just closes this screen instead of starting a parent activity.
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // The menu resource is chosen by the stored language; any value other than "english" gets
        // menu_bidhaa_kisw.
        if (get_lugha().equals("english")) {
            getMenuInflater().inflate(R.menu.menu_bidhaa_eng, this.menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_bidhaa_kisw, this.menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add:
                dialog_add();
                return true;
            case R.id.exit:
                finish();
                return true;
            case R.id.filter:
                dialog_filter();
                return true;
            case R.id.home:
                // Starts MainActivity and finishes this one, so going back from MainActivity does
                // not return here.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only positions 0 to 3 exist because onCreate adds four tabs, so fragment is assigned
        // before loadFragment runs.
        Fragment fragment = null;
        switch (tab.getPosition()) {
            case 0:
                activeTab = 0;
                // The add item is visible on tabs 0 and 1 and hidden on tabs 2 and 3; menu must
                // already be inflated.
                menu.findItem(R.id.add).setVisible(true);
                // A tab switch resets the search text to empty but keeps the current promise
                // filter.
                fragment = new Madeni_ninaowadai("", promise);
                break;
            case 1:
                activeTab = 1;
                menu.findItem(R.id.add).setVisible(true);
                fragment = new Madeni_wanaonidai("", promise);
                break;
            case 2:
                activeTab = 2;
                menu.findItem(R.id.add).setVisible(false);
                // Tabs 2 and 3 take no promise filter; loadFragment shows the date text as their
                // subtitle instead.
                fragment = new Madeni_walionilipa("");
                break;
            case 3:
                activeTab = 3;
                menu.findItem(R.id.add).setVisible(false);
                fragment = new Madeni_niliowalipa("");
                break;
        }
        loadFragment(fragment);
    }

    public void loadFragment(Fragment fragment) {
        ActionBar actionBar = getSupportActionBar();
        // The subtitle depends on activeTab, not on the fragment passed, so callers set activeTab
        // first. Tabs 0 and 1 show the promise filter, and tabs 2 and 3 show the text from
        // date_Alis.
        switch (activeTab) {
            case 0:
            case 1:
                actionBar.setSubtitle(Html.fromHtml("<font color='#C0C0C0'>" + promise + "</font>"));
                break;
            case 2:
            case 3:
                actionBar.setSubtitle(Html.fromHtml("<font color='#C0C0C0'>" + date_Alis() + "</font>"));
                break;
        }
        // The loading flag is cleared now and set again only when the delayed swap runs 500 ms
        // later.
        set_isLoading(false);
        // The no-argument Handler posts to the calling thread's looper. That is the main thread
        // when this is called from UI callbacks, so the transaction runs there.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Actions to do after 0.5 seconds
                set_isLoading(true);
                FragmentTransaction fragmentTransaction =
                        getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame, fragment, "");
                // Allowing state loss keeps the commit from throwing if the activity saved its
                // state during the half-second delay.
                fragmentTransaction.commitAllowingStateLoss();
            }
        }, 500);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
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

    /**
     * Posts to the UI thread so it can be called from any thread.
     */
    public void toast(final String msg) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void dialog_filter() {
        /* set up dialog starts */
        dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_filter_madeni);

        /* declaring Dialog's controls */
        final DatePickerDialog[] dpd = new DatePickerDialog[1];
        final Button ok = dialog.findViewById(R.id.btn_ok);
        final TextView cancel = dialog.findViewById(R.id.btn_cancel);
        final TextInputLayout lb_search = dialog.findViewById(R.id.lb_search);
        final EditText txt_search = dialog.findViewById(R.id.txt_search);
        final TextView date_from = dialog.findViewById(R.id.date_from);
        final TextView date_to = dialog.findViewById(R.id.date_to);
        final TextView lb_date_from = dialog.findViewById(R.id.lb_date_from);
        final TextView lb_date_to = dialog.findViewById(R.id.lb_date_to);
        final TextView lbPromise = dialog.findViewById(R.id.lbPromise);
        final List<String> MyPromisesKisw = Arrays.asList(getResources().getStringArray(R.array.promise_kisw));
        // Starts as the promise_kisw list and is replaced by promise_eng when the language is
        // "english".
        List<String> MyPromises = MyPromisesKisw;
        if (get_lugha().equals("english")) {
            MyPromises = Arrays.asList(getResources().getStringArray(R.array.promise_eng));
        }
        final ArrayAdapter<String> adapterPromise = new ArrayAdapter<>(MadeniActivity.this, android.R.layout.simple_list_item_1, MyPromises);
        final Spinner spnPromise = dialog.findViewById(R.id.spnPromise);
        spnPromise.setAdapter(adapterPromise);
        // Preselects the entry whose text equals the current promise.
        spnPromise.setSelection(adapterPromise.getPosition(promise));
        // Tabs 0 and 1 hide the date fields, and tabs 2 and 3 hide the promise spinner, matching
        // what each tab's fragment accepts.
        switch (activeTab) {
            case 0:
            case 1:
                lb_date_from.setVisibility(View.GONE);
                lb_date_to.setVisibility(View.GONE);
                date_from.setVisibility(View.GONE);
                date_to.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
                spnPromise.setVisibility(View.GONE);
                lbPromise.setVisibility(View.GONE);
                break;
        }

        /* action when OK button is clicked on Dialog */
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String search = txt_search.getText().toString().trim();
                // promise takes the spinner choice before the date checks run. So it changes even
                // when a missing date keeps the dialog open, and also on tabs 2 and 3 where the
                // spinner is hidden.
                promise = spnPromise.getSelectedItem().toString().trim();
                String mdf = date_from.getText().toString().trim();
                String mdt = date_to.getText().toString().trim();
                txt_search.setError(null);
                date_from.setError(null);
                date_to.setError(null);
                // Both dates are required on every tab, including tabs 0 and 1 where the date
                // fields are hidden; they are prefilled from the stored range at the end of this
                // method.
                if (mdf.isEmpty()) {
                    date_from.setError(TR("Jaza hapa!", "Required"));
                } else if (mdt.isEmpty()) {
                    date_to.setError(TR("Jaza hapa!", "Required"));
                } else {
                    // The range goes into the shared Dates store before the fragment is rebuilt.
                    set_date_from(mdf);
                    set_date_to(mdt);
                    if (activeTab == 0) {
                        loadFragment(new Madeni_ninaowadai(search, promise));
                    } else if (activeTab == 1) {
                        loadFragment(new Madeni_wanaonidai(search, promise));
                    } else if (activeTab==2){
                        loadFragment(new Madeni_walionilipa(search));
                    }else if (activeTab==3){
                        loadFragment(new Madeni_niliowalipa(search));
                    }
                    // Dismissed only after a reload is requested; a missing date leaves the dialog
                    // open with the error shown.
                    dialog.dismiss();
                }
            }
        });

        /* action when Cancel button is clicked on Dialog */
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        /* action when date_from is clicked on Dialog */
        date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date_from.setError(null);
                final Calendar c = Calendar.getInstance();
                // The picker opens on today's date in the timezone from Dates.get_timezone rather
                // than the device default.
                c.setTimeZone(TimeZone.getTimeZone(Dates.get_timezone()));
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                dpd[0] = new DatePickerDialog(MadeniActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // The picker's month is zero-based, so January arrives as 0 and is written
                        // as 1 in the month/day/year string that dateOnly receives.
                        date_from.setText(dateOnly((month + 1) + "/" + day + "/" + year));
                    }
                }
                        , mYear, mMonth, mDay);
                dpd[0].show();
            }
        });

        /* action when date_to is clicked on Dialog */
        date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date_to.setError(null);
                final Calendar c = Calendar.getInstance();
                c.setTimeZone(TimeZone.getTimeZone(Dates.get_timezone()));
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                dpd[0] = new DatePickerDialog(MadeniActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Same zero-based month shift as the from date.
                        date_to.setText(dateOnly((month + 1) + "/" + day + "/" + year));
                    }
                }
                        , mYear, mMonth, mDay);
                dpd[0].show();
            }
        });

        /* check language before launching Dialog */
        if (get_lugha().equals("english")) {
            ok.setText("OK");
            cancel.setText("Cancel");
            lb_date_from.setHint("From... (Choose date)");
            lb_date_to.setHint("To... (Choose date)");
            lbPromise.setHint("Payment Promise");
        }

        // The search hint names what tabs 0 and 1 search for; tabs 2 and 3 get a generic hint.
        if (activeTab == 0) {
            lb_search.setHint(TR("Jina la Mteja", "Customer name"));
        } else if (activeTab == 1) {
            lb_search.setHint(TR("Jina la Muuzaji", "Vendor name"));
        } else {
            lb_search.setHint(TR("Tafuta hapa", "Search here"));
        }

        // Prefills both fields from the stored range, which the OK handler requires to be
        // non-empty.
        date_from.setText(get_date_from());
        date_to.setText(get_date_to());
        dialog.show();
    }

    public void dialog_add() {
        Dialog dialog = new dialog_add_madeni(MadeniActivity.this);
        // The action is set to "add" before the dialog opens, so the cancel handler below reloads
        // only if the action has become "load" by the time the dialog is cancelled.
        set_action("add");
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) { // When the dialog is cancelled.
                // Reloads only tabs 0 and 1 and passes an empty search and promise to the
                // fragment, while the promise field and the subtitle keep their current value.
                if (get_action().equals("load")) {
                    if (activeTab == 0) {
                        loadFragment(new Madeni_ninaowadai("", ""));
                    } else if (activeTab == 1) {
                        loadFragment(new Madeni_wanaonidai("", ""));
                    }
                }
            }
        });
    }

}
