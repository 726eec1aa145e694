/*
 * Configures the system bars, then opens HomePageActivity and finishes itself in onCreate, so this
 * screen never shows content and Back won't return to it.
 */
package maa.jaltefen.ui.activities.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.jaltefen.utils.AppHelper;

public class SplashScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppHelper.configureSystemBars(this);
        super.onCreate(savedInstanceState);

        // Launch the main activity
        startActivity(new Intent(SplashScreenActivity.this, HomePageActivity.class));
        // Close this activity
        finish();
    }
}
