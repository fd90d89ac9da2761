/*
 * Lists orders for the current mradi whose mteja contains the search text and whose selldate falls
 * in the Dates range, newest first. onCreateView inflates the list layout and starts MyAsyncTasks.
 * Its background get_mauzo builds the query in the dialect that my.con_type() names, counts each
 * order's mauzo lines as idadi, and posts one inflated row per order to the UI through my.onUi.
 * Tapping a row stores its JSON through my.set_orderJson and opens the order details dialog.
 * Cancelling that dialog with my's action at "load" detaches and reattaches the fragment so the
 * list loads again.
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
import com.dormetix.Dialogs.dialog_details_mauzo_orders;

import org.json.JSONArray;

public class Mauzo_orders extends Fragment implements View.OnClickListener {

    View view;
    ProgressBar simpleProgressBar;
    MyAsyncTasks runner = null;
    /**
     * onCreateView sets searchStr again from the arguments bundle; query keeps the last SQL that
     * get_mauzo built.
     */
    String query,searchStr;

    /**
     * Android recreates fragments through this no-argument constructor, so after a recreation
     * searchStr comes only from the arguments bundle.
     */
    public Mauzo_orders(){}
    public Mauzo_orders(String searchStr){
        this.searchStr=searchStr.trim();
        setArguments(new Bundle());
        // The bundle receives the parameter as it was passed, before the trim applied to the field
        // above, and onCreateView reads that value back.
        getArguments().putString("searchStr",searchStr);
    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        searchStr = getArguments().getString("searchStr");
        view = inflater.inflate(R.layout.list_viewer, container, false);
        ButterKnife.bind(this,view);
        name_controls();
        simpleProgressBar = view.findViewById(R.id.simpleProgressBar);
        // An AsyncTask runs only once, so each new view creates a new task; the reload after the
        // details dialog depends on this.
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

    View.OnClickListener getOnClickedItem
    (final View inflator_view, final JSONArray array) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                my.set_orderJson(array);
                my.set_action("details");
                final dialog_details_mauzo_orders cdd=new dialog_details_mauzo_orders(getContext());
                cdd.show();
                cdd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // A "load" action set while the dialog was open rebuilds the view through
                        // detach and attach, which runs onCreateView and the query again; any
                        // other action leaves the list unchanged.
                        if(my.get_action().equals("load")){
                            getFragmentManager().beginTransaction().detach(Mauzo_orders.this).attach(Mauzo_orders.this).commit();
                        }
                    }
                });
            }
        };
    }

    /**
     * Goes through my.onUi so the background task can call it as well.
     */
    public void toast(final String string_toast) {
        my.onUi(getActivity(), new Runnable() {
            public void run() {
                Toast.makeText(getContext(), string_toast, Toast.LENGTH_LONG).show();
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
            try {
                get_mauzo();
            }catch (Exception e){
                // Only exceptions that escape get_mauzo reach this catch, because get_mauzo
                // catches its own query and row errors.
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

        public void get_mauzo(){
            final LinearLayout parent = view.findViewById(R.id.list);
            try {
                // quotes doubled so the values stay inside the SQL string literals
                String search=searchStr.replace("'","''");
                String mradi=my.get_mradi().replace("'","''");

                // Remote dialect, capped at 5000 rows. The correlated subquery counts the mauzo
                // rows that share this order's selldate and orderno, so an order with three sold
                // items shows idadi 3. The unnamed style-121 text column serves only the ordering;
                // each row reads selldate itself.
                query="SELECT top 5000 *,(select count(bidhaa) from mauzo m where selldate=o.selldate and orderno=o.orderno)as idadi,"+
                        "convert(varchar,Cast(selldate as datetime),121) FROM orders o  where mteja like '%"+search+"%' "+
                        "and datediff(day,selldate,'"+Dates.get_date_from()+"')<=0 and datediff(day,selldate,'"+Dates.get_date_to()+"')>=0  and mradi='"+
                        mradi+"' order by convert(varchar,Cast(selldate as datetime),121) desc";

                // The local dialect has no row cap and leaves the date range to my.dateDiff.
                if(my.con_type().equals("local")){
                    query="SELECT  *,(select count(bidhaa) from mauzo m where selldate=o.selldate and orderno=o.orderno)as idadi,"+
                            "selldate FROM orders o  where mteja like '%"+search+"%' "+
                            "and "+my.dateDiff("selldate")+"  and mradi='"+
                            mradi+"' order by selldate desc";
                }

                my.executeSelect(query);

                // The connection type is checked again for every row, to step either the local
                // cursor or the remote result set that my.executeSelect filled.
                while(my.con_type().equals("local") ? my.cursor.moveToNext() : my.Rset.next()) {
                    // When my's loading flag is cleared, the method stops at once; rows already
                    // posted stay on screen.
                    if(!my.get_isLoading()){ return; }
                    // getActivity() is read once per row, so the fragment must stay attached while
                    // rows load.
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View view =  inflater.inflate(R.layout.inflator_mauzo_orders, null);
                    ((TextView) view.findViewById(R.id.tarehe)).setText(Dates.date_Alis(my.gstring("selldate")));
                    ((TextView) view.findViewById(R.id.mteja)).setText(my.length(my.gstring("mteja"),21));
                    ((TextView) view.findViewById(R.id.no)).setText("#"+my.gstring("orderno"));
                    ((TextView) view.findViewById(R.id.idadi)).setText(my.ToString(my.gstring("idadi")));
                    ((TextView) view.findViewById(R.id.jumla)).setText(my.ToString(my.gstring("kilicholipwa")));
                    TextView deni=view.findViewById(R.id.deni);
                    // Cleared first so the debt cell stays blank unless kilichobaki is positive. A
                    // balance of 0 shows nothing, and a balance of 1500 shows through my.ToString.
                    deni.setText("");
                    // A kilichobaki that is not numeric throws here, which ends the whole load in
                    // the catch below.
                    if((Double.parseDouble(my.gstring("kilichobaki")))>0){
                        deni.setText(my.ToString(my.gstring("kilichobaki")));
                    }

                    view.setOnClickListener(getOnClickedItem(view,my.getJArray()));
                    my.onUi(getActivity(), new Runnable(){
                        public void run() {
                            parent.addView(view);
                        }
                    });

                }

            }catch (Exception err){
                // Cancelling sends the task to onCancelled, which hides the progress bar; rows
                // already queued stay visible.
                runner.cancel(true);
            }
        }

    }


}
