package com.dormetix.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dormetix.Classes.my;

/**
 * The launcher, and the point every restart comes back to: it sets the app context and the
 * language, then opens the connect form on a new install (no con_type yet) or the login.
 */
public class WelcomeScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        my.context = getApplicationContext();
        my.genActivity = this; // my.toast posts through it, before any login (registration, verification)
        my.set_lugha(my.readFile("dialog_language").equals("english") ? "english" : "kiswahili");

        if (my.con_type().isEmpty()) {
            SignupActivity.createnewaccount = false;
            startActivity(new Intent(this, SignupActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
