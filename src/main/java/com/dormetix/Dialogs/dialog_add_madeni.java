/*
 * Collects a name, an amount, a comment, a due date and a cash flag, then sends them as one SQL
 * batch through my.go on a background task. Typing more than two characters into the name field
 * schedules a name search 1500 ms later, and its results show in a popup list. Picking an entry
 * sets validname, which validate requires before any save. MadeniActivity.activeTab chooses the
 * table (0 for wadaiwa, 1 for wadai) and the labels, and my.get_action() equal to "update"
 * replaces the insert with an update. The fields query, result and validname carry state between
 * the listeners and the two AsyncTask subclasses.
 */
package com.dormetix.Dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.teldetix.Activity.R;
import com.dormetix.Activities.MadeniActivity;
import com.dormetix.Activities.WashikadauActivity;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.my;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class dialog_add_madeni extends Dialog
{
    /**
     * Filled by ButterKnife.bind in onCreate and null before that, so none of the listeners below
     * may run earlier.
     */
    @BindView(R.id.btnok)
    Button btnOK;
    @BindView(R.id.lbJinaLaMdaiwa)
    TextInputLayout lbJinaLaMdaiwa;
    @BindView(R.id.btncancel)
    TextView btnCancel;
    @BindView(R.id.lbKiasi)
    TextView lbKiasi;
    @BindView(R.id.txtKiasi)
    EditText txtKiasi;
    @BindView(R.id.txtJinaLaMdaiwa)
    EditText txtJinaLaMdaiwa;
    @BindView(R.id.txtMaelezo)
    EditText txtMaelezo;
    @BindView(R.id.lbMaelezo)
    TextView lbMaelezo;
    @BindView(R.id.txtKulipa)
    TextView txtKulipa;
    @BindView(R.id.lbKulipa)
    TextView lbKulipa;
    @BindView(R.id.cbCash)
    CheckBox cbCash;
    @BindView(R.id.imgAdd)
    ImageView imgAdd;

    /**
     * Created anew in each save's onPreExecute and dismissed in onPostExecute or onCancelled.
     */
    ProgressDialog progressDialog;
    /**
     * The SQL batch AsySaveUpdate builds on the UI thread and runs in doInBackground; AsyMajina
     * keeps its own query field.
     */
    String query;
    /**
     * Written by doInBackground and read in onPostExecute, whose own parameter of the same name is
     * always null.
     */
    String result;
    AsySaveUpdate runner = null;
    AsyMajina asymajina = null;
    /**
     * A final one-element array, so the anonymous click listener can replace the picker it holds.
     */
    final DatePickerDialog[] dpd = {null};

    /**
     * Set to true only when a popup entry is picked; a focused keystroke resets it, and validate
     * refuses to save while it is false.
     */
    Boolean validname = false;
    /**
     * One popup instance is reused; pwMajina(String[]) reconfigures it and returns the same
     * object.
     */
    PopupWindow pwMajina = new PopupWindow();
    String[] choose = {my.TR("Chagua...", "Choose...")};
    /**
     * Field initializers run after super(context), so getContext() already returns the dialog's
     * context here.
     */
    ArrayAdapter<String> chagua = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, choose);
    ListView listView;
    ArrayAdapter<String> adapter;

    public dialog_add_madeni(Context context)
    {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_add_madeni, null);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        try
        {
            // A binding failure goes to my.toast and setup continues.
            ButterKnife.bind(this, view);
        }
        catch (Exception ex)
        {
            my.toast(ex.getMessage());
        }
        // Back presses and outside touches do not close the dialog; btnCancel's cancel() does.
        setCancelable(false);

        btnOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // validate shows its own error, and nothing is sent when it fails.
                if (!validate())
                    return;
                runner = new AsySaveUpdate();
                runner.execute();
            }
        });

        txtJinaLaMdaiwa.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Any edit closes the old popup, programmatic setText calls included.
                pwMajina.dismiss();
                // Edits made while the field lacks focus, such as futa() clearing it, stop here
                // and neither search nor reset validname.
                if (!txtJinaLaMdaiwa.hasFocus())
                {
                    return;
                }
                validname = false;
                // Clears the flag AsyMajina's result loop reads through my.get_isLoading(), so a
                // running search cancels itself.
                my.set_isLoading(false);
                // At least three characters are needed: "ab" does nothing, while "abc" schedules a
                // search.
                if (txtJinaLaMdaiwa.getText().length() > 2)
                {
                    lbJinaLaMdaiwa.setHint(my.TR("Unachapisha...", "Typing..."));
                    // Each qualifying keystroke posts its own delayed task, so typing "abcd"
                    // starts two searches, each 1500 ms after its key.
                    new Handler().postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            asymajina = new AsyMajina();
                            asymajina.execute();
                        }
                    }, 1500);
                }
            }
        });
        txtJinaLaMdaiwa.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
            }
        });

        txtJinaLaMdaiwa.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A tap clears any error left by validate.
                txtJinaLaMdaiwa.setError(null);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cancel();
            }
        });
        txtKulipa.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                txtKulipa.setError(null);
                // Today in the zone given by Dates.get_timezone() becomes the picker's starting
                // date.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeZone(TimeZone.getTimeZone(Dates.get_timezone()));
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                dpd[0] = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        // DatePicker months count from 0, hence the +1: monthOfYear 2 becomes
                        // month 3 in the month/day/year string passed to Dates.dateOnly.
                        txtKulipa.setText(Dates.dateOnly((monthOfYear + 1) + "/" + dayOfMonth + "/" + year));
                    }
                }, year, month, day);
                dpd[0].show();

            }
        });
        imgAdd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the customer dialog with action "add", WashikadauActivity.activeTab set to
                // 1, and the typed text in my.searchStr.
                Dialog dialog = new dialog_add_wateja(getContext());
                my.set_action("add");
                WashikadauActivity.activeTab = 1;
                my.searchStr = txtJinaLaMdaiwa.getText().toString();
                dialog.show();
                // On cancel, whatever my.searchStr then holds is written into the name field and
                // the + icon is hidden again.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialogInterface)
                    {
                        imgAdd.setVisibility(View.GONE);
                        txtJinaLaMdaiwa.setFocusable(false);
                        txtJinaLaMdaiwa.setFocusableInTouchMode(true);
                        txtJinaLaMdaiwa.setText(my.searchStr);
                        txtJinaLaMdaiwa.setError(null);
                    }
                });
            }
        });
        // Only English overrides the labels; any other language keeps the layout text.
        if (my.get_lugha().equals("english"))
        {
            btnOK.setText("SAVE");
            btnCancel.setText("Close");
            lbMaelezo.setText("COMMENTS");
            lbKiasi.setText("AMT (TZS)");
            lbKulipa.setText("TO PAY");
        }

        // Tab 0 asks for a debtor and tab 1 for a creditor; any other value keeps the layout hint.
        if (MadeniActivity.activeTab == 0)
        {
            lbJinaLaMdaiwa.setHint(my.TR("Jina la Mdaiwa", "Debtors name"));
        }
        else if (MadeniActivity.activeTab == 1)
        {
            lbJinaLaMdaiwa.setHint(my.TR("Jina la Mdai", "Creditors name"));
        }
        futa();
    }

    /**
     * Checks run in order and stop at the first failure: empty name, name not picked (the + icon
     * is then revealed), amount empty or exactly "0", and an "online_demo" connection type, which
     * opens dialog_new_account instead of saving. An amount of "00" passes, since only the literal
     * "0" is rejected.
     */
    public boolean validate()
    {
        txtJinaLaMdaiwa.setError(null);
        if (txtJinaLaMdaiwa.getText().toString().isEmpty())
        {
            txtJinaLaMdaiwa.setError(my.TR("Jaza", "Required"));
            txtJinaLaMdaiwa.requestFocus();
            return false;
        }
        else if (!validname)
        {
            txtJinaLaMdaiwa.setError(my.TR("Bonyeza alama ya + ili kumsajili, \n\nAu chagua tena!","Click the mark + to register the name, \n\nOr select again"));
            txtJinaLaMdaiwa.requestFocus();
            imgAdd.setVisibility(View.VISIBLE);
            return false;
        }
        else if (txtKiasi.getText().toString().isEmpty() || txtKiasi.getText().toString().equals("0"))
        {
            txtKiasi.setError(my.TR("Jaza", "Required"));
            txtKiasi.requestFocus();
            return false;
        }
        else if (my.readFromFile("con_type.txt", getContext()).trim().equals("online_demo"))
        {
            new dialog_new_account(getContext()).show();
            return false;
        }

        return true;
    }

    /**
     * Resets the form to amount "0", today's date as "dd MMM yyyy", and empty comment and name; it
     * runs on open and after each successful save.
     */
    public void futa()
    {
        txtKiasi.setText("0");
        txtKulipa.setText(Dates.dateTime("dd MMM yyyy"));
        txtMaelezo.setText("");
        txtJinaLaMdaiwa.setText("");
        txtMaelezo.setHint(my.TR("Maelezo kuhusu deni", "Write your comments here"));

    }

    /**
     * Builds a new ListView and adapter over str and stores the list in listView, so onPostExecute
     * attaches its click listener to the list now shown.
     */
    public PopupWindow pwMajina(String[] str)
    {
        listView = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, str);
        listView.setAdapter(adapter);
        pwMajina.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pwMajina.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pwMajina.setAnimationStyle(R.style.Popupwindow);
        pwMajina.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ADD8E6")));
        pwMajina.setContentView(listView);

        // The popup is focusable and closes on outside touches; INPUT_METHOD_NEEDED keeps the
        // keyboard usable while it is open.
        pwMajina.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pwMajina.setOutsideTouchable(true);
        pwMajina.setTouchable(true);
        pwMajina.setFocusable(true);

        pwMajina.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            public void onDismiss()
            {
                txtJinaLaMdaiwa.setFocusable(false);
                txtJinaLaMdaiwa.setFocusableInTouchMode(true);
            }
        });
        return pwMajina;
    }

    /**
     * onPreExecute reads the form on the UI thread and builds query, doInBackground runs my.go,
     * and onPostExecute acts on the stored result.
     */
    public class AsySaveUpdate extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            my.set_isLoading(true);
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(my.TR("Tafadhali Subiri...", "Sending..."));

            // Commas are stripped ("1,500" becomes "1500"), and apostrophes are doubled so a name
            // containing one stays inside its SQL string literal.
            String kiasi = txtKiasi.getText().toString().replace(",", "");
            String mteja = txtJinaLaMdaiwa.getText().toString().trim().replace("'", "''");
            String maelezo = txtMaelezo.getText().toString().trim().replace("'", "''");
            String tarehedeni = Dates.dateSetForLocal(txtKulipa.getText().toString().trim());

            // Tab 0 writes wadaiwa and, when cash is checked, subtracts the amount from the CASH
            // account; tab 1 writes wadai and adds it.
            if (MadeniActivity.activeTab == 0)
            {
                query = " insert into wadaiwa (kiasi,mteja,tarehemkopo,limerekodiwana,maelezo,mradi,ToPayDate,last_update) "
                        + "values('" + my.c_amount_s(kiasi) + "','" + mteja + "','" + Dates.dateTime()
                        + "','" + my.get_username().toUpperCase() + "','" + maelezo
                        + "','" + my.get_mradi() + "','" + tarehedeni + "','" + Dates.dateTime() + "')";

                // An update discards the insert and matches rows by tarehedeni and mradi.
                if (my.get_action().equals("update"))
                {
                    query = " update wadaiwa set  last_update='"+Dates.dateTime()+"',kiasi='" + my.c_amount_s(kiasi) + "',mteja='"
                            + mteja + "',maelezo='" + maelezo + "' where tarehedeni='" + tarehedeni + "' and mradi='" + my.get_mradi() + "'";
                }
                // Appended after a _jfp_ separator, so the cash change follows either the insert
                // or the update.
                if (cbCash.isChecked())
                {
                    query = query + "_jfp_ update bank_accounts set  last_update='"+Dates.dateTime()+"',balance=balance-" + my.c_amount_s(kiasi) + ",tarehe='" + Dates.dateTime() + "' where bank_type='CASH' and bank_name='" + my.get_mradi() + "'";
                }
            }
            else if (MadeniActivity.activeTab == 1)
            {
                query = " insert into wadai (kiasi,muuzaji,tarehemkopo,limerekodiwana,maelezo,mradi,ToPayDate,last_update) "
                        + "values(" + my.c_amount_s(kiasi) + ",'" + mteja + "','" + Dates.dateTime()
                        + "','" + my.get_username().toUpperCase() + "','" + maelezo
                        + "','" + my.get_mradi() + "','" + tarehedeni + "','" + Dates.dateTime() + "')";

                // A comment of "WEKEZA MALI" or "INVEST PROPERTY", in any letter case ("invest
                // property" too), adds the amount to the existing matching row or else inserts
                // one, using Dates.dateOnly() rather than the picked date.
                if (maelezo.toUpperCase().equals("WEKEZA MALI") || maelezo.toUpperCase().equals("INVEST PROPERTY"))
                {
                    query = " if exists(select kiasi from wadai where muuzaji='" + mteja + "' and (maelezo= 'WEKEZA MALI' Or maelezo = 'INVEST PROPERTY') and mradi='" + my.get_mradi() + "')" +
                            "begin update wadai set  last_update='"+Dates.dateTime()+"',kiasi =(kiasi+" + my.c_amount_s(kiasi) + "),tarehemkopo='" + Dates.dateTime() + "' where muuzaji='" + mteja + "' and maelezo='" + maelezo + "'" +
                            " and mradi='" + my.get_mradi() + "' end else begin insert into wadai (kiasi,muuzaji,tarehemkopo,limerekodiwana,maelezo,mradi,ToPayDate,last_update)" +
                            " values('" + kiasi + "','" + mteja + "','" + Dates.dateTime() + "','" + my.get_username().toUpperCase() + "','" + maelezo + "'," +
                            "'" + my.get_mradi() + "','" + Dates.dateOnly() + "','" + Dates.dateTime() + "') end";
                    // Local connections get the same effect as two statements, an update and an
                    // insert…select guarded by not exists, in place of the if/begin/else block.
                    if (my.con_type().equals("local"))
                        query = " update wadai set  last_update='"+Dates.dateTime()+"',kiasi =(kiasi+" + my.c_amount_s(kiasi) + "),tarehemkopo='" + Dates.dateTime() + "' where muuzaji='" + mteja + "' and maelezo='" + maelezo + "'" +
                                " and mradi='" + my.get_mradi() + "'_jfp_ insert into wadai (kiasi,muuzaji,tarehemkopo,limerekodiwana,maelezo,mradi,ToPayDate,last_update)" +
                                " select '" + kiasi + "','" + mteja + "','" + Dates.dateTime() + "','" + my.get_username().toUpperCase() + "','" + maelezo + "'," +
                                "'" + my.get_mradi() + "','" + Dates.dateOnly() + "','" + Dates.dateTime() + "' where not exists(select kiasi from wadai where muuzaji='" + mteja + "' and (maelezo= 'WEKEZA MALI' Or maelezo = 'INVEST PROPERTY') and mradi='" + my.get_mradi() + "')";
                }

                // An update replaces any query built above for this tab.
                if (my.get_action().equals("update"))
                {
                    query = " update wadai set kiasi='" + my.c_amount_s(kiasi) + "',muuzaji='" + mteja + "',maelezo='" + maelezo + "'" +
                            "where tarehedeni='" + tarehedeni + "' and mradi='" + my.get_mradi() + "'";
                }
                if (cbCash.isChecked())
                {
                    query = query + "_jfp_ update bank_accounts set  last_update='"+Dates.dateTime()+"',balance=balance+" + my.c_amount_s(kiasi) + ",tarehe='" + Dates.dateTime() + "' where bank_type='CASH' and bank_name='" + my.get_mradi() + "'";
                }
            }

            // statements are joined with the _jfp_ separator
            query = query + "_jfp_ delete from wadai where kiasi=0 _jfp_ delete from wadaiwa where kiasi=0";
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... param)
        {
            // The result is kept in the field and null is returned, so onPostExecute must read
            // dialog_add_madeni.this.result.
            result = my.go(query);
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            progressDialog.dismiss();

            // Only the exact string "ok" counts as success; anything else goes to my.Error.
            if (dialog_add_madeni.this.result.equals("ok"))
            {
                my.toast(my.TR("Zimehifadhiwa", "Saved"));
                // After this, get_action() is no longer "update", so a further save from the same
                // dialog builds an insert.
                my.set_action("load");
                futa();
            }
            else
                my.Error(dialog_add_madeni.this.result, getContext());
        }

        @Override
        protected void onCancelled()
        {
            progressDialog.dismiss();
        }
    }

    /**
     * Finds names containing the typed text across four tables for the current mradi; UNION drops
     * duplicates between them.
     */
    public class AsyMajina extends AsyncTask<String, String, String>
    {
        /**
         * Starts empty, so onPostExecute sees length 0 when the query fails or finds nothing.
         */
        String str[] = {};
        String query; // its own, apart from the save's

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            my.set_isLoading(true);
            pwMajina.dismiss();
            lbJinaLaMdaiwa.setHint(my.TR("Inatafuta...", "Searching..."));
            String search = txtJinaLaMdaiwa.getText().toString().trim().replace("'", "''");
            // The '%…%' pattern matches anywhere in a name, so "ali" also finds names that only
            // contain it.
            query = "select distinct majina from wateja where majina like '%" + search + "%' and " +
                    "mradi='" + my.get_mradi() + "' " +
                    " UNION select distinct majina from wasambazaji where majina like '%" + search + "%' and mradi='" + my.get_mradi() + "' " +
                    " UNION select distinct mteja from wadaiwa where mteja like '%" + search + "%' and mradi='" + my.get_mradi() + "'" +
                    " UNION select distinct muuzaji from wadai where muuzaji like '%" + search + "%' and mradi='" + my.get_mradi() + "'";
        }

        @Override
        protected String doInBackground(String... param)
        {
            try
            {
                my.executeSelect(query);
                List<String> majina = new ArrayList<>();
                // Local connections step my.cursor and others step my.Rset; each row contributes
                // my.gstring(0).
                while ((my.con_type().equals("local") ? (my.cursor.moveToNext()) : (my.Rset.next())))
                {
                    if (!my.get_isLoading())
                    {
                        // Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so
                        // this search shows no popup.
                        asymajina.cancel(true);
                    }
                    majina.add(my.gstring(0));
                }
                str = majina.toArray(new String[majina.size()]);
            }
            catch (Exception ex)
            {
                asymajina.cancel(true);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Restores the hint that onPreExecute replaced with "Searching...".
            if (MadeniActivity.activeTab == 0)
            {
                lbJinaLaMdaiwa.setHint(my.TR("Jina la Mdaiwa", "Debtor's name"));
            }
            else if (MadeniActivity.activeTab == 1)
            {
                lbJinaLaMdaiwa.setHint(my.TR("Jina la Muuzaji", "Vendor name"));
            }

            // Shows the popup only if names came back and the field still holds more than two
            // characters, since the user may have deleted text meanwhile.
            if (str.length > 0 && txtJinaLaMdaiwa.getText().length() > 2)
            {
                pwMajina = pwMajina(str);
                pwMajina.showAsDropDown(txtJinaLaMdaiwa, 0, 0);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    public void onItemClick(AdapterView<?> a, View v, int i, long l)
                    {
                        pwMajina.dismiss();
                        // setText fires afterTextChanged, which resets validname while the field
                        // has focus, so validname must be set after this line.
                        txtJinaLaMdaiwa.setText(str[i]);
                        txtJinaLaMdaiwa.setSelection(txtJinaLaMdaiwa.getText().length());
                        validname = true;
                    }
                });
            }
        }

        @Override
        protected void onCancelled()
        {
        }
    }
}
