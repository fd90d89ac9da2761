/*
 * Builds the dashboard screen, where every tile and the sign-up button send their taps to onClick,
 * which holds the tap back until MainActivity.moredetloaded is true. Once loaded, a tap opens the
 * payments fragment when MainActivity.expired or exceeded is set. It opens the account-details
 * fragment when the account field "iftry" equals "NIL", and otherwise goes to clicked, which
 * checks a per-page settings entry against my.get_cheo() before starting that page's activity. The
 * last tapped view is kept in the clicked field so the waiting task can replay it. Fragment swaps
 * go through loadFragment after a 100 ms delay, and MainActivity.activeClick is set to "dashboard"
 * here and cleared when a payment or account screen takes over.
 */
package com.dormetix.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldetix.Activity.R;
import com.dormetix.Activities.BidhaaActivity;
import com.dormetix.Activities.Faida_hasaraActivity;
import com.dormetix.Activities.MadeniActivity;
import com.dormetix.Activities.MainActivity;
import com.dormetix.Activities.ManunuziActivity;
import com.dormetix.Activities.Mapato_matumiziActivity;
import com.dormetix.Activities.MauzoActivity;
import com.dormetix.Activities.MizaniaActivity;
import com.dormetix.Activities.SignupActivity;
import com.dormetix.Activities.WashikadauActivity;
import com.dormetix.Classes.my;
import com.dormetix.Classes.mysecret;

import static com.dormetix.Classes.my.TR;

public class Main_dashboard extends Fragment implements View.OnClickListener {
    View view;
    ProgressDialog progressDialog;
    Intent intent;
    MyAsyncTasks runner = null;
    /**
     * Holds the view from the latest tap; asyWaitVibali.onPostExecute passes whatever is stored
     * here back to onClick, so the replayed tap uses this value, not one captured when the wait
     * began.
     */
    View clicked;
    String query;
    /**
     * A single wait task, created together with the fragment, and started from onClick whenever a
     * tap arrives before loading has finished.
     */
    asyWaitVibali runnerVibali = new asyWaitVibali();
    /**
     * These fields are filled by ButterKnife.bind in onCreateView through
     * Main_dashboard_ViewBinding, so they are null before that call and again after unbind.
     */
    @BindView(R.id.btn_signup)    Button btn_signup;
    @BindView(R.id.linear_bidhaa)    LinearLayout linear_bidhaa;
    @BindView(R.id.linear_faida_hasara)    LinearLayout linear_faida_hasara;
    @BindView(R.id.linear_madeni)    LinearLayout linear_madeni;
    @BindView(R.id.linear_manunuzi)    LinearLayout linear_manunuzi;
    @BindView(R.id.linear_mapato)    LinearLayout linear_mapato;
    @BindView(R.id.linear_mauzo)    LinearLayout linear_mauzo;
    @BindView(R.id.linear_mizania)    LinearLayout linear_mizania;
    @BindView(R.id.linear_washikadau)    LinearLayout linear_washikadau;
    @BindView(R.id.txt_bidhaa)     TextView txt_bidhaa;
    @BindView(R.id.txt_faida_hasara)     TextView txt_faida_hasara;
    @BindView(R.id.txt_madeni)     TextView txt_madeni;
    @BindView(R.id.txt_manunuzi)     TextView txt_manunuzi;
    @BindView(R.id.txt_mapato)     TextView txt_mapato;
    @BindView(R.id.txt_mauzo)     TextView txt_mauzo;
    @BindView(R.id.txt_mizania)     TextView txt_mizania;
    @BindView(R.id.txt_washikadau)     TextView txt_washikadau;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        view = inflater.inflate(R.layout.fragment_main_dashboard, container, false);
        // Must come before the setOnClickListener calls and name_controls, since every bound field
        // is null until this runs.
        ButterKnife.bind(this, view);


        linear_bidhaa.setOnClickListener(this);
        linear_faida_hasara.setOnClickListener(this);
        linear_madeni.setOnClickListener(this);
        linear_manunuzi.setOnClickListener(this);
        linear_mapato.setOnClickListener(this);
        linear_mauzo.setOnClickListener(this);
        linear_mizania.setOnClickListener(this);
        linear_washikadau.setOnClickListener(this);
        btn_signup.setOnClickListener(this);

        // Shared by both inner tasks: asyWaitVibali shows it, and each task dismisses it when it
        // finishes or is cancelled.
        progressDialog = new ProgressDialog(getActivity());

        // Runs after bind because it writes to the bound text views.
        name_controls();

        // Marks the dashboard as the active screen; onClick resets this to "" whenever it swaps in
        // the payments or account-details fragment.
        MainActivity.activeClick = "dashboard";
        // The sign-up button is made visible only when the account "id" contains this literal;
        // otherwise it keeps whatever visibility the layout gives it.
        if(my.get_accountJson("id").contains("onimastrial"))
         btn_signup.setVisibility(View.VISIBLE);

        // This task does no background work, so its only effect is to dismiss progressDialog,
        // which this fragment has not shown at this point.
        new MyAsyncTasks().execute();

        return view;
    }

    /**
     * doInBackground returns null at once, so the task's whole effect is the dismiss call in
     * onPostExecute or onCancelled.
     */
    public  class  MyAsyncTasks extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            progressDialog.dismiss();
        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }




    }//tasks


    //check vibali
    public class asyWaitVibali extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot close the dialog while the tap waits to be
            // replayed.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(TR("Ukaguzi wa vibali...","Checking permittions..."));
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            // Loops on the background thread until my.get_settingsJson() returns non-empty text,
            // then until MainActivity.moredetloaded is true; clicked reads settings entries for
            // its permission checks.
            while(my.get_settingsJson().length()==0){}
            while(MainActivity.moredetloaded == false){}
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // The figures have loaded: the tap goes through onClick's checks (payments, closed
            // account) as a tap made now would.
            onClick(clicked);
        }

        @Override
        protected void onCancelled() {
            // On cancel the dialog is closed but the stored tap is not replayed.
            progressDialog.dismiss();
        }
    }



    @Override
    public void onClick(View view) {
        // Stored first, so a tap deferred to runnerVibali can be replayed with this same view.
        clicked = view;
        my.timer_con.cancel();

        // Until loading finishes, the tap is handed to runnerVibali, which calls onClick again
        // with the same view; on that second pass moredetloaded is already true, so the else
        // branch runs.
        if(MainActivity.moredetloaded == false)
        {
            runnerVibali.execute();
        }
        else
        {

            // The host activity must be an AppCompatActivity, or this cast throws
            // ClassCastException.
            ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();

            // The payment state outranks every tile: with expired true, a tap on the sales tile or
            // the sign-up button opens the payments fragment and starts no activity.
            if(MainActivity.expired == true || MainActivity.exceeded == true)
            {
                MainActivity.activeClick = "";
                actionBar.setTitle(TR("MALIPO","PAYMENTS"));
                loadFragment(new Main_account_pay());
            }
            else
            {

                // Only the exact value "NIL" leads to account details; any other value, empty text
                // included, goes on to the per-page checks in clicked.
                if(my.get_accountJson("iftry").equals("NIL"))
                {
                    MainActivity.activeClick = "";
                    actionBar.setTitle(TR("TAARIFA ZA AKAUNTI","ACCOUNT DETAILS"));
                    loadFragment(new Main_account_det());
                }
                else
                    clicked(clicked);

            }
        }


    }

    /**
     * Replaces the content of R.id.frame after a 100 ms delay, posted to a Handler made on the
     * calling thread. Any exception from the transaction is caught and ignored, for example
     * getActivity() being null once the fragment has been detached, or a commit after the activity
     * state has been saved.
     */
    public void  loadFragment(Fragment fragment)
    {
        // Main_shughuli's row loop returns as soon as my.get_isLoading() is false.
        my.set_isLoading(false);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                try {

                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment, "").commit();

                } catch (Exception e) {
                }


            }
        }, 100);
    }

    /**
     * For each tile, the text mysecret.decryption returns for that page's settings key must
     * contain my.get_cheo(). If it does not, a warning is shown and the method returns without
     * starting anything.
     */
    public void clicked(View view)
    {

        switch (view.getId() )
        {
            case R.id.linear_bidhaa:


                if(mysecret.decryption(my.get_settingsJson("ingiabidhaa_mob")).contains(my.get_cheo()) == false )
                {
                    my.warning(TR("Hurusiwi kuingia katika ukurasa wa bidhaa!","You're not allowed to enter the items page!"),getContext());
                    return;
                }

                intent = new Intent(getActivity(),BidhaaActivity.class);
                // Only this page is started for a result, with request code 0; every other page
                // uses plain startActivity.
                startActivityForResult(intent,0);
                break;

            // This case and the next check the same key, "ingiafaidanahasara_mob", so access to
            // one page always comes with access to the other.
            case R.id.linear_mizania:


                if(mysecret.decryption(my.get_settingsJson("ingiafaidanahasara_mob")).contains(my.get_cheo()) == false )
                {
                    my.warning(TR("Huna ruhusa ya kuingia kwenye kurasa za mizania, faida na hasara!",
                            "You're not allowed to enter the balance sheet, profit and loss pages!"),getContext());
                    return;
                }

                intent = new Intent(getActivity(),MizaniaActivity.class);
                startActivity(intent);
                break;

            case R.id.linear_faida_hasara:


                if(mysecret.decryption(my.get_settingsJson("ingiafaidanahasara_mob")).contains(my.get_cheo()) == false )
                {
                    my.warning(TR("Huna ruhusa ya kuingia kwenye kurasa za mizania, faida na hasara!",
                            "You're not allowed to enter the balance sheet, profit and loss pages!"),getContext());
                    return;
                }

                intent = new Intent(getActivity(),Faida_hasaraActivity.class);
                startActivity(intent);
                break;


            case R.id.linear_madeni:


               if(mysecret.decryption(my.get_settingsJson("ingiabimadeni_mob")).contains(my.get_cheo()) == false )
                {
                    my.warning(TR("Hurusiwi kuingia katika ukurasa wa madeni!","You're not allowed to enter the debtors page!"),getContext());
                    return;
                }

                intent = new Intent(getActivity(),MadeniActivity.class);
                startActivity(intent);
                break;

            case R.id.linear_manunuzi:


                if(mysecret.decryption(my.get_settingsJson("ingiamanunuzi_mob")).contains(my.get_cheo()) == false )
                {
                    my.warning(TR("Hurusiwi kuingia katika ukurasa wa manunuzi!","You're not allowed to enter the purchases page!"),getContext());
                    return;
                }

                intent = new Intent(getActivity(),ManunuziActivity.class);
                startActivity(intent);
                break;

            case R.id.linear_mauzo:


                if(mysecret.decryption(my.get_settingsJson("ingiamauzo_mob")).contains(my.get_cheo()) == false )
                {
                    my.warning(TR("Hurusiwi kuingia katika ukurasa wa mauzo!","You're not allowed to enter the sales page!"),getContext());
                    return;
                }

                intent = new Intent(getActivity(),MauzoActivity.class);
                startActivity(intent);
                break;

            case R.id.linear_mapato:


               if(mysecret.decryption(my.get_settingsJson("ingiamapatonamatumizi_mob")).contains(my.get_cheo()) == false )
                {
                    my.warning(TR("Hurusiwi kuingia katika ukurasa wa mapato na matumizi!","You're not allowed to enter the revenues and expenditures page!"),getContext());
                    return;
                }

                intent = new Intent(getActivity(),Mapato_matumiziActivity.class);
                startActivity(intent);
                break;


            case R.id.linear_washikadau:


                if(mysecret.decryption(my.get_settingsJson("ingiawateja_mob")).contains(my.get_cheo()) == false )
                {
                    my.warning(TR("Hurusiwi kuingia katika ukurasa wa washikadau!","You're not allowed to enter the stakeholders page!"),getContext());
                    return;
                }

                intent = new Intent(getActivity(),WashikadauActivity.class);
                startActivity(intent);
                break;

            // Sign-up skips the permission check and sets the static
            // SignupActivity.createnewaccount flag before starting the activity; the local intent
            // here hides the intent field.
            case R.id.btn_signup:

                SignupActivity.createnewaccount = true;
                Intent intent = new Intent(getContext(), SignupActivity.class);
                getContext().startActivity(intent);
                break;

            // Reached for any view id not listed above.
            default:


                Toast.makeText(getActivity(),TR("BADO INATENGENEZWA","UNDER CONSTRUCTION"), Toast.LENGTH_LONG).show();
                break;
        }




    }



    /**
     * Swaps in English labels only when my.get_lugha() equals "english"; for any other value the
     * texts stay as the layout defines them.
     */
    public void name_controls()
    {


        if(my.get_lugha().equals("english"))
        {
            txt_bidhaa.setText("GOODS");
            txt_faida_hasara.setText("PROFIT AND LOSS");
            txt_madeni.setText("DEBTS AND CREDITS");
            txt_manunuzi.setText("PURCHASES");
            txt_mapato.setText("REVENUES AND EXPENDITURES");
            txt_mauzo.setText("SALES");
            txt_mizania.setText("BALANCE SHEET");
            txt_washikadau.setText("STAKEHOLDERS");

            btn_signup.setText("Register here, For private account!");
        }
    }



}//main
