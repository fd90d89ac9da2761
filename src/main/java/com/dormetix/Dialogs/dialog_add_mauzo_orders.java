/*
 * Finishes a sale in a modal dialog: it shows the order total, takes the amount paid and a
 * customer name, and saves the order. The total comes from dialog_add_mauzo's static fields for a
 * new sale, or from my.get_orderJson when the action is "update". Chained text watchers keep the
 * paid, balance and label fields in step as the user types. Typing three or more characters in the
 * name field schedules an AsyMteja search whose results fill the pwMteja popup, and picking a name
 * or registering one through imgAdd sets validCustomer. OK runs validate(), then AsySaveUpdate
 * sends one "_jfp_"-separated SQL batch through my.go and cancels the dialog on success.
 */
package com.dormetix.Dialogs;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.teldetix.Activity.R;
import com.dormetix.Activities.WashikadauActivity;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.my;
import com.dormetix.Classes.mysecret;

import java.util.ArrayList;

import org.json.JSONException;

public class dialog_add_mauzo_orders extends Dialog {
    ProgressDialog progressDialog;
    /**
     * Holds the save task started by OK; a new one is created on each valid press.
     */
    AsySaveUpdate runner = null;
    @BindView(R.id.lbOrder)
    TextView lbOrder;
    @BindView(R.id.lbJumla)
    TextView lbJumla;
    @BindView(R.id.lbDeni)
    TextView lbDeni;
    @BindView(R.id.lbJinaLaMteja)
    TextInputLayout lbJinaLaMteja;
    @BindView(R.id.txtJinaLaMteja)
    EditText txtJinaLaMteja;
    @BindView(R.id.btnok)
    Button btnOK;
    @BindView(R.id.txtJumla)
    EditText txtJumla;
    @BindView(R.id.txtKilicholipwa)
    EditText txtKilicholipwa;
    @BindView(R.id.txtDeni)
    EditText txtDeni;
    @BindView(R.id.imgAdd)
    ImageView imgAdd;
    /**
     * Shared so that later keystrokes and a chosen suggestion can cancel the search still running;
     * it is null until the first search starts.
     */
    AsyMteja asymteja = null;
    @BindView(R.id.simpleProgressBar)
    ProgressBar simpleProgressBar;
    ListView listView; PopupWindow pwMteja = new PopupWindow();
    ArrayAdapter<String> adapter;
    @BindView(R.id.spnKilicholipwa)
    Spinner spnKilicholipwa;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    /**
     * Set true by picking a suggestion, by returning from the register dialog, or by validate's
     * rule for an unchanged debtor in update mode. It is reset to false on every focused edit of
     * the name.
     */
    boolean validCustomer = false;
    /**
     * Static so that the register dialog's cancel listener and other screens see the same values;
     * mauzoStrJina is the name written back into the field when dialog_add_wateja is cancelled.
     */
    public static String mauzoStrJina,orderno;
    /**
     * Shared by onPreExecute, doInBackground and onPostExecute of the save task; AsyMteja also
     * writes its select into query.
     */
    String query,result;

    public dialog_add_mauzo_orders(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_add_mauzo_orders, null);
        // Must run before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        try {
            ButterKnife.bind(this, view);
        } catch (Exception e) {
            my.toast(e.getMessage());
        }

        simpleProgressBar.setVisibility(View.INVISIBLE);

        // Back and outside touches cannot close the dialog, so it closes only through imgBack or a
        // successful save.
        setCancelable(false);

        btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!validate()) {
                    return;
                }

                runner = new AsySaveUpdate();
                runner.execute();

            }
        });

        txtJinaLaMteja.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // Hides any old suggestion list as soon as the text changes.
                pwMteja.dismiss();
                // Programmatic setText calls happen while the field has no focus (see the focus
                // resets below), so they neither start a search nor clear validCustomer.
                if (!txtJinaLaMteja.hasFocus()) {
                    return;
                }
                validCustomer = false;
                try{
                    // Clearing the loading flag makes a search loop that is still running cancel
                    // itself; the catch absorbs the null asymteja before the first search.
                    my.set_isLoading(false);
                    asymteja.cancel(true);}
                catch (Exception ex){}
                // Needs at least three characters, so "Jo" starts no search but "Joh" does.
                if (txtJinaLaMteja.getText().length() > 2) {
                    lbJinaLaMteja.setHint(my.TR("Unachapisha...", "Typing..."));
                    // search only after the user pauses typing
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            asymteja = new AsyMteja();
                            asymteja.execute();
                        }
                    }, 1500);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        txtJinaLaMteja.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        txtJinaLaMteja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtJinaLaMteja.setError(null);
            }
        });
        txtKilicholipwa.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                try {
                    // Balance is total minus paid; for example total 10000 and paid 7000 give
                    // 3000, while paid 12000 gives -2000, which the next lines flip to 2000 so it
                    // can be shown as change.
                    double d = my.Cdbl(txtJumla.getText().toString()) - my.Cdbl(txtKilicholipwa.getText().toString());
                    txtDeni.setText(my.ToString(d));
                    if (my.Cdbl(txtKilicholipwa.getText().toString()) > my.Cdbl(txtJumla.getText().toString()))
                        txtDeni.setText(my.ToString(d * -1));
                } catch (Exception e) {
                    // If any conversion throws, the balance field falls back to "0".
                    txtDeni.setText("0");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        txtDeni.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                try {
                    // Uses the same paid-greater-than-total test as above, so the label reads
                    // change whenever the shown figure was flipped positive.
                    lbDeni.setText(my.TR("Deni", "Bal."));
                    if (my.Cdbl(txtKilicholipwa.getText().toString()) > my.Cdbl(txtJumla.getText().toString()))
                        lbDeni.setText(my.TR("Chenji", "Change"));
                } catch (Exception e) {
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        txtJumla.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                try {
                    // A new total is copied into the paid field, so by default a sale is fully
                    // paid; that edit then fires the paid watcher, which sets the balance to 0.
                    txtKilicholipwa.setText(txtJumla.getText().toString());
                } catch (Exception e) {
                    txtKilicholipwa.setText("0");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
        imgAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Dialog dialog = new dialog_add_wateja(getContext());
                // The current action is saved because the customer dialog runs under "add_update"
                // and this sale needs its own action back afterwards.
                final String action = my.get_action();
                my.set_action("add_update");
                WashikadauActivity.activeTab = 1;
                // Keeps the typed name so the register dialog can start from it and the field can
                // be refilled on return.
                mauzoStrJina = txtJinaLaMteja.getText().toString();
                dialog.show();
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        my.set_action(action); // this sale's own action, not the customer dialog's
                        imgAdd.setVisibility(View.GONE);
                        lbOrder.setVisibility(View.VISIBLE);
                        // Dropping focus before setText keeps the name watcher from searching and
                        // from resetting validCustomer; focusable-in-touch-mode lets a tap focus
                        // the field again.
                        txtJinaLaMteja.setFocusable(false);
                        txtJinaLaMteja.setFocusableInTouchMode(true);
                        txtJinaLaMteja.setText(mauzoStrJina);
                        txtJinaLaMteja.setError(null);

                        // Returning from the register dialog counts as having a registered
                        // customer, whatever name the field now holds.
                        validCustomer = true;
                    }
                });
            }
        });
        if (my.get_lugha().equals("english")) {
            btnOK.setText("SAVE");
            // Only the English branch switches the button to UPDATE; other text comes from the
            // layout.
            if (my.get_action().equals("update"))  btnOK.setText("UPDATE");
            lbJinaLaMteja.setHint("Customer name");
            lbJumla.setText("Total");
            lbDeni.setText("Bal.");
        }

        if (my.get_action().equals("update")) {
            orderno = my.get_orderJson("orderno");
            txtJinaLaMteja.setText(my.get_orderJson("mteja"));
            // The total is rebuilt as paid plus remaining, for example 7000 + 3000 = 10000.
            // Setting it fires the total watcher, which copies 10000 into paid, so the stored paid
            // value must be set after it.
            txtJumla.setText(my.ToString(my.Cdbl(my.get_orderJson("kilicholipwa")) + my.Cdbl(my.get_orderJson("kilichobaki"))));
            // Overwrites the copy made by the total watcher; its watcher recomputes the balance
            // before the next line sets the stored remaining value.
            txtKilicholipwa.setText(my.get_orderJson("kilicholipwa"));
            txtDeni.setText(my.get_orderJson("kilichobaki"));
            lbOrder.setText("#"+orderno);
        }
        else {
            // A new sale takes its number and total from the dialog_add_mauzo statics set before
            // this dialog opened.
            orderno = dialog_add_mauzo.orderno;
            txtKilicholipwa.requestFocus();
            txtJumla.setText(my.ToString(dialog_add_mauzo.jumlaOrders));
            lbOrder.setText("#"+orderno);
        }


    }

    public class AsySaveUpdate extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            // Raises the shared loading flag for the length of the save.
            my.set_isLoading(true);
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(my.TR("Tafadhali Subiri...", "Sending..."));
            progressDialog.show();
            // An empty name is saved as a cash sale under "CASH".
            if (txtJinaLaMteja.getText().toString().trim().isEmpty()) txtJinaLaMteja.setText("CASH");

            // Any commas in the formatted number are removed so the value goes into the SQL as a
            // plain number.
            String kilicholipwa = my.ToString(my.Cdbl(txtKilicholipwa.getText().toString())).replace(",", "");
            String kilichobaki = my.ToString(my.Cdbl(txtJumla.getText().toString()) - my.Cdbl(txtKilicholipwa.getText().toString())).replace(",","");
            // The due date for a debt is one month after the current date and time.
            String toPayDate = Dates.date_NextMonth(Dates.dateTime());
            // An overpayment is capped at the total with nothing owed; for example total 10000 and
            // paid 12000 store paid 10000 and remaining "0".
            if (my.Cdbl(txtKilicholipwa.getText().toString()) > my.Cdbl(txtJumla.getText().toString())) {
                kilicholipwa = my.ToString(my.Cdbl(txtJumla.getText().toString())).replace(",","");
                kilichobaki = "0";
            }
            String mobStr="";
            // When the connection type is not "local", the stored order number gets " mob"
            // appended.
            if(!my.con_type().equals("local"))mobStr = " mob";
            // Single quotes are doubled so the name stays inside its SQL literal.
            String mteja = txtJinaLaMteja.getText().toString().trim().replace("'", "''");
            // A new sale appends to dialog_add_mauzo.genquery: insert the order row, store the
            // encrypted order number in settings.siri006_mob, and add the paid amount to this
            // project's CASH bank account. The pt column takes the spinner's position, not its
            // text.
            query = dialog_add_mauzo.genquery + "_jfp_  insert into orders (orderno,kilichobaki,kilicholipwa,kilicholipwaleo,mteja,selldate,yameuzwana,mradi,remarks,ToPayDate,pt,tax,discount,last_update) values('" + orderno + mobStr + "','" + kilichobaki + "','" + kilicholipwa + "','" + kilicholipwa + "','" + mteja + "','" + dialog_add_mauzo.timePosted + "','" + my.get_username().toUpperCase() + "','" + my.get_mradi() + "','" + my.get_settingsJson("customermsg").replace("'", "''") + "','" + toPayDate + "','" + spnKilicholipwa.getSelectedItemPosition() + "','0','0','"+Dates.dateTime()+"') _jfp_ update settings set siri006_mob='" + mysecret.encryption(orderno) + "';_jfp_ update bank_accounts set balance=balance+" + kilicholipwa + ",tarehe='" + dialog_add_mauzo.timePosted + "' where bank_type='CASH' and bank_name='" + my.get_mradi() + "'";
            // An update replaces the whole batch: it rewrites the order matched by number, sell
            // date and project, deletes that order's lipwa_madeni rows, rewrites the sell date in
            // mauzo, and logs the change in shughuli.
            if (my.get_action().equals("update")) {
                String selldate = my.get_orderJson("selldate");
                query = "update orders set kilicholipwa='" + kilicholipwa + "',kilicholipwaleo='" + kilicholipwa + "',kilichobaki='" + kilichobaki + "',selldate='" + selldate + "',mteja='" + mteja + "' where orderno='" + my.get_orderJson("orderno") + "' and selldate='" + my.get_orderJson("selldate") + "' and mradi='" + my.get_mradi() + "'" +
                        "_jfp_ delete from lipwa_madeni where orderno='" + my.get_orderJson("orderno") + "' and tarehedeni='" + my.get_orderJson("selldate") + "' and mradi='" + my.get_mradi() + "'" +
                        "_jfp_ update mauzo set selldate='" + selldate + "' where orderno='" + my.get_orderJson("orderno") + "' and selldate='" + my.get_orderJson("selldate") + "' and mradi='" + my.get_mradi() + "'" +
                        "_jfp_ insert into shughuli (muusika,cheo,shughuli,tarehe,mradi,last_update) values('" + my.get_username().toUpperCase() + "','" + my.get_cheo() + "','Alibadili order, No: " + my.get_orderJson("orderno") + ", iliyofanyika Tar: " + my.get_orderJson("selldate") + "','" + Dates.dateTime() + "','" + my.get_mradi() + "','"+Dates.dateTime()+"')";
            }
        }

        protected String doInBackground(String... params) {
            // The reply is kept in the field for onPostExecute; the returned null is not used.
            result = my.go(query);
            return null;
        }

        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // A reply containing that driver message also counts as saved, since it arises when a
            // statement run through executeUpdate returns a result set.
            if (result.equals("ok") || result.contains("The executeUpdate method must not return a result set")) {
                my.toast(my.TR("Imehifadhiwa", "Saved"));
                my.set_action("load");
                try {
                    // Mirrors the siri006_mob value written by the batch into the cached settings
                    // JSON.
                    my.get_settingsJson().getJSONObject(0).put("siri006_mob", mysecret.encryption(orderno));
                } catch (JSONException e) {
                    my.Error(e.toString(), getContext());
                }
                // cancel() rather than dismiss() so that any cancel listener set on this dialog by
                // its opener runs.
                dialog_add_mauzo_orders.this.cancel();
                return;
            }
            my.Error(result, getContext());
        }

        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }


    /**
     * Reuses the one pwMteja window with a fresh ListView each time; the list is stored in
     * listView so the search task can attach the click handler after showing it.
     */
    public PopupWindow pwMteja(String[] s) {
        listView = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_dropdown_item_1line, s);
        listView.setAdapter(adapter);
        pwMteja.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pwMteja.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pwMteja.setAnimationStyle(R.style.Popupwindow);
        pwMteja.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ADD8E6")));
        pwMteja.setContentView(listView);
        // Lets the soft keyboard stay in use while the list is open.
        pwMteja.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pwMteja.setOutsideTouchable(true);
        pwMteja.setTouchable(true);
        pwMteja.setFocusable(true);
        pwMteja.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // After the popup closes the name field loses focus, so the setText that follows a
                // pick does not trigger another search or reset validCustomer.
                txtJinaLaMteja.setFocusable(false);
                txtJinaLaMteja.setFocusableInTouchMode(true);
            }
        });
        return pwMteja;
    }

    public class AsyMteja extends AsyncTask<String, String, String> {
        String[] str = new String[]{};
        /**
         * Captures the text when the delayed runnable creates the task, not when the keystroke
         * happened.
         */
        String search = txtJinaLaMteja.getText().toString();

        protected void onPreExecute() {
            super.onPreExecute();
            lbJinaLaMteja.setHint(my.TR("Inatafuta...", "Searching..."));
            simpleProgressBar.setVisibility(View.VISIBLE);
            my.set_isLoading(true);

        }

        protected String doInBackground(String... params) {
            try {
                // Matches any name containing the text, with no duplicates, limited to the current
                // project.
                query = "select distinct majina from wateja where majina like '%" + search.replace("'", "''") + "%' and mradi='" + my.get_mradi() + "'";
                my.executeSelect(query);

                ArrayList<String> list = new ArrayList<>();
                // Reads from the local cursor or the remote result set, depending on the
                // connection type.
                while (my.con_type().equals("local") ?my.cursor.moveToNext() : my.Rset.next()) {
                    // A newer keystroke clears the loading flag, which makes this task cancel
                    // itself; after that onCancelled runs instead of onPostExecute.
                    if (!my.get_isLoading()) asymteja.cancel(true);
                    list.add(my.gstring(0));
                }
                str = list.toArray(new String[0]);
            } catch (Exception e) {
                // On any query error the task cancels itself and the popup is closed.
                asymteja.cancel(true);
                pwMteja.dismiss();
            }
            return null;
        }

        protected void onPostExecute(String s) {
            try {
                simpleProgressBar.setVisibility(View.INVISIBLE);
                lbJinaLaMteja.setHint(my.TR("Jina la mteja", "Customer name"));
                if (str.length > 0) {
                    // Shows the list only if there were matches and the field still has at least
                    // three characters.
                    if (txtJinaLaMteja.getText().length() > 2) {
                        pwMteja = pwMteja(this.str);
                        pwMteja.showAsDropDown(txtJinaLaMteja, 0, 0);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Dismissing first clears the field's focus, so the following
                                // setText does not reach the search logic of the name watcher.
                                pwMteja.dismiss();
                                txtJinaLaMteja.setText(str[i]);
                                txtJinaLaMteja.setSelection(txtJinaLaMteja.getText().length());
                                asymteja.cancel(true);
                                validCustomer=true;
                            }
                        });
                    }
                }

            }catch (Exception e){}
        }

        /**
         * Restores the spinner and hint that onPreExecute changed.
         */
        protected void onCancelled() {
            simpleProgressBar.setVisibility(View.INVISIBLE);
            lbJinaLaMteja.setHint(my.TR("Jina la mteja", "Customer name"));
        }
    }

    /**
     * A customer is checked only for a debt, meaning a positive balance with paid below total; for
     * example total 10000 and paid 7000 require a valid name, while a full payment or change skips
     * the check.
     */
    public boolean validate() {
        this.txtJinaLaMteja.setError(null);
        this.txtJumla.setError(null);
        this.txtKilicholipwa.setError(null);
        this.txtDeni.setError(null);
        if (my.Cdbl(this.txtDeni.getText().toString()) > 0) {
            if ((my.Cdbl(this.txtKilicholipwa.getText().toString()) < my.Cdbl(this.txtJumla.getText().toString()))) {
                // an unchanged customer who already owed on this order is accepted as registered
                if (my.get_action().equals("update")) {
                    if (this.txtJinaLaMteja.getText().toString().trim().equals(my.get_orderJson("mteja"))) {
                        if (my.Cdbl(my.get_orderJson("kilichobaki")) > 0) validCustomer = true;

                    }
                }

                    // An empty name is refused for a debt, since the balance must be tied to
                    // someone.
                    if (this.txtJinaLaMteja.getText().toString().isEmpty()) {
                        this.txtJinaLaMteja.setError(my.TR("Jaza, Anadaiwa", "Required, To keep the debt"));
                        this.txtJinaLaMteja.requestFocus();
                        return false;
                    }
                // Reveals the + button and hides the order label so the user can register the name
                // or pick one from the list.
                if (validCustomer == false) {
                    this.txtJinaLaMteja.setError(my.TR("Bonyeza alama ya + ili kumsajili, Anadaiwa. \n\nAu chagua tena!", "Click the mark + to register the name, Claimed.\n\nOr select again"));
                    this.txtJinaLaMteja.requestFocus();
                    this.imgAdd.setVisibility(View.VISIBLE);
                    this.lbOrder.setVisibility(View.INVISIBLE);
                    return false;
                }
            }
        }

        // Only the exact text "0" counts as zero here, so "0.0" passes.
        if ((this.txtJumla.getText().toString().isEmpty()) || (this.txtJumla.getText().toString().equals("0"))) {
            this.txtJumla.setError(my.TR("Jaza", "Required"));
            this.txtJumla.requestFocus();
            return false;
        }
        // An empty paid field is refused even when the total is set.
        if (this.txtKilicholipwa.getText().toString().isEmpty()) {
            this.txtKilicholipwa.setError(my.TR("Jaza", "Required"));
            this.txtKilicholipwa.requestFocus();
            return false;
        }
        return true;
    }
}
