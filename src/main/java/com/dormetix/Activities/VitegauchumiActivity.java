/*
 * Hosts the income-sources screen: a toolbar, a hidden tab strip and a frame whose fragment
 * loadFragment swaps. It opens on Miradi_orodha. The menu's add item opens dialog_add_miradi and
 * reloads the list when the dialog is cancelled while my.get_action() reads "load". loadFragment,
 * onSupportNavigateUp and the home item set the shared my.set_isLoading flag, and fragment swaps
 * and the up-navigation finish run 500 ms after they are requested.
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.teldetix.Activity.R;
import com.dormetix.Classes.my;
import com.dormetix.Dialogs.dialog_add_miradi;
import com.dormetix.Fragments.Main_dashboard;
import com.dormetix.Fragments.Miradi_orodha;
import com.dormetix.Fragments.Overview;

public class VitegauchumiActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    int activeTab = 0;
    ActionBar ab;
    TabLayout tabLayout;
    Dialog dialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText("Tab 1"));
        tabLayout.addTab(tabLayout.newTab().setText("Tab 2"));
        tabLayout.addTab(tabLayout.newTab().setText("Tab 3"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        tabLayout.addOnTabSelectedListener(this);
        // The three tabs are added and listened to but the strip is hidden, so the user cannot
        // pick a tab until it is made visible.
        tabLayout.setVisibility(View.GONE);

        ab = getSupportActionBar();
        ab.setTitle(my.TR("VITEGA UCHUMI", "INCOME SOURCES"));

        loadFragment(new Miradi_orodha());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // On each pause the class name is stored under the key "VitegauchumiActivity" in the
        // private preferences file "X"; commit writes synchronously before onPause returns.
        SharedPreferences.Editor sp =
                getSharedPreferences("X", MODE_PRIVATE).edit();

        sp.putString("VitegauchumiActivity", getClass().getName());
        sp.commit();


    }


    @Override
    public boolean onSupportNavigateUp() {
        my.set_isLoading(false);
        // finish waits 500 ms after the loading flag is cleared; returning true tells the action
        // bar the up event is handled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();

            }
        }, 500L);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Only "english" selects the English menu; filter is then looked up in whichever menu was
        // inflated and hidden, so both menus need an item with that id.
        if (my.get_lugha().equals("english"))
            getMenuInflater().inflate(R.menu.menu_bidhaa_eng, menu);
        else
            getMenuInflater().inflate(R.menu.menu_bidhaa_kisw, menu);

        MenuItem filter = menu.findItem(R.id.filter);
        filter.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            case R.id.add:
                dialog_add();
                return true;

            case R.id.home:
                // The loading flag is cleared before MainActivity starts and this activity
                // finishes.
                my.set_isLoading(false);
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
                return true;

            case R.id.exit:
                finish();
                return true;

            default:
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        Fragment frag = null;

        // Position 0 loads Main_dashboard and position 1 an Overview built with an empty string.
        switch (tab.getPosition()) {

            case 0:
                frag = new Main_dashboard();
                break;

            case 1:
                frag = new Overview("");
                break;

        }
        loadFragment(frag);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public void loadFragment(final Fragment frag) {

        // The flag is cleared at once and set true 500 ms later, just before the replace: a call
        // at time t reads false until t plus 500 ms, when R.id.frame shows frag.
        // commitAllowingStateLoss lets the commit go through even if the activity saved its state
        // during that delay, at the cost of the change possibly not being restored.
        my.set_isLoading(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                my.set_isLoading(true);

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, frag, "");
                transaction.commitAllowingStateLoss();

            }
        }, 500L);

    }

    public void toast(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getBaseContext(), str, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void dialog_add() {

        Dialog dialog = new dialog_add_miradi(VitegauchumiActivity.this);
        // The action is set to "add" before the dialog shows; the cancel listener later reloads
        // the list only if it reads "load" at that moment.
        my.set_action("add");
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface di) {

                if (my.get_action().equals("load")) {
                    loadFragment(new Miradi_orodha());
                }
            }
        });


    }


}
