/*
 * Runs the app's main screen: a navigation drawer, an options menu and a frame whose fragment is
 * swapped on demand. onCreate labels the drawer, shows the dashboard and starts two background
 * tasks. FetchAppVersion compares an online version number with 4.26 and may open UpdatesActivity.
 * AsyMoreInfo loads stock and staff totals, computes the days left on the account and sets the
 * static flags expired, exceeded and moredetloaded. Drawer clicks wait on those flags: until
 * moredetloaded is true, AsyWaitVibali holds the click and replays it through clicked. Dialogs
 * cover backup and restore, project choice and password change, which AsyPWD writes to the
 * database.
 */
package com.dormetix.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.teldetix.Activity.R;
import com.dormetix.Classes.DBHelper;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.Permissions;
import com.dormetix.Classes.Sms;
import com.dormetix.Classes.backup.LocalBackup;
import com.dormetix.Classes.backup.onlineBackup;
import com.dormetix.Classes.my;
import com.dormetix.Classes.mysecret;
import com.dormetix.Dialogs.dialog_verify_upload_backup;
import com.dormetix.Fragments.Main_account_det;
import com.dormetix.Fragments.Main_account_gharama;
import com.dormetix.Fragments.Main_account_pay;
import com.dormetix.Fragments.Main_contactus;
import com.dormetix.Fragments.Main_dashboard;
import com.dormetix.Fragments.Main_shughuli;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Kept in a field so AsyMoreInfo.doInBackground can cancel its own run when the query throws.
     */
    AsyMoreInfo runnermore=null;
    Dialog dialog;
    /**
     * Shared between dialog_pwd and AsyPWD: it first holds the trimmed new password, then
     * change_pwd replaces it with the full UPDATE statement.
     */
    String query;
    /**
     * Static, so these values outlive this instance. onBackPressed compares activeClick to
     * "dashboard". restorelocation gets the spinner text from the backup dialog. AsyMoreInfo fills
     * daysleft and nextdate.
     */
    public static String activeClick="dashboard",restorelocation="dormetix", daysleft,nextdate;
    /**
     * AsyWaitVibali reads moredetloaded in a background loop while AsyMoreInfo.onPostExecute
     * writes it on the main thread. volatile makes that write visible to the loop.
     */
    public static volatile boolean expired,moredetloaded,exceeded;
    /**
     * The last drawer item tapped while the account data was still loading, kept so AsyWaitVibali
     * can replay it.
     */
    MenuItem clicked;

    /**
     * One non-cancelable progress dialog, shared by AsyPWD and AsyWaitVibali.
     */
    ProgressDialog progressDialog;
    DrawerLayout drawer;
    NavigationView navigationView;
    TabLayout tabLayout;



    //-------------------------------------------------------------------------------------

    private onlineBackup onlineBackup;
    private LocalBackup localBackup;

    private static final String TAG = "Google Drive Activity";
    /**
     * Request codes for started activities. Within this class only REQUEST_CODE_CREATION is
     * checked in onActivityResult.
     */
    public static final int REQUEST_CODE_FTP_BACKUP = 1;
    public static final int REQUEST_CODE_CREATION = 2;
    public static final int REQUEST_CODE_PERMISSIONS = 3;
    public static final int REQUEST_CODE_SIGNUP = 4;
    public static final int REQUEST_CODE_SIGN_IN=5;
    public static final int REQUEST_CODE_FORGOT_PWD=6;
    private final boolean isBackup=true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        my.genActivity=MainActivity.this;

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(MainActivity.this);

        drawer = findViewById(R.id.drawer_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView lbVersion = findViewById(R.id.lbVersion);

        setSupportActionBar(toolbar);
        // The toggle links the drawer to the toolbar's navigation icon, and syncState sets that
        // icon to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(MainActivity.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setVisibility(View.GONE);

        // Needs navigationView, which is assigned above. It also reads the user's names, so an
        // empty middle name throws here; see name_controls.
        name_controls(navigationView);

        lbVersion.setText(my.TR("Toleo la ","Version ")+"4.26");

        progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setCancelable(false);
        // Start and end of the shared date range both begin as today.
        Dates.set_date_from(Dates.dateOnly());
        Dates.set_date_to(Dates.dateOnly());

        //-------------------------------------------------------------------------------------
        onlineBackup =new onlineBackup(MainActivity.this);
        localBackup=new LocalBackup(MainActivity.this);
        // These flags are static and keep the previous instance's values, for example after the
        // language switch restarts this activity. Without the reset, drawer clicks would skip the
        // wait in onNavigationItemSelected.
        expired=false;moredetloaded=false;

        // Shown after the 500 ms delay in loadFragment, not at once.
        loadFragment(new Main_dashboard());

        // Forces the password dialog when the stored password still equals this literal and the
        // account's iftry is "No Trial".
        if(my.get_password().equals("DORMETIX123") && my.get_accountJson("iftry").equals("No Trial"))
        {
            dialog_pwd();
        }

        getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#C0C0C0'>"+my.get_mradi() + "</font>"));
        // Both tasks use AsyncTask.execute, which runs tasks one after another on a single
        // background thread. AsyMoreInfo's query therefore starts only after the version fetch
        // returns.
        new FetchAppVersion().execute();
        runnermore =new AsyMoreInfo();
        runnermore.execute();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stores this class's name under the key "MainActivity" in the private preferences file
        // "X". commit writes it synchronously before the pause completes.
        SharedPreferences sharedPreferences=getSharedPreferences("X", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("MainActivity",MainActivity.this.getClass().getName());
        editor.commit();
    }

    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first.
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        } else
            {
                try{
                    // clicked and the payment redirect both set activeClick to "", so after any
                    // drawer use, back reloads the dashboard. Only the value "dashboard" leads to
                    // the exit branch.
                    if (!activeClick.equals("dashboard")) {
                        setTitle(my.TR("MWANZO","DASHBOARD"));
                        loadFragment(new Main_dashboard());
                    } else {
                        // finishAffinity closes this task's activities below this one, so back
                        // from WelcomeScreen does not return here.
                        Intent intent = new Intent(getApplicationContext(), WelcomeScreen.class);
                        startActivity(intent);
                        finishAffinity();
                    }
                }catch(Exception e){toast(e.getMessage());}

            }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Only the exact value "english" picks the English menu; any other value, including empty,
        // gets the Kiswahili menu.
        if(my.get_lugha().equals("english")) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_main_eng, menu);
        }else{
            getMenuInflater().inflate(R.menu.menu_main_kisw, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        switch (item.getItemId())
        {

            case R.id.kiswa:

                my.set_lugha("kiswahili");
                my.writeToFile("dialog_language.txt","kiswahili",MainActivity.this.getApplicationContext());
                // Saves the language both in memory and in dialog_language.txt, then starts a
                // fresh copy of this activity. The current instance is not finished, so it stays
                // on the back stack.
                startActivity(this.getIntent());

                return true;
            case R.id.eng:
                my.set_lugha("english");
                my.writeToFile("dialog_language.txt","english",MainActivity.this.getApplicationContext());
                startActivity(this.getIntent());
                return true;

            case R.id.pwd:

                // A password change is offered only when the account has a phone number. Otherwise
                // a registration prompt is shown and false is returned.
                if(my.get_accountJson("phone").length()!=0)
                {
                    try{
                        dialog_pwd();
                    }catch(Exception e){toast(e.getMessage());}
                }else {
                    my.dlg(my.TR("SAJILI AKAUNTI", "REGISTER ACCOUNT"), my.TR("Tunaomba ujisajili kwanza, ndo utaweza kubadili.\n\nItakusaidia kuomba msaada pale itakapotokea umesahau neno la siri.", "We beg you to register first, so you'll be able to change.\n\nIt will help you to ask for help when it happens you forget the password.."), MainActivity.this);
                    return false;

                }

                return true;

            case R.id.miradi:

                try{
                    dialog_miradi();
                }catch(Exception e){toast(e.getMessage());}

                return true;

            case R.id.more:

                drawer.openDrawer(Gravity.LEFT);

                return true;

            case R.id.exit:

                // Same exit path as pressing back on the dashboard.
                Intent intent = new Intent(getApplicationContext(), WelcomeScreen.class);
                startActivity(intent);
                finishAffinity();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // The item is stored before the check so the wait task can replay it later. Returning
        // false leaves the item unmarked until clicked actually runs.
        clicked=item;
        if(!moredetloaded){
            new AsyWaitVibali().execute();
            return false;
        }
        else {
            return clicked(item);
        }
    }

    /**
     * Handles a drawer item once the account data has loaded. Each branch either refuses with a
     * toast and returns false, leaving the drawer open, or loads a fragment or starts an activity.
     * Only those successful branches reach closeDrawer at the end. Three gates are used: the
     * username, upper-cased, must equal "DORMETIX-MGR"; Income and Shughuli instead need a
     * substring match of my.get_cheo() in a decrypted setting; the rest have no gate.
     */
    public boolean clicked(MenuItem item){
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Fragment fragment;
        // Cleared for every item, Dashboard included. This is why back from a dashboard reached
        // through the drawer reloads it instead of exiting.
        activeClick="";
        // Default title. Branches that load a titled fragment overwrite it, while Dashboard and
        // those that start another activity keep it.
        setTitle(my.TR("MWANZO", "DASHBOARD"));

        if (id == R.id.Account)
        {
            if(!my.get_username().toUpperCase().equals("DORMETIX-MGR")){
                toast(my.TR("Mkurugenzi tu!","Director only!"));
                return false;
            }
            setTitle(my.TR("TAARIFA ZA AKAUNTI", "ACCOUNT DETAILS"));
            fragment = new Main_account_det();
            loadFragment(fragment);
        }else if (id == R.id.Dashboard)
        {
            fragment = new Main_dashboard();
            loadFragment(fragment);

        }else if (id == R.id.Payments)
        {
            if(!my.get_username().toUpperCase().equals("DORMETIX-MGR")){
                toast(my.TR("Mkurugenzi tu!","For Director only!"));
                return false;
            }
            setTitle(my.TR("MALIPO", "PAYMENTS"));
           fragment = new Main_account_pay();
           loadFragment(fragment);



        }else if(id == R.id.Cost)
        {
            if(!my.get_username().toUpperCase().equals("DORMETIX-MGR")){
                toast(my.TR("Mkurugenzi tu!","For Director only!"));
                return false;
            }

            setTitle(my.TR("KUHUSU GHARAMA", "COST ANALYSIS"));

            fragment=new Main_account_gharama();
            loadFragment(fragment);

        }
        else if(id == R.id.Income)
        {
            // A substring test, so any role text contained in the decrypted list passes.
            if(!mysecret.decryption(my.get_settingsJson("ingiavitegauchumi_mob")).contains(my.get_cheo())){
                toast(my.TR("Huna ruhusa ya kuingia kwenye ukurasa wa vitegauchumi!","You're not allowed to enter the income sources pages!"));
                return false;
            }
            startActivity(new Intent(getApplicationContext(),VitegauchumiActivity.class));

        }
        else if(id == R.id.Shughuli)
        {

            if(!mysecret.decryption(my.get_settingsJson("ingiashughuli_mob")).contains(my.get_cheo())){
                toast(my.TR("Huna ruhusa ya kuingia kwenye ukurasa wa matukio!","You're not allowed to enter the events page!"));
                return false;
            }

            setTitle(my.TR("MATUKIO", "EVENTS"));

            fragment=new Main_shughuli("");
            loadFragment(fragment);
        }
        else if(id == R.id.setting)
        {

            if(!my.get_username().toUpperCase().equals("DORMETIX-MGR")){
                toast(my.TR("Mkurugenzi tu!","For Director only!"));
                return false;
            }

            startActivity(new Intent(getApplicationContext(),SettingsActivity.class));

        }
        else if(id == R.id.backup)
        {
            // The permission request is made and the dialog opens at once, without waiting for the
            // user's answer.
            Permissions.verifyStoragePermissions(MainActivity.this);

            dialog_backup_restore();

        }
        else if(id == R.id.contactus){

            setTitle(my.TR("WASILIANA NASI", "CONTACT US"));
            fragment=new Main_contactus();
            loadFragment(fragment);
        }
        else {
            return false;
        }



        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Clears my's loading flag now and sets it again when the swap runs 500 ms later. The Handler
     * is created on the calling thread, which is the main thread for every call here.
     * commitAllowingStateLoss lets the delayed commit go ahead even if the activity has saved its
     * state in the meantime. Two quick calls each post their own swap, and the later one wins.
     */
    private void loadFragment(final Fragment fragment)
    {
        my.set_isLoading(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                my.set_isLoading(true);

                FragmentManager supportFragmentManager=MainActivity.this.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, fragment, "");
                fragmentTransaction.commitAllowingStateLoss();
            }
        }, 500);

    }


    //Backup
    public void dialog_backup_restore()
    {
        // Overwrites the shared dialog field. Being non-cancelable, it closes only through btn_ok.
        dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_backup_restore);
        dialog.setTitle(my.TR("BACKUPS","BACKUPS"));

        Button button = dialog.findViewById(R.id.btn_ok);
        final RadioButton rbRudisha = dialog.findViewById(R.id.rbRudisha);
        final RadioButton rbBackup = dialog.findViewById(R.id.rbBackup);
        final Spinner spnConn = dialog.findViewById(R.id.spnMore);

        final DBHelper db=new DBHelper(MainActivity.this);
        // Backup folder path: the external storage root, then the app_name string from
        // com.amitshekhar.R, then a trailing separator.
        final String outFileName = Environment.getExternalStorageDirectory() +
                File.separator + getResources().getString(com.amitshekhar.R.string.app_name) + File.separator;

        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Any state without rbBackup checked, including neither radio checked, is handled
                // as restore.
                if (rbBackup.isChecked())
                {
                    // In the backup list, position 0 is local and any other position is online,
                    // which needs a registered phone.
                    if(spnConn.getSelectedItemPosition()==0){
                        localBackup.performBackup(db, outFileName);
                    }else
                        {

                            if(my.get_accountJson("phone").length() ==0){
                                my.dlg(my.TR("Ili uweze kutumia ONLINE BACKUP, unapaswa uwe umejisajili.","In order to use ONLINE BACKUP, you must be registered."),MainActivity.this);
                                loadFragment(new Main_account_det());
                            }else{
                                    onlineBackup.uploadFile(outFileName);
                            }
                        }

                } else
                    {

                        // Restore list positions 0 and 1 make the same local call here. The chosen
                        // label stays in restorelocation, written by the spinner listener.
                        // Position 2 opens the online restore dialog.
                        if(spnConn.getSelectedItemPosition()==0 || spnConn.getSelectedItemPosition()==1){

                            localBackup.performRestore(db, outFileName);
                        }else{

                            new dialog_verify_upload_backup(MainActivity.this,outFileName).show();
                        }

                    }

                // Runs on every branch, including after the registration prompt.
                dialog.dismiss();
            }
        });

        rbBackup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                rbRudisha.setChecked(false);
                // Each radio clears the other and swaps the spinner list: two entries for backup,
                // three for restore.
                spnConn.setAdapter(new ArrayAdapter<>(MainActivity.this, android.R.layout.simple_dropdown_item_1line, new String[]{my.TR("Ndani ya simu","Local Backup"),my.TR("Online - kwenye hifadhi za ACME","Online Backup - ACME storage")}));
            }
        });

        rbRudisha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                rbBackup.setChecked(false);
                spnConn.setAdapter(new ArrayAdapter<>(MainActivity.this, android.R.layout.simple_dropdown_item_1line, new String[]{my.TR("Kutoka ndani ya simu","From local backup"),my.TR("Kutoka WhatsApp","From WhatsApp"),my.TR("Online - kwenye hifadhi ya ACME","From Online - ACME Storage")}));
            }
        });

        spnConn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the visible label in the current language, not the position.
                restorelocation=spnConn.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Only the English UI changes these labels; otherwise the layout's own text stays.
        if(my.get_lugha().equals("english"))
        {
            button.setText("Continue..");
            rbBackup.setText("BACKUP");
            rbRudisha.setText("RESTORE");
        }

        // The initial list is the backup list, matching the two-entry layout used by rbBackup.
        spnConn.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new String[]{my.TR("Ndani ya simu","Local backup"),my.TR("Online - kwenye hifadhi za ACME","Online Backup - ACME storage")}));
        dialog.show();
    }

    public void dialog_miradi(){

        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_miradi);
        dialog.setTitle(my.TR("MIRADI","PROJECTS"));
        // Names come from my.get_miradi("jina"), while a click indexes my.get_miradi(). This
        // expects both arrays in the same order and of the same length.
        ArrayAdapter<String> miradi = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, my.get_miradi("jina"));
        ListView list_miradi = dialog.findViewById(R.id.list_miradi);
        list_miradi.setAdapter(miradi);
        list_miradi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // On a JSONException, my.mradiJson keeps its previous value and the steps
                    // below still run with it.
                    my.mradiJson=new JSONArray(my.get_miradi()[position]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                my.set_mradi(my.get_mradiJson("jina"));

                getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#C0C0C0'>"+my.get_mradi() + "</font>"));
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Validation runs in this order and stops at the first error: first field not empty, at least
     * 3 characters after trimming, second field not empty, first field not equal to the blocked
     * literal, and both fields equal. Both values are trimmed, so "abc" and "abc " match. The
     * literal check upper-cases the input, so "Dormetix123" is refused too.
     */
    public void dialog_pwd()
    {
        dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_change_pwd);
        dialog.setTitle(my.TR("Badili neno la siri","Change Password"));

        Button button = dialog.findViewById(R.id.btn_ok);
        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        final EditText txt_pwd1 = dialog.findViewById(R.id.txt_pwd1);
        final EditText txt_pwd2 = dialog.findViewById(R.id.txt_pwd2);

        TextView lbtitle = dialog.findViewById(R.id.lbtitle);

        final TextInputLayout lb_pwd1 = dialog.findViewById(R.id.lb_pwd1);
        final TextInputLayout lb_pwd2 = dialog.findViewById(R.id.lb_pwd2);

        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                txt_pwd1.setError(null); txt_pwd2.setError(null);

                if (txt_pwd1.getText().toString().trim().isEmpty())
                {
                    txt_pwd1.setError(my.TR("Jaza hapa","Required"));
                    return;

                }else{if(txt_pwd1.getText().toString().trim().length()<3){
                    txt_pwd1.setError(my.TR("Angarau tarakimu 3","Atleast 3 characters"));
                    return;}}

                if (txt_pwd2.getText().toString().trim().isEmpty())
                {
                    txt_pwd2.setError(my.TR("Jaza hapa","Required"));
                    return;
                }

                if(txt_pwd1.getText().toString().trim().toUpperCase().equals("DORMETIX123")){
                    txt_pwd1.setError(my.TR("Hii hairusiwi tena!","Not allowed!"));
                    return;
                }

                if(!txt_pwd1.getText().toString().trim().equals(txt_pwd2.getText().toString().trim())){

                    txt_pwd2.setError(my.TR("Neno la siri halilingani","Passwords do not match"));
                    return;
                }

                query=txt_pwd1.getText().toString().trim();
                // The password reaches AsyPWD through the shared query field, not as an argument.
                new AsyPWD().execute();
                dialog.dismiss();

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel is refused only when the connection type contains "online" and the stored
                // password still equals the literal. In any other case the dialog closes,
                // including the forced prompt from onCreate on a non-online connection.
                if(my.con_type().contains("online") && my.get_password().equals("DORMETIX123")){

                    toast(my.TR("LAZIMA","YOU MUST CHANGE"));
                }else{
                    dialog.dismiss();
                }

            }
        });


        if(my.get_lugha().equals("english"))
        {
            lb_pwd1.setHint("New password");
            lb_pwd2.setHint("Confirm New password");
            button.setText("OK");
            btn_cancel.setText("Cancel");
            lbtitle.setText("CHANGE YOUR PASSWORD");
        }
        dialog.show();
    }

    /**
     * Runs change_pwd off the main thread, with the shared progress dialog shown from start to
     * finish.
     */
    public class AsyPWD extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setMessage(my.TR("Inabadilisha...","Updating..."));

        }

        @Override
        protected String doInBackground(String... param)
        {
            change_pwd();
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {

            progressDialog.dismiss();
        }

        public void change_pwd()
        {
            // Turns the plain password in query into the UPDATE statement for the row whose id is
            // the current username. The password is passed through mysecret.encryption and
            // last_update is set to Dates.dateTime().
            query="update logining1 set last_update='"+ Dates.dateTime()+"',password_mob='"+ mysecret.encryption(query) +"' where id='"+ my.get_username()+"' ";
            // Success means my.go returned exactly "ok". toast posts to the UI thread, so it can
            // be called from this background method. On success WelcomeScreen starts, but this
            // activity is not finished.
            if(my.go(query).equals("ok"))
            {
                toast(my.TR("Imebadilishwa!","Has changed!"));
                Intent intent = new Intent(getApplicationContext(), WelcomeScreen.class);
                startActivity(intent);

            } else{toast(my.TR("Imeshindikana!","Failed!"));}
        }
    }

    /**
     * Posts the toast through runOnUiThread so background tasks such as AsyPWD can call it.
     */
    public void toast(final String text)
    {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getBaseContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Sets the drawer titles and the header's name, role and colour.
     */
    public void name_controls(NavigationView navigationView)
    {
        navigationView.getMenu().findItem(R.id.Dashboard).setTitle(my.TR("Mwanzo","Dashboard"));
        navigationView.getMenu().findItem(R.id.Account).setTitle(my.TR("Taarifa za Akaunti","Account details"));
        navigationView.getMenu().findItem(R.id.Cost).setTitle(my.TR("Kuhusu gharama","Cost Information"));
        navigationView.getMenu().findItem(R.id.Payments).setTitle(my.TR("Malipo yako","Your payments"));
        navigationView.getMenu().findItem(R.id.Income).setTitle(my.TR("Vitega uchumi","Income sources"));
        navigationView.getMenu().findItem(R.id.Shughuli).setTitle(my.TR("Rekodi za Matukio","Events records"));
        navigationView.getMenu().findItem(R.id.aboutApp).setTitle(my.TR("Zaidi","More"));
        navigationView.getMenu().findItem(R.id.setting).setTitle(my.TR("Mipangilio","Settings"));
        navigationView.getMenu().findItem(R.id.backup).setTitle(my.TR("Hifadhi au Rudisha Data","Backup and Restore Data"));
        navigationView.getMenu().findItem(R.id.contactus).setTitle(my.TR("Wasiliana nasi","Contact us"));
        this.setTitle(my.TR("MWANZO", "DASHBOARD"));

        TextView nav_header_names = navigationView.getHeaderView(0).findViewById(R.id.nav_header_names);
        // substring(0,1) needs a non-empty middle name; an empty one throws
        // StringIndexOutOfBoundsException. The combined text goes through my.length with 22, then
        // the literal "- -. -" is removed.
        nav_header_names.setText(my.length(my.get_fname()+" "+ my.get_mname().substring(0,1)+". " + my.get_lname(),22).replace("- -. -",""));

        TextView nav_header_title = navigationView.getHeaderView(0).findViewById(R.id.nav_header_title);
        nav_header_title.setText(my.TR(my.get_cheo()));

        LinearLayout myln = navigationView.getHeaderView(0).findViewById(R.id.myln);
        // Color.BLUE at ratio 0.5: alpha round(255 × 0.5) = 128, giving 0x800000FF.
        myln.setBackgroundColor(getColorWithAlpha(Color.BLUE, 0.5f));

        // Hidden always, so the Cost branch in clicked can't be reached from the drawer.
        navigationView.getMenu().findItem(R.id.Cost).setVisible(false);

        if(my.con_type().contains("online"))
        {
            // Backup and restore are offered only when the connection type does not contain
            // "online".
            navigationView.getMenu().findItem(R.id.backup).setVisible(false);
        }

    }

    /**
     * Scales the colour's existing alpha by ratio and keeps its red, green and blue. Color.argb
     * puts alpha in the top byte, so ratio should stay within 0..1 to keep alpha within 0..255.
     */
    public static int getColorWithAlpha(int color, float ratio)
    {
        int newColor = 0;
        int alpha = Math.round(Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        newColor = Color.argb(alpha, r, g, b);
        return newColor;
    }

    /**
     * Builds and shows a yes/no dialog. Yes opens a market search for the package named by SCAN,
     * and if no installed app handles the market: scheme, the ActivityNotFoundException is
     * swallowed and nothing happens. No just closes the dialog.
     */
    private Dialog showDialog(final Activity act, CharSequence title, CharSequence message, CharSequence buttonYes, CharSequence buttonNo){
        AlertDialog.Builder downloadDialog = new AlertDialog.Builder(act);
        downloadDialog.setTitle(title);
        downloadDialog.setMessage(message);
        downloadDialog.setPositiveButton(buttonYes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Uri uri = Uri.parse("market://search?q=pname:" + SCAN);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    act.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {

                }
            }
        });
        downloadDialog.setNegativeButton(buttonNo, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        return downloadDialog.show();
    }

    static final String SCAN = "com.google.zxing.client.android";

    /**
     * Shows a non-cancelable progress dialog and waits in the background until settings are
     * present and AsyMoreInfo has finished. Then it replays the stored drawer click. Every
     * instance replays the clicked field, so several quick taps all replay the last item tapped.
     */
    public class AsyWaitVibali extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage(my.TR("Ukaguzi wa vibali...","Checking permittions..."));
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... param)
        {
            // Spins without sleeping until my.get_settingsJson() returns a non-empty value.
            while (true)
            {
                if (my.get_settingsJson().length()!=0){break;}
            }

            while (true)
            {
                if(moredetloaded==true){break;}
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            progressDialog.dismiss();

            // When the account is expired or over its limit the click is dropped, because
            // AsyMoreInfo has already sent the user to the payments page.
            if(expired==false && exceeded==false){
                clicked(clicked);
            }

        }

        @Override
        protected void onCancelled()
        {
            progressDialog.dismiss();
        }


    }


    /**
     * Queries the account's stock and staff totals and stores them in my.accountJson. It then
     * computes the days left and the expired and exceeded flags, and sends the user to payments
     * when either flag is set.
     */
    public class AsyMoreInfo extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param)
        {
            // Only the first load in the process runs the query. Later instances reuse the totals
            // already in my.accountJson.
            if(!(my.Mainfirstload)) {return null;}
            try
            {
                // One aggregate row: number of items, total stock value (per-unit, pair and carton
                // quantities times their prices) wrapped in my.isifnull() with 0 so an empty table
                // gives 0, and the staff count.
                String query = "select count(jina) as items_avail,"+ my.isifnull() +"(sum((bukimoja*idkimoja)+(bupea*idpea)+(bucatoni*idcatoni)),0) as capital_avail,(select count(id) from wafanyakazi) as staffs_avail from bidhaa b";

                my.executeSelect(query);
                // A local connection reads from my.cursor, any other from my.Rset.
                while (my.con_type().equals("local") ? my.cursor.moveToNext() : my.Rset.next())
                {
                    my.Jput_loop(my.accountJson);
                }
            } catch (Exception e){runnermore.cancel(true);}


            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Reset on each run so values from an earlier instance don't carry over.
            expired=false;exceeded=false;

            if(my.Cint(my.get_accountJson("items_avail"))>0) {
                new Sms(MainActivity.this).sms_sim();
            }

            // The period is no_of_yrs × 12, so 2 years gives 24. A Trial account uses 1 instead.
            nextdate= Dates.date_nextDate(my.get_accountJson("date"), my.Cint(my.get_accountJson("no_of_yrs"))*12);
            if(my.get_accountJson("iftry").equals("Trial")){nextdate= Dates.date_nextDate(my.get_accountJson("date"), 1);}

            // Example: if nextdate is 3 days from today, daysleft is "3". That is in the 1..5
            // warning range, which shows only on the first load and only for Trial or No Trial
            // accounts. A value of 0 or less marks the account expired.
            daysleft=my.ToString(Dates.day_diff(Dates.dateOnly(), nextdate).longValue());
            if(my.Cint(daysleft)<=0)
            {
                expired=true;
            }
            else if(my.Cint(daysleft)<=5 && (my.get_accountJson("iftry").equals("Trial") || my.get_accountJson("iftry").equals("No Trial")) && my.Mainfirstload)
            {
                my.dlg(my.TR("Zimebaki siku "+ daysleft, daysleft+" Days left"),MainActivity.this);
            }


            if(my.get_accountJson("cost_type").equals("dynamic"))
            {
                if(!(my.get_accountJson("max_item").equals("")))
                {
                    if(!(my.get_accountJson("max_capital").equals("")))
                    {
                    }
                }

                // Over-limit check for paid dynamic accounts. Example: payCalculator gives 50,
                // lastpay is 40 and last_updated was 12 days ago, so exceeded is set. With only 9
                // days it would not be.
                if(!(my.get_accountJson("iftry").equals("Trial"))) {

                    if (my.Cdbl(my.payCalculator(my.get_accountJson("items_avail"), my.get_accountJson("capital_avail"))) > my.Cdbl(my.get_accountJson("lastpay"))) {
                        if (Dates.day_diff(my.get_accountJson("last_updated"), Dates.dateOnly()) >= 10) {
                            exceeded = true;
                        }
                    }
                }

            }

            // Clearing activeClick makes a later back press return to the dashboard.
            if((expired==true || exceeded==true) && (my.get_accountJson("iftry").equals("Trial") || my.get_accountJson("iftry").equals("No Trial")))
            {
                setTitle(my.TR("MALIPO","PAYMENTS"));
                activeClick="";
                loadFragment(new Main_account_pay());
            }

            // Ends first-load work for this process, then releases any AsyWaitVibali loop waiting
            // on moredetloaded.
            my.Mainfirstload=false;
            moredetloaded=true;
        }
    }

    /**
     * Reads one line from the version address and opens UpdatesActivity when that number is higher
     * than 4.26.
     */
    class FetchAppVersion extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params){

            try {
                // The address comes from the stored version_url, or a fixed fallback when that is
                // empty. The current date-time is added as a query value so each request URL
                // differs.
                URL url = new URL((my.readFile("version_url").length()>0 ? my.readFile("version_url") : "http://updates.example/updates_dormetix/version_mob.txt")+"?unused="+Dates.dateTime());
                BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

                String newVersion = in.readLine();
                if(newVersion!=null){return newVersion;}
                in.close();

            } catch (MalformedURLException e) {
                // Error text is returned in place of a version. It fails parseDouble in
                // onPostExecute and is ignored there, as is a null result.
                return e.getMessage();
            } catch (IOException e) {
                return e.getMessage();
            }

            return null;

        }


        @Override
        protected void onPostExecute(String onlineVersion) {
            try {
                // Compared as decimals: "4.3" → 4.3 > 4.26 triggers an update, while "4.100" → 4.1
                // does not.
                if ((Double.parseDouble("4.26")) < Double.parseDouble(onlineVersion)){

                    // Set before the activity starts so UpdatesActivity can read the new version
                    // from this static field.
                    UpdatesActivity.NewVersion = onlineVersion;

                    //start activity
                    Intent intent = new Intent(getApplicationContext(), UpdatesActivity.class);
                    startActivity(intent);
                }
            }catch(Exception e){}

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE_CREATION with RESULT_OK gets a toast here. Every result is still
        // passed to super first.
        if (requestCode == REQUEST_CODE_CREATION && resultCode == RESULT_OK) {
            Toast.makeText(this, "Backup successufly loaded!", Toast.LENGTH_SHORT).show();
        }
    }

}
