/*
 * Lets the user send a contact message by email from the app. onCreateView binds the views, sets
 * English labels, prefills the name for non-trial accounts and wires the send button. A tap runs
 * validate and, when it passes, starts a SendMail task: onPreExecute shows a progress dialog and
 * builds the Mail from the field texts, doInBackground sets the recipients and sends, and
 * onPostExecute closes the dialog and reports the outcome. The progressDialog and mail fields
 * carry state between those three steps.
 */
package com.dormetix.Fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldetix.Activity.R;
import com.dormetix.Classes.Dates;
import com.dormetix.Classes.Mail;
import com.dormetix.Classes.my;

public class Main_contactus extends Fragment {

    View view;

    @BindView(R.id.btn_send)
    Button btn_send;

    @BindView(R.id.lbMsg)
    TextView lbMsg;
    @BindView(R.id.txtMsg)
    EditText txtMsg;


    @BindView(R.id.lbFullName)
    TextView lbFullName;
    @BindView(R.id.txtFullName)
    EditText txtFullName;

    @BindView(R.id.lbPhone)
    TextView lbPhone;
    @BindView(R.id.txtPhone)
    EditText txtPhone;


    //PROGRESS
    ProgressDialog progressDialog;
    /**
     * Created in onPreExecute and sent in doInBackground, so each SendMail run replaces it.
     */
    Mail mail;



    String query;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Bind views with Butterknife
        view= inflater.inflate(R.layout.fragment_main_contactus, container,false);
        ButterKnife.bind(this, view);


        //Name controls
        name_controls();


        //Initialize values
        if (!my.get_accountJson("id").contains("onimastrial")){
            // The name is the first name plus the account name in brackets; the replace removes
            // the text "- ()", so a first name "-" with an empty account name leaves the field
            // empty.
            txtFullName.setText((my.get_fname()+" ("+my.get_accountJson("name")+")").replace("- ()",""));
        }



        //When send button is pressed
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //If validation passes
                if(!validate()){
                    return;
                }else{
                    //Internet required
                    new SendMail().execute();
                }

            }
        });


        return view;
    }





    public void name_controls(){

        //Lugha
        if (my.get_lugha().equals("english")){
            btn_send.setText("Send");
            lbFullName.setText("FULL NAME");
            txtFullName.setHint("Personal / Bussiness");
            lbMsg.setText("MESSAGE");
            txtMsg.setHint("Enter your description here");
            lbPhone.setText("PHONE / EMAIL");
        }


    }



    /**
     * Checks name, phone and message in that order and stops at the first field for which
     * my.required returns true; the mail is sent only when none does.
     */
    public boolean validate() {


        if(my.required(txtFullName)){return false;}
        if(my.required(txtPhone)){return false;}
        if(my.required(txtMsg)){return false;}


        return true;
    }


    //EMAIL CLASS
    public class SendMail  extends  AsyncTask<String, Integer, Void>{

        String result="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //Initialize progress
            progressDialog = new ProgressDialog(getContext());
            // The user cannot dismiss the dialog, so it stays until onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(my.TR("Inatuma...","Sending..."));
            progressDialog.show();


            //Initialize mail
            mail = new Mail();
            mail.setSubject("Contact Us in App");
            // The body is built here on the UI thread from the current field texts, plus the
            // account id and the time from Dates.dateTime().
            mail.setBody("Message: "+ txtMsg.getText().toString() +"\n\nContacts: "+ txtPhone.getText().toString() +"\n\nUser ID: "+ my.get_accountJson("id") +"\n"+txtFullName.getText().toString() +"\nTime: "+ Dates.dateTime() +"\n\n");



        }

        @Override
        protected Void doInBackground(String... strings) {

            //SET TO
            String[] recipients = {"contact@mailer.example", "support@helpdesk.example"};
            mail.setTo(recipients);
            mail.setFrom("DORMETIX App");



            //SEND EMAIL
            try{
                mail.send();
                // result stays "" until the send finishes; on failure it holds the exception
                // message, or the exception's toString when the message is null, so onPostExecute
                // never compares a null.
                result="ok";
            }catch (Exception ex){ex.printStackTrace(); result=ex.getMessage()!=null ? ex.getMessage() : ex.toString();}



            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            //CLOSE DIALOG
            progressDialog.dismiss();

            //If not sent
            if (!result.equals("ok")){
                // An error containing "UNKNOWN SMTP HOST" in any letter case is reported as a
                // missing Internet connection; other errors are shown as they are.
                if (result.toUpperCase().contains("UNKNOWN SMTP HOST")){
                    toast(my.TR("Hakuna Internet","No Internet connection"));
                }else{
                    toast(result);
                }


            //If Sent
            }else{

                //Reset controls
                txtFullName.setText("");txtPhone.setText("");txtMsg.setText("");
                // The fields are cleared only on success, so after a failure the user can resend
                // without retyping.
                toast(my.TR("Ujumbe umetumwa","Sent"));
            }


        }
    }


    //TOAST
    public void toast(final String msg){

        //SHOW TOAST
        my.onUi(getActivity(), new Runnable() {

            public void run() {

                // Runs inside the Runnable handed to my.onUi with the host activity; getContext()
                // is read when the Runnable runs.
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }



}
