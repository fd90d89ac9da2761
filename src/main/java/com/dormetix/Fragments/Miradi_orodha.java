/*
 * Lists each miradi row except the one whose jina is 'YOTE' as a card showing land, furniture,
 * machinery, investments, the stock pricing basis and the loan. Tapping a card opens
 * dialog_details_miradi. onCreateView starts MyAsyncTasks; its get_miradi runs executeSelect,
 * walks cursor or my.Rset according to con_type(), and builds one card per row until
 * get_isLoading() turns false. Each card gets English labels from name_controls and a click
 * listener from getOnClickedItem. When the dialog is cancelled while get_action() is "load", the
 * fragment is detached and reattached, which rebuilds the list.
 */
package com.dormetix.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.teldetix.Activity.R;
import com.dormetix.Activities.BidhaaActivity;
import com.dormetix.Classes.my;
import com.dormetix.Dialogs.dialog_details_miradi;

import org.json.JSONArray;

import static com.dormetix.Classes.my.*;

public class Miradi_orodha extends Fragment implements View.OnClickListener{

    View view;
    /**
     * get_miradi cancels this task when an exception is thrown, so onCancelled hides the progress
     * bar.
     */
    MyAsyncTasks runner = null;
    String query,searchStr;
    ProgressBar simpleProgressBar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.fragment_bidhaa_orodha, container, false);
        ButterKnife.bind(this,view);

        simpleProgressBar=view.findViewById(R.id.simpleProgressBar);
        runner=new MyAsyncTasks();
        runner.execute();
        return view;
    }

    @Override
    public void onClick(View v) {

        // Only linear_bidhaa opens BidhaaActivity; any other id shows a toast with the text TR
        // returns.
        switch (v.getId()){
            case R.id.linear_bidhaa:
                startActivityForResult(new Intent(getActivity(), BidhaaActivity.class),0);
                break;
            default:
                toast(TR("BADO INATENGENEZWA","UNDER CONSTRUCTIN"));
        }

    }
    /**
     * Called once per card with that card's own view, so the label ids are looked up inside the
     * card rather than in the fragment layout; nothing changes unless get_lugha() equals
     * "english".
     */
    public void name_controls(View itemView){
        if (get_lugha().equals("english")){
            TextView lbArdhi=itemView.findViewById(R.id.lbArdhi);
            lbArdhi.setText("Land and buildings");
            TextView lbSamani=itemView.findViewById(R.id.lbSamani);
            lbSamani.setText("Furniture");
            TextView lbMashine=itemView.findViewById(R.id.lbMashine);
            lbMashine.setText("Machinery");
            TextView lbUwekezaji=itemView.findViewById(R.id.lbUwekezaji);
            lbUwekezaji.setText("Investments");
            TextView lbKokotoa=itemView.findViewById(R.id.lbKokotoa);
            lbKokotoa.setText("Calculate stock value by");
            TextView lbMadenimrefu=itemView.findViewById(R.id.lbMadenimrefu);
            lbMadenimrefu.setText("Long term loan");

        }


    }
    public class MyAsyncTasks extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Exceptions are handled inside get_miradi, which shows a toast and cancels the task.
            get_miradi();
            return null;

        }
        @Override
        protected void onPostExecute(final String result) {
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onCancelled() {
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
        public void get_miradi(){
            try{
                // Cards are appended to the bidhaa_orodha container inside fragment_bidhaa_orodha.
                final LinearLayout bidhaa_orodha=view.findViewById(R.id.bidhaa_orodha);

                // The jina != 'YOTE' condition leaves that row out of the list.
                query="select * from miradi where jina!='YOTE'";
                executeSelect(query);
                if (con_type().equals("local")){
                    while (cursor.moveToNext()) {
                        // get_isLoading() is checked before each row; once it is false, the loop
                        // breaks and the remaining rows are not shown.
                        if (get_isLoading()) {
                            // declare values
                            final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            final View myView = inflater.inflate(R.layout.inflator_miradi_orodha, null);
                            final TextView lbJinaLaMradi = myView.findViewById(R.id.lbJinaLaMradi);
                            final TextView lbArdhiV = myView.findViewById(R.id.lbArdhiV);
                            final TextView lbSamaniV = myView.findViewById(R.id.lbSamaniV);
                            final TextView lbMashineV = myView.findViewById(R.id.lbMashineV);
                            final TextView lbUwekezajiV = myView.findViewById(R.id.lbUwekezajiV);
                            final TextView lbKokotoaV = myView.findViewById(R.id.lbKokotoaV);
                            final TextView lbMadenimrefuV = myView.findViewById(R.id.lbMadenimrefuV);

                            // Set values
                            lbJinaLaMradi.setText(my.length(gstring("jina"),21));
                            lbArdhiV.setText(ToString(gstring("land")));
                            lbSamaniV.setText(ToString(gstring("furniture")));
                            lbMashineV.setText(ToString(gstring("machinery")));
                            lbUwekezajiV.setText(ToString(gstring("investments")));
                            // Shows the raw beiYaStock text. In English it is replaced by SELLING
                            // PRICE when the value contains UZA and by BUYING PRICE otherwise, so
                            // any value without UZA reads BUYING PRICE.
                            lbKokotoaV.setText(gstring("beiYaStock"));
                            if (get_lugha().equals("english")){
                                String language="BUYING PRICE";
                                if (gstring("beiYaStock").contains("UZA"))language="SELLING PRICE";
                                lbKokotoaV.setText(language);
                            }

                            lbMadenimrefuV.setText(ToString(gstring("loan")));

                            name_controls(myView);
                            //set action on item click
                            myView.setOnClickListener(getOnClickedItem(myView,my.getJArray()));

                            my.onUi(getActivity(), new Runnable() {
                                public void run() {
                                    bidhaa_orodha.addView(myView);

                                }
                            });
                        } else {
                            break;
                        }
                    }
                }else{
                    // Builds cards the same way as the local branch, but reads my.Rset.
                    while (my.Rset.next()) {
                        if (get_isLoading()) {
                            // declare values
                            final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            final View myView = inflater.inflate(R.layout.inflator_miradi_orodha, null);
                            final TextView lbJinaLaMradi = myView.findViewById(R.id.lbJinaLaMradi);
                            final TextView lbArdhiV = myView.findViewById(R.id.lbArdhiV);
                            final TextView lbSamaniV = myView.findViewById(R.id.lbSamaniV);
                            final TextView lbMashineV = myView.findViewById(R.id.lbMashineV);
                            final TextView lbUwekezajiV = myView.findViewById(R.id.lbUwekezajiV);
                            final TextView lbKokotoaV = myView.findViewById(R.id.lbKokotoaV);
                            final TextView lbMadenimrefuV = myView.findViewById(R.id.lbMadenimrefuV);

                            // Set values
                            lbJinaLaMradi.setText(my.length(gstring("jina"),21));
                            lbArdhiV.setText(ToString(gstring("land")));
                            lbSamaniV.setText(ToString(gstring("furniture")));
                            lbMashineV.setText(ToString(gstring("machinery")));
                            lbUwekezajiV.setText(ToString(gstring("investments")));
                            lbKokotoaV.setText(gstring("beiYaStock"));
                            if (get_lugha().equals("english")){
                                String language="BUYING PRICE";
                                if (gstring("beiYaStock").contains("UZA"))language="SELLING PRICE";
                                lbKokotoaV.setText(language);
                            }
                            lbMadenimrefuV.setText(ToString(gstring("loan")));

                            name_controls(myView);
                            //set action on item click
                            myView.setOnClickListener(getOnClickedItem(myView,my.getJArray()));

                            my.onUi(getActivity(), new Runnable() {
                                public void run() {
                                    bidhaa_orodha.addView(myView);

                                }
                            });
                        } else {
                            break;
                        }
                    }
                }


            }catch (Exception ex){
                // Shows the exception message, then cancels the task so onCancelled hides the
                // progress bar.
                toast(ex.getMessage());
                runner.cancel(true);
            }
        }
    }
    /**
     * The returned listener stores the captured array in my.mradiJson and sets the action to
     * "details", both before the dialog is constructed and shown.
     */
    View.OnClickListener getOnClickedItem(final View myView, final JSONArray JArray) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                my.mradiJson = JArray;
                my.set_action("details");

                final Dialog dialogDetails =new dialog_details_miradi(getContext());
                dialogDetails.show();
                // Registered after show(), but it fires only on cancel. If get_action() reads
                // "load" at that moment, detaching and reattaching this fragment tears down its
                // view and runs onCreateView again, which starts a fresh load.
                dialogDetails.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (my.get_action().equals("load")){
                            getFragmentManager().beginTransaction().detach(Miradi_orodha.this).attach(Miradi_orodha.this).commit();
                        }

                    }
                });
            }
        };
    }

    /**
     * Used from the background task; the Toast is built only inside the Runnable passed to
     * my.onUi.
     */
    public void toast(final String str){
        my.onUi(getActivity(), new Runnable() {

            public void run() {Toast.makeText(getContext(),str,Toast.LENGTH_LONG).show();}
        });
    }

}
