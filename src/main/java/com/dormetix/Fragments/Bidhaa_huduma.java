/*
 * Lists the services, that is the bidhaa rows with isservice set to yes, whose name, type and
 * mtngnzj text contain the search string. The list is built on a background AsyncTask. The SQL
 * query is chosen by connection type, and the rows come from my.cursor for a local connection or
 * from my.Rset otherwise. Each row becomes an inflated item that is added to the list on the UI
 * thread. Tapping an item stores its data in shared state and opens dialog_details_huduma. If the
 * dialog leaves the action set to "load", the fragment is detached and attached again, which
 * rebuilds the list.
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
import com.dormetix.Classes.my;
import com.dormetix.Dialogs.dialog_details_huduma;

import org.json.JSONArray;

public class Bidhaa_huduma extends Fragment implements View.OnClickListener{
    View view;
    ProgressBar simpleProgressBar;

    MyAsyncTasks runner = null;
    String query,searchStr;

    public Bidhaa_huduma(){}
    /**
     * The trimmed search text is also stored in the arguments bundle. The framework recreates
     * fragments with the no-argument constructor, and onCreateView reads only the bundle.
     */
    public Bidhaa_huduma(String key){
        searchStr=key.trim();
        setArguments(new Bundle());
        getArguments().putString("searchStr",searchStr);
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // This assumes the keyed constructor was used, because a fragment without arguments has a
        // null bundle here.
        searchStr = getArguments().getString("searchStr");
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_bidhaa_orodha, container, false);

        ButterKnife.bind(this,view);

        name_controls();
        simpleProgressBar = view.findViewById(R.id.simpleProgressBar);
        // Loading starts as soon as the view exists, and rows are appended as the task reads them.
        runner = new MyAsyncTasks();
        runner.execute();
        return view;
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.linear_bidhaa:
                Intent intent = new Intent(getActivity(), BidhaaActivity.class);
                startActivityForResult(intent, 0);

                break;
            default: toast(my.TR("BADO INATENGENEZWA","UNDER CONSTRUCTIN"));
        }
    }

    public void name_controls(){
        if(my.get_lugha().equals("english"));
    }

    public class MyAsyncTasks extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // The toast helper posts through my.onUi, so it can be called from this background
                // thread.
                get_bidhaa();
            } catch (Exception e) {
                toast(e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The progress bar is hidden both here and in onCancelled, since a cancelled task
            // skips onPostExecute.
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onCancelled() {
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }

        public void get_bidhaa() {
            try {
                final LinearLayout parent = view.findViewById(R.id.bidhaa_orodha);
                // single quotes are doubled so the search text stays inside the SQL literal
                String safeSearch = searchStr.replace("'", "''");

                // The remote form uses + for string joining and TOP to cap the results, while the
                // local form uses || and LIMIT. Both return at most 5000 rows.
                query="SELECT top 5000 * FROM bidhaa  where jina+aina+mtngnzj like '%"+safeSearch+"%' and mradi='"+my.get_mradi()+"' and isservice='yes'";
                if(my.con_type().equals("local"))
                    query="SELECT * FROM bidhaa  where jina||aina||mtngnzj like '%"+safeSearch+"%' and mradi='"+my.get_mradi()+"' and isservice='yes' limit 5000";

                my.executeSelect(query);
                LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // The connection type is checked on every pass, and it must match the source that
                // executeSelect filled.
                while(my.con_type().equals("local") ? my.cursor.moveToNext() : my.Rset.next()) {
                    // If another screen clears the shared loading flag, this task is cancelled.
                    if (my.get_isLoading()==false)
                        runner.cancel(true);
                    final View itemView = li.inflate(R.layout.inflator_bidhaa_huduma, null);
                    ((TextView) itemView.findViewById(R.id.jina)).setText(my.length(my.gstring("jina"), 21));
                    ((TextView) itemView.findViewById(R.id.aina)).setText(my.length(my.gstring("aina"), 25));
                    ((TextView) itemView.findViewById(R.id.sekimoja)).setText(my.ToString(my.gstring("sekimoja")));

                    // The listener keeps the array my.getJArray returns while this row is current,
                    // so each item opens its own data.
                    itemView.setOnClickListener(getOnClickedItem(itemView,my.getJArray()));

                    // Views can only be changed on the UI thread, so each item is posted there as
                    // it is built.
                    my.onUi(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                        parent.addView(itemView);

                        }
                    });
                }

            } catch (Exception e) {
                // Any failure while reading, including a missing column or a detached activity,
                // cancels the task, which hides the progress bar.
                runner.cancel(true);
            }

        }
    }
    View.OnClickListener getOnClickedItem(final View itemView, final JSONArray array){
        View.OnClickListener ls=new View.OnClickListener() {
            @Override
            public void onClick(View currentView) {
                my.set_bidhaaJson(array);
                my.set_action("details");
                Dialog dialog = new dialog_details_huduma(getContext());
                dialog.show();
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {

                        if(my.get_action().equals("load")){
                            // Detaching and attaching the fragment recreates its view and starts a
                            // new query, so the list shows the current data.
                            getFragmentManager().beginTransaction().detach(Bidhaa_huduma.this).attach(Bidhaa_huduma.this).commit();
                        }
                    }
                });

            }
        };

        return ls;

    }
    public void toast(final String str) {
        my.onUi(getActivity(), new Runnable() {
            public void run() {
                Toast.makeText(getContext(), str, Toast.LENGTH_LONG).show();
            }
        });
    }
}
