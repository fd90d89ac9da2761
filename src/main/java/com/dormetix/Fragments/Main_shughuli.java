/*
 * Lists rows of the shughuli table for the current mradi, plus rows whose mradi is 'YOTE', on a
 * background AsyncTask. It inflates one row view per record and hands the addView call to my.onUi
 * with the activity. The search string given to the constructor is stored in the arguments Bundle,
 * and onCreateView reads it back from there. On a "local" connection, rows older than 180 days are
 * deleted first. The loop returns early once get_isLoading() is false, and any exception cancels
 * the task, which then hides the progress bar.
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
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.teldetix.Activity.R;
import com.dormetix.Activities.BidhaaActivity;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.my;
import com.dormetix.Dialogs.dialog_details_mapatonamatumizi;

import org.json.JSONArray;

import static com.dormetix.Classes.my.Rset;
import static com.dormetix.Classes.my.TR;
import static com.dormetix.Classes.my.con_type;
import static com.dormetix.Classes.my.cursor;
import static com.dormetix.Classes.my.executeSelect;
import static com.dormetix.Classes.my.get_action;
import static com.dormetix.Classes.my.get_isLoading;
import static com.dormetix.Classes.my.get_mradi;
import static com.dormetix.Classes.my.go;
import static com.dormetix.Classes.my.gstring;
import static com.dormetix.Classes.my.set_action;
import static com.dormetix.Classes.my.set_mapatoJson;
import static com.dormetix.Classes.my.top;

public class Main_shughuli extends Fragment implements View.OnClickListener {
    ProgressBar simpleProgressBar;
    View view;


    String query;
    MyAsyncTasks runner = null;

    String searchStr = "";

    /**
     * Android recreates fragments through the public no-argument constructor, which is why the
     * search string travels in the arguments, not only in the field.
     */
    public  Main_shughuli(){}
    public  Main_shughuli(String searchString)
    {
        searchStr = searchString.trim();
        setArguments(new Bundle());
        getArguments().putString("searchStr",searchStr);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces the field with the value from the arguments, so a recreated fragment gets back
        // the string set by the one-argument constructor.
        searchStr = getArguments().getString("searchStr");

        view = inflater.inflate(R.layout.list_viewer, container, false);
        ButterKnife.bind(this, view);


        name_controls();


        simpleProgressBar = view.findViewById(R.id.simpleProgressBar);

        // Kept in a field so get_shughuli can cancel this same task when loading fails.
        runner = new MyAsyncTasks();
        runner.execute();

        return view;
    }


    public  class  MyAsyncTasks extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {
            try {



                get_shughuli();


            } catch (Exception e) {

               // The message goes through toast, which posts it to the UI thread, because
               // doInBackground runs off that thread.
               toast(e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // The progress bar is hidden both here and in onCancelled, so it disappears whichever
            // way the task ends.
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onCancelled() {
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }

        public   void get_shughuli()
        {
            LayoutInflater inflater;
            LinearLayout parent = view.findViewById(R.id.list);


            try {

                // Deletes only on a local connection; for example, a row whose tarehe is 181 days
                // ago gives a difference above 180 and is removed.
                if(con_type().equals("local"))
                    go("delete from shughuli where julianday('now')-julianday(tarehe) >180");

                //load list
                query = "select  " + top("top 500") + " * from shughuli where mradi='"+sqlLiteral(get_mradi())+"' or mradi='YOTE' order by last_update desc "+ my.limit("limit 500") + " ";

                // The query passes "top 500" to top and "limit 500" to my.limit, and the mradi
                // value is escaped by sqlLiteral, so a quote in it is doubled and cannot end the
                // literal.
                executeSelect(query);
                inflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                //loop result
                while ((con_type().equals("local")) ? cursor.moveToNext() : Rset.next()){


                    // Checked once per row, so rows added before loading is switched off stay in
                    // the list.
                    if(get_isLoading() == false)
                        return;



                    //initialize inflater view
                    final View xml = inflater.inflate(R.layout.inflator_shughuli, null);

                    TextView tarehe = xml.findViewById(R.id.tarehe);
                    tarehe.setText(Dates.date_Alis(gstring("tarehe")));

                    TextView ajiliya =  xml.findViewById(R.id.ajiliya);
                    ajiliya.setText(my.length(gstring("muusika") + " (" + gstring("cheo") + ")", 25));


                    TextView maelezo =  xml.findViewById(R.id.maelezo);
                    maelezo.setText(my.length(gstring("shughuli"), 150));

                    my.onUi(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            parent.addView(xml);
                        }
                    });




                }


            } catch (Exception e) {

                // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute once
                // doInBackground returns.
                runner.cancel(true);
            }
        }


    }//tasks


    @Override
    public void onClick(View view) {



        // Only the bidhaa id opens a page; every other id shows the under-construction toast.
        switch (view.getId())
        {

            case R.id.linear_bidhaa:


                Intent intent = new Intent(getActivity(),BidhaaActivity.class);
                startActivityForResult(intent,0);
                break;


            default:

                toast(TR("BADO INATENGENEZWA","UNDER CONSTRUCTIN"));

                break;
        }




    }




    public void name_controls()
    {


        if(my.get_lugha().equals("english"))
        {

        }
    }



    /**
     * The returned listener stores the row detail with set_mapatoJson, sets the action to
     * "details" and shows the details dialog. If the action is "load" when the dialog is
     * cancelled, it detaches and reattaches this fragment, which rebuilds its view through
     * onCreateView and so reloads the list.
     */
    View.OnClickListener getOnClickedItem(final View view_, final JSONArray ret_detail) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                set_mapatoJson(ret_detail);
                set_action("details");

                final Dialog dialog = new dialog_details_mapatonamatumizi(getContext());
                dialog.show();
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {


                        if(get_action().equals("load"))
                        {
                            final FragmentTransaction ft = getFragmentManager().beginTransaction();
                            ft.detach(Main_shughuli.this).attach(Main_shughuli.this).commit();

                        }



                    }
                });

            }
        };
    }


    /**
     * Doubles each single quote for use inside a quoted SQL literal, e.g. shop's becomes shop''s;
     * null becomes an empty string.
     */
    private static String sqlLiteral(String value)
    {
        return value == null ? "" : value.replace("'", "''");
    }


    /**
     * Safe to call from doInBackground, because the Toast is made inside a Runnable handed to
     * my.onUi with the activity.
     */
    public void toast(final String txt)
    {

        my.onUi(getActivity(), new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(),txt, Toast.LENGTH_LONG).show();
            }
        });

    }

}//main
