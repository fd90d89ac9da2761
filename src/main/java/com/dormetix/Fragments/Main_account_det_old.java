/*
 * Shows account information in an ExpandableListView built from fixed lists. onCreateView inflates
 * the layout, calls prepareListData to fill a header list and a header-to-children map, passes
 * both to ExpandableListAdapter, then registers group and child listeners that do no work of their
 * own. The account ID and name lines come from my.get_accountJson, each behind a label passed
 * through ht.
 */
package com.dormetix.Fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.teldetix.Activity.R;
import com.dormetix.Classes.ExpandableListAdapter;
import com.dormetix.Classes.my;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Main_account_det_old extends Fragment {


    View view;
    /**
     * Created in onCreateView from the two collections below once prepareListData has filled them.
     */
    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    /**
     * Header texts in display order; the first two come from my.TR, the other two are fixed
     * strings.
     */
    List<String> listDataHeader;
    /**
     * Maps each header's text to its child lines, so the adapter finds children by header string.
     */
    HashMap<String, List<String>> listDataChild;


    String query;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)

    {
        view=inflater.inflate(R.layout.fragment_main_account_det_old, container, false);

        // get the listview
        expListView =  view.findViewById(R.id.lvExp);

        // preparing list data
        prepareListData();

        // prepareListData must already have run, otherwise both collections passed here would
        // still be null.
        listAdapter = new ExpandableListAdapter(getContext(), listDataHeader, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);

        // Listview Group click listener
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                // Returning false leaves the click unhandled here, so the list applies its default
                // expand or collapse.
                return false;
            }
        });

        // Listview Group expanded listener

        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
        {

            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });

        // Listview Group collasped listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition)
            {
            }
        });
        // Listview on child click listener

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Returning false reports the child click as not handled by this listener.
                return false;
            }
        });


        return view;
    }

    /**
     * Builds four headers but only three child lists; the "Coming Soon.." header gets no entry in
     * listDataChild.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Adding header data
        listDataHeader.add(my.TR("Taarifa za akaunti","Account details"));
        listDataHeader.add(my.TR("KUHUSU MALIPO","ABOUT PAYMENTS"));
        listDataHeader.add("Now Showing");
        listDataHeader.add("Coming Soon..");

        // Adding child data
        List<String> taarifa_akaunti = new ArrayList<String>();
        // Each line joins the label returned by ht with the raw account value; both use the text
        // returned by my.TR.
        taarifa_akaunti.add(ht(my.TR("ID ya kuunganishwa online: ","Online connection ID: ")) + my.get_accountJson("id"));
        taarifa_akaunti.add(ht(my.TR("Jina: ","Name: ")) + my.get_accountJson("name"));


        List<String> kuhusu_malipo = new ArrayList<String>();
        kuhusu_malipo.add("The Conjuring");
        kuhusu_malipo.add("Despicable Me 2");
        kuhusu_malipo.add("Turbo");
        kuhusu_malipo.add("Grown Ups 2");
        kuhusu_malipo.add("Red 2");
        kuhusu_malipo.add("The Wolverine");

        // Adding child data
        List<String> nowShowing = new ArrayList<String>();
        nowShowing.add("2 Guns");
        nowShowing.add("The Smurfs 2");
        nowShowing.add("The Spectacular Now");
        nowShowing.add("The Canyons");
        nowShowing.add("Europa Report");


        // Keys are the header strings themselves, so two headers with equal text would share one
        // map entry and the later put would win.
        listDataChild.put(listDataHeader.get(0), taarifa_akaunti); // Header, Child data
        listDataChild.put(listDataHeader.get(1), kuhusu_malipo);
        listDataChild.put(listDataHeader.get(2), nowShowing);
    }


    /**
     * Wraps the text in a font tag with a newline in front, parses it with Html.fromHtml, then
     * converts the result to a String. That conversion keeps only the characters, so the returned
     * text carries no color styling.
     */
    private String ht(String text)
    {
        // REMOVES SOME TAGS
        return String.valueOf(Html.fromHtml("\n<font color='#800000'>"+text+"</font>"));

    }
}
