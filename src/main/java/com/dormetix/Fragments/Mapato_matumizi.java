/*
 * Shows mapato_matumizi rows for the current mradi, the chosen aina, a search text and the Dates
 * range, newest first, and ends the list with a total row. onCreateView inflates the list layout
 * and starts MyAsyncTasks. Its background get_mapatomatumizi builds the query in the SQL dialect
 * that my.con_type() names, walks the shared my cursor or result set, and posts each inflated row
 * to the UI through my.onUi. Tapping a row stores its JSON in my and opens a details dialog. If
 * the dialog leaves my's action at "load", the fragment detaches and reattaches, which reloads the
 * list.
 */
package com.dormetix.Fragments;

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
import com.dormetix.Dialogs.dialog_details_mapatonamatumizi;

import org.json.JSONArray;

public class Mapato_matumizi extends Fragment implements View.OnClickListener {

    View view;
    ProgressBar simpleProgressBar;
    /**
     * Lets the load cancel itself from its own catch block; onCreateView replaces it with a new
     * task each time.
     */
    MyAsyncTasks runner = null;
    /**
     * searchStr and aina are set again from the arguments bundle in onCreateView; query keeps the
     * last SQL that get_mapatomatumizi built.
     */
    String query,searchStr,aina;

    /**
     * Android recreates fragments through this no-argument constructor, so after a recreation the
     * values exist only in the arguments bundle.
     */
    public Mapato_matumizi(){}
    public Mapato_matumizi(String searchStr,String aina){
        this.searchStr=searchStr.trim();
        this.aina=aina.trim();
        // Arguments outlive fragment recreation. The array holds the parameters as they were
        // passed, before the trimming applied to the fields above.
        setArguments(new Bundle());
        getArguments().putStringArray("args",new String[]{searchStr,aina});
    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Index 0 is the search text and index 1 the aina, in the order the two-argument
        // constructor stored them; a fragment built without that bundle has no arguments to read.
        searchStr = getArguments().getStringArray("args")[0];
        aina = getArguments().getStringArray("args")[1];
        view = inflater.inflate(R.layout.list_viewer, container, false);
        ButterKnife.bind(this,view);
        name_controls();
        simpleProgressBar = view.findViewById(R.id.simpleProgressBar);
        // An AsyncTask can be executed only once, so each new view gets a new task; the
        // detach/attach reload below depends on this to query again.
        runner = new MyAsyncTasks();
        runner.execute();
        return view;
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        switch (id){
            case R.id.linear_bidhaa:
                startActivityForResult(new Intent(getActivity(), BidhaaActivity.class), 0);
                break;
            default:toast(my.TR("BADO INATENGENEZWA","UNDER CONSTRUCTIN"));
        }
    }

    public void name_controls(){
        if(my.get_lugha().equals("english")){

        }
    }

    /**
     * Builds the tap handler for one row, capturing the JSONArray that my.getJArray() returned
     * while the cursor stood on that row.
     */
    View.OnClickListener getOnClickedItem
    (final View inflator_view, final JSONArray array) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                // The row data and the "details" action go into the shared my state before the
                // dialog is created and shown.
                my.set_mapatoJson(array);
                my.set_action("details");
                final dialog_details_mapatonamatumizi cdd=new dialog_details_mapatonamatumizi(getContext());
                cdd.show();
                cdd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Only a "load" action set while the dialog was open triggers a reload;
                        // any other action leaves the list unchanged. Detaching and reattaching
                        // destroys and rebuilds the fragment's view, so onCreateView runs again
                        // and starts a new query.
                        if(my.get_action().equals("load")){
                            getFragmentManager().beginTransaction().detach(Mapato_matumizi.this).attach(Mapato_matumizi.this).commit();
                        }
                    }
                });
            }
        };
    }

    /**
     * Goes through my.onUi so the background task can call it as well as the UI thread.
     */
    public void toast(final String string_toast) {
        my.onUi(getActivity(), new Runnable() {
            public void run() {
                Toast.makeText(getContext(), string_toast, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs the query off the main thread. Both end paths hide the progress bar, because a
     * cancelled task gets onCancelled instead of onPostExecute.
     */
    public class MyAsyncTasks extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                get_mapatomatumizi();
            }catch (Exception e){
                // Only exceptions that escape get_mapatomatumizi reach this catch, because that
                // method's own catch handles query and row errors.
                toast(e.getMessage());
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

        public void get_mapatomatumizi(){
            // This lookup sits outside the try, so a failure here goes to the catch in
            // doInBackground instead.
            final LinearLayout parent = view.findViewById(R.id.list);
            try {
                // quotes doubled so the values stay inside the SQL string literals
                String search=searchStr.replace("'","''");
                String type=aina.replace("'","''");
                String mradi=my.get_mradi().replace("'","''");
                // Remote dialect. The + operator joins three columns, so the search text can match
                // inside any of them, and an empty search gives '%%'. The two datediff tests keep
                // dates from the from-date to the to-date, both days included. A row two days
                // after the from-date gives -2, which passes <=0. Style 121 turns tarehe into
                // sortable text, used both as the date column and for newest-first order.
                query="select *,convert(varchar,Cast(tarehe as datetime),121) as date from mapato_matumizi where "+
                        "ajiliya+tarehe+maelezo like '%"+search+"%' and aina='"+type+"'  and datediff(day,tarehe,'"+Dates.get_date_from()+"')<=0 and datediff(day,tarehe,'"+Dates.get_date_to()+"')>=0 and mradi='"+
                        mradi+"' order by convert(varchar,Cast(tarehe as datetime),121) desc";

                // The local dialect joins with || instead, leaves the date range to my.dateDiff
                // and sorts on tarehe directly.
                if(my.con_type().equals("local")){
                    query="select *,tarehe as date from mapato_matumizi where "+
                            "ajiliya||tarehe||maelezo like '%"+search+"%' and aina='"+type+"'  and "+my.dateDiff("tarehe")+" and mradi='"+
                            mradi+"' order by tarehe desc";
                }

                double total=0.0;
                my.executeSelect(query);
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The connection type is checked again for every row, to step either the local
                // cursor or the remote result set that my.executeSelect filled.
                while(my.con_type().equals("local") ? my.cursor.moveToNext() : my.Rset.next()) {
                    // When my's loading flag is cleared, the method stops at once and skips the
                    // total row; rows already posted stay on screen.
                    if(!my.get_isLoading()){ return; }
                    final View view =  inflater.inflate(R.layout.inflator_mapato_matumizi, null);
                    ((TextView) view.findViewById(R.id.tarehe)).setText(Dates.date_Alis(my.gstring("date")));
                    ((TextView) view.findViewById(R.id.ajiliya)).setText(my.length(my.gstring("ajiliya"),25));
                    ((TextView) view.findViewById(R.id.maelezo)).setText(my.length(my.gstring("maelezo"),26));
                    ((TextView) view.findViewById(R.id.kiasi)).setText(my.ToString(my.gstring("kiasi")));
                    // A kiasi that is not numeric throws here, which ends the loop in the catch
                    // below before any total row is built.
                    total+= Double.parseDouble(my.gstring("kiasi"));
                    view.setOnClickListener(getOnClickedItem(view,my.getJArray()));
                    my.onUi(getActivity(), new Runnable(){
                        public void run() {
                            parent.addView(view);
                        }
                    });
                }

                // The total row is queued through my.onUi after every row from the loop.
                final View view =  inflater.inflate(R.layout.inflator_total_list, null);
                ((TextView) view.findViewById(R.id.lb_jumla)).setText(my.TR("JUMLA","TOTAL"));
                ((TextView) view.findViewById(R.id.jumla)).setText(my.ToString(String.valueOf(total)));

                my.onUi(getActivity(), new Runnable(){
                    public void run() {
                        parent.addView(view);
                    }
                });

            }catch (Exception err){
                // Cancelling sends the task to onCancelled, which hides the progress bar; no
                // message is shown for this failure.
                runner.cancel(true);
            }
        }

    }

}
