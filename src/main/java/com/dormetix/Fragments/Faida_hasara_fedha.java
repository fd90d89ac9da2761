/*
 * Shows a money-based profit-or-loss summary for the current project. A background task runs six
 * sum queries, three for revenue items and three for expenditure items, and writes each result
 * into its own label. faida_hasara then adds up the checked items and works out profit. The shared
 * query field is set just before each jumlisha call, which reads it at once, so every assignment
 * must come directly before its call. Each checkbox and both radio buttons recompute the totals
 * from the label texts, not from stored numbers.
 */
package com.dormetix.Fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public class Faida_hasara_fedha extends Fragment implements View.OnClickListener
{
    /**
     * Root of the inflated layout, used for binding and for finding the progress bar.
     */
    View view;

    /**
     * Looked up with findViewById because it has no binding annotation; it is hidden when the task
     * finishes or is cancelled.
     */
    ProgressBar simpleProgressBar ;

    /**
     * Set by ButterKnife.bind in onCreateView through the binding class, so these fields are null
     * before that call and after unbind.
     */
    @BindView(R.id.lbMapato)
    TextView lbMapato;
    @BindView(R.id.lbMatumizi)
    TextView lbMatumizi;
    @BindView(R.id.lbJumlaMapato)
    TextView lbJumlaMapato;
    @BindView(R.id.lbJumlaMapatoV)
    TextView lbJumlaMapatoV;
    @BindView(R.id.lbJumlaMatumizi)
    TextView lbJumlaMatumizi;
    @BindView(R.id.lbJumlaMatumiziV)
    TextView lbJumlaMatumiziV;
    @BindView(R.id.lbFaida_Hasara)
    TextView lbFaida_Hasara;
    @BindView(R.id.lbFaida)
    TextView lbFaida;
    @BindView(R.id.lbFaidaV)
    TextView lbFaidaV;

    /**
     * Each revenue checkbox decides whether the amount label beside it counts toward the revenue
     * total.
     */
    @BindView(R.id.cbMauzoYaliolipwa)
    CheckBox cbMauzoYaliolipwa;
    @BindView(R.id.cbMakusanyoYaMadeni)
    CheckBox cbMakusanyoYaMadeni;
    @BindView(R.id.cbMapatoYaZiada)
    CheckBox cbMapatoYaZiada;

    /**
     * Each expenditure checkbox decides whether the amount label beside it counts toward the
     * expenditure total.
     */
    @BindView(R.id.cbManunuziYaliolipwa)
    CheckBox cbManunuziYaliolipwa;
    @BindView(R.id.cbMalipoYaMadeni)
    CheckBox cbMalipoYaMadeni;
    @BindView(R.id.cbMatumiziYaZiada)
    CheckBox cbMatumiziYaZiada;

    /**
     * Amount labels hold the query sums as text, which faida_hasara parses back with my.Cdbl.
     */
    @BindView(R.id.lbMauzoYaliolipwa)
    TextView lbMauzoYaliolipwa;
    @BindView(R.id.lbMakusanyoYaMadeni)
    TextView lbMakusanyoYaMadeni;
    @BindView(R.id.lbMapatoYaZiada)
    TextView lbMapatoYaZiada;

    @BindView(R.id.lbManunuziYaliolipwa)
    TextView lbManunuziYaliolipwa;
    @BindView(R.id.lbMalipoYaMadeni)
    TextView lbMalipoYaMadeni;
    @BindView(R.id.lbMatumiziYaZiada)
    TextView lbMatumiziYaZiada;

    /**
     * Profit before the net-profit adjustment, as last computed by faida_hasara.
     */
    Double faida=0.0;
    @BindView(R.id.rbFaidaHalisi)
    RadioButton rbFaidaHalisi;
    @BindView(R.id.rbFaidaKubwa)
    RadioButton rbFaidaKubwa;

    /**
     * Started in onCreateView; its onPostExecute fills in the totals.
     */
    MyAsyncTasks runner = null;
    /**
     * Shared between doInBackground, which sets it, and jumlisha, which runs it.
     */
    String query;
    /**
     * Text used to filter only the purchases query.
     */
    String searchStr;

    /**
     * When the framework recreates the fragment it uses this constructor, and onCreateView reads
     * searchStr from whatever arguments the fragment then holds.
     */
    public Faida_hasara_fedha(){}
    /**
     * The field gets the trimmed text but the arguments get the untrimmed text, and onCreateView
     * reloads from the arguments, so the queries use the untrimmed value.
     */
    public Faida_hasara_fedha(String searchStr){
                this.searchStr = searchStr.trim();
        setArguments(new Bundle());
        getArguments().putString("searchStr",searchStr);
        }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        searchStr = getArguments().getString("searchStr");
        view = inflater.inflate(R.layout.fragment_faidahasara_fedha,container,false);
        // Binding must come before name_controls and the listeners, which use the bound fields.
        ButterKnife.bind(this,view);

        name_controls();
        simpleProgressBar = view.findViewById(R.id.simpleProgressBar);

        runner = new MyAsyncTasks();
        runner.execute();

        // Each checkbox click recomputes every total, because the calculation reads the current
        // state of all of them.
        cbMauzoYaliolipwa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View innerView) {
                    faida_hasara();
            }
        });
        cbMakusanyoYaMadeni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View innerView) {
                    faida_hasara();
            }
        });
        cbMapatoYaZiada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View innerView) {
                    faida_hasara();
            }
        });

        cbManunuziYaliolipwa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View innerView) {
                faida_hasara();
            }
        });
        cbMalipoYaMadeni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View innerView) {
                faida_hasara();
            }
        });
        cbMatumiziYaZiada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View innerView) {
                faida_hasara();
            }
        });

        // Each radio click clears the other button, so only the chosen profit mode stays checked.
        rbFaidaHalisi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View innerView) {
                rbFaidaKubwa.setChecked(false);
                faida_hasara();
            }
        });
        rbFaidaKubwa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View innerView) {
                rbFaidaHalisi.setChecked(false);
                faida_hasara();
            }
        });

        return view;
    }
    @Override
    public void onClick(View innerView)
    {
        // Only linear_bidhaa has an action, opening BidhaaActivity with request code 0; any other
        // id shows the translated notice.
        switch (innerView.getId())
        {
            case R.id.linear_bidhaa:
                    Intent bidhaaActivity = new Intent(getActivity(), BidhaaActivity.class);
                    startActivityForResult(bidhaaActivity,0);
                break;
            default:
                toast(my.TR("BADO INATENGENEZWA","UNDER CONSTRUCTIN"));
        }

    }

    public  void name_controls()
    {
        // Only English gets replacement texts; any other language keeps the texts from the layout.
        if(my.get_lugha().equals("english"))
        {
            lbMatumizi.setText("EXPENDITURES");
            lbJumlaMapato.setText("TOTAL");
            lbJumlaMatumizi.setText("TOTAL");
            lbFaida_Hasara.setText("PROFIT OR LOSS");
            lbFaida.setText("PROFIT");
            cbMauzoYaliolipwa.setText("Paid Sales");
            cbMakusanyoYaMadeni.setText("Credits Collectins");
            cbMapatoYaZiada.setText("Extra Income");
            cbManunuziYaliolipwa.setText("Paid Purchases");
            cbMalipoYaMadeni.setText("Debts Payments");
            cbMatumiziYaZiada.setText("Extra Expenses");
            lbMapato.setText("REVENUES");
            rbFaidaHalisi.setText("Net Profit");
            rbFaidaKubwa.setText("Gross Profit");
        }
    }

    /**
     * Example: revenue labels 100, 50, 20 and expenditure labels 40, 10, 30, all checked, give
     * totals 170 and 80; faida is 170 - 80 + 30 = 120, which gross profit shows as it is and net
     * profit shows as 120 - 30 = 90.
     */
    public void  faida_hasara()
    {
        /**
         *
         * Recalculates the totals whenever a checkbox or radio button changes.
         *
         * JumlaMapato = sum of the checked revenue items
         *   (lbMauzoYaliolipwa, lbMakusanyoYaMadeni, lbMapatoYaZiada)
         *
         * JumlaMatumizi = sum of the checked expenditure items
         *   (lbManunuziYaliolipwa, lbMalipoYaMadeni, lbMatumiziYaZiada)
         *
         * FaidaV starts from faida, JumlaMapato less the checked expenditure
         * items other than the extra expenses; for net profit (Faida-Halisi) the
         * extra expenses are subtracted when they are checked.
         *
         */


        lbJumlaMapatoV.setText("0");
        // The total label itself is the running sum: each checked item reads it back, adds its own
        // amount and writes it again, which is why it is reset to "0" first.
        if(cbMauzoYaliolipwa.isChecked())
            lbJumlaMapatoV.setText(my.ToString(my.Cdbl(lbJumlaMapatoV.getText().toString()) + my.Cdbl(lbMauzoYaliolipwa.getText().toString())));

        if(cbMakusanyoYaMadeni.isChecked())
            lbJumlaMapatoV.setText(my.ToString(my.Cdbl(lbJumlaMapatoV.getText().toString()) + my.Cdbl(lbMakusanyoYaMadeni.getText().toString())));

        if(cbMapatoYaZiada.isChecked())
            lbJumlaMapatoV.setText(my.ToString(my.Cdbl(lbJumlaMapatoV.getText().toString()) + my.Cdbl(lbMapatoYaZiada.getText().toString())));

        lbJumlaMatumiziV.setText("0");
        if(cbManunuziYaliolipwa.isChecked())
            lbJumlaMatumiziV.setText(my.ToString(my.Cdbl(lbJumlaMatumiziV.getText().toString()) + my.Cdbl(lbManunuziYaliolipwa.getText().toString())));

        if(cbMalipoYaMadeni.isChecked())
            lbJumlaMatumiziV.setText(my.ToString(my.Cdbl(lbJumlaMatumiziV.getText().toString()) +my.Cdbl(lbMalipoYaMadeni.getText().toString())));

        if(cbMatumiziYaZiada.isChecked())
            lbJumlaMatumiziV.setText(my.ToString(my.Cdbl(lbJumlaMatumiziV.getText().toString()) + my.Cdbl(lbMatumiziYaZiada.getText().toString())));

        // Adding back the checked extra expenses keeps them out of faida, so gross profit ignores
        // them.
        faida = my.Cdbl(lbJumlaMapatoV.getText().toString()) - my.Cdbl(lbJumlaMatumiziV.getText().toString())
                + (cbMatumiziYaZiada.isChecked() ? my.Cdbl(lbMatumiziYaZiada.getText().toString()) : 0);
        lbFaidaV.setText(my.ToString(faida));

        // If extra expenses are unchecked, both profit modes show the same figure.
        if(rbFaidaHalisi.isChecked() && cbMatumiziYaZiada.isChecked())
        {
            lbFaidaV.setText(my.ToString(my.Cdbl(lbFaidaV.getText().toString()) - my.Cdbl(lbMatumiziYaZiada.getText().toString())));
        }

    }


    /**
     * Posts through my.onUi so it can be called from the background task.
     */
    public   void toast(final String txt)
    {
        my.onUi(getActivity(), new Runnable() {
            @Override
            public void run() {
                    Toast.makeText(getContext(),txt,Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * Runs the query on the calling thread, which is the background thread when called from
     * doInBackground, and posts only the label update.
     */
    public void jumlisha(final TextView txt)
    {

        final String finalVal = jumlisha();
        my.onUi(getActivity(), new Runnable() {
            @Override
            public void run() {

                txt.setText(my.ToString(finalVal));

            }
        });
    }
    /**
     * Reads rows through the cursor for a local connection and through Rset otherwise, keeping
     * column 0 of the last row; with no rows, or if an exception is thrown, it returns "0".
     */
    public  String jumlisha() {

        String finalValue = "0";

        try {
            my.executeSelect(query);
            while((my.con_type().equals("local")) ?  my.cursor.moveToNext() : my.Rset.next())
            {
                finalValue =  my.gstring(0); // The query returns a single value
            }

        } catch (Exception e) {

        }
        return  finalValue;
    }

    /**
     * Loads the six amounts off the UI thread and then triggers the calculation.
     */
    public class  MyAsyncTasks extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {

            // An exception here skips the remaining queries, and labels not yet reached keep their
            // earlier text.
            try {

                // Quotes in the search text are doubled so they stay inside the SQL literal
                String safeSearch = searchStr.replace("'", "''");

                // Each line assigns query and then calls jumlisha, which reads the field at once;
                // separating them would run the wrong query for a label.
                query = "select "+my.isifnull()+"(sum(kilicholipwaleo),0) from orders where "+my.dateDiff("selldate")+" and mradi='"+ my.get_mradi()+"'"; jumlisha(lbMauzoYaliolipwa);
                query = "select "+my.isifnull()+"(sum(kiasi),0) from lipwa_madeni where "+my.dateDiff("tarehepokea")+" and mradi='"+ my.get_mradi()+"'";jumlisha(lbMakusanyoYaMadeni);
                query = "select "+my.isifnull()+"(sum(kiasi),0) from mapato_matumizi where "+my.dateDiff("tarehe")+" and aina='mapato' and mradi='"+ my.get_mradi()+"'";jumlisha(lbMapatoYaZiada);

                // Only purchases are filtered by the search text, which must match both bidhaa and
                // aina.
                query = "select "+my.isifnull()+"(sum(kilicholipwaleo),0) from manunuzi where "+my.dateDiff("buydate")+" and bidhaa like '%"+safeSearch+"%' and aina like '%"+safeSearch+"%' and mradi='"+ my.get_mradi()+"'"; jumlisha(lbManunuziYaliolipwa);
                query = "select "+my.isifnull()+"(sum(kiasi),0) from lipa_madeni where "+my.dateDiff("tarehelipa")+" and mradi='"+ my.get_mradi()+"'";jumlisha(lbMalipoYaMadeni);
                query = "select "+my.isifnull()+"(sum(kiasi),0) from mapato_matumizi where "+my.dateDiff("tarehe")+" and aina='Matumizi' and mradi='"+ my.get_mradi()+"'";jumlisha(lbMatumiziYaZiada);

            }
            catch (Exception ex)
            {

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the UI thread after doInBackground returns and recomputes the totals from
            // the labels it filled.
            faida_hasara();

            simpleProgressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onCancelled() {

            // Cancellation takes the same path, so the progress bar is hidden either way.
            faida_hasara();

            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
    }
}
