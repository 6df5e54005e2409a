/*
 * Checks the default shared preferences for the "accepted_terms" flag on create, and either
 * forwards straight to MainActivity or shows the terms layout. That layout's accept button stores
 * the flag and then forwards.
 */
package com.marcoscg.gamecheats;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.marcoscg.gtaivcheats.R;

/**
 * Launcher screen. Shows the terms until they are accepted, then hands on to MainActivity.
 */
public class TermsActivity extends AppCompatActivity {

    private void openMain(){
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the terms screen from the back stack, so pressing back in MainActivity
        // does not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs.getBoolean("accepted_terms", false)){
            // Returning before setContentView means a user who has accepted never sees the layout.
            openMain();
            return;
        }

        setContentView(R.layout.activity_terms);
        findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putBoolean("accepted_terms", true).apply();
                openMain();
            }
        });
    }
}
