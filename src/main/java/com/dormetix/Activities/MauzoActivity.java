/*
 * Runs a three-tab sales screen (catalogue, orders, report), but the content is not a ViewPager
 * page: each tab's fragment is placed in R.id.frame. Tab selection, the filter dialog and the add
 * dialog all build a new fragment for the tab in activeTab and pass it to loadFragment.
 * loadFragment clears the shared loading flag in my and swaps the fragment in after half a second.
 * The filter dialog stores the chosen date range in the shared Dates state and rebuilds the
 * toolbar subtitle before reloading. The add dialog reports back only through the shared action
 * string in my.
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
import com.dormetix.Dialogs.dialog_add_mauzo;
import com.dormetix.Fragments.Mauzo_orders;
import com.dormetix.Fragments.Mauzo_orodha;
import com.dormetix.Fragments.Mauzo_ripoti;

import java.util.Calendar;
import java.util.TimeZone;

public class MauzoActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    /**
     * Holds the latest filter dialog so its button listeners can dismiss it; each dialog_search
     * call replaces it.
     */
    Dialog dialog;
    /**
     * Index 0–2 of the selected tab, read by the filter and add dialogs to pick which fragment
     * type to rebuild; the default 0 matches the catalogue fragment loaded in onCreate.
     */
    int activeTab = 0;
    TabLayout tabLayout;
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // The layout contains a navigation drawer; locking it closed stops it from being swiped
        // open on this screen.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText(my.TR("Orodha ya mauzo", "Catalogue")));
        tabLayout.addTab(tabLayout.newTab().setText(my.TR("Orders (Invoisi)", "Orders (Invoice)")));
        tabLayout.addTab(tabLayout.newTab().setText(my.TR("Ripoti", "Report")));
        // Tabs are added before the listener is registered, so the automatic selection of the
        // first added tab fires no onTabSelected; the first fragment comes from the explicit
        // loadFragment at the end of onCreate.
        tabLayout.addOnTabSelectedListener(this);
        mViewPager = findViewById(R.id.pager);
        // Every page-change callback below is empty, so page movement never changes the shown
        // fragment.
        mViewPager.addOnPageChangeListener(this);
        setTitle(my.TR("Mauzo", "Sales"));
        // Shows the range text from Dates.date_Alis in grey through an HTML font tag; the filter
        // dialog rebuilds it the same way after changing the range.
        getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#C0C0C0'>" + Dates.date_Alis() + "</font>"));
        loadFragment(new Mauzo_orodha(""));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records this class name under its own key in the private preferences file "X"; commit
        // writes synchronously, so the write is finished before onPause returns.
        SharedPreferences.Editor edt = getSharedPreferences("X", MODE_PRIVATE).edit();
        edt.putString("MauzoActivity", getClass().getName());
        edt.commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the exact value "english" selects the English menu; any other language value gets
        // the Swahili one.
        if (my.get_lugha().equals("english")) {
            getMenuInflater().inflate(R.menu.menu_bidhaa_eng, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_bidhaa_kisw, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.filter:
                dialog_search();
                return true;
            case R.id.add:
                dialog_add();
                return true;
            case R.id.exit:
                finish();
                return true;
            // This is the app's own menu id, not the toolbar up arrow; it opens MainActivity and
            // closes this screen, while the up arrow goes through super to onSupportNavigateUp.
            case R.id.home:
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Each selection builds a fresh fragment with an empty search, so search text typed in the
        // filter is dropped on a tab switch; only three tabs exist, so the position is always 0–2.
        Fragment fragment = null;
        switch (tab.getPosition()) {
            case 0:
                activeTab = 0;
                fragment = new Mauzo_orodha("");
                break;
            case 1:
                activeTab = 1;
                fragment = new Mauzo_orders("");
                break;
            case 2:
                activeTab = 2;
                fragment = new Mauzo_ripoti("");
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
     * Clears the loading flag at once and sets it back only when the delayed swap runs. Two quick
     * calls both post, and each swap replaces the frame, so the fragment from the later call
     * stays. commitAllowingStateLoss keeps a swap that lands after state has been saved from
     * throwing.
     */
    private void loadFragment(Fragment fragment) {
        my.set_isLoading(false);
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                my.set_isLoading(true);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, fragment, "");
                transaction.commitAllowingStateLoss();
            }
        };
        handler.postDelayed(r, 500);
    }

    /**
     * Posts to the UI thread so it can be called from a background thread.
     */
    public void toast(final String str) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getBaseContext(), str, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void dialog_search() {
        dialog = new Dialog(MauzoActivity.this);
        // Not cancelable, so back or an outside touch won't close it; only OK (after validation)
        // or Cancel dismiss it.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_filter_mauzo);

        final Button btnOk = dialog.findViewById(R.id.btn_ok);
        final TextView btnCancel = dialog.findViewById(R.id.btn_cancel);
        final TextInputLayout LbSearch = dialog.findViewById(R.id.lb_search);
        final EditText txtSearch = dialog.findViewById(R.id.txt_search);
        final TextView date_from = dialog.findViewById(R.id.date_from);
        final TextView date_to = dialog.findViewById(R.id.date_to);
        final TextView lblDateFrom = dialog.findViewById(R.id.lb_date_from);
        final TextView lblDateTo = dialog.findViewById(R.id.lb_date_to);
        // A one-element array lets the anonymous click listeners reassign the picker from inside;
        // both date fields share this slot.
        final DatePickerDialog[] dpd = new DatePickerDialog[1];

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String search = txtSearch.getText().toString().trim();
                String dFrom = date_from.getText().toString().trim();
                String dTo = date_to.getText().toString().trim();
                // Old errors are cleared first so a message from an earlier failed attempt doesn't
                // stay after the field is fixed.
                txtSearch.setError(null);
                date_from.setError(null);
                date_to.setError(null);
                // Both dates are required, while the search text may be empty. An early return
                // leaves the dialog open so the user can correct it.
                if (dFrom.isEmpty()) {
                    date_from.setError(my.TR("Jaza hapa!", "Required"));
                    return;
                }
                if (dTo.isEmpty()) {
                    date_to.setError(my.TR("Jaza hapa!", "Required"));
                    return;
                }
                // The range is stored in Dates before the subtitle is rebuilt from Dates.date_Alis
                // and before the fragment for the active tab is created.
                Dates.set_date_from(dFrom);
                Dates.set_date_to(dTo);
                getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#C0C0C0'>" + Dates.date_Alis() + "</font>"));
                if (activeTab == 0) {
                    loadFragment(new Mauzo_orodha(search));
                } else if (activeTab == 1) {
                    loadFragment(new Mauzo_orders(search));
                } else if (activeTab == 2) {
                    loadFragment(new Mauzo_ripoti(search));
                }
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date_from.setError(null);
                // The picker opens on today's date in the zone from Dates.get_timezone, not on the
                // date already in the field.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeZone(TimeZone.getTimeZone(Dates.get_timezone()));
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                dpd[0] = new DatePickerDialog(MauzoActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so month index 2 with day 5 gives
                        // "3/5/" plus the year, which Dates.dateOnly then formats.
                        String tarehe = Dates.dateOnly((month + 1) + "/" + dayOfMonth + "/" + year);
                        date_from.setText(tarehe);
                    }
                }, year, month, dayOfMonth);
                dpd[0].show();
            }
        });


        date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date_to.setError(null);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeZone(TimeZone.getTimeZone(Dates.get_timezone()));
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                dpd[0] = new DatePickerDialog(MauzoActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        String tarehe = Dates.dateOnly((month + 1) + "/" + dayOfMonth + "/" + year);
                        date_to.setText(tarehe);
                    }
                }, year, month, dayOfMonth);
                dpd[0].show();
            }
        });

        // English texts replace the layout defaults only for English; otherwise the layout's own
        // texts stay.
        if (my.get_lugha().equals("english")) {
            btnOk.setText("OK");
            btnCancel.setText("Cancel");
            lblDateFrom.setHint("From... (Choose date)");
            lblDateTo.setHint("To... (Choose date)");
        }

        // The hint follows the active tab: customer name for orders, item name or type for the
        // catalogue and report tabs.
        if (activeTab == 0) {
            LbSearch.setHint(my.TR("Jina la Bidhaa au Aina", "Item name or Type"));
        } else if (activeTab == 1) {
            LbSearch.setHint(my.TR("Jina la Mteja", "Customer name"));
        } else if (activeTab == 2) {
            LbSearch.setHint(my.TR("Jina la Bidhaa au Aina", "Item name or Type"));
        }

        // The fields are prefilled with the range already stored in Dates, so pressing OK without
        // picking keeps the current range.
        date_from.setText(Dates.get_date_from());
        date_to.setText(Dates.get_date_to());
        dialog.show();
    }

    public void dialog_add() {
        Dialog dialog = new dialog_add_mauzo(MauzoActivity.this);
        // Set to "add" before showing. Only if the dialog changes it to "load" does its cancel
        // handler reload the active tab, always with an empty search. Closing by dismiss rather
        // than cancel triggers no reload.
        my.set_action("add");
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // reload the active tab's list when the dialog asked for it
                if (my.get_action().equals("load")) {
                    if (activeTab == 0) {
                        loadFragment(new Mauzo_orodha(""));
                    } else if (activeTab == 1) {
                        loadFragment(new Mauzo_orders(""));
                    } else if (activeTab == 2) {
                        loadFragment(new Mauzo_ripoti(""));
                    }
                }
            }
        });
    }

}
