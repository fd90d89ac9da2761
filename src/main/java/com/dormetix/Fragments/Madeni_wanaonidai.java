/*
 * Loads outstanding balances from the manunuzi and wadai tables, filtered by a search text on
 * muuzaji and a period on topaydate, and fills a scrolling list off the main thread. The
 * two-string constructor stores both filters in the arguments bundle, and onCreateView reads them
 * back, inflates the layout and starts MyAsyncTasks. The task's get_wanaonidai builds and runs the
 * query, inflates one row per result plus a final total row, and passes each view to my.onUi for
 * adding. Clicking a row opens a details dialog for that row's JSON. If the dialog is cancelled
 * while the shared action is "load", the fragment detaches and reattaches itself, which rebuilds
 * the view and queries again.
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

public class Madeni_wanaonidai extends Fragment implements View.OnClickListener
{
    /**
     * Search text and period label read back from the arguments; a date filter is added only when
     * promiseStr equals one of the six labels tested in get_wanaonidai.
     */
    String searchStr,promiseStr;
    /**
     * Task started by onCreateView; get_wanaonidai cancels it through this field when loading
     * stops or a step throws.
     */
    MyAsyncTasks runner=null;
    /**
     * Inflated root view; get_wanaonidai looks up the list container in it from the background
     * thread.
     */
    View view;
    ProgressBar simpleProgressBar;
    String query;


    /**
     * Android recreates fragments through the no-argument constructor and restores the saved
     * arguments, which is why the filters travel in the bundle rather than only in fields.
     */
    public Madeni_wanaonidai(){}
    /**
     * Both values are trimmed before storing, so a null argument throws NullPointerException here.
     */
    public Madeni_wanaonidai(String _searchStr,String _promiseStr) {
            this.searchStr=_searchStr.trim();
            this.promiseStr=_promiseStr.trim();
            setArguments(new Bundle());
            getArguments().putStringArray("args",new String[]{searchStr,promiseStr});
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs arguments set by the two-string constructor; without them getArguments() returns
        // null and this line throws.
        searchStr = getArguments().getStringArray("args")[0];
        promiseStr = getArguments().getStringArray("args")[1];
        view   =inflater.inflate(R.layout.list_viewer, container, false);
        ButterKnife.bind(this, view);
        name_controls();
        simpleProgressBar=view.findViewById(R.id.simpleProgressBar);
        // A fresh task is created on every view creation because an AsyncTask instance can execute
        // only once, and a detach/attach refresh comes back through here.
        runner = new MyAsyncTasks();
        runner.execute();
        return view;
    }

    @Override
    public void onClick(View myview) {
        int id=myview.getId();
        switch(id) {

            // Only this view id has an action, opening BidhaaActivity with request code 0; every
            // other id falls to the default toast.
            case R.id.linear_bidhaa:
                Intent b=new Intent(getActivity(),BidhaaActivity.class);
                this.startActivityForResult(b,0);
            break;


             default:
                 toast(my.TR("BADO INATENGENEZWA","UNDER CONSTRUCTIN"));
            break;
        }
    }

    public void name_controls()
    {
        my.get_lugha().equals("english");
    }
    View.OnClickListener getOnClickedItem(final View row,final JSONArray json)
    {
        // Each row gets its own listener that keeps the JSON array captured when the row was
        // built.
        View.OnClickListener ocl = new View.OnClickListener() {
            public void onClick(View v) {

                // The row's JSON and the action "pay" are put in shared state before the dialog is
                // created.
                my.set_wanaonidaiJson(json);
                my.set_action("pay");
                final Dialog dialog_details = new dialog_details_madeni(getContext());
                dialog_details.show();
                dialog_details.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                        // Only an action of "load" after cancel triggers a reload; if the action
                        // is still "pay", the list stays as it is.
                        if(my.get_action().equals("load")){
                            // Detaching and reattaching the same fragment destroys and recreates
                            // its view, so onCreateView runs again and starts a new query task.
                            getFragmentManager().beginTransaction().detach(Madeni_wanaonidai.this).attach(Madeni_wanaonidai.this).commit();
                        }
                    }
                });



            }
        };
        return ocl;
    }
    public void  toast(final String message)
    {
        // The toast is handed to my.onUi together with the activity instead of being shown
        // directly.
        my.onUi(getActivity(), new Runnable(){
            public void  run(){
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }


    public class MyAsyncTasks extends AsyncTask<String,String,String>
    {
        //Background Async Task to load the debts owed to suppliers
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String  doInBackground(String... strings) {
            // Returns null because all results go straight into views through my.onUi; nothing is
            // passed to onPostExecute.
            get_wanaonidai();
            return null;


        }

        @Override
        protected void onPostExecute(String nul) {
            // AsyncTask calls onPostExecute only when the task was not cancelled and onCancelled
            // otherwise, so the progress bar is hidden on either path.
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onCancelled()
        {
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }

        public void  get_wanaonidai()
        {
            final  LinearLayout li=view.findViewById(R.id.list);
            // Stays empty when promiseStr matches no label, so the wadai part of the query then
            // has no period filter.
            String where_cls="";
            // Each branch first writes a SQL Server style DATEDIFF test, then for a "local"
            // connection replaces it with plain assignment by a SQLite JulianDay form. For the
            // TODAY label the day difference from Dates.dateTime() to topaydate must be 0.
            if(promiseStr.equals(my.TR("LEO","TODAY"))) {
                where_cls += " and DATEDIFF(day,'"+ Dates.dateTime()+"',topaydate)=0 ";
                if (my.con_type().equals("local"))
                    where_cls = " and Cast((JulianDay(date(topaydate))-JulianDay(date('"+ Dates.dateTime()+"'))) As Integer)=0 ";
            }else if(promiseStr.equals(my.TR("KESHO","TOMORROW"))) {
                // For the TOMORROW label the difference must be 1: topaydate one calendar day
                // after the current date matches.
                where_cls += " and DATEDIFF(day,'"+ Dates.dateTime()+"',topaydate)=1 ";
                if (my.con_type().equals("local"))
                    where_cls = " and Cast((JulianDay(date(topaydate))-JulianDay(date('"+ Dates.dateTime()+"'))) As Integer)=1 ";
            } else if(promiseStr.equals(my.TR("KESHO KUTWA","AFTER TOMORROW"))) {
                where_cls += " and DATEDIFF(day,'"+ Dates.dateTime()+"',topaydate)=2 ";
                if (my.con_type().equals("local"))
                    where_cls = " and Cast((JulianDay(date(topaydate))-JulianDay(date('"+ Dates.dateTime()+"'))) As Integer)=2 ";
            } else if(promiseStr.equals(my.TR("WIKI IJAYO","NEXT WEEK"))) {
                // In the local form both dates are moved forward to a Saturday with 'weekday 6'
                // before dividing the day gap by 7, so any topaydate in the following
                // Saturday-ended week gives 1.
                where_cls += " and DATEDIFF(week,'"+ Dates.dateTime()+"',topaydate)=1 ";
                if (my.con_type().equals("local"))
                    where_cls = " and Cast((JulianDay(date(topaydate,'weekday 6'))-JulianDay(date('"+ Dates.dateTime()+"','weekday 6')))/7 As Integer)=1 ";
            } else if(promiseStr.equals(my.TR("MWEZI UJAO","NEXT MONTH"))) {
                where_cls += " and DATEDIFF(month,'"+ Dates.dateTime()+"',topaydate)=1 ";
                // Months are counted as year*12+month: current month 12 of year Y against
                // topaydate month 1 of year Y+1 gives (Y+1)*12+1-Y*12-12 = 1.
                if (my.con_type().equals("local"))
                    where_cls = " and strftime('%Y',topaydate)*12+strftime('%m',topaydate)-strftime('%Y','"+ Dates.dateTime()+"')*12-strftime('%m','"+ Dates.dateTime()+"')=1 ";
            }else if(promiseStr.equals(my.TR("WALIO CHELEWA","OUT OF PROMISE"))) {
                // A negative day difference selects rows whose topaydate is already earlier than
                // the current date.
                where_cls += " and DATEDIFF(day,'"+ Dates.dateTime()+"',topaydate)<0 ";
                if (my.con_type().equals("local"))
                    where_cls = " and Cast((JulianDay(date(topaydate))-JulianDay(date('"+ Dates.dateTime()+"'))) As Integer)<0 ";
            }

            // escape quotes so the search text and project stay inside the SQL string literals
            String likeStr = searchStr.replace("'", "''");
            // The project value gets the same quote doubling so it cannot end its string literal
            // early.
            String mradiStr = String.valueOf(my.get_mradi()).replace("'", "''");

            // Any exception from the query, the row reads or the number parsing is caught below
            // and cancels the task, so onCancelled hides the progress bar and rows already queued
            // stay in the list.
            try {
                // Joins two sets with UNION ALL. Purchases with a nonzero kilichobaki are limited
                // to 500, then summed per buydate and muuzaji. Wadai rows with a nonzero kiasi get
                // the period filter. The function name from my.isifnull() is placed before the
                // parenthesised sum.
                query = "select " + my.TR("'MANUNUZI'", "'PURCHASES'") + " AS maelezo,muuzaji," + my.isifnull() + "(sum(kilichobaki),0) as kilichobaki,convert(varchar,Cast(buydate as datetime),121) as tarehe from (select top 500" +
                        " bidhaa,aina,muuzaji,kilichobaki,buydate,buydate as '  ' from manunuzi t where kilichobaki<>0  and muuzaji like '%" + likeStr + "%' and mradi='" + mradiStr + "') as jumla group by convert(varchar,Cast(buydate as datetime),121),muuzaji  " +
                        "UNION ALL select distinct top 500 maelezo,muuzaji,kiasi,convert(varchar,Cast(tarehemkopo as datetime),121) from wadai where kiasi<>0 " + where_cls + " and muuzaji like '%" + likeStr + "%'and mradi='" + mradiStr+"'" +
                        " order by convert(varchar,Cast(buydate as datetime),121) desc";


                if (my.con_type().equals("local")) {

                    // The local variant uses SQLite syntax: limit in place of top and raw buydate
                    // in place of the convert/Cast formatting.
                    query = "select " + my.TR("'MANUNUZI'", "'PURCHASES'") + " AS maelezo,muuzaji," + my.isifnull() + "(sum(kilichobaki),0) as kilichobaki,buydate as tarehe from (select" +
                            " bidhaa,aina,muuzaji,kilichobaki,buydate,buydate as '  ' from manunuzi t where kilichobaki<>0  and muuzaji like '%" + likeStr + "%' and mradi='" + mradiStr + "' limit 500) as jumla group by buydate,muuzaji  " +
                            "UNION ALL select distinct  maelezo,muuzaji,kiasi,tarehemkopo from wadai where kiasi<>0 " + where_cls + " and muuzaji like '%" + likeStr + "%'and mradi='" + mradiStr+"'" +
                            " order by buydate desc limit 500";

                }
                // After this call the rows are read through my.cursor for a local connection or
                // my.Rset otherwise, both by the column aliases set in the query.
                my.executeSelect(query);

                // Running total of kilichobaki over every row, shown in the total row after the
                // loop.
                double jumla = 0;
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                while (my.con_type().equals("local") ? my.cursor.moveToNext() : my.Rset.next()) {

                    // Cancelling does not break the loop; it only makes AsyncTask call onCancelled
                    // instead of onPostExecute once doInBackground returns.
                    if (!my.get_isLoading()) {
                        runner.cancel(true);
                    }

                    final View row;

                            // Rows are inflated on the background thread with no parent and only
                            // added to the visible list inside my.onUi.
                            row = inflater.inflate(R.layout.inflator_madeni_ninaowadai, null);
                            //set controls
                            ((TextView) row.findViewById(R.id.tarehe)).setText(Dates.date_Alis(my.gstring("tarehe")));
                            ((TextView) row.findViewById(R.id.mteja)).setText(my.length(my.gstring("muuzaji"), 30));
                            ((TextView) row.findViewById(R.id.kiasi)).setText(my.ToString(my.gstring("kilichobaki")));


                            //calculate value
                            jumla += Double.parseDouble(my.gstring("kilichobaki"));
                            // my.getJArray() is read at this point in the loop, so each listener
                            // keeps the data present for its own row.
                            row.setOnClickListener(getOnClickedItem(row, my.getJArray()));
                            my.onUi(getActivity(), new Runnable() {
                                public void run() {
                                    li.addView(row);
                                }
                            });

                }


                //add total row
                final View total_row = inflater.inflate(R.layout.inflator_total_list, null);

                ((TextView) total_row.findViewById(R.id.lb_jumla)).setText(my.TR("JUMLA", "TOTAL"));
                ((TextView) total_row.findViewById(R.id.jumla)).setText(my.ToString(String.valueOf(jumla)));
                // Queued after every row's add, so the total row is added after the data rows.
                my.onUi(getActivity(), new Runnable() {
                    public void run() {
                        li.addView(total_row);

                    }
                });
            }
                catch(Exception ex)
                    {runner.cancel(true);}

        }

    }

}
