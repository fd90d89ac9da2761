/*
 * Builds a screen listing profit or loss per item and an overall total for the current
 * my.get_mradi() value. onCreateView inflates the layout, binds views, relabels them and starts
 * two background tasks. MyAsyncTasks adds one row per bidhaa/aina group. MyAsyncTasks1 fills the
 * expenses label and the faida total. Both tasks write the shared query field. faida_hasara then
 * shows faida, minus the expenses label when the net option and the expenses checkbox are both
 * checked; the checkbox and radio handlers call it again on each click.
 */
package com.dormetix.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldetix.Activity.R;
import com.dormetix.Activities.BidhaaActivity;
import com.dormetix.Classes.my;

import java.text.ParseException;

public class Faida_hasara_bidhaa extends Fragment implements View.OnClickListener  {
    View view;

    String searchStr;
    /**
     * Starts at 0.0 and is overwritten by MyAsyncTasks1; faida_hasara reads it each time it
     * redraws lbFaidaV.
     */
    Double faida=0.0;

    public Faida_hasara_bidhaa(){}
    /**
     * The trimmed search text is stored in the arguments Bundle so the no-argument constructor
     * path still finds it in onCreateView; search must not be null or trim throws.
     */
    public Faida_hasara_bidhaa(String search){
        searchStr=search.trim();
        setArguments(new Bundle());
        getArguments().putString("searchStr",searchStr);
    }
    @BindView(R.id.lbFaida)
    TextView lbFaida;
    @BindView(R.id.lbFaidaV)
    TextView lbFaidaV;
    @BindView(R.id.lbFaida_Hasara)
    TextView lbFaida_Hasara;

    @BindView(R.id.cbMatumiziYaZiada)
    CheckBox cbMatumiziYaZiada;

    @BindView(R.id.lbMatumiziYaZiada)
    TextView lbMatumiziYaZiada;
    @BindView(R.id.rbFaidaHalisi)
    RadioButton rbFaidaHalisi;
    @BindView(R.id.rbFaidaKubwa)
    RadioButton rbFaidaKubwa;
    ProgressBar simpleProgressBar;
    /**
     * Shared by both tasks and by jumlisha(), which runs whatever string is stored here at the
     * moment it is called.
     */
    String query;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        searchStr = getArguments().getString("searchStr");
        view = inflater.inflate(R.layout.fragment_faidahasara_bidhaa, container, false);
        ButterKnife.bind(this, view);


        name_controls();
        simpleProgressBar= view.findViewById(R.id.simpleProgressBar);

        // Both tasks run in parallel and each hides the progress bar when it finishes or is
        // cancelled, so the bar disappears after whichever task ends first.
        MyAsyncTasks listTask = new MyAsyncTasks();
        listTask.execute();

        MyAsyncTasks1 totalsTask = new MyAsyncTasks1();
        totalsTask.execute();
        cbMatumiziYaZiada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faida_hasara();
            }
        });
        // Each radio handler unchecks the other button before recomputing, so these clicks leave
        // at most one of the pair checked.
        rbFaidaHalisi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbFaidaKubwa.setChecked(false);
                faida_hasara();

            }
        });
        rbFaidaKubwa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbFaidaHalisi.setChecked(false);
                faida_hasara();

            }
        });

        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the linear_bidhaa view opens BidhaaActivity, with request code 0; any other id
        // shows a toast and returns.
        if(v.getId()!=R.id.linear_bidhaa) {
            toast(my.TR("BADO INATENGENEZWA","UNDER CONSTRUCTIN"));return;
        }

        startActivityForResult(new Intent(getActivity(), BidhaaActivity.class), 0);

    }
    public void name_controls() {
        // Labels change only when my.get_lugha() is exactly "english"; any other value keeps the
        // texts from the layout.
        if (my.get_lugha().equals("english")) {
            lbFaida_Hasara.setText("TOTAL - Profit or Loss");
            lbFaida.setText("PROFIT");

            cbMatumiziYaZiada.setText("Extra Expenses");
            rbFaidaHalisi.setText("Net Profit");
            rbFaidaKubwa.setText("Gross Profit");

        }
    }

    public void faida_hasara(){
        // The total is always written first, so switching options never subtracts twice. For
        // example, with faida 500 and an expenses label that my.Cdbl turns into 120, the net case
        // shows my.ToString of 380.
        lbFaidaV.setText( my.ToString(faida));
        // net profit with extra expenses: subtract the expenses total
        if(rbFaidaHalisi.isChecked() && cbMatumiziYaZiada.isChecked()){
            lbFaidaV.setText( my.ToString(my.Cdbl(lbFaidaV.getText().toString())-my.Cdbl(lbMatumiziYaZiada.getText().toString())));
        }
    }
    public class MyAsyncTasks extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                final LinearLayout ly=view.findViewById(R.id.bidhaa_orodha);
                // Each row's kiasi adds idadi*(beipunguzo-beinunua) per sale; a row with idadi 3,
                // beipunguzo 150 and beinunua 100 adds 150.
                query = "select bidhaa,aina, "+my.isifnull()+"(sum((idadi*(beipunguzo-beinunua))),0) as kiasi from mauzo where "+my.dateDiff("selldate")+"  and mradi='"+my.get_mradi()+"' group by bidhaa,aina";


            my.executeSelect(query);

                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The row source depends on my.con_type(): my.cursor when it is "local", my.Rset
            // otherwise.
            while(my.con_type().equals("local")?my.cursor.moveToNext():my.Rset.next()) {
                // cancel(true) only flags the task; the loop keeps reading rows, but onCancelled
                // runs instead of onPostExecute.
                if(!my.get_isLoading()){cancel(true);}
                // Rows are inflated on the worker thread but attached only through my.onUi,
                // because the list layout belongs to the UI thread.
                View items = inflater.inflate(R.layout.inflator_faidahasara,null);

                    TextView bidhaa = items.findViewById(R.id.bidhaa);
                    bidhaa.setText(my.length(my.gstring("bidhaa")+" "+my.gstring("aina"),25));


                    TextView kiasi = items.findViewById(R.id.kiasi);
                    kiasi.setText(my.ToString(my.gstring("kiasi")));



                    TextView faidahasara = items.findViewById(R.id.faidahasara);
                    faidahasara.setText(my.TR("Faida","Profit"));
                // A negative kiasi swaps the label to the loss text; zero keeps the profit text.
                if(my.Cdbl(my.gstring("kiasi"))<0.0) {
                    faidahasara.setText(my.TR("Hasara", "Loss"));
                }

                    my.onUi(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            ly.addView(items);

                        }
                    });
                }

            } catch (Exception ex) {
               // Any failure cancels the task, so onCancelled still hides the progress bar.
               cancel(true);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            simpleProgressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onCancelled() {

            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
    }


    public void toast(final String txt){
        my.onUi(getActivity(), new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), txt, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs the query on the calling thread, then sets the label through my.onUi so the TextView is
     * changed only on the UI thread.
     */
    public void jumlisha(final TextView lb){
        final String finalVal=jumlisha();
        my.onUi(getActivity(), new Runnable() {
            @Override
            public void run() { lb.setText(my.ToString(finalVal));
            }
        });
    }

    /**
     * Returns column 0 of the last row read, or "0" when there are no rows or the query throws.
     */
    public  String jumlisha() {
        String value="0";
        try {
            my.executeSelect(query);



            while(my.con_type().equals("local")?my.cursor.moveToNext():my.Rset.next()) {

                value=my.gstring(0);

            }

        } catch (Exception ex) {

        }
        return value;
    }
    public class MyAsyncTasks1 extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // query must be set before each jumlisha call because jumlisha reads the field
                // rather than taking a parameter.
                query = "select "+my.isifnull()+"(sum(kiasi),0) from mapato_matumizi where "+my.dateDiff("tarehe")+" and aina='Matumizi' and mradi='"+my.get_mradi()+"'";
                jumlisha(lbMatumiziYaZiada);


                query = "select "+my.isifnull()+"(sum((idadi*(beipunguzo-beinunua))),0) from mauzo where "+my.dateDiff("selldate")+"  and mradi='"+my.get_mradi()+"'";


                // Same sum as the per-item list but without grouping, giving one total across all
                // rows.
                faida=my.Cdbl(jumlisha());

            } catch (ParseException ex) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Recomputes the display once faida is loaded; onCancelled does the same so the last
            // value is still shown.
            faida_hasara();
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onCancelled() {
            faida_hasara();


            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
    }

}
