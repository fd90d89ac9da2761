/*
 * Lists outstanding amounts for the current mradi: orders rows whose kilichobaki is not zero and
 * wadaiwa rows whose kiasi is not zero. The list is filtered by a search text and a chosen promise
 * period, and ends with a total row. The constructor packs both texts into one string array
 * argument, which onCreateView unpacks before starting MyAsyncTasks. In the background,
 * get_ninaowadai turns the promise label into an extra condition on topaydate, builds a UNION ALL
 * query in the dialect picked by my.con_type, and adds one clickable row view per result. Clicking
 * a row leaves its data in my.ninaowadaiJson and opens dialog_details_madeni; if the action then
 * reads load, the fragment is rebuilt.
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
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.my;
import com.dormetix.Dialogs.dialog_details_madeni;

import org.json.JSONArray;

public class Madeni_ninaowadai extends Fragment implements View.OnClickListener{
    MyAsyncTasks runner=null;
    String query,searchStr,promiseStr;
    View view;
    ProgressBar simpleProgressBar;

    public Madeni_ninaowadai(){}
    public Madeni_ninaowadai(String searchSTr,String promiseSTR) {
        // quotes are doubled so the search text cannot break out of the SQL string literals
        this.searchStr = searchSTr.trim().replace("'", "''");
        // Only the search text is escaped; promiseStr is trimmed and only compared with fixed
        // labels in get_ninaowadai, never put into the SQL.
        this.promiseStr = promiseSTR.trim();
        setArguments(new Bundle());
        // Both values share one array, search at index 0 and promise at index 1, the order
        // onCreateView reads them in.
        getArguments().putStringArray("args",new String[]{searchStr,promiseStr});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        searchStr = getArguments().getStringArray("args")[0];
        promiseStr = getArguments().getStringArray("args")[1];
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
    View.OnClickListener getOnClickedItem(final View v, final JSONArray js) {
        View.OnClickListener onc=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's JSONArray is not passed to the dialog; it is left in the static
                // my.ninaowadaiJson, with the action set to pay, before dialog_details_madeni is
                // built and shown.
                my.ninaowadaiJson = js;
                my.set_action("pay");

                Dialog dialog= new dialog_details_madeni(getContext());
                dialog.show();
                // After the dialog is cancelled, an action of load detaches and reattaches this
                // fragment, which recreates its view and so reruns onCreateView and the query; any
                // other action leaves the list as it is.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (my.get_action().equals("load")) {
                            getFragmentManager().beginTransaction().detach(Madeni_ninaowadai.this).attach(Madeni_ninaowadai.this).commit();
                        }
                    }
                });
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
            get_ninaowadai();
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
        public void get_ninaowadai(){
            final LinearLayout L=view.findViewById(R.id.list);
            // With no matching label no date condition is added, so every outstanding row that
            // fits the search is listed.
            String promise="";
            // the local database gets its own date condition for the chosen promise period, in whole days, weeks (from Sunday) and months as DATEDIFF counts them
            if(promiseStr.equals(my.TR("LEO","TODAY"))) {
                // Server form: DATEDIFF(day, now, topaydate) counts date boundaries crossed, so 0
                // means topaydate is on today's date at any hour, 1 is tomorrow and 2 is the day
                // after.
                promise=" and DATEDIFF(day,'"+Dates.dateTime()+"',topaydate)=0 ";
                if (my.con_type().equals("local"))
                    promise=" and Cast((JulianDay(date(topaydate))-JulianDay(date('"+Dates.dateTime()+"'))) As Integer)=0";
            }
            else if(promiseStr.equals(my.TR("KESHO","TOMORROW"))) {
                promise=" and DATEDIFF(day,'"+Dates.dateTime()+"',topaydate)=1 ";
                if (my.con_type().equals("local"))
                    promise=" and Cast((JulianDay(date(topaydate))-JulianDay(date('"+Dates.dateTime()+"'))) As Integer)=1";
            }
            else if(promiseStr.equals(my.TR("KESHO KUTWA","AFTER TOMORROW"))) {
                promise=" and DATEDIFF(day,'"+Dates.dateTime()+"',topaydate)=2 ";
                if (my.con_type().equals("local"))
                    promise=" and Cast((JulianDay(date(topaydate))-JulianDay(date('"+Dates.dateTime()+"'))) As Integer)=2";
            }
            else if(promiseStr.equals(my.TR("WIKI IJAYO","NEXT WEEK"))) {
                // DATEDIFF(week) counts Sunday boundaries, so with today a Saturday, a topaydate
                // on the next day already gives 1.
                promise=" and DATEDIFF(week,'"+Dates.dateTime()+"',topaydate)=1 ";
                // Locally, date(x,'weekday 6') moves each date to the Saturday closing its week.
                // Today a Wednesday and topaydate the next Monday map to Saturdays 7 days apart,
                // and 7/7 gives 1.
                if (my.con_type().equals("local"))
                    promise=" and Cast((JulianDay(date(topaydate,'weekday 6'))-JulianDay(date('"+Dates.dateTime()+"','weekday 6')))/7 As Integer)=1";
            }
            else if(promiseStr.equals(my.TR("MWEZI UJAO","NEXT MONTH"))) {
                // Month boundaries are counted; locally year*12+month is subtracted. Today in
                // December and topaydate in the following January gives 1, while a date two months
                // on gives 2 and is left out.
                promise=" and DATEDIFF(month,'"+Dates.dateTime()+"',topaydate)=1 ";
                if (my.con_type().equals("local"))
                    promise=" and strftime('%Y',topaydate)*12+strftime('%m',topaydate)-strftime('%Y','"+Dates.dateTime()+"')*12-strftime('%m','"+Dates.dateTime()+"')=1";
            }
            else if(promiseStr.equals(my.TR("WALIO CHELEWA","OUT OF PROMISE"))) {
                // Overdue means topaydate falls on an earlier calendar day than today, a negative
                // day difference.
                promise=" and DATEDIFF(day,'"+Dates.dateTime()+"',topaydate)<0 ";
                if (my.con_type().equals("local"))
                    promise=" and Cast((JulianDay(date(topaydate))-JulianDay(date('"+Dates.dateTime()+"'))) As Integer)<0";
            }
            try{
                // Server query: both parts keep non-zero balances of the mradi. They match mteja
                // by substring, or when mteja is among the majina of wateja rows whose kundi
                // equals searchStr exactly. top 500 applies to each part, so up to 1000 rows can
                // return. Wadaiwa rows are read under the first part's column names, so their
                // kiasi arrives as kilichobaki and the converted tarehemkopo as tarehe2.
                query="select distinct top 500 '"+my.TR("Mauzo ya order","Order No")+" - '+orderno as maelezo, mteja,kilichobaki,selldate as tarehe,convert(varchar,Cast(selldate as datetime),121) as tarehe2 from orders o where kilichobaki<>0 "+promise+" " +
                        " and (mteja like '%"+searchStr+"%' or mteja in (select majina from wateja where kundi='"+searchStr+"' and mradi='"+my.get_mradi()+"')) and mradi='"+my.get_mradi()+"' UNION ALL " +
                        "select distinct top 500 "+my.call_rep("maelezo")+",mteja,kiasi,tarehemkopo,convert(varchar,Cast(tarehemkopo as datetime),121) from wadaiwa where kiasi<>0 "+promise+" and (mteja like '%"+searchStr+"%' or mteja in (select majina from wateja where kundi='"+searchStr+"' and mradi='"+my.get_mradi()+"')) and mradi='"+my.get_mradi()+"' order by convert(varchar,Cast(selldate as datetime),121) desc";
                // Local form: || joins the label instead of +, dates stay as stored, neither part
                // has a row cap, and sorting is by selldate, the first part's column name.
                if (my.con_type().equals("local"))
                    query="select distinct '"+my.TR("Mauzo ya order","Order No")+" - '||orderno as maelezo, mteja,kilichobaki,selldate as tarehe,selldate as tarehe2 from orders o where kilichobaki<>0 "+promise+" " +
                            " and (mteja like '%"+searchStr+"%' or mteja in (select majina from wateja where kundi='"+searchStr+"' and mradi='"+my.get_mradi()+"')) and mradi='"+my.get_mradi()+"' UNION ALL " +
                            "select distinct "+my.call_rep("maelezo")+",mteja,kiasi,tarehemkopo,tarehemkopo from wadaiwa where kiasi<>0 "+promise+" and (mteja like '%"+searchStr+"%' or mteja in (select majina from wateja where kundi='"+searchStr+"' and mradi='"+my.get_mradi()+"')) and mradi='"+my.get_mradi()+"' order by selldate desc";
                my.executeSelect(query);
                View view;
                TextView lb1,lb2,lb3;
                double TOTAL=0;
                LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // my.cursor is read for a local connection and my.Rset otherwise, the same test
                // that chose the query.
                while ((my.con_type().equals("local") ? my.cursor.moveToNext() :  my.Rset.next())) {
                    // Cancelling makes onCancelled run in place of onPostExecute when
                    // doInBackground returns.
                    if (!my.get_isLoading())
                        runner.cancel(true);
                    view = inflater.inflate(R.layout.inflator_madeni_ninaowadai, null);
                    lb1 = view.findViewById(R.id.tarehe);
                    lb2 = view.findViewById(R.id.mteja);
                    lb3 = view.findViewById(R.id.kiasi);
                    // tarehe2 is used here: the style 121 text on the server and the stored date
                    // locally.
                    lb1.setText(Dates.date_Alis((my.gstring("tarehe2"))));
                    lb2.setText(my.length(my.gstring("mteja"),30));
                    lb3.setText(my.ToString(my.gstring("kilichobaki")));
                    TOTAL=TOTAL+Double.parseDouble(my.gstring("kilichobaki"));
                    // Each row's listener captures what my.getJArray returns while this row is
                    // current, so every listener keeps its own array for the dialog.
                    view.setOnClickListener(getOnClickedItem(view,my.getJArray()));
                    final View finalView = view;
                    my.onUi(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            L.addView(finalView);
                        }
                    });
                }
                // The total row comes after the loop, so it is the last child of the list; with no
                // rows it shows my.ToString of 0.0.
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
            catch (Exception  e){
                // A failure is shown as a toast of the exception message and the task is not
                // cancelled, so onPostExecute hides the bar. Rows added before the failure remain
                // and the total row is skipped.
                toast(e.getMessage());
            }
        }
    }
}
