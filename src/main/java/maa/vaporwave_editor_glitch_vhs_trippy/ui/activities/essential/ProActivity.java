/*
 * Upgrade screen that shows a shaking call-to-action button whose label is parsed from an HTML
 * string resource. Tapping it opens the pro app page, and the close icon finishes the screen. The
 * pro icon reuses the button's click through performClick, so both share one handler.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.essential;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.x;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ActivityUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;

import o.a.a.a.g;

public class ProActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(g.b(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.prepareWindow(this);
        setContentView(R.layout.pro_activity);
        Button goProButton = findViewById(R.id.proButton);
        ImageView closeButton = findViewById(R.id.closeAll);
        goProButton.setOnClickListener(v -> openProPage(v));
        // Html.fromHtml with a mode flag exists only from API 24; older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            // for 24 api and more
            goProButton.setText(Html.fromHtml(x.c(R.string.getproversion), Html.FROM_HTML_MODE_LEGACY));
        } else {
            // or for older api
            goProButton.setText(Html.fromHtml(x.c(R.string.getproversion)));
        }
        // Bold is applied on top of the button's current typeface, after the HTML text is set.
        goProButton.setTypeface(Typeface.create(goProButton.getTypeface(), Typeface.BOLD));
        goProButton.setTextColor(Color.BLACK);
        closeButton.setOnClickListener(v -> closeProPage(v));
        TextView proText = findViewById(R.id.title);
        TextView descriptionText = findViewById(R.id.secondtitle);
        descriptionText.setTypeface(FontUtils.getDefaultFont(getApplicationContext()));
        proText.setTypeface(FontUtils.getDefaultFont(getApplicationContext()));
        // repeat(1) plays the shake once more after the first run.
        YoYo.with(Techniques.Shake).repeat(1).playOn(goProButton);
        ImageView proIcon = findViewById(R.id.proicon);

        // Forwarding through performClick keeps the icon and the button on the same action.
        proIcon.setOnClickListener((v -> goProButton.performClick()));
    }

    private void openProPage(View view) {
        ActivityUtils.openAppPage(ProActivity.this, "maa.jaltefen_pro");
    }

    private void closeProPage(View view) {
        // Closing only finishes this activity, which returns the user to the screen that started
        // it.
        finish();
    }
}
