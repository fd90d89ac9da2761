/*
 * Builds a stock summary screen. When the view is created it assembles one aggregate SQL query,
 * filtered by the current mradi value, runs it off the UI thread and fills eight value labels from
 * the single result row. The query comes in two dialects chosen by my.con_type(). onPreExecute
 * stores it in the shared query field for doInBackground to run. Tapping a card or row either
 * switches the activity's tabs to index 1, or builds a filtering query that repeats the matching
 * subquery's conditions, renames tab 0 and swaps a Bidhaa_orodha into R.id.frame after a short
 * delay.
 */
package com.dormetix.Fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.teldetix.Activity.R;
import com.dormetix.Classes.my;
import com.dormetix.Dialogs.dialog_details_bidhaa;

import java.sql.ResultSet;

import org.json.JSONArray;

public class Bidhaa_overview extends Fragment implements View.OnClickListener {
    /**
     * Written by onPreExecute on the UI thread and read by doInBackground on the worker thread;
     * each task run rebuilds it.
     */
    String query;
    View view;
    ProgressBar simpleProgressBar;
    String searchStr;
    /**
     * Created and started once per onCreateView, so each rebuilt view runs the query again,
     * including the detach and attach done after the details dialog.
     */
    MyAsyncTasks runner = null;
    /**
     * Filled by ButterKnife.bind in onCreateView through Bidhaa_overview_ViewBinding, and null
     * before that call. Labels without a suffix get captions from name_controls, V labels get
     * values and N labels get item names.
     */
    @BindView(R.id.lbThamaniYote) TextView lbThamaniYote;
    @BindView(R.id.lbThamaniYoteV) TextView lbThamaniYoteV;
    @BindView(R.id.lbIdadiYote) TextView lbIdadiYote;
    @BindView(R.id.lbIdadiYoteV) TextView lbIdadiYoteV;
    @BindView(R.id.lbZilizoisha) TextView lbZilizoisha;
    @BindView(R.id.lbZilizoishaV) TextView lbZilizoishaV;
    @BindView(R.id.lbChiniyakikomo) TextView lbChiniyakikomo;
    @BindView(R.id.lbChiniyakikomoV) TextView lbChiniyakikomoV;
    @BindView(R.id.lbHighCost) TextView lbHighCost;
    @BindView(R.id.lbHighCostV) TextView lbHighCostV;
    @BindView(R.id.lbHighCostN) TextView lbHighCostN;
    @BindView(R.id.lbHighStock) TextView lbHighStock;
    @BindView(R.id.lbHighStockV) TextView lbHighStockV;
    @BindView(R.id.lbHighStockN) TextView lbHighStockN;
    @BindView(R.id.lbNoSellPrice) TextView lbNoSellPrice;
    @BindView(R.id.lbNoSellPriceV) TextView lbNoSellPriceV;
    @BindView(R.id.lbNoBuyPrice) TextView lbNoBuyPrice;
    @BindView(R.id.lbNoBuyPriceV) TextView lbNoBuyPriceV;
    @BindView(R.id.cdThamani) CardView cdThamani;
    @BindView(R.id.cdIdadi) CardView cdIdadi;
    @BindView(R.id.cdZilizoisha) CardView cdZilizoisha;
    @BindView(R.id.cdUkomo) CardView cdUkomo;
    @BindView(R.id.lnThamaniKubwa) LinearLayout lnThamaniKubwa;
    @BindView(R.id.lnIdadikubwa) LinearLayout lnIdadikubwa;
    @BindView(R.id.lnbeiUza) LinearLayout lnbeiUza;
    @BindView(R.id.lnBeiNunua) LinearLayout lnBeiNunua;
    /**
     * AsyncTask lets each instance execute only once, which is why onCreateView makes a new one
     * every time.
     */
    public class MyAsyncTasks extends AsyncTask<String, String, String> {
        ResultSet rs = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            // Each subquery returns one scalar and is spliced into query as a column. Empty stock
            // means idkimoja+idpea+idcatoni is 0, so a row with counts 0, 0, 0 is counted and 0,
            // 1, 0 is not. Rows whose isservice is anything other than 'no' are not counted.
            String kuishia, ukomo, beikubwaN, idadikubwaN, idadikubwacatoni, nobuyprice, nosellprice;
            // The local branch uses ifnull and || concatenation, the other uses isnull and +
            // concatenation. Apart from that both branches hold the same SQL, so a change in one
            // must be made in both.
            if (my.con_type().equals("local")) {
                kuishia="select ifnull(count(jina),0) from bidhaa where  mradi='"+mradiLiteral()+"' and idkimoja+idpea+idcatoni=0 and isservice='no'";
                // A row is below its limit when any level with a positive count is under its
                // alert. For example idcatoni=2 with ctn_alert=3 qualifies, and so does idpea=1,
                // idcatoni=0, ctn_pak=12, pak_alert=5, since 1+12*0=1 is under 5. A level whose
                // count is 0 never triggers its own test.
                ukomo="select ifnull(count(jina),0) from bidhaa where  mradi='"+mradiLiteral()+"' and isservice='no' and (  (idcatoni<ctn_alert and idcatoni>0) or ((idpea+(ctn_pak*idcatoni))<pak_alert and idpea>0) or ((idkimoja+(pak_pis*idpea))<pis_alert and idkimoja>0)  or ((idkimoja+(ctn_pak*idcatoni))<pis_alert and idkimoja>0)  )";
                // Picks the rows whose stock value equals the largest value. When several tie, max
                // over the joined name text keeps the one that sorts last, and '-' is returned
                // when no row matches.
                beikubwaN="select ifnull(max(jina||' '||aina||' '||mtngnzj),'-') from bidhaa where  mradi='"+mradiLiteral()+"' and ((idkimoja*bukimoja)+(idpea*bupea)+(idcatoni*bucatoni)=(select max((idkimoja*bukimoja)+(idpea*bupea)+(idcatoni*bucatoni)) from bidhaa where  mradi='"+mradiLiteral()+"')) ";
                idadikubwaN="select ifnull(max(jina||' '||aina||' '||mtngnzj),'-') from bidhaa where  mradi='"+mradiLiteral()+"' and (idkimoja+idpea+idcatoni=(select max(idkimoja+idpea+idcatoni) from bidhaa where  mradi='"+mradiLiteral()+"')) ";
                // Uses the same maximum as idadikubwaN, but returns the three counts as text in
                // catoni, pea, kimoja order joined by ' + '. The largest stock is the plain sum of
                // the counts, so idcatoni=1 weighs the same as idkimoja=1.
                idadikubwacatoni="select ifnull(max(cast(idcatoni as varchar)||' + '||cast(idpea as varchar)||' + '||cast(idkimoja as varchar)),'-') from bidhaa where  mradi='"+mradiLiteral()+"' and (idkimoja+idpea+idcatoni=(select max(idkimoja+idpea+idcatoni) from bidhaa where  mradi='"+mradiLiteral()+"')) ";
                nobuyprice=("select ifnull(count(jina),0) from bidhaa where  mradi='"+mradiLiteral()+"' and bukimoja+bupea+bucatoni=0 and isservice='no'");
                nosellprice=("select ifnull(count(jina),0) from bidhaa where  mradi='"+mradiLiteral()+"' and sekimoja+sepea+secatoni=0 and isservice='no'");
                // The total value sums bukimoja*idkimoja + bupea*idpea + bucatoni*idcatoni over
                // all rows; for example idkimoja=3 at bukimoja=100 plus idpea=2 at bupea=500 gives
                // 1300. count(jina) here includes services, unlike the subqueries. Each alias is
                // the name onPostExecute passes to my.gstring, so renaming one means renaming the
                // other.
                query = "select count(jina) as idadiyote,ifnull(sum((bukimoja*idkimoja)+(bupea*idpea)+(bucatoni*idcatoni)),0) as thamaniyote,("+kuishia+") as zilizoisha,("+ukomo+") as ukomo,ifnull(max((idkimoja*bukimoja)+(idpea*bupea)+(idcatoni*bucatoni)),0) as beikubwaV,("+idadikubwacatoni+") as idadikubwaV ,("+beikubwaN+") as beikubwaN,("+idadikubwaN+") as idadikubwaN,("+nobuyprice+") as NoBuyPrice,("+nosellprice+") as NoSellPrice from bidhaa b where mradi='"+mradiLiteral()+"'";
            }else{
                kuishia="select isnull(count(jina),0) from bidhaa where  mradi='"+mradiLiteral()+"' and idkimoja+idpea+idcatoni=0 and isservice='no'";
                ukomo="select isnull(count(jina),0) from bidhaa where  mradi='"+mradiLiteral()+"' and isservice='no' and (  (idcatoni<ctn_alert and idcatoni>0) or ((idpea+(ctn_pak*idcatoni))<pak_alert and idpea>0) or ((idkimoja+(pak_pis*idpea))<pis_alert and idkimoja>0)  or ((idkimoja+(ctn_pak*idcatoni))<pis_alert and idkimoja>0)  )";
                beikubwaN="select isnull(max(jina+' '+aina+' '+mtngnzj),'-') from bidhaa where  mradi='"+mradiLiteral()+"' and ((idkimoja*bukimoja)+(idpea*bupea)+(idcatoni*bucatoni)=(select max((idkimoja*bukimoja)+(idpea*bupea)+(idcatoni*bucatoni)) from bidhaa where  mradi='"+mradiLiteral()+"')) ";
                idadikubwaN="select isnull(max(jina+' '+aina+' '+mtngnzj),'-') from bidhaa where  mradi='"+mradiLiteral()+"' and (idkimoja+idpea+idcatoni=(select max(idkimoja+idpea+idcatoni) from bidhaa where  mradi='"+mradiLiteral()+"')) ";
                idadikubwacatoni="select isnull(max(cast(idcatoni as varchar)+' + '+cast(idpea as varchar)+' + '+cast(idkimoja as varchar)),'-') from bidhaa where  mradi='"+mradiLiteral()+"' and (idkimoja+idpea+idcatoni=(select max(idkimoja+idpea+idcatoni) from bidhaa where  mradi='"+mradiLiteral()+"')) ";
                nobuyprice=("select isnull(count(jina),0) from bidhaa where  mradi='"+mradiLiteral()+"' and bukimoja+bupea+bucatoni=0 and isservice='no'");
                nosellprice=("select isnull(count(jina),0) from bidhaa where  mradi='"+mradiLiteral()+"' and sekimoja+sepea+secatoni=0 and isservice='no'");
                query = "select count(jina) as idadiyote,isnull(sum((bukimoja*idkimoja)+(bupea*idpea)+(bucatoni*idcatoni)),0) as thamaniyote,("+kuishia+") as zilizoisha,("+ukomo+") as ukomo,isnull(max((idkimoja*bukimoja)+(idpea*bupea)+(idcatoni*bucatoni)),0) as beikubwaV,("+idadikubwacatoni+") as idadikubwaV ,("+beikubwaN+") as beikubwaN,("+idadikubwaN+") as idadikubwaN,("+nobuyprice+") as NoBuyPrice,("+nosellprice+") as NoSellPrice from bidhaa b where mradi='"+mradiLiteral()+"'";
            }
        }
        @Override
        protected String doInBackground(String... strings) {
            // The result is not returned; onPostExecute ignores its status argument and reads the
            // row through my instead.
            my.executeSelect(query);
            return null;
        }
        @Override
        protected void onPostExecute(String status) {
            // Runs on the UI thread after doInBackground. If my.isNext() is false the labels keep
            // the text they had, and any exception is shown as a toast with its message.
            simpleProgressBar.setVisibility(View.GONE);
            try{
                if (my.isNext()) {
                    lbIdadiYoteV.setText(my.ToString(my.gstring("idadiyote")));
                    lbThamaniYoteV.setText(my.ToString(my.gstring("thamaniyote")));
                    lbZilizoishaV.setText(my.ToString(my.gstring("zilizoisha")));
                    lbChiniyakikomoV.setText(my.ToString(my.gstring("ukomo")));
                    lbHighCostN.setText(my.gstring("beikubwaN"));
                    lbHighCostV.setText(my.ToString(my.gstring("beikubwaV")));
                    lbHighStockN.setText(my.gstring("idadikubwaN"));
                    // Drops zero parts written as "0.0". For example, "0.0 + 5.0 + 0.0" becomes "
                    // 5.0 ", and "10.0 + 5.0" keeps its 10.0. A zero written in any other form is left in.
                    lbHighStockV.setText(my.gstring("idadikubwaV").replace("+ 0.0","").replaceAll("(?<![\\d.])0\\.0 \\+",""));
                    lbNoBuyPriceV.setText(my.ToString(my.gstring("NoBuyPrice")));
                    lbNoSellPriceV.setText(my.ToString(my.gstring("NoSellPrice")));
                }
            }catch(Exception e){
                toast(e.getMessage());
            }
        }
        @Override
        protected void onCancelled() {
            // AsyncTask calls this instead of onPostExecute when the task is cancelled, so the
            // progress bar must be hidden here too.
            simpleProgressBar.setVisibility(View.GONE);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bidhaa_overview, container, false);
        // Must come before the listener calls, since the bound fields are null until then.
        ButterKnife.bind(this,view);
        cdIdadi.setOnClickListener(this);
        cdThamani.setOnClickListener(this);
        cdZilizoisha.setOnClickListener(this);
        cdUkomo.setOnClickListener(this);
        lnBeiNunua.setOnClickListener(this);
        lnbeiUza.setOnClickListener(this);
        lnThamaniKubwa.setOnClickListener(this);
        lnIdadikubwa.setOnClickListener(this);
        name_controls();
        // Assigned before runner.execute, because onPreExecute runs synchronously inside execute
        // and shows this bar.
        simpleProgressBar = view.findViewById(R.id.simpleProgressBar);
        runner = new MyAsyncTasks();
        runner.execute();
        return view;
    }
    @Override
    public void onClick(View view) {
        TabLayout tabLayout=getActivity().findViewById(R.id.tabs);
        // This local query shadows the field; tab 0 is the activity's tab renamed to describe the
        // list that replaces this fragment.
        String query=null; Fragment fragment=null;
        switch (view.getId()){
            // Both cards only switch the activity to tab 1; no query is built.
            case R.id.cdIdadi:
                tabLayout.getTabAt(1).select();
                break;
            case R.id.cdThamani:
                tabLayout.getTabAt(1).select();
                break;
            case R.id.cdUkomo:
                // Repeats the ukomo conditions from onPreExecute so the list holds exactly the
                // rows counted on the card; keep the two in step.
                query="select * from bidhaa where  mradi='"+mradiLiteral()+"' and isservice='no' and (  (idcatoni<ctn_alert and idcatoni>0) or ((idpea+(ctn_pak*idcatoni))<pak_alert and idpea>0) or ((idkimoja+(pak_pis*idpea))<pis_alert and idkimoja>0)  or ((idkimoja+(ctn_pak*idcatoni))<pis_alert and idkimoja>0)  )";
                tabLayout.getTabAt(0).setText(my.TR("CHINI YA UKOMO","BELOW LIMIT"));
                fragment=new Bidhaa_orodha("",query);
                loadFragment(fragment);
                break;
            case R.id.cdZilizoisha:
                // Same condition as kuishia in onPreExecute.
                query="select * from bidhaa where  mradi='"+mradiLiteral()+"' and idkimoja+idpea+idcatoni=0 and isservice='no'";
                tabLayout.getTabAt(0).setText(my.TR("BIDHAA ZILIZOISHA","EMPTY STOCK"));
                fragment=new Bidhaa_orodha("",query);
                loadFragment(fragment);
                break;
            case R.id.lnBeiNunua:
                // Same condition as nobuyprice in onPreExecute.
                query="select * from bidhaa where  mradi='"+mradiLiteral()+"' and bukimoja+bupea+bucatoni=0 and isservice='no'";
                tabLayout.getTabAt(0).setText(my.TR("HAZINA BEI YA KUNUNUA","NO P. PRICE"));
                fragment=new Bidhaa_orodha("",query);
                loadFragment(fragment);
                break;
            case R.id.lnIdadikubwa:
                // Item names may contain quotes; double them for the SQL literal
                String stockName=lbHighStockN.getText().toString().replace("'","''");
                // Rows are matched by their joined name against the label text, so a name shared
                // by several rows lists all of them. Local connections use || instead of +,
                // matching onPreExecute.
                query="select * from bidhaa where  mradi='"+mradiLiteral()+"' and jina+' '+aina+' '+mtngnzj='"+stockName+"'";
                if(my.con_type().equals("local")){
                    query="select * from bidhaa where  mradi='"+mradiLiteral()+"' and jina||' '||aina||' '||mtngnzj='"+stockName+"'";
                }
                fragment=new Bidhaa_orodha("",query);
                tabLayout.getTabAt(0).setText(my.TR("IDADI KUBWA","LARGEST STOCK"));
                loadFragment(fragment);
                break;
            case R.id.lnThamaniKubwa:
                // Same matching as lnIdadikubwa, using the highest-value name label; for example a
                // label Baby's oil becomes Baby''s oil in the literal.
                String costName=lbHighCostN.getText().toString().replace("'","''");
                query="select * from bidhaa where  mradi='"+mradiLiteral()+"' and jina+' '+aina+' '+mtngnzj='"+costName+"'";
                if(my.con_type().equals("local")){
                    query="select * from bidhaa where  mradi='"+mradiLiteral()+"' and jina||' '||aina||' '||mtngnzj='"+costName+"'";
                }
                fragment=new Bidhaa_orodha("",query);
                tabLayout.getTabAt(0).setText(my.TR("THAMANI KUBWA","LARGEST VALUE"));
                loadFragment(fragment);
                break;
            case R.id.lnbeiUza:
                // Same condition as nosellprice in onPreExecute.
                query="select * from bidhaa where  mradi='"+mradiLiteral()+"' and sekimoja+sepea+secatoni=0 and isservice='no'";
                tabLayout.getTabAt(0).setText(my.TR("HAZINA BEI YA KUUZA","NO S. PRICE"));
                fragment=new Bidhaa_orodha("",query);
                loadFragment(fragment);
                break;
            // Reached only by clicks from views whose ids are not listed above.
            default:toast(my.TR("BADO INATENGENEZWA","UNDER CONSTRUCTIN")); break;
        }
    }
    /**
     * Calls my.set_isLoading(false) at once, and true only when the posted Runnable runs, just
     * before the replace commit. The Handler posts to the calling thread, here the UI thread from
     * onClick. If getActivity() is null by then, as after the fragment is detached, the exception
     * is caught and the replacement is skipped.
     */
    public void loadFragment(final Fragment fragment){
        my.set_isLoading(false);
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                try{
                    my.set_isLoading(true);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment,"").commit();
                }catch (Exception ex){
                }
            }
        };
        handler.postDelayed(r, 100);  //commit the fragment after a 100 ms delay
    }
    /**
     * Only the 'english' value changes the captions; any other value leaves the layout's text in
     * place.
     */
    public void name_controls(){
        if(my.get_lugha().equals("english")){
            lbIdadiYote.setText("Total items");
            lbThamaniYote.setText("Total value");
            lbZilizoisha.setText("Empty stock");
            lbChiniyakikomo.setText("Below limit");
            lbHighCost.setText("Item with highest value");
            lbHighStock.setText("With large number of items");
            lbNoBuyPrice.setText("With no buying price");
            lbNoSellPrice.setText("With no selling price");
        }

    }
    /**
     * Returns a listener that hands jArray to my, sets the action to 'details' and opens
     * dialog_details_bidhaa. On cancel, if my.get_action() then returns 'load', detaching and
     * reattaching this fragment rebuilds its view, so onCreateView runs the summary query again.
     */
    View.OnClickListener getOnClickedItem(final View v, final JSONArray jArray ) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my.set_bidhaaJson(jArray);
                my.set_action("details");
                Dialog dialog = new dialog_details_bidhaa(getContext());
                dialog.show();
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if(my.get_action().equals("load")){getFragmentManager().beginTransaction().detach(Bidhaa_overview.this).attach(Bidhaa_overview.this).commit();}
                    }
                });
            }
        };
    }
    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal; for example ab'c
     * becomes ab''c. Every query in this class goes through it rather than reading my.get_mradi()
     * directly.
     */
    private static String mradiLiteral(){
        return String.valueOf(my.get_mradi()).replace("'","''");
    }
    /**
     * Builds the toast inside a Runnable passed to my.onUi with the activity. onPostExecute's
     * catch calls it with e.getMessage(), which may be null.
     */
    public void toast(final String mg){
        my.onUi(getActivity(), new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(),mg ,Toast.LENGTH_LONG).show();
            }
        });
    }
}
