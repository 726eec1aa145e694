/*
 * Starts HomePageActivity straight away and finishes itself, without setting a layout of its own.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, HomePageActivity.class));
        finish();
    }
}
