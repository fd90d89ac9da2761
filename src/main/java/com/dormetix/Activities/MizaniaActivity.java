/*
 * Shows a balance sheet for the current project named by my.get_mradi. onCreate binds the views,
 * sets their labels and starts an AsyncTask. Its onPreExecute builds one SQL query, doInBackground
 * runs it through my.executeSelect, and onPostExecute reads the row back through my.isNext and
 * my.gstring. Fixed assets and the loan come from columns of the project's miradi row; stock,
 * receivables, bank and payables come from subqueries. The equity-and-liabilities total is copied
 * from total assets, and capital is the remaining difference.
 */
package com.dormetix.Activities;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldetix.Activity.R;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.my;

import java.sql.SQLException;

public class MizaniaActivity extends AppCompatActivity {
    /**
     * Most entries are label views that later get " = amount" appended; those ending in V hold
     * section totals.
     */
    @BindView(R.id.lbTarehe)
    TextView lbTarehe;
    @BindView(R.id.lbTitle)
    TextView lbTitle;
    @BindView(R.id.lbMali)
    TextView lbMali;
    @BindView(R.id.lbMaliYaKuduma)
    TextView lbMaliYaKuduma;
    @BindView(R.id.lbMaliYaKudumaV)
    TextView lbMaliYaKudumaV;
    @BindView(R.id.lbArdhi)
    TextView lbArdhi;
    @BindView(R.id.lbSamani)
    TextView lbSamani;
    @BindView(R.id.lbMashine)
    TextView lbMashine;
    @BindView(R.id.lbUwekezaji)
    TextView lbUwekezaji;
    @BindView(R.id.lbMaliChechevu)
    TextView lbMaliChechevu;
    @BindView(R.id.lbMaliChechevuV)
    TextView LbMaliChechevuV;
    @BindView(R.id.lbStock)
    TextView lbStock;
    @BindView(R.id.lbWadaiwa)
    TextView lbWadaiwa;
    @BindView(R.id.lbBank)
    TextView lbBank;
    @BindView(R.id.lbJumlaMaliV)
    TextView LbJumlaMaliV;
    @BindView(R.id.lbJumlaMali)
    TextView lbJumlaMali;
    @BindView(R.id.lbDhima)
    TextView lbDhima;
    @BindView(R.id.lbHaki)
    TextView lbHaki;
    @BindView(R.id.lbHakiV)
    TextView lbHakiV;
    @BindView(R.id.lbMadenimrefu)
    TextView lbMadenimrefu;
    @BindView(R.id.lbMadenimrefuV)
    TextView LbMadenimrefuV;
    @BindView(R.id.lbMadenichechevu)
    TextView lbMadenichechevu;
    @BindView(R.id.lbMadenichechevuV)
    TextView lbMadenichechevuV;
    @BindView(R.id.lbJumlaDhima)
    TextView lbJumlaDhima;
    @BindView(R.id.lbJumlaDhimaV)
    TextView lbJumlaDhimaV;
    @BindView(R.id.lbMkopo)
    TextView lbMkopo;
    @BindView(R.id.lbWadai)
    TextView lbWadai;
    @BindView(R.id.lbMtaji)
    TextView lbMtaji;
    @BindView(R.id.lbMradi)
    TextView lbMradi;
    @BindView(R.id.simpleProgressBar)
    ProgressBar simpleProgressBar;
    /**
     * Built on the UI thread in onPreExecute and read in doInBackground; AsyncTask makes the
     * assignment visible to the worker thread.
     */
    String query;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mizania);
        ButterKnife.bind(this);
        // Must run before the task so that onPostExecute appends amounts to labels already in the
        // chosen language.
        name_controls();

        new MyAsyncTasks().execute();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records this class name under its own key in the private preferences file "X", committed
        // synchronously.
        SharedPreferences.Editor edt = getSharedPreferences("X", MODE_PRIVATE).edit();
        edt.putString("MizaniaActivity", getClass().getName());
        edt.commit();
    }

    public void name_controls() {
        String tarehe = Dates.dateTime("dd MMM yyyy");
        lbTarehe.setText(tarehe);
        lbMradi.setText(my.get_mradi());

        // Only exact "english" replaces the layout's default label texts.
        if (my.get_lugha().equals("english")) {
            lbTitle.setText("BALANCE SHEET");
            lbMali.setText("ASSETS");
            lbMaliYaKuduma.setText("Fixed assets");
            lbMaliChechevu.setText("Current assets");
            lbJumlaMali.setText("TOTAL ASSETS");
            lbDhima.setText("EQUITY AND LIABILITIES");
            lbHaki.setText("Owner's equity");
            lbMadenimrefu.setText("Long-term liabilities");
            lbMadenichechevu.setText("Current liabilities");
            lbJumlaDhima.setText("TOTAL EQUITY, LIAB.");
            lbArdhi.setText("Land and buildings");
            lbSamani.setText("Furniture");
            lbMashine.setText("Machinery");
            lbUwekezaji.setText("Investments");
            lbStock.setText("Inventory (Stock)");
            lbWadaiwa.setText("Debtors/Receivables");
            lbBank.setText("Bank and Cash");
            lbWadai.setText("Creditor's/Payables");
            lbMkopo.setText("Loan");
            lbMtaji.setText("Capital");
        }
    }


    public void toast(final String str) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getBaseContext(), str, Toast.LENGTH_LONG).show();
                // Also hides the progress bar, so a shown message ends the loading state.
                simpleProgressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    public class MyAsyncTasks extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //BIDHAA
            String q1 = "select " + my.isifnull() + "(sum((bukimoja*idkimoja)+(bupea*idpea)+(bucatoni*idcatoni)),0) from bidhaa where mradi=m.jina";


            //MAUZO
            String q2 = "select " + my.isifnull() + "((select sum(kilichobaki) from orders where kilichobaki<>0 and mradi=m.jina),0) ";
            // The trailing plus and the q3 fragment, which has no select, join into one
            // expression: outstanding order balances plus wadaiwa amounts.
            q2 += " +   ";

            //WADAIWA
            String q3 = my.isifnull() + "((select sum(kiasi) from wadaiwa where kiasi<>0 and mradi=m.jina),0)";

            //BENKI: the project's own cash drawer (the CASH row named after it) and the other accounts
            String q4 = "select " + my.isifnull() + "((select sum(balance) from bank_accounts where bank_type<>'CASH' or bank_name=m.jina),0)";

            //WADAI
            String q5 = "select " + my.isifnull() + "((select sum(kilichobaki) from  manunuzi where kilichobaki<>0 and mradi=m.jina),0)";
            // As with q2, the trailing plus joins q6 so payables are outstanding manunuzi balances
            // plus wadai amounts.
            q5 += " + ";

            String q6 = my.isifnull() + "((select sum(kiasi) from wadai where kiasi<>0 and mradi=m.jina),0)";

            // The subqueries refer to m.jina of the outer miradi row, and select * brings the
            // land, furniture, machinery, investments and loan columns read later. Single quotes
            // in the project name are doubled so it stays inside the literal, e.g. Mama's Shop
            // becomes 'Mama''s Shop'.
            query = "select *,(" + q1 + ") as stock,("
                    + q2 + q3 + ") as wadaiwa,"
                    + "(" + q4 + ") as bank,"
                    + "(" + q5 + q6 + ") as wadai "

                    + "from miradi m where jina='" + String.valueOf(my.get_mradi()).replace("'", "''") + "'";
        }

        @Override
        protected String doInBackground(String... args) {
            // The result set is kept inside my for onPostExecute; the return value is unused.
            my.executeSelect(query);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Only the first row is read; if no project row matches, the amounts stay blank
                // but the progress bar is still hidden.
                if (my.isNext()) {
                    double maliYaKudumaV = my.Cdbl(my.gstring("land")) +
                            my.Cdbl(my.gstring("furniture")) +
                            my.Cdbl(my.gstring("machinery")) +
                            my.Cdbl(my.gstring("investments"));

                    lbMaliYaKudumaV.setText(my.ToString(maliYaKudumaV));
                    lbArdhi.setText(lbArdhi.getText().toString() + " = " + my.ToString(my.gstring("land")));
                    lbSamani.setText(lbSamani.getText().toString() + " = " + my.ToString(my.gstring("furniture")));
                    lbMashine.setText(lbMashine.getText().toString() + " = " + my.ToString(my.gstring("machinery")));
                    lbUwekezaji.setText(lbUwekezaji.getText().toString() + " = " + my.ToString(my.gstring("investments")));

                    double maliChechevu = my.Cdbl(my.gstring("stock")) + my.Cdbl(my.gstring("wadaiwa")) + my.Cdbl(my.gstring("bank"));
                    LbMaliChechevuV.setText(my.ToString(maliChechevu));
                    lbStock.setText(lbStock.getText().toString() + " = " + my.ToString(my.gstring("stock")));
                    lbWadaiwa.setText(lbWadaiwa.getText().toString() + " = " + my.ToString(my.gstring("wadaiwa")));
                    lbBank.setText(lbBank.getText().toString() + " = " + my.ToString(my.gstring("bank")));
                    // Total assets is parsed back from the displayed texts, so it depends on
                    // my.ToString output being readable by my.Cdbl.
                    double jumlaMali = my.Cdbl(lbMaliYaKudumaV.getText().toString()) + my.Cdbl(LbMaliChechevuV.getText().toString());
                    LbJumlaMaliV.setText(my.ToString(jumlaMali));
                    lbWadai.setText(lbWadai.getText().toString() + " = " + my.ToString(my.gstring("wadai")));
                    lbMadenichechevuV.setText(my.ToString(my.gstring("wadai")));
                    lbMkopo.setText(lbMkopo.getText().toString() + " = " + my.ToString(my.gstring("loan")));
                    LbMadenimrefuV.setText(my.ToString(my.gstring("loan")));
                    // Mirroring total assets makes both sides equal by construction. Capital is
                    // the residual: assets 1500 minus loan 300 and payables 200 gives 1000.
                    lbJumlaDhimaV.setText(LbJumlaMaliV.getText().toString());
                    double mtaji = my.Cdbl(LbJumlaMaliV.getText().toString()) - (my.Cdbl(LbMadenimrefuV.getText().toString()) + my.Cdbl(lbMadenichechevuV.getText().toString()));

                    lbHakiV.setText(my.ToString(mtaji));
                    lbMtaji.setText(lbMtaji.getText().toString() + " = " + lbHakiV.getText().toString());
                }
            } catch (SQLException e) {
                // A query failure is reported through my.Error; the bar is hidden after the catch
                // in both cases.
                my.Error(e.getMessage(), MizaniaActivity.this);
            }
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
    }
}
