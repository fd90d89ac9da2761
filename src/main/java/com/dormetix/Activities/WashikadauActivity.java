/*
 * Shows suppliers, customers and staff as three tabs over one frame of the shared main layout.
 * activeTab is static and holds the tab index. Each tab change, filter or completed add calls
 * loadFragment, which builds that tab's list fragment and swaps it in after 500 ms. The add menu
 * item opens the staff dialog on tab 2 and the customer dialog on the other tabs, and reloads the
 * list only when the dialog's action has turned to "load".
 */
package com.dormetix.Activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.teldetix.Activity.R;
import com.dormetix.Classes.my;
import com.dormetix.Dialogs.dialog_add_wafanyakazi;
import com.dormetix.Dialogs.dialog_add_wateja;
import com.dormetix.Fragments.Wafanyakazi;
import com.dormetix.Fragments.Wasambazaji;
import com.dormetix.Fragments.Wateja;

/**
 * Stakeholders: tabs 0 suppliers, 1 customers, 2 staff, each a list in the shared frame.
 * The dialogs read activeTab to pick their table.
 */
public class WashikadauActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    TabLayout tabLayout;
    /**
     * Kept as a field so the filter buttons' listeners can dismiss it.
     */
    Dialog dialog;
    /**
     * Set to 0 in onCreate and changed by each tab selection; loadFragment treats any value other
     * than 0 and 1 as staff.
     */
    public static int activeTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((DrawerLayout) findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(my.TR("Washikadau", "Stakeholders"));

        tabLayout = findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText(my.TR("WASAMBAZAJI", "SUPPLIERS")));
        tabLayout.addTab(tabLayout.newTab().setText(my.TR("WATEJA", "CUSTOMERS")));
        tabLayout.addTab(tabLayout.newTab().setText(my.TR("WAFANYAKAZI", "STAFF")));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.addOnTabSelectedListener(this);

        // Adding the first tab selects it before the listener is attached, so no callback fires
        // and the first list is loaded here by hand.
        activeTab = 0;
        loadFragment("");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records this class name under the key WashikadauActivity in preferences "X"; commit
        // writes it before onPause returns.
        SharedPreferences.Editor et = getSharedPreferences("X", MODE_PRIVATE).edit();
        et.putString("WashikadauActivity", this.getClass().getName());
        et.commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The English or Swahili variant of the products menu is used here.
        getMenuInflater().inflate(my.get_lugha().equals("english") ? R.menu.menu_bidhaa_eng : R.menu.menu_bidhaa_kisw, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add:
                // The action starts as "add". On cancel, the list reloads only when it has become
                // "load"; otherwise the list stays as it is.
                my.set_action("add");
                // Suppliers and customers share one dialog, which picks its table from activeTab.
                Dialog add = activeTab == 2 ? new dialog_add_wafanyakazi(this) : new dialog_add_wateja(this);
                add.show();
                add.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (my.get_action().equals("load"))
                            loadFragment("");
                    }
                });
                return true;
            case R.id.filter:
                dialog_filter();
                return true;
            // This is the menu's own home item, not the Up arrow; the Up arrow goes through
            // onSupportNavigateUp.
            case R.id.home:
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
                return true;
            case R.id.exit:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A tab change always loads the list unfiltered.
        activeTab = tab.getPosition();
        loadFragment("");
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Reselecting the current tab does nothing, so it neither reloads nor clears a filter.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    // the list of the active tab, filtered by search
    public void loadFragment(String search) {
        // The fragment is built at call time. If two calls come within 500 ms, each posts its own
        // replace, in order, and the later one stays on screen.
        final Fragment fragment = activeTab == 0 ? new Wasambazaji(search) : activeTab == 1 ? new Wateja(search) : new Wafanyakazi(search);
        // isLoading is false for the 500 ms wait and set true just before the swap.
        my.set_isLoading(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                my.set_isLoading(true);
                // commitAllowingStateLoss lets the delayed replace run even when the state has
                // already been saved during the wait, where a plain commit would throw.
                getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment, "").commitAllowingStateLoss();
            }
        }, 500);
    }

    public void dialog_filter() {
        dialog = new Dialog(this);
        // Not cancelable: only the two buttons close it.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_filter_bidhaa);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        TextView btn_close = dialog.findViewById(R.id.btn_cancel);
        TextInputLayout lb_search = dialog.findViewById(R.id.lb_search);
        final EditText txt_search = dialog.findViewById(R.id.txt_search);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search is trimmed; an empty one gives the same unfiltered list as a tab
                // change.
                loadFragment(txt_search.getText().toString().trim());
                dialog.dismiss();
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        lb_search.setHint(my.TR("Jina, eneo au simu", "Name, area or phone"));
        // Only English overrides the button texts; otherwise the layout's texts stay.
        if (my.get_lugha().equals("english")) {
            btn_ok.setText("ok");
            btn_close.setText("Cancel");
        }
        dialog.show();
    }
}
