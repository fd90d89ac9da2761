/*
 * Lists received debt payments from the lipwa_madeni table for the current mradi, within the
 * chosen date range and filtered by a search text, and closes with a row totalling kiasi. The
 * search text is escaped in the constructor, kept in the arguments and read back in onCreateView,
 * which inflates list_viewer and starts MyAsyncTasks. get_walionilipa runs in the background,
 * builds the query for the dialect that my.con_type names, and inflates one row view per result,
 * handing each to my.onUi. The progress bar is hidden whether the task completes or is cancelled.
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

import java.util.ArrayList;

public class Madeni_walionilipa extends Fragment implements View.OnClickListener{
    MyAsyncTasks runner=null;
    String query;
    String searchStr;
    View view;
    ProgressBar simpleProgressBar;

    public Madeni_walionilipa(){}
    public Madeni_walionilipa(String searchSTr) {
        // quotes are doubled so the search text cannot break out of the SQL string literals
        this.searchStr = searchSTr.trim().replace("'", "''");
        // The arguments bundle carries the escaped text across recreation, when only the
        // no-argument constructor runs.
        setArguments(new Bundle());
        getArguments().putString("searchStr",searchStr);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        // Taking the text from the arguments gives both construction paths the same value.
        searchStr = getArguments().getString("searchStr");
        view = inflater.inflate(R.layout.list_viewer,container,false);
        ButterKnife.bind(this,view);
        name_controls();
        simpleProgressBar=view.findViewById(R.id.simpleProgressBar);
        runner=new MyAsyncTasks();
        runner.execute();
        return view;
    }
    @Override
    public void onClick(View v) {
        // The linear_bidhaa id opens BidhaaActivity with request code 0; every other id shows the
        // my.TR toast.
        switch (v.getId()){
            case R.id.linear_bidhaa :
                startActivityForResult(new Intent(getActivity(), BidhaaActivity.class),0);
                break;
            default:
                toast(my.TR("BADO INATENGENEZWA","UNDER CONSTRUCTIN"));
        }
    }
    public void name_controls(){
        if (my.get_lugha().equals("english")){

        }
        else{

        }
    }
    View.OnClickListener getOnClickedItem(final View v, final ArrayList js) {
        View.OnClickListener onc=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast(js.toString());
            }
        };
        return onc;
    }
    public void toast(final String text_msg){
        my.onUi(getActivity(), new Runnable() {
            public void run() {
                Toast.makeText(getContext(), text_msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public class MyAsyncTasks extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            get_walionilipa();
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            // After doInBackground, AsyncTask calls only one of onPostExecute and onCancelled, so
            // the bar is hidden in both.
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onCancelled() {
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
        public void get_walionilipa(){
            // The fragment's root view field is used here; a local named view declared in the try
            // block shadows it from there on.
            final LinearLayout L=view.findViewById(R.id.list);
            try{
                // Server query: maelezo is my.call_rep of orderno followed by receiptno in
                // brackets, so receipt 17 appends " (17)". The datediff pair keeps tarehepokea
                // from the from date to the to date inclusive, in whole days. searchStr is matched
                // inside orderno, mlipaji or aliyepokea. Sorting the style 121 text newest first
                // keeps the latest 500.
                query="select top 500 "+my.call_rep("orderno")+"+' ('+receiptno+')' as maelezo,mlipaji,aliyepokea,kiasi,tarehedeni,convert(varchar,Cast(tarehepokea as datetime),121) as tarehe from lipwa_madeni where mradi='"+my.get_mradi()+"'  and datediff(day,tarehepokea,'"+Dates.get_date_from()+"')<=0 and datediff(day,tarehepokea,'"+Dates.get_date_to()+"')>=0 and (orderno like '%"+searchStr+"%' or mlipaji like '%"+searchStr+"%' or aliyepokea like '%"+searchStr+"%') order by convert(varchar,Cast(tarehepokea as datetime),121) desc";
                // Local form: || concatenates in place of +, my.dateDiff gives the range test,
                // tarehepokea is kept as stored, and limit caps the rows.
                if (my.con_type().equals("local"))
                    query="select "+my.call_rep("orderno")+"||' ('||receiptno||')' as maelezo,mlipaji,aliyepokea,kiasi,tarehedeni,tarehepokea as tarehe from lipwa_madeni where mradi='"+my.get_mradi()+"'  and "+my.dateDiff("tarehepokea")+" and (orderno like '%"+searchStr+"%' or mlipaji like '%"+searchStr+"%' or aliyepokea like '%"+searchStr+"%') order by tarehepokea desc limit 500";
                my.executeSelect(query);
                View view;
                TextView lb1,lb2,lb3;
                // TOTAL accumulates kiasi parsed as doubles; an unparsable value throws and goes
                // to the catch.
                double TOTAL=0;
                LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                while ((my.con_type().equals("local") ? my.cursor.moveToNext() :  my.Rset.next())) {
                    // Cancelling makes onCancelled replace onPostExecute once doInBackground
                    // returns.
                    if (!my.get_isLoading())
                        runner.cancel(true);
                    view = inflater.inflate(R.layout.inflator_madeni_ninaowadai, null);
                    lb1 = view.findViewById(R.id.tarehe);
                    lb2 = view.findViewById(R.id.mteja);
                    lb3 = view.findViewById(R.id.kiasi);
                    lb1.setText(Dates.date_Alis((my.gstring("tarehe"))));
                    // The second label shows the payer, mlipaji, through my.length with 30.
                    lb2.setText(my.length(my.gstring("mlipaji"),30));
                    lb3.setText(my.ToString(my.gstring("kiasi")));
                    TOTAL=TOTAL+Double.parseDouble(my.gstring("kiasi"));
                    // The final local lets the Runnable hold this row's view, not the loop
                    // variable reassigned on the next pass.
                    final View finalView = view;
                    my.onUi(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            L.addView(finalView);
                        }
                    });
                }
                // Built after the loop, the total row is added last and sits below every data row;
                // with no rows it shows my.ToString of 0.0.
                View view1=inflater.inflate(R.layout.inflator_total_list,null);
                TextView total =view1.findViewById(R.id.jumla);
                TextView lb_total =view1.findViewById(R.id.lb_jumla);
                lb_total.setText(my.TR("JUMLA","TOTAL"));
                total.setText(my.ToString(String.valueOf(TOTAL)));
                my.onUi(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        L.addView(view1);
                    }
                });
            }
            catch (Exception e){
                // Any exception cancels the task so the bar is hidden; rows handed over before it
                // stay, and the total row is not added.
                runner.cancel(true);
            }
        }
    }
}
