/*
 * Settings screen that links out to contact, the privacy policy, other apps and the upgrade
 * screen, and lets the user switch the app language. Picking a spinner item maps its position to a
 * language code. changeLanguage turns that code into a Locale, hands it to n_2.c and relaunches
 * the app's launch activity with the back stack cleared. onCreate also shows or hides a layout
 * section based on the manufacturer string from h.a(), and preselects the spinner from the current
 * default locale.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.essential;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.h;
import com.blankj.utilcode.util.n_2;
import com.blankj.utilcode.util.x;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ActivityUtils;

import o.a.a.a.g;

import org.apache.commons.lang3.LocaleUtils;

public class SettingsActivity extends AppCompatActivity {

    ImageButton closeButton;
    ImageView vaporwaveIcon;
    ImageView orenjiIcon;
    ImageView retrogramIcon;
    Button contactButton;
    Button goProButton;
    MaterialSpinner languageSpinner;
    Button privacyButton;
    TextView versionText;
    /**
     * Holds the spinner's text for the most recently selected item.
     */
    private String selectedLanguage;
    RelativeLayout settingsLayout;

    private void closeSettings(View view) {
        finish();
    }

    private void openContact(View view) {
        Uri uri = Uri.parse("https://www.instagram.com/example_developer");

        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // Limiting the intent to one package opens the profile in that app when it is installed.
        likeIng.setPackage("com.instagram.android");
        try {
            startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.instagram.com/example_developer")));
        }
    }

    private void openPro(View view) {
        startActivity(new Intent(SettingsActivity.this, ProActivity.class));
    }

    private void openPrivacyPolicy(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://developer.example/privacypolicy.html")));
    }

    private void openVaporwaveApp(View view) {
        ActivityUtils.openAppPage(SettingsActivity.this, "maa.vaporwave_wallpaper");
    }

    private void openOrenjiApp(View view) {
        ActivityUtils.openAppPage(SettingsActivity.this, "maa.orenji.photo_collage_photo_editor");
    }

    private void openRetrogramApp(View view) {
        ActivityUtils.openAppPage(SettingsActivity.this, "maa.retrogram.retrowave_vaporwave_photoeditor");
    }

    /**
     * Only positions 0 (English), 1 (Spanish) and 2 (Russian) trigger a change, and any other
     * position is ignored. selectedLanguage is recorded either way.
     */
    private void onLanguageSelected(MaterialSpinner view, int position, long id, String item) {
        selectedLanguage = item;
        // The positions follow the order of the languages list built in onCreate: English,
        // Spanish, Russian.
        switch (position) {
            case 0:
                changeLanguage("en");
                break;
            case 1:
                changeLanguage("es");
                break;
            case 2:
                changeLanguage("ru");
                break;
        }
    }

    public void changeLanguage(String lang) {
        Locale myLocale;
        // The comparison ignores case. Any code other than "en" or "es" falls through to Russian,
        // so "fr" would give ru_RU.
        if (lang.equalsIgnoreCase("en")) {
            myLocale = Locale.US;
        } else if (lang.equalsIgnoreCase("es")) {
            myLocale = LocaleUtils.toLocale("es_ES");
        } else {
            myLocale = LocaleUtils.toLocale("ru_RU");
        }
        n_2.c(myLocale);

        //     Complete restart with backstack being cleared
        Intent refresh = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        if (refresh != null) {
            // These flags keep the restarted activity from sitting on top of screens built with
            // the old locale.
            refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(refresh);
        }


    }


    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Every field of the override except uiMode is replaced with the base context's current
        // configuration, so only the requested uiMode survives. A null override is passed through
        // unchanged.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(g.b(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.prepareWindow(this);
        setContentView(R.layout.activity_settings);
        goProButton = findViewById(R.id.gotopro);
        languageSpinner = findViewById(R.id.languages);
        closeButton = findViewById(R.id.closeall);
        settingsLayout = findViewById(R.id.RelativeLayout00);
        closeButton.setOnClickListener(v -> closeSettings(v));
        contactButton = findViewById(R.id.contact);
        // The section is hidden first, and the manufacturer check below decides its final
        // visibility.
        settingsLayout.setVisibility(View.GONE);
        contactButton.setOnClickListener(v -> openContact(v));
        String manufacturer = h.a();
        // The section stays hidden on Samsung devices
        if (manufacturer != null && !manufacturer.isEmpty() && manufacturer.toLowerCase().contains("samsung")) {
            settingsLayout.setVisibility(View.GONE);
        } else {
            settingsLayout.setVisibility(View.VISIBLE);
        }
        privacyButton = findViewById(R.id.pp);
        vaporwaveIcon = findViewById(R.id.vaporwave);
        orenjiIcon = findViewById(R.id.orenji);
        retrogramIcon = findViewById(R.id.retrogram);
        versionText = findViewById(R.id.version);
        versionText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LemonMilkbold.otf"));
        goProButton.setOnClickListener(v -> openPro(v));
        if (Build.VERSION.SDK_INT >= 24) {
            // for 24 api and more
            goProButton.setText(Html.fromHtml(x.c(R.string.getproversion), Html.FROM_HTML_MODE_LEGACY));
        } else {
            // or for older api
            goProButton.setText(Html.fromHtml(x.c(R.string.getproversion)));
        }
        privacyButton.setOnClickListener(v -> openPrivacyPolicy(v));
        vaporwaveIcon.setOnClickListener(v -> openVaporwaveApp(v));
        orenjiIcon.setOnClickListener(v -> openOrenjiApp(v));
        retrogramIcon.setOnClickListener(v -> openRetrogramApp(v));
        // The version label is the fixed prefix followed by the value returned by d.a().
        versionText.setText("VAPORGRAM v" + com.blankj.utilcode.util.d.a());
        // This order fixes the index mapping used by onLanguageSelected and by the preselection
        // below.
        List<String> languages = Arrays.asList(x.c(R.string.english), x.c(R.string.spanish), x.c(R.string.russian));
        languageSpinner.setItems(languages);
        // The cast gives the lambda the String item type that the spinner listener expects.
        languageSpinner.setOnItemSelectedListener((MaterialSpinner.OnItemSelectedListener<String>) (view, p, i, item) -> onLanguageSelected(view, p, i, item));
        // Only "en", "es" and "ru" set an index; any other default language leaves the spinner's
        // own default selection.
        String Lang = Locale.getDefault().getLanguage();
        switch (Lang) {
            case "en":
                languageSpinner.setSelectedIndex(0);
                break;
            case "es":
                languageSpinner.setSelectedIndex(1);
                break;
            case "ru":
                languageSpinner.setSelectedIndex(2);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
