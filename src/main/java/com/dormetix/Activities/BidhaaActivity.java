/*
 * Shows a three-tab screen (overview, items list, services) inside the shared main layout, putting
 * one fragment into the frame container for the chosen tab. Selecting a tab records its position
 * in the static activeTab and shows or hides the filter menu item; the add and filter actions then
 * read activeTab to pick the dialog to open or the list fragment to reload. Every fragment swap
 * goes through loadFragment, which clears the loading flag in my, waits 500 ms, then sets the flag
 * and replaces the fragment. onTabSelected uses the menu field, so it relies on
 * onCreateOptionsMenu having run first.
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.teldetix.Activity.R;
import com.dormetix.Classes.my;
import com.dormetix.Classes.mysecret;
import com.dormetix.Dialogs.dialog_add_bidhaa;
import com.dormetix.Dialogs.dialog_add_huduma;
import com.dormetix.Fragments.Bidhaa_huduma;
import com.dormetix.Fragments.Bidhaa_orodha;
import com.dormetix.Fragments.Bidhaa_overview;

public class BidhaaActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    ActionBar ab;
    TabLayout tabLayout;
    Dialog dialog;
    dialog_add_bidhaa dlg_bidhaa;
    dialog_add_huduma dlg_huduma;
    /**
     * Static, so the value is shared by every instance; onCreate sets it back to the overview it
     * shows. The add action reads it to choose between the items dialog and the services dialog.
     */
    public static int activeTab;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer of the shared layout is locked closed, so this screen can't open the
        // navigation drawer by swiping.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout = findViewById(R.id.tabs);
        // my.TR returns one of its two strings depending on the chosen language; onBackPressed and
        // onTabSelected use the same call for the first tab's label, so those three calls must
        // keep identical texts.
        tabLayout.addTab(tabLayout.newTab().setText(my.TR("MUHTASARI", "OVERVIEW")));
        tabLayout.addTab(tabLayout.newTab().setText(my.TR("ORODHA YA BIDHAA", "ITEMS LIST")));
        tabLayout.addTab(tabLayout.newTab().setText(my.TR("HUDUMA", "SERVICES")));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The listener is added after the three tabs, so selecting the first tab while tabs are
        // added calls no handler, and onTabSelected never runs before onCreateOptionsMenu has
        // stored the menu it uses.
        BidhaaActivity.this.tabLayout.addOnTabSelectedListener(this);

        ab = getSupportActionBar();
        ab.setTitle(my.TR("Bidhaa", "Items"));
        // The start state matches the first tab: activeTab 0 and the overview fragment, which
        // appears after loadFragment's 500 ms delay.
        activeTab = 0;
        loadFragment(new Bidhaa_overview());

        final Handler handler = new Handler();
        final int delay = 9000; //milliseconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, delay);
    }

    @Override
    public void onBackPressed() {
        // If the first tab still reads as the overview label, back leaves the activity as usual;
        // otherwise the label is restored and the overview fragment is loaded instead of closing.
        TabLayout tabLayout = findViewById(R.id.tabs);
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        if (tab.getText().equals(my.TR("MUHTASARI", "OVERVIEW"))) {
            super.onBackPressed();
        } else {
            tab.setText(my.TR("MUHTASARI", "OVERVIEW"));
            BidhaaActivity.this.loadFragment(new Bidhaa_overview());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // commit() writes synchronously before onPause returns, unlike apply().
        SharedPreferences sp = getSharedPreferences("X", MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        Class obj = this.getClass();
        // The fully qualified name, such as com.dormetix.Activities.BidhaaActivity, goes under the
        // key "Bidhaactivity" in the preferences file "X".
        et.putString("Bidhaactivity", obj.getName());
        et.commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The loading flag is cleared at once, and finish runs 500 ms later; returning true
        // reports the up navigation as handled.
        my.set_isLoading(false);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                BidhaaActivity.this.finish();

            }
        }, 500);
        return true;
    }

    /**
     * Kept so onTabSelected can change the filter item's visibility; it stays null until
     * onCreateOptionsMenu runs.
     */
    private Menu menu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.menu = menu;
        // Any language value other than "english" gets the Swahili menu.
        if (my.get_lugha().equals("english")) {
            getMenuInflater().inflate(R.menu.menu_bidhaa_eng, this.menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_bidhaa_kisw, this.menu);
        }
        // Filter starts hidden because the first tab, the overview, has no list to search;
        // onTabSelected shows it for tabs 1 and 2.
        this.menu.findItem(R.id.filter).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        String t;
        switch (id) {
            case R.id.add:
                // Adding is allowed only when the decrypted setting contains the rank from
                // my.get_cheo(); contains is a substring test, so a rank "admin" passes for a
                // value "admin,manager". Returning false leaves the click unhandled.
                if (!mysecret.decryption(my.get_settingsJson("hifadhibidhaa_mob")).contains(my.get_cheo())) {
                    t = my.TR("Hurusiwi kusajiri bidhaa!", "You're not allowed to register items!");
                    my.warning(t, this);
                    return false;
                }
                // Tabs 0 and 1 both open the items dialog; only tab 2 opens the services dialog.
                if (activeTab == 1) {
                    dialog_add_bidhaa();
                } else if (activeTab == 2) {
                    dialog_add_huduma();
                } else {
                    dialog_add_bidhaa();
                }
                return true;
            case R.id.filter:
                dialog_filter();
                return true;
            // MainActivity is started and this activity finished, so back from the main screen
            // does not come here.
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
        TabLayout tabLayout = findViewById(R.id.tabs);
        TabLayout.Tab currenttab = tabLayout.getTabAt(0);
        // Any tab selection restores the first tab's label, the text onBackPressed compares
        // against.
        currenttab.setText(my.TR("MUHTASARI", "OVERVIEW"));
        Fragment fragment = null;
        // Only three tabs are added, so positions 0 to 2 cover every selection.
        switch (tab.getPosition()) {
            case 0:
                activeTab = 0;
                menu.findItem(R.id.filter).setVisible(false);
                fragment = new Bidhaa_overview();
                break;
            case 1:
                activeTab = 1;
                menu.findItem(R.id.filter).setVisible(true);
                fragment = new Bidhaa_orodha("");
                break;
            case 2:
                activeTab = 2;
                menu.findItem(R.id.filter).setVisible(true);
                fragment = new Bidhaa_huduma("");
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
     * Each call posts its own delayed replacement, so two calls within 500 ms both run, in posting
     * order, and the later fragment stays. commitAllowingStateLoss lets the commit go ahead even
     * when the activity has saved its state during the delay, instead of throwing.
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
     * runOnUiThread lets callers on any thread show the toast.
     */
    public void toast(final String s) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getBaseContext(), s, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Not cancelable, so only OK or Cancel closes it; each call replaces the dialog field with a
     * new dialog.
     */
    public void dialog_filter() {
        dialog = new Dialog(this);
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
                try {
                    // The text is trimmed, so an all-blank entry becomes "", the same value the
                    // tab loads with. The services tab searches the services, the items tab the
                    // items.
                    String text = txt_search.getText().toString().trim();
                    Fragment fragment = activeTab == 2 ? new Bidhaa_huduma(text) : new Bidhaa_orodha(text);
                    loadFragment(fragment);
                    dialog.dismiss();
                } catch (Exception e) {
                    toast(e.getMessage());
                }

            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Only English overrides the texts; any other language keeps those from the layout.
        if (my.get_lugha().equals("english")) {
            lb_search.setHint("Item name or Type");
            btn_ok.setText("ok");
            btn_close.setText("Cancel");
        }
        dialog.show();
    }


    /**
     * The action is set to "add" before showing; if the dialog has changed it to "load" by the
     * time it is cancelled, the items list is reloaded. Selecting tab 1 calls onTabSelected when
     * that tab was not already selected, which loads the list again.
     */
    public void dialog_add_bidhaa() {
        dlg_bidhaa = new dialog_add_bidhaa(this);
        my.set_action("add");
        dlg_bidhaa.show();
        dlg_bidhaa.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (my.get_action().equals("load"))
                    loadFragment(new Bidhaa_orodha(""));
                tabLayout.getTabAt(1).select();
            }
        });
    }

    /**
     * Same flow as dialog_add_bidhaa for services: a "load" action reloads the services list, and
     * tab 2 is selected afterwards.
     */
    public void dialog_add_huduma() {
        dlg_huduma = new dialog_add_huduma(this);
        my.set_action("add");
        dlg_huduma.show();
        dlg_huduma.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (my.get_action().equals("load"))
                    loadFragment(new Bidhaa_huduma(""));
                tabLayout.getTabAt(2).select();
            }
        });
    }

}
