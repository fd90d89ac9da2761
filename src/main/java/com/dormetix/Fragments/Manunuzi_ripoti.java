/*
 * Builds a purchase report for the current mradi and the search text: one row per item with its
 * quantities by unit and its total value, plus paid, unpaid and overall amounts with their
 * percentage shares. onCreateView looks up the summary views and starts two tasks. AsyReport sums
 * kilicholipwa and kilichobaki and fills the summary in its onPostExecute. MyAsyncTasks groups
 * purchases by bidhaa, aina, mtngnzj and mradi and adds one row view per group. Both tasks choose
 * their SQL dialect from my.con_type() and go through my.executeSelect and my's shared result
 * state. Both also hide the same simpleProgressBar, so it disappears as soon as either task
 * finishes or is cancelled.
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
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.my;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Manunuzi_ripoti extends Fragment implements View.OnClickListener {
    View view;
    ProgressBar simpleProgressBar;
     /**
      * Each of the three summary blocks (paid, unpaid, total) has an amount label, a percent label
      * and a progress bar.
      */
     TextView k_lipwa_amount,k_lipwa_pc;
    TextView kis_lipwa_amount,kis_lipwa_pc;
    TextView jumla_amount,jumla_pc;
    ProgressBar progressBar_k_lipwa,progressBar_kis_lipwa,progressBar_jumla;
    MyAsyncTasks runner = null;
    /**
     * Kept as a field so AsyReport's doInBackground can cancel its own task when the query fails.
     */
    AsyReport runnerReport= null;
    String searchStr;
    public Manunuzi_ripoti(){}
    public Manunuzi_ripoti(String searchStr){
        // quotes are doubled so the search text stays inside the SQL string literals
        this.searchStr=searchStr.trim().replace("'","''");
        // The Bundle carries searchStr across recreation, since onCreateView reads it from the
        // arguments rather than from the field.
        setArguments(new Bundle());
        getArguments().putString("searchStr",searchStr);
    }
    String query;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        searchStr = getArguments().getString("searchStr");
         view = inflater.inflate(R.layout.fragment_mauzo_report,container,false);
        ButterKnife.bind(this,view);
        // The summary views must be looked up before AsyReport starts, because its onPreExecute
        // writes to them as soon as execute is called.
        k_lipwa_amount=view.findViewById(R.id.k_lipwa_amount);k_lipwa_pc=view.findViewById(R.id.k_lipwa_pc);progressBar_k_lipwa=view.findViewById(R.id.progressBar_k_lipwa);
        kis_lipwa_amount=view.findViewById(R.id.kis_lipwa_amount);kis_lipwa_pc=view.findViewById(R.id.kis_lipwa_pc);progressBar_kis_lipwa=view.findViewById(R.id.progressBar_kis_lipwa);
       jumla_amount=view.findViewById(R.id.jumla_amount);jumla_pc=view.findViewById(R.id.jumla_pc);progressBar_jumla=view.findViewById(R.id.progressBar_jumla);
       name_controls();
        simpleProgressBar = view.findViewById(R.id.simpleProgressBar);
         runner= new MyAsyncTasks();
        runner.execute();
        runnerReport= new AsyReport();
        runnerReport.execute();
        return view;
    }
    @Override
    public void onClick(View view){
        switch (view.getId()){

            case R.id.linear_bidhaa:
                Intent intent =   new Intent(getActivity(), BidhaaActivity.class);
                startActivityForResult(intent,0); break;
            default:
                toast(my.TR("BADO INATENGENEZWA","UNDER CONSTRUCTIN"));
        }
    }
    /**
     * Replaces the three summary labels with English text only when my.get_lugha() returns
     * "english"; in every other case the layout's own text stays.
     */
    public void name_controls(){
        if(my.get_lugha().equals("english")){
            TextView txt = view.findViewById(R.id.jumla_label);txt.setText("TOTAL");
            txt = view.findViewById(R.id.kis_lipwa_label);txt.setText("Unpaid Amount");
            txt = view.findViewById(R.id.k_lipwa_label);txt.setText("Paid Amount");
        }
    }
     public class AsyReport extends AsyncTask<String, String,String> {
        ResultSet rs=null;@Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Sets all three blocks to 0 and 0% before querying, so figures from an earlier run
            // don't show while the new totals load.
            k_lipwa_amount.setText("0");k_lipwa_pc.setText(" 0%");progressBar_k_lipwa.setProgress(0);
            kis_lipwa_amount.setText("0");kis_lipwa_pc.setText(" 0%");progressBar_kis_lipwa.setProgress(0);
            jumla_amount.setText("0");jumla_pc.setText(" 0%");progressBar_jumla.setProgress(0);
        }
        @Override
        protected String doInBackground(String... params) {
            try{
                // Remote dialect. isnull(sum(...),0) turns an empty match into 0 instead of NULL,
                // so the parseDouble calls in onPostExecute always get a number. A purchase
                // matches when either bidhaa or aina contains the search text.
                query="select isnull(sum(kilicholipwa),0)as kilicholipwa ,isnull(sum(kilichobaki),0)as kilichobaki from manunuzi where  "+ my.dateDiff("buydate")+" and (bidhaa like'%"+searchStr+"%' or aina like'%"+searchStr+"%') and mradi='"+ my.get_mradi()+"'";
                if(my.con_type().equals("local")) {
                    // The same totals in the local dialect, with ifnull in place of isnull.
                    query="select ifnull(sum(kilicholipwa),0)as kilicholipwa ,ifnull(sum(kilichobaki),0)as kilichobaki from manunuzi where  "+ my.dateDiff("buydate")+" and (bidhaa like'%"+searchStr+"%' or aina like'%"+searchStr+"%') and mradi='"+ my.get_mradi()+"'";
                }
                my.executeSelect(query);
            }catch (Exception e) {
                // Cancelling makes onCancelled run instead of onPostExecute, so the summary keeps
                // the zeros set in onPreExecute.
                runnerReport.cancel(true);
            } return null;
        }
        @Override
        protected void onPostExecute(String result ){
            try {
                // The single aggregate row is read here on the UI thread; if my.isNext() is false,
                // the labels keep their zeros.
                if(my.isNext()){
                    k_lipwa_amount.setText(my.ToString(my.gstring("kilicholipwa")));
                    kis_lipwa_amount.setText(my.ToString(my.gstring("kilichobaki")));
                    // Total is paid plus unpaid as a Double string; for example, 300 and 100 give
                    // "400.0", which my.ToString then formats.
                    String jumla = Double.toString(Double.parseDouble(my.gstring("kilicholipwa"))+Double.parseDouble(my.gstring("kilichobaki")));
                    jumla_amount.setText(my.ToString(jumla));
                    // Each share is part / total * 100. For example, 300 of 400 gives 75. A zero
                    // total gives 0 instead of 0/0, which would be NaN.
                    double k_lipwa_percent = my.roundOneDecimals(Double.parseDouble(jumla)==0 ? 0 : Double.parseDouble(my.gstring("kilicholipwa"))/Double.parseDouble(jumla)*100);
                    // The bar takes the percentage cast to int, which truncates: 66.7 fills 66.
                    k_lipwa_pc.setText(k_lipwa_percent+"%");progressBar_k_lipwa.setProgress((int)k_lipwa_percent);
                    double kis_lipwa_percent = my.roundOneDecimals(Double.parseDouble(jumla)==0 ? 0 : Double.parseDouble(my.gstring("kilichobaki"))/Double.parseDouble(jumla)*100);
                    kis_lipwa_pc.setText(kis_lipwa_percent+"%");progressBar_kis_lipwa.setProgress((int)kis_lipwa_percent);
                    // Whenever a row is read, the total block shows 100%, even when both amounts
                    // are zero.
                    jumla_pc.setText("100%");progressBar_jumla.setProgress(100);
                }
            } catch (SQLException e) {
                // A SQLException here is only printed; the progress bar is still hidden below.
                e.printStackTrace();
            }
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
         @Override
         protected void onCancelled() {
             simpleProgressBar.setVisibility(View.INVISIBLE);
         }
    }
     public class MyAsyncTasks extends AsyncTask<String, String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... params) {
            try {
                get_manunuzi();
            }catch (Exception e) {
                toast(e.getMessage());
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result ){
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
         @Override
         protected void onCancelled() {
             simpleProgressBar.setVisibility(View.INVISIBLE);
         }
        /**
         * Builds one list row per item group (bidhaa, aina, mtngnzj, mradi), showing a combined
         * quantity text and the summed value.
         */
        public void get_manunuzi() {
            final LinearLayout parent = view.findViewById(R.id.list);
            try{
                // Remote dialect. For each group, three correlated subqueries sum idadi over
                // purchases whose mauzokwa equals the item's ctn_alt, pak_alt or pis_alt. Each
                // subquery yields ", " followed by the my.call_rep unit expression and the sum,
                // and isnull turns a unit with no purchases into ''. stuff(...,1,2,'') then drops
                // the leading ", ". For example, carton and piece parts ", A 3" + "" + ", B 5"
                // become "A 3, B 5". The date range is written out with DATEDIFF against
                // Dates.get_date_from and Dates.get_date_to. thamani is sum(jumla) per group.
                query ="select t.bidhaa ,t.aina,(stuff((isnull((SELECT ', '+"+my.call_rep("u.ctn_alt")+"+' ' + cast("+ my.isifnull()+"(sum(s.idadi),0) as varchar)" +
    " FROM manunuzi s,bidhaa u " +
    "WHERE s.bidhaa = t.bidhaa and s.aina=t.aina and s.mtngnzj=t.mtngnzj and s.mauzokwa=u.ctn_alt and s.bidhaa = u.jina and s.aina=u.aina and s.mtngnzj=u.mtngnzj and s.mradi=t.mradi and s.mradi=u.mradi and DATEDIFF(day,'"+ Dates.get_date_from()+"',s.buydate)>=0 and DATEDIFF(day,'"+ Dates.get_date_to()+"',s.buydate)<=0 and (s.bidhaa like'%"+searchStr+"%' or s.aina like'%"+searchStr+"%') and s.mradi='"+ my.get_mradi()+"'"
    + "group by u.ctn_alt),'')+isnull((SELECT ', '+"+my.call_rep("u.pak_alt")+"+' ' + cast(sum(s.idadi) as varchar) FROM manunuzi s,bidhaa u WHERE s.bidhaa = t.bidhaa and s.aina=t.aina " +
    "and s.mtngnzj=t.mtngnzj and s.mauzokwa=u.pak_alt and s.bidhaa = u.jina and s.aina=u.aina and s.mtngnzj=u.mtngnzj and s.mradi=t.mradi and s.mradi=u.mradi" +
    "  and DATEDIFF(day,'"+ Dates.get_date_from()+"',s.buydate)>=0 and DATEDIFF(day,'"+ Dates.get_date_to()+"',s.buydate)<=0 and (s.bidhaa like'%"+searchStr+"%' or s.aina like'%"+searchStr+"%') and s.mradi='"+ my.get_mradi()+"'group by u.pak_alt),'')"+
    "+isnull((SELECT ', '+"+my.call_rep("u.pis_alt")+"+' ' + cast(sum(s.idadi) as varchar) FROM manunuzi s,bidhaa u WHERE s.bidhaa = t.bidhaa and s.aina=t.aina " +
    "and s.mtngnzj=t.mtngnzj and s.mauzokwa=u.pis_alt and s.bidhaa = u.jina and s.aina=u.aina and s.mtngnzj=u.mtngnzj and s.mradi=t.mradi and s.mradi=u.mradi" +
    "  and DATEDIFF(day,'"+ Dates.get_date_from()+"',s.buydate)>=0 and DATEDIFF(day,'"+ Dates.get_date_to()+"',s.buydate)<=0 and (s.bidhaa like'%"+searchStr+"%' or s.aina like'%"+searchStr+"%') and s.mradi='"+ my.get_mradi()+"'group by u.pis_alt),'')),1,2,'')) AS idadi," +
    "sum(jumla) AS thamani from manunuzi t where DATEDIFF(day,'"+ Dates.get_date_from()+"',t.buydate)>=0 and DATEDIFF(day,'"+ Dates.get_date_to()+"',t.buydate)<=0 and (bidhaa like'%"+searchStr+"%' or aina like'%"+searchStr+"%') and mradi='"+ my.get_mradi()+"' group by t.bidhaa,t.aina,t.mtngnzj,t.mradi order by t.bidhaa";
                if(my.con_type().equals("local")) {
                    // Local dialect: || concatenates, each sum is wrapped in ifnull, and
                    // substr(...,3) drops the first two characters just as stuff does in the
                    // remote query. The date range goes through my.dateDiff, and thamani is
                    // wrapped in ifnull.
                    query ="select t.bidhaa ,t.aina,(substr((ifnull((SELECT ', '||"+my.call_rep("u.ctn_alt")+"||' ' || cast(ifnull(sum(s.idadi),0) as varchar)" +
                    " FROM manunuzi s,bidhaa u " +
                    "WHERE s.bidhaa = t.bidhaa and s.aina=t.aina and s.mtngnzj=t.mtngnzj and s.mauzokwa=u.ctn_alt and s.bidhaa = u.jina and s.aina=u.aina and s.mtngnzj=u.mtngnzj and s.mradi=t.mradi and s.mradi=u.mradi and "+ my.dateDiff("s.buydate")+" and (s.bidhaa like'%"+searchStr+"%' or s.aina like'%"+searchStr+"%') and s.mradi='"+ my.get_mradi()+"'"
                    + "group by u.ctn_alt),'')||ifnull((SELECT ', '||"+my.call_rep("u.pak_alt")+"||' ' || cast(ifnull(sum(s.idadi),0) as varchar) FROM manunuzi s,bidhaa u WHERE s.bidhaa = t.bidhaa and s.aina=t.aina " +
                    "and s.mtngnzj=t.mtngnzj and s.mauzokwa=u.pak_alt and s.bidhaa = u.jina and s.aina=u.aina and s.mtngnzj=u.mtngnzj and s.mradi=t.mradi and s.mradi=u.mradi" +
                    "  and "+ my.dateDiff("s.buydate")+" and (s.bidhaa like'%"+searchStr+"%' or s.aina like'%"+searchStr+"%') and s.mradi='"+ my.get_mradi()+"'group by u.pak_alt),'')"+
                    "||ifnull((SELECT ', '||"+my.call_rep("u.pis_alt")+"||' ' || cast(ifnull(sum(s.idadi),0) as varchar) FROM manunuzi s,bidhaa u WHERE s.bidhaa = t.bidhaa and s.aina=t.aina " +
                    "and s.mtngnzj=t.mtngnzj and s.mauzokwa=u.pis_alt and s.bidhaa = u.jina and s.aina=u.aina and s.mtngnzj=u.mtngnzj and s.mradi=t.mradi and s.mradi=u.mradi" +
                    "  and "+ my.dateDiff("s.buydate")+" and (s.bidhaa like'%"+searchStr+"%' or s.aina like'%"+searchStr+"%') and s.mradi='"+ my.get_mradi()+"'group by u.pis_alt),'')),3)) AS idadi," +
                    "ifnull(sum(jumla),0) AS thamani from manunuzi t where "+ my.dateDiff("t.buydate")+" and (bidhaa like'%"+searchStr+"%' or aina like'%"+searchStr+"%') and mradi='"+ my.get_mradi()+"' group by t.bidhaa,t.aina,t.mtngnzj,t.mradi order by t.bidhaa";
                }
                my.executeSelect(query);
                /*  traversing result rows */
                while (my.con_type().equals("local")?my.cursor.moveToNext():my.Rset.next()) {
                    // Stops adding rows once my.get_isLoading() reports false; rows already posted
                    // stay.
                    if(!my.get_isLoading()) return;
                    //inflate row view
                    final View new_view =  ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.inflator_mauzo_riport,null);
                    TextView maelezo = new_view.findViewById(R.id.maelezo);
                    maelezo.setText(my.length(my.gstring("bidhaa")+" "+ my.gstring("aina"),30));
                    TextView idadi = new_view.findViewById(R.id.idadi);
                    // idadi is already the combined unit text built by the query, so it is shown
                    // as is without my.ToString.
                    idadi.setText(my.gstring("idadi"));
                    TextView thamani = new_view.findViewById(R.id.thamani);
                    thamani.setText(my.ToString(my.gstring("thamani")));
                    // end inflate view
                    my.onUi(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            parent.addView(new_view);
                        }
                    });
                }
            }catch (Exception e) {
                // A failure at any point cancels the task, which hides the progress bar through
                // onCancelled; rows already added remain.
                runner.cancel(true);
            }
        }
    }

    /**
     * Posts through my.onUi so the background tasks can show a message without touching views
     * directly.
     */
    public void toast(final String str){
        my.onUi(getActivity(), new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(),str, Toast.LENGTH_LONG).show();
            }
        });
    }
}
