/*
 * Lists customer rows from the wateja table whose majina, eneo, simu or kundi text contains a
 * search term, within the project from my.get_mradi(). The trimmed term is saved in the arguments
 * Bundle by the constructor and read back in onCreateView, which inflates list_viewer and starts
 * MyAsyncTasks. The task queries on its worker thread, builds one row view per record and posts
 * each to the list, then hides the progress bar on finish or cancel. Tapping a row stores its
 * JSONArray in my.watejaJson, sets tab index 1 and opens dialog_details_wateja. A cancel while the
 * action is "load" detaches and reattaches the fragment to reload it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.teldetix.Activity.R;
import com.dormetix.Activities.BidhaaActivity;
import com.dormetix.Activities.WashikadauActivity;
import com.dormetix.Classes.my;
import com.dormetix.Dialogs.dialog_details_wateja;

import org.json.JSONArray;

public class Wateja extends Fragment implements View.OnClickListener {
    String searchStr;
    View view;
    String query;
    MyAsyncTasks runner=null;
    ProgressBar simpleProgressBar;
    /**
     * Kept for framework recreation; in that case the term is restored only from the arguments
     * Bundle.
     */
    public Wateja(){}
    public Wateja(String search) {
        this.searchStr=search.trim();
        setArguments(new Bundle());
        // The term is written to the arguments so a recreated instance still finds it in
        // onCreateView.
        getArguments().putString("searchStr",searchStr);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable
                                     ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads the saved term; with no arguments Bundle, getArguments() is null and this line
        // throws.
        searchStr = getArguments().getString("searchStr");

        view = inflater.inflate(R.layout.list_viewer, container, false);
        ButterKnife.bind(this, view);
        name_controls();
        simpleProgressBar = view.findViewById(R.id.simpleProgressBar);

        // A new task is needed each time the view is built, since one AsyncTask instance cannot be
        // executed twice.
        runner = new MyAsyncTasks();
        runner.execute();
        return view;
    }

    @Override
    public void onClick(View v)
    {
        // linear_bidhaa leads to BidhaaActivity with request code 0; all other ids show the
        // under-construction message.
        switch (v.getId()){
            case R.id.linear_bidhaa:
                startActivityForResult(new Intent(getActivity(), BidhaaActivity.class), 0);
                break;
            default:
                this.toast(my.TR("BADO INATENGENEZWA", "UNDER CONSTRUCTIN"));
                break;
        }
    }

    /**
     * The captured array fixes which record a row opens, independent of later cursor movement.
     */
    View.OnClickListener getOnClickedItem(final View v, final JSONArray array) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my.watejaJson = array;
                // Same static and dialog as the supplier list; tab index 1 marks the customer tab.
                WashikadauActivity.activeTab = 1;
                my.set_action("details");
                final Dialog detail_dialog = new dialog_details_wateja(getContext());
                detail_dialog.show();

                detail_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The list is rebuilt only when the action reads "load" at cancel time.
                        if (my.get_action().equals("load")) {
                            // Detach/attach tears down and recreates the view, so onCreateView
                            // runs and the query repeats.
                            getFragmentManager().beginTransaction().detach(Wateja.this).attach(Wateja.this).commit();
                        }
                    }
                });
            }
        };
    }
    public class MyAsyncTasks extends AsyncTask<String, String,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                get_wateja();
            } catch (Exception e) {
                // This catch sits on the worker thread, so the message goes through toast, which
                // posts it.
                toast(e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onCancelled() {
            // Without this, a cancelled task would leave the progress bar visible, since
            // onPostExecute is skipped.
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }

        public void get_wateja()
        {
            final LinearLayout parent = view.findViewById(R.id.list);
            try
            {
                //EXECUTE SELECT
                query = "select * from wateja where "+my.concat("majina+eneo+simu+kundi")+" like'%" + searchStr.replace("'", "''") + "%' and mradi='" +my.get_mradi()+ "'";
                my.executeSelect(query);
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Uses my.cursor when con_type() is "local", otherwise my.Rset, ending when the
                // active result has no more rows.
                while ((my.con_type().equals("local")) ? my.cursor.moveToNext() : my.Rset.next()) {

                    // If loading has been turned off, the loop returns early and the task
                    // completes without cancelling.
                    if(!my.get_isLoading())
                    {
                        return;
                    }
                    final View vi = inflater.inflate(R.layout.inflator_washikadau, null);
                    TextView majina=vi.findViewById(R.id.majina);
                    majina.setText(my.length(my.gstring("majina"), 30));
                    TextView eneo=vi.findViewById(R.id.eneo);
                    eneo.setText(my.length(my.gstring("eneo"), 18));
                    ImageView phone_icon=vi.findViewById(R.id.phone_icon);
                    TextView simu = vi.findViewById(R.id.simu);
                    // A phone number is shown, with its icon, only when simu is not "-" and has
                    // more than 5 characters; a 5-character value like "12345" stays hidden.
                    if(!my.gstring("simu").equals("-")&&my.gstring("simu").length()> 5) {
                        simu.setText(my.length(my.gstring("simu"), 15));
                        phone_icon.setVisibility(View.VISIBLE);
                    }
                    // The JSONArray is taken while this row is current and kept by the listener.
                    vi.setOnClickListener(getOnClickedItem(vi , my.getJArray()));
                    // Row views are built on the worker thread and attached to parent only inside
                    // the Runnable handed to my.onUi.
                    my.onUi(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            parent.addView(vi);
                        }
                    });
                }
            }
            catch (Exception e)
            {
                // Any failure in querying or building rows cancels the task; onCancelled then
                // hides the progress bar and rows already added stay.
                runner.cancel(true);
            }
        }
    }
    public void name_controls()
    {
        if (my.get_lugha().equals("english"))
        {

        }
        else
        {

        }
    }
    /**
     * Usable from the worker thread because the Toast is created inside the Runnable passed to
     * my.onUi.
     */
    public void toast(final String message){
        my.onUi(getActivity(), new Runnable() {
            public void run()

            {
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
