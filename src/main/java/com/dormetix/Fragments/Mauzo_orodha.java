/*
 * Lists single sale lines from mauzo, each joined to its bidhaa record, for the current mradi and
 * the Dates range. The lines are filtered by a search over product name and aina, sorted newest
 * first and capped at 5000 rows. onCreateView inflates the list layout and starts MyAsyncTasks.
 * Its background get_mauzo runs the query in the dialect that my.con_type() selects and posts one
 * inflated row per sale to the UI through my.onUi. Tapping a row hands its JSON to
 * my.set_bidhaaJson and opens the sale details dialog, and a cancel with my's action at "load"
 * detaches and reattaches the fragment to reload.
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
import com.dormetix.Dialogs.dialog_details_mauzo_orodha;

import org.json.JSONArray;

public class Mauzo_orodha extends Fragment implements View.OnClickListener {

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
    public Mauzo_orodha(){}
    public Mauzo_orodha(String searchStr){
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
                my.set_bidhaaJson(array);
                my.set_action("details");
                final dialog_details_mauzo_orodha cdd=new dialog_details_mauzo_orodha(getContext());
                cdd.show();
                cdd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // A "load" action set while the dialog was open rebuilds the view through
                        // detach and attach, which runs onCreateView and the query again; any
                        // other action leaves the list unchanged.
                        if(my.get_action().equals("load")){
                            getFragmentManager().beginTransaction().detach(Mauzo_orodha.this).attach(Mauzo_orodha.this).commit();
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

                // Both dialects use my.dateDiff for the date range here. The join joins bidhaa,
                // aina, mtngnzj and mradi into one string on the mauzo side. It compares that
                // string with jina, aina, mtngnzj and mradi joined the same way on the bidhaa
                // side. The 5000 cap is written as top here and as limit in the local form.
                query="SELECT top 5000 m.*,b.pis_alt,b.pak_alt,b.ctn_alt,"+
                        "convert(varchar,Cast(m.selldate as datetime),121) FROM mauzo m,bidhaa b  where "+
                        "m.bidhaa+m.aina like '%"+search+"%' and "+my.dateDiff("m.selldate")+"  and m.mradi='"+
                        mradi+"' and m.bidhaa+m.aina+m.mtngnzj+m.mradi=b.jina+b.aina+b.mtngnzj+b.mradi "+
                        "order by convert(varchar,Cast(m.selldate as datetime),121) desc";

                // The local form uses || where the remote form uses +, and orders on m.selldate
                // directly rather than on converted text.
                if(my.con_type().equals("local")){
                    query="SELECT  m.*,b.pis_alt,b.pak_alt,b.ctn_alt FROM mauzo m,bidhaa b  where "+
                            "m.bidhaa||m.aina like '%"+search+"%' and "+my.dateDiff("m.selldate")+" and m.mradi='"+
                            mradi+"' and m.bidhaa||m.aina||m.mtngnzj||m.mradi=b.jina||b.aina||b.mtngnzj||b.mradi "+
                            "order by m.selldate desc limit 5000";
                }


                my.executeSelect(query);

                while(my.con_type().equals("local") ? my.cursor.moveToNext() : my.Rset.next()) {
                    // When my's loading flag is cleared, the method stops at once; rows already
                    // posted stay on screen.
                    if(!my.get_isLoading()){ return; }
                    // getActivity() is read once per row, so the fragment must stay attached while
                    // rows load.
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View view =  inflater.inflate(R.layout.inflator_mauzo_orodha, null);
                    ((TextView) view.findViewById(R.id.tarehe)).setText(Dates.date_Alis(my.gstring("selldate")));
                    ((TextView) view.findViewById(R.id.maelezo)).setText(my.length(my.gstring("bidhaa")+" "+my.gstring("aina"),21));
                    ((TextView) view.findViewById(R.id.mauzokwa)).setText("");
                    ((TextView) view.findViewById(R.id.beipunguzo)).setText("@ "+ my.ToString(my.gstring("beipunguzo")));
                    ((TextView) view.findViewById(R.id.idadi)).setText((my.gstring("mauzokwa"))+" "+ my.ToString(my.gstring("idadi")));
                    ((TextView) view.findViewById(R.id.jumla)).setText(my.TR("Jumla: ","Total: ")+my.ToString(my.gstring("jumla")));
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
