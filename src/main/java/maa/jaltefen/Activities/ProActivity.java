package maa.jaltefen.Activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import maa.jaltefen.R;

public class ProActivity extends AppCompatActivity {

    public TextView title;
    public TextView secondtitle;
    public Button probutton;
    public ImageView proicon;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro);
        final ImageView exit = findViewById(R.id.closeall);
        title=findViewById(R.id.title);
        secondtitle=findViewById(R.id.secondtitle);
        probutton=findViewById(R.id.probutton);
        proicon=findViewById(R.id.proicon);


        probutton.setOnClickListener(view -> startProVersion());
        proicon.setOnClickListener(v -> startProVersion());
        // On Android N and later, the flagged fromHtml overload is used. Older versions fall back
        // to the one-argument form, and both render the label with "G" and "V" underlined.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {

            probutton.setText(Html.fromHtml("<u>G</u>ET THE PRO <u>V</u>ESION NOW", Html.FROM_HTML_MODE_LEGACY));
        } else {
            probutton.setText(Html.fromHtml("<u>G</u>ET THE PRO <u>V</u>ESION NOW"));
        }

        // The font is loaded from the APK assets on every create, so "fonts/LemonMilkbold.otf"
        // must exist there.
        Typeface typedef = Typeface.createFromAsset(getAssets(),"fonts/LemonMilkbold.otf");
        title.setTypeface(typedef);
        secondtitle.setTypeface(typedef);


        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
    }

    public final void startProVersion() {
        String appPackageName = "maa.jaltefen_pro";
        try {
            startActivity(createProVersionIntent("market://details", appPackageName));
        } catch (ActivityNotFoundException anfe) {
            startActivity(createProVersionIntent("https://play.google.com/store/apps/details", appPackageName));
        }
    }

    public final Intent createProVersionIntent(String uriTemplate, String appPackageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", uriTemplate, appPackageName)));
        // These flags are applied only on Lollipop and later. They open the store in its own
        // separate task and leave it out of the history once the user navigates away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        return intent;
    }
}
