/*
 * Lists up to 5000 purchase rows from manunuzi, joined to bidhaa, for the current mradi, filtered
 * by the search text and a date condition, newest first. onCreateView inflates the list layout and
 * starts MyAsyncTasks. Its background get_manunuzi picks a query dialect from my.con_type(), runs
 * the query, inflates one row view per result and posts each row to the list container on the UI
 * thread. Tapping a row stores that row's JSON array and opens a details dialog. If the dialog is
 * cancelled with the action set to "load", the fragment is detached and reattached, which rebuilds
 * the view and runs the query again.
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
import com.dormetix.Dialogs.dialog_details_manunuzi_orodha;

import org.json.JSONArray;

public class Manunuzi_orodha extends Fragment implements View.OnClickListener {
    View view;
    ProgressBar simpleProgressBar;

    /**
     * Kept as a field so get_manunuzi can cancel its own task from its catch block, which routes
     * the end to onCancelled rather than onPostExecute.
     */
    MyAsyncTasks runner = null;
    String searchStr;
    /**
     * A public no-argument constructor is required so the framework can recreate the fragment.
     */
    public Manunuzi_orodha(){}
    public Manunuzi_orodha(String searchStr){
        // quotes are doubled so the search text stays inside the SQL string literals
        this.searchStr=searchStr.trim().replace("'","''");
        // The arguments Bundle survives fragment recreation where plain fields do not;
        // setArguments must run before the fragment is attached.
        setArguments(new Bundle());
        getArguments().putString("searchStr",searchStr);
    }
    String query;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        searchStr = getArguments().getString("searchStr");
         view = inflater.inflate(R.layout.list_viewer,container,false);
        ButterKnife.bind(this,view);
        name_controls();
        simpleProgressBar = view.findViewById(R.id.simpleProgressBar);
         runner= new MyAsyncTasks();
        // The query runs off the main thread. Rows are posted back one at a time, so the list
        // fills while simpleProgressBar stays up until onPostExecute or onCancelled hides it.
        runner.execute();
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
    public void name_controls(){
        if(my.get_lugha().equals("english")){

        }
    }
    public class MyAsyncTasks extends AsyncTask<String, String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            // toast posts through my.onUi, so errors can be reported from the background thread
            // without touching views directly.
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
         * Runs on the background thread and must not touch the view hierarchy except through
         * my.onUi; parent is looked up once and captured by each posted Runnable.
         */
        public void get_manunuzi() {
            final LinearLayout parent = view.findViewById(R.id.list);
            try{
                // Remote dialect: top 5000 caps the rows. Purchases match items by comparing the
                // concatenation bidhaa+aina+mtngnzj+mradi on both tables. Rows are ordered by
                // buydate converted with style 121 (yyyy-mm-dd hh:mi:ss.mmm), so text order equals
                // time order.
                query = "SELECT top 5000 m.*,b.pis_alt,b.pak_alt,b.ctn_alt,convert(varchar,Cast(m.buydate as datetime),121) FROM manunuzi m,bidhaa b  where m.bidhaa+m.aina like '%"+searchStr+"%' and "+ my.dateDiff("m.buydate")+"  and m.mradi='"+ my.get_mradi()+"' and m.bidhaa+m.aina+m.mtngnzj+m.mradi=b.jina+b.aina+b.mtngnzj+b.mradi  order by convert(varchar,Cast(m.buydate as datetime),121) desc";
                if(my.con_type().equals("local")) {
                    // Local dialect does the same with || for concatenation, orders by buydate
                    // directly and uses limit 5000 in place of top.
                    query = "SELECT m.*,b.pis_alt,b.pak_alt,b.ctn_alt FROM manunuzi m,bidhaa b  where m.bidhaa||m.aina like '%"+searchStr+"%' and "+ my.dateDiff("m.buydate")+"  and m.mradi='"+ my.get_mradi()+"' and m.bidhaa||m.aina||m.mtngnzj||m.mradi=b.jina||b.aina||b.mtngnzj||b.mradi order by m.buydate desc limit 5000";
                }
                my.executeSelect(query);
                /*  traversing result rows */
                while (my.con_type().equals("local")?my.cursor.moveToNext():my.Rset.next()) {
                    // Returns mid-loop as soon as my.get_isLoading() reports false; rows already
                    // posted stay in the list.
                    if(!my.get_isLoading()) return;
                    //inflate row view
                    final View new_view =  ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.inflator_mauzo_orodha,null);
                    TextView tarehe = new_view.findViewById(R.id.tarehe);
                    tarehe.setText(Dates.date_Alis(my.gstring("buydate")));
                    TextView maelezo = new_view.findViewById(R.id.maelezo);
                    maelezo.setText(my.length(my.gstring("bidhaa")+" "+ my.gstring("aina"),21));
                    final TextView more = new_view.findViewById(R.id.more);
                    more.setText(my.length(my.gstring("muuzaji"),21));
                    final TextView mauzokwa = new_view.findViewById(R.id.mauzokwa);
                    mauzokwa.setText("");
                    TextView beipunguzo = new_view.findViewById(R.id.beipunguzo);
                    beipunguzo.setText("@ "+my.ToString(my.gstring("bei")));
                    TextView idadi = new_view.findViewById(R.id.idadi);
                    idadi.setText(my.gstring("mauzokwa")+" "+my.ToString(my.gstring("idadi")));
                    TextView jumla = new_view.findViewById(R.id.jumla);
                    jumla.setText(my.TR("Jumla: ","Total: ")+my.ToString(my.gstring("jumla")));
                    // end inflate view
                    new_view.setOnClickListener(getOnClickedItem(new_view, my.getJArray()));
                    my.onUi(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            parent.addView(new_view);
                        }
                    });
                }
            }catch (Exception e) {
                // Any failure while querying or reading rows cancels the task, so onCancelled
                // hides the progress bar.
                runner.cancel(true);
            }
        }
    }
    /**
     * The click handler passes data to the dialog through my.set_bidhaaJson and
     * my.set_action("details") before showing it, then reads my.get_action() again when the dialog
     * is cancelled.
     */
    View.OnClickListener getOnClickedItem(final View view, final JSONArray array){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my.set_bidhaaJson(array);
                my.set_action("details");
                Dialog dialog = new dialog_details_manunuzi_orodha(getContext());
                dialog.show();
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if(my.get_action().equals("load")) {
                            // Detaching and reattaching the same fragment destroys and recreates
                            // its view, so onCreateView runs again and a new MyAsyncTasks reloads
                            // the list.
                            getFragmentManager().beginTransaction().detach(Manunuzi_orodha.this).attach(Manunuzi_orodha.this).commit();
                        }
                    }
                });
            }
        };
    }
    /**
     * Wraps Toast in my.onUi with the host activity, so it can be called from doInBackground as
     * well as from the UI thread.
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
