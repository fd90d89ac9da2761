/*
 * Builds a sales report screen with two parts: a list with one row per bidhaa/aina group from
 * mauzo, and three summary cards from the orders sums of kilicholipwa and kilichobaki. Both parts
 * are filtered by the search text, by dateDiff and by get_mradi(). onCreateView inflates the
 * layout, binds the card widgets and applies English labels, then starts MyAsyncTasks (the list)
 * and AsyReport (the cards) one after the other. Both tasks write the shared query field, run
 * executeSelect, and read results through cursor or my.Rset according to con_type(). Each task
 * hides simpleProgressBar when it finishes or is cancelled.
 */
package com.dormetix.Fragments;

import android.content.Context;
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

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

import static com.dormetix.Classes.my.*;

public class Mauzo_ripoti extends Fragment implements View.OnClickListener{

    View view;
    /**
     * get_mauzo cancels this task when get_isLoading() turns false or an exception is thrown, so
     * onCancelled runs in place of onPostExecute.
     */
    MyAsyncTasks runner = null;
    AsyReport runnerReport = null;
    /**
     * query is written by both inner tasks; searchStr holds the escaped search text, which
     * onCreateView restores from the arguments.
     */
    String query,searchStr;
    ProgressBar simpleProgressBar,progressBar_k_lipwa,progressBar_kis_lipwa,progressBar_jumla;
    TextView k_lipwa_amount,k_lipwa_pc,kis_lipwa_amount,kis_lipwa_pc,jumla_amount,jumla_pc;

    /**
     * onCreateView calls getArguments().getString, so arguments must already be set when an
     * instance made by this constructor is shown.
     */
    public Mauzo_ripoti() {}
    // single quotes are doubled so the search text stays inside the SQL string literals
    public Mauzo_ripoti(String search) {
        // trim runs before escaping, so " it's " is stored as it''s; search must not be null.
        searchStr =search.trim().replace("'", "''");
        // Keeping the value in arguments lets a copy that the framework recreates through the
        // empty constructor get the same search text back.
        setArguments(new Bundle());
        getArguments().putString("searchStr",searchStr);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads back the value saved by the one-argument constructor, so a recreated instance
        // whose field starts as null still builds its queries with the search text.
        searchStr = getArguments().getString("searchStr");

        view=inflater.inflate(R.layout.fragment_mauzo_report, container, false);
        ButterKnife.bind(this,view);

        k_lipwa_amount=view.findViewById(R.id.k_lipwa_amount);
        k_lipwa_pc=view.findViewById(R.id.k_lipwa_pc);
        progressBar_k_lipwa=view.findViewById(R.id.progressBar_k_lipwa);

        kis_lipwa_amount=view.findViewById(R.id.kis_lipwa_amount);
        kis_lipwa_pc=view.findViewById(R.id.kis_lipwa_pc);
        progressBar_kis_lipwa=view.findViewById(R.id.progressBar_kis_lipwa);

        jumla_amount=view.findViewById(R.id.jumla_amount);
        jumla_pc=view.findViewById(R.id.jumla_pc);
        progressBar_jumla=view.findViewById(R.id.progressBar_jumla);

        // Needs the view field already assigned, because name_controls looks its labels up inside
        // that view.
        name_controls();

        simpleProgressBar=view.findViewById(R.id.simpleProgressBar);
        // execute() uses AsyncTask's default serial executor, so AsyReport's doInBackground starts
        // only after get_mauzo returns.
        runner=new MyAsyncTasks();
        runner.execute();

        runnerReport=new AsyReport();
        runnerReport.execute();
        return view;
    }

    @Override
    public void onClick(View v) {

        // Only linear_bidhaa opens BidhaaActivity; any other id shows a toast with the text that
        // TR returns for the given pair.
        switch (v.getId()){
            case R.id.linear_bidhaa:
                startActivityForResult(new Intent(getActivity(), BidhaaActivity.class),0);
                break;
            default:
                toast(TR("BADO INATENGENEZWA","UNDER CONSTRUCTIN"));
        }

    }
    /**
     * Replaces the three card labels with English text only when get_lugha() equals exactly
     * "english"; for any other value the layout's own text stays.
     */
    public void name_controls(){
        if (get_lugha().equals("english")){
            TextView jumla_label=view.findViewById(R.id.jumla_label) ;
            jumla_label.setText("TOTAL");
            TextView kis_lipwa_label=view.findViewById(R.id.kis_lipwa_label) ;
            kis_lipwa_label.setText("Unpaid Amount");
            TextView k_lipwa_label=view.findViewById(R.id.k_lipwa_label) ;
            k_lipwa_label.setText("Paid Amount");

        }


    }

    public class MyAsyncTasks extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Any exception from get_mauzo is shown through toast; the null return is ignored by
            // onPostExecute.
            try{get_mauzo();}catch (Exception ex){toast(ex.getMessage());}

            return null;



        }
        @Override
        protected void onPostExecute(final String result) {
            // Runs whether or not any rows were added.
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onCancelled() {
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
        public void get_mauzo(){
            // Looked up once, before the query runs; every row built below is appended to this
            // container.
            final LinearLayout bidhaa_orodha=view.findViewById(R.id.list);
            try{
                // For each t.bidhaa/aina/mtngnzj/mradi group, idadi joins three subqueries, one
                // for each unit column of bidhaa (ctn_alt, pak_alt, pis_alt). Each subquery
                // matches sales whose mauzokwa equals that unit and yields ', ' + call_rep(unit) +
                // ' ' + the summed s.idadi. isnull turns a missing unit into '', and
                // stuff(...,1,2,'') removes the leading ', '. For example, ', A 2' + '' + ', B 5'
                // becomes 'A 2, B 5'. thamani is sum(jumla).
                query="select t.bidhaa ,t.aina," +
                        "(stuff((isnull((SELECT ', '+"+call_rep("u.ctn_alt")+"+' ' + cast(sum(s.idadi) as varchar)" +
                        " FROM mauzo s,bidhaa u WHERE s.bidhaa = t.bidhaa and s.aina=t.aina and s.mtngnzj=t.mtngnzj and s.mauzokwa=u.ctn_alt" +
                        " and s.bidhaa = u.jina and s.aina=u.aina and s.mtngnzj=u.mtngnzj and s.mradi=t.mradi and s.mradi=u.mradi" +
                        " and "+dateDiff("s.selldate")+" and (s.bidhaa like'%"+searchStr+"%' or s.aina like'%"+searchStr+"%') " +
                        "and s.mradi='"+ get_mradi() +"'group by u.ctn_alt),'')+isnull((SELECT ', '+"+call_rep("u.pak_alt")+"+' ' + cast(sum(s.idadi) as varchar)" +
                        " FROM mauzo s,bidhaa u WHERE s.bidhaa = t.bidhaa and s.aina=t.aina and s.mtngnzj=t.mtngnzj and s.mauzokwa=u.pak_alt" +
                        " and s.bidhaa = u.jina and s.aina=u.aina and s.mtngnzj=u.mtngnzj and s.mradi=t.mradi and s.mradi=u.mradi " +
                        " and "+dateDiff("s.selldate")+" and (s.bidhaa like'%"+searchStr+"%' or s.aina like'%"+searchStr+"%') " +
                        "and s.mradi='"+ get_mradi() +"'group by u.pak_alt),'')+isnull((SELECT ', '+"+call_rep("u.pis_alt")+"+' ' + cast(sum(s.idadi) as varchar)" +
                        " FROM mauzo s,bidhaa u WHERE s.bidhaa = t.bidhaa and s.aina=t.aina and s.mtngnzj=t.mtngnzj and s.mauzokwa=u.pis_alt" +
                        " and s.bidhaa = u.jina and s.aina=u.aina and s.mtngnzj=u.mtngnzj and s.mradi=t.mradi and s.mradi=u.mradi " +
                        " and "+dateDiff("s.selldate")+" and (s.bidhaa like'%"+searchStr+"%' or s.aina like'%"+searchStr+"%') " +
                        "and s.mradi='"+ get_mradi() +"'group by u.pis_alt),'')),1,2,'')) AS idadi" +
                        ",sum(jumla) AS thamani from mauzo t where "+dateDiff("t.selldate")+" and (bidhaa like'%"+searchStr+"%' or aina like'%"+searchStr+"%') and mradi='"+ get_mradi() +"'"+
                        " group by t.bidhaa,t.aina,t.mtngnzj,t.mradi" +
                        " order by t.bidhaa";
                if (con_type().equals("local")){
                    // Local dialect of the same query: || concatenates, ifnull replaces isnull,
                    // and the function named by isifnull() gives each sum a default of 0.
                    // substr(...,2) starts at the second character, so only the comma is dropped:
                    // ', A 2, B 5' becomes ' A 2, B 5' with a leading space.
                    query="select t.bidhaa ,t.aina," +
                            "(substr((ifnull((SELECT ', '||"+call_rep("u.ctn_alt")+"||' ' || cast("+isifnull()+"(sum(s.idadi),0) as varchar)" +
                            " FROM mauzo s,bidhaa u WHERE s.bidhaa = t.bidhaa and s.aina=t.aina and s.mtngnzj=t.mtngnzj and s.mauzokwa=u.ctn_alt" +
                            " and s.bidhaa = u.jina and s.aina=u.aina and s.mtngnzj=u.mtngnzj and s.mradi=t.mradi and s.mradi=u.mradi" +
                            " and "+dateDiff("s.selldate")+" and (s.bidhaa like'%"+searchStr+"%' or s.aina like'%"+searchStr+"%') " +
                            "and s.mradi='"+ get_mradi() +"'group by u.ctn_alt),'')||ifnull((SELECT ', '||"+call_rep("u.pak_alt")+"||' ' || cast("+isifnull()+"(sum(s.idadi),0) as varchar)" +
                            " FROM mauzo s,bidhaa u WHERE s.bidhaa = t.bidhaa and s.aina=t.aina and s.mtngnzj=t.mtngnzj and s.mauzokwa=u.pak_alt" +
                            " and s.bidhaa = u.jina and s.aina=u.aina and s.mtngnzj=u.mtngnzj and s.mradi=t.mradi and s.mradi=u.mradi " +
                            " and "+dateDiff("s.selldate")+" and (s.bidhaa like'%"+searchStr+"%' or s.aina like'%"+searchStr+"%') " +
                            "and s.mradi='"+ get_mradi() +"'group by u.pak_alt),'')||ifnull((SELECT ', '||"+call_rep("u.pis_alt")+"||' ' || cast("+isifnull()+"(sum(s.idadi),0) as varchar)" +
                            " FROM mauzo s,bidhaa u WHERE s.bidhaa = t.bidhaa and s.aina=t.aina and s.mtngnzj=t.mtngnzj and s.mauzokwa=u.pis_alt" +
                            " and s.bidhaa = u.jina and s.aina=u.aina and s.mtngnzj=u.mtngnzj and s.mradi=t.mradi and s.mradi=u.mradi " +
                            " and "+dateDiff("s.selldate")+" and (s.bidhaa like'%"+searchStr+"%' or s.aina like'%"+searchStr+"%') " +
                            "and s.mradi='"+ get_mradi() +"'group by u.pis_alt),'')),2)) AS idadi" +
                            ","+isifnull()+"(sum(jumla),0) AS thamani from mauzo t where "+dateDiff("t.selldate")+" " +
                            "and (bidhaa like'%"+searchStr+"%' or aina like'%"+searchStr+"%') and mradi='"+ get_mradi() +"'"+
                            " group by t.bidhaa,t.aina,t.mtngnzj,t.mradi" +
                            " order by t.bidhaa";
                }
                // The rows are then read from cursor for a local connection and from my.Rset
                // otherwise, matching the query dialect chosen above.
                executeSelect(query);
                if (con_type().equals("local")){
                    while (cursor.moveToNext()) {
                        // cancel(true) only marks the task as cancelled, which makes onCancelled
                        // run in place of onPostExecute; this loop does not test isCancelled.
                        if (!get_isLoading()) {
                            runner.cancel(true);
                        }
                        // declare values
                        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflated with a null parent, so the container's layout params apply only
                        // once the row is added to bidhaa_orodha.
                        final View myView = inflater.inflate(R.layout.inflator_mauzo_riport, null);
                        final TextView lbJinaBidhaa = myView.findViewById(R.id.maelezo);
                        final TextView lbIdadi = myView.findViewById(R.id.idadi);
                        final TextView lbThamani = myView.findViewById(R.id.thamani);

                        // Set values
                        lbJinaBidhaa.setText(length(gstring("bidhaa") +" "+ gstring("aina"), 30));
                        lbIdadi.setText(gstring("idadi"));
                        lbThamani.setText(ToString(gstring("thamani")));

                        // The row's texts are all set before it is passed to my.onUi, so the
                        // Runnable only attaches the finished view.
                        my.onUi(getActivity(), new Runnable() {
                            public void run() {
                                bidhaa_orodha.addView(myView);

                            }
                        });
                    }
                }else{
                    // Builds rows the same way as the local branch, but iterates my.Rset in place
                    // of cursor.
                    while (my.Rset.next()) {
                        if (!get_isLoading()) {
                            runner.cancel(true);
                        }
                        // declare values
                        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View myView = inflater.inflate(R.layout.inflator_mauzo_riport, null);
                        final TextView lbJinaBidhaa = myView.findViewById(R.id.maelezo);
                        final TextView lbIdadi = myView.findViewById(R.id.idadi);
                        final TextView lbThamani = myView.findViewById(R.id.thamani);

                        // Set values
                        lbJinaBidhaa.setText(length(gstring("bidhaa") +" "+ gstring("aina"), 30));
                        lbIdadi.setText(gstring("idadi"));
                        lbThamani.setText(ToString(gstring("thamani")));

                        my.onUi(getActivity(), new Runnable() {
                            public void run() {
                                bidhaa_orodha.addView(myView);

                            }
                        });
                    }
                }


            }catch (Exception ex){
                // Any failure, including one partway through the rows, cancels the task; rows
                // already attached stay in the list.
                runner.cancel(true);
            }
        }
    }
    /**
     * Fills the paid, unpaid and total cards from one aggregate row over orders.
     */
    public class AsyReport extends AsyncTask<String, String, String> {
        ResultSet rs = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so every card is reset to zero before the query
            // starts and no stale figures stay on screen.
            k_lipwa_amount.setText("0");
            k_lipwa_pc.setText(" 0%");
            progressBar_k_lipwa.setProgress(0);

            kis_lipwa_amount.setText("0");
            kis_lipwa_pc.setText(" 0%");
            progressBar_kis_lipwa.setProgress(0);

            jumla_amount.setText("0");
            jumla_pc.setText(" 0%");
            progressBar_jumla.setProgress(0);
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // Sums both columns over orders in the date range and mradi that have at least one
                // mauzo line with the same orderno and selldate matching the search. isnull makes
                // an empty match return 0 instead of null.
                query = "select isnull(sum(kilicholipwa),0)as kilicholipwa" +
                        " ,isnull(sum(kilichobaki),0)as kilichobaki from orders where  "+dateDiff("selldate") +
                        " and exists(select * from mauzo where mauzo.orderno=orders.orderno and mauzo.selldate=orders.selldate and (bidhaa like'%"+searchStr+"%' or aina like'%"+searchStr+"%') " +
                        "and mradi='"+ get_mradi() +"') and mradi='"+ get_mradi() +"'";
                if (con_type().equals("local")){
                    // Same query for local connections, with ifnull in place of isnull.
                    query = "select ifnull(sum(kilicholipwa),0)as kilicholipwa" +
                            " ,ifnull(sum(kilichobaki),0)as kilichobaki from orders where  "+dateDiff("selldate") +
                            " and exists(select * from mauzo where mauzo.orderno=orders.orderno and mauzo.selldate=orders.selldate and (bidhaa like'%"+searchStr+"%' or aina like'%"+searchStr+"%') " +
                            "and mradi='"+ get_mradi() +"') and mradi='"+ get_mradi() +"'";
                }
                executeSelect(query);


            }catch (ParseException er){er.printStackTrace();}
            return  null;
        }
        @Override
        protected void onPostExecute(final String result) {
            try {
                // isNext() is expected to step onto the single aggregate row; when it returns
                // false, every card keeps the zeros set in onPreExecute.
                if(isNext()) {
                    k_lipwa_amount.setText(ToString(gstring("kilicholipwa")));
                    kis_lipwa_amount.setText(ToString(gstring("kilichobaki")));
                    // jumla is the sum as text, so 300 + 100 gives "400.0", which is parsed again
                    // below.
                    String jumla=Double.toString(Double.parseDouble(gstring("kilicholipwa"))+Double.parseDouble(gstring("kilichobaki")));
                    jumla_amount.setText(ToString(jumla));

                    // The zero check keeps an empty total from dividing by zero. With kilicholipwa
                    // 300 and jumla 400 the share is 75.0 after roundOneDecimals, and the bar gets
                    // (int)75.0 = 75.
                    double k_lipwa_percent=roundOneDecimals(Double.parseDouble(jumla)==0 ? 0 : (Double.parseDouble(gstring("kilicholipwa"))/Double.parseDouble(jumla))*100);
                    k_lipwa_pc.setText(""+k_lipwa_percent+"%");
                    progressBar_k_lipwa.setProgress((int)k_lipwa_percent);

                    // With kilichobaki 100 of 400 the share is 25.0; after rounding, the two
                    // shares need not add up to exactly 100.
                    double kis_lipwa_percent=roundOneDecimals(Double.parseDouble(jumla)==0 ? 0 : (Double.parseDouble(gstring("kilichobaki"))/Double.parseDouble(jumla))*100);
                    kis_lipwa_pc.setText(""+kis_lipwa_percent+"%");
                    progressBar_kis_lipwa.setProgress((int)kis_lipwa_percent);

                    // The total card shows 100% whenever a row was read, even when the total is 0.
                    jumla_pc.setText("100%");
                    progressBar_jumla.setProgress(100);
                }

            }catch (SQLException e){e.printStackTrace();}
            // Hidden after the cards are filled, whether or not a row was read; onCancelled hides
            // it on cancellation.
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }


        @Override
        protected void onCancelled() {
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Called from doInBackground and get_mauzo; the Toast is built only inside the Runnable passed
     * to my.onUi.
     */
    public void toast(final String str){
        my.onUi(getActivity(), new Runnable() {
            public void run() {Toast.makeText(getContext(),str,Toast.LENGTH_LONG).show();}
        });
    }

}
