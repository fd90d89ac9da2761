/*
 * Shows one line per row of wateja_dormetix, using each row's second column as the text; an
 * optional suffix given at construction is appended to the query. onCreateView inflates the layout
 * and posts a Runnable that starts MyAsyncTasks after 500 ms. The task's get_overview calls
 * myCon.CONN(), runs the query on my.con_kas, and adds one overview_list view per row to
 * Overview_name. Any exception is shown as a toast.
 */
package com.dormetix.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.teldetix.Activity.R;
import com.dormetix.Classes.my;
import com.dormetix.Classes.myCon;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class Overview extends Fragment{

    View view;
    /**
     * With the empty default the query selects the whole table; otherwise the text is appended
     * right after the table name.
     */
    String query,whereStr="";

    public Overview() {}
    @SuppressLint("ValidFragment")
    public Overview(String where) {
        // Kept in arguments so that a copy recreated through the empty constructor reads the same
        // suffix in onCreateView.
        whereStr=where.trim();
        setArguments(new Bundle());
        getArguments().putString("whereStr",whereStr);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        whereStr = getArguments().getString("whereStr");

        view=inflater.inflate(R.layout.fragment_overview, container, false);
        final Handler handler=new Handler();
        final Runnable run=new Runnable() {
            @Override
            public void run() {
                // the query goes to the server, so it runs off the UI thread
                new MyAsyncTasks().execute();
            }
        };
        // The task starts 500 ms after view creation, counted from this post.
        handler.postDelayed(run, 500);
        return view;
    }
    public void get_overview(){

        try{
            final LinearLayout Overview_name=view.findViewById(R.id.Overview_name);
            myCon.CONN();
            // The query runs only when my.con_kas is non-null after CONN(); otherwise no rows are
            // added and no message is shown.
            if (my.con_kas!=null){
                query="SELECT * FROM wateja_dormetix"+whereStr;
                ResultSet rsSet = my.con_kas.createStatement().executeQuery(query);
                List<String> list = new ArrayList<String>();
                while (rsSet.next())
                {
                    // JDBC columns are 1-based, so index 2 is the second column of each row.
                    String Item = rsSet.getString(2);//getting item name here
                    list.add(Item);
                    final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View myView = inflater.inflate(R.layout.overview_list, null);
                    //declare text view
                    TextView txtperformance=myView.findViewById(R.id.txtperform);

                    //set value to text view
                    txtperformance.setText(Item);

                    //add item view to linear layout, on the UI thread
                    my.onUi(getActivity(), new Runnable() {
                        public void run() {
                            Overview_name.addView(myView);
                        }
                    });




                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_list_item_1, list);

            }

        }catch (final Exception ex){my.onUi(getActivity(), new Runnable() {
            public void run() {Toast.makeText(getActivity(),ex.getMessage(),Toast.LENGTH_LONG).show();}
        });}
    }
    public class MyAsyncTasks extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            get_overview();
            return null;
        }

        /**
         * Nothing is left to do here, because each row is added as soon as it is read.
         */
        @Override
        protected void onPostExecute(final String result) {

        }



    }

}
