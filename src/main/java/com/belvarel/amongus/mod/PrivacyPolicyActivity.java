/*
 * Shows the privacy policy full screen, with no title bar and the soft keyboard hidden. Accepting
 * it opens SplashActivity.
 */
package com.belvarel.amongus.mod;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

public class PrivacyPolicyActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_privacy_policy);

        AppCompatButton acceptButton = findViewById(R.id.accept);

        acceptButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
                // finish() takes this screen off the back stack, so Back from the splash screen
                // does not return to the policy.
                startActivity(new Intent(PrivacyPolicyActivity.this, SplashActivity.class));
                finish();
            }
        });
    }
}
