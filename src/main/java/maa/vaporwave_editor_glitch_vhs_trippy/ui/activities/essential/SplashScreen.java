/*
 * Forwards straight to HomePageActivity and finishes itself, so pressing Back on the home screen
 * does not return here.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.essential;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(SplashScreen.this, HomePageActivity.class));
        finish();
    }

}
