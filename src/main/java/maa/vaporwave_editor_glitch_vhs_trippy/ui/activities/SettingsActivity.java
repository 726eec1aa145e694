/*
 * Shows the settings screen: the app version, a vibration toggle stored in Preferences under
 * "isVibrationOn" (default true), a language spinner, and buttons that go through AppHelper to a
 * website, the privacy policy, more apps, contact, and three store pages. onCreate finds the
 * views, wires the click listeners, and syncs the checkbox from preferences before attaching its
 * change listener. It then preselects the spinner from the default locale's language. Choosing a
 * language maps the item text to a language code for AppHelper.setLanguage.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.jaredrummler.materialspinner.MaterialSpinner;

import helpers.Preferences;
import helpers.ResourceHelper;
import helpers.StringHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import localization.LocaleHelper;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AppHelper;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;

public class SettingsActivity extends AppCompatActivity {

    private TextView titleText, appVersionText, vibrationText, aboutText, privacyPolicyText, moreAppsText, languageText;
    private Button visitWebsiteButton, privacyPolicyButton, moreAppsButton;
    private ImageView cdRomanticImage, r4waveImage, wallpapersImage;
    private CheckBox vibrationCheckBox;
    private MaterialSpinner languagesSpinner;
    /**
     * Holds the text of the last spinner item picked; it is only ever written here.
     */
    private String selectedLanguage;

    private void initViews() {
        this.titleText = findViewById(R.id.title);
        this.titleText.setTypeface(FontUtils.getDefaultTypeface(getApplicationContext()));
        this.appVersionText = findViewById(R.id.appVersion);
        this.vibrationText = findViewById(R.id.vibration);
        this.aboutText = findViewById(R.id.about);
        this.privacyPolicyText = findViewById(R.id.privacyPolicy);
        this.moreAppsText = findViewById(R.id.moreApps);
        this.visitWebsiteButton = findViewById(R.id.visitWebsite);
        this.languageText = findViewById(R.id.language);
        this.privacyPolicyButton = findViewById(R.id.privacyPolicyButton);
        this.privacyPolicyButton = findViewById(R.id.privacyPolicyButton);
        this.moreAppsButton = findViewById(R.id.moreAppsButton);
        this.r4waveImage = findViewById(R.id.r4wave);
        this.cdRomanticImage = findViewById(R.id.cdRomantic);
        this.wallpapersImage = findViewById(R.id.vaporwaveWallpapers);
        this.vibrationCheckBox = findViewById(R.id.enableDisableVibration);

        this.vibrationText.setTypeface(FontUtils.getDefaultTypeface(getApplicationContext()));
        this.aboutText.setTypeface(FontUtils.getDefaultTypeface(getApplicationContext()));
        this.privacyPolicyText.setTypeface(FontUtils.getDefaultTypeface(getApplicationContext()));
        this.moreAppsText.setTypeface(FontUtils.getDefaultTypeface(getApplicationContext()));
        this.languageText.setTypeface(FontUtils.getDefaultTypeface(getApplicationContext()));

        this.languagesSpinner = findViewById(R.id.languages);
    }

    private void onVisitWebsiteClicked(View view) {
        AppHelper.openWebsite(this);
    }

    private void onPrivacyPolicyClicked(View view) {
        AppHelper.openPrivacyPolicy(this);
    }

    private void onMoreAppsClicked(View view) {
        AppHelper.openMoreApps(this);
    }

    private void openRetrowaveEditorPage(View view) {
        AppHelper.openStorePage(this, "maa.retrox.retrowave.editor");
    }

    private void openSlowedReverbApp(View view) {
        AppHelper.openStorePage(this, "maa.slowed_reverb.vaporwave_music_maker");
    }

    private void openWallpaperApp(View view) {
        AppHelper.openStorePage(this, "maa.vaporwave_wallpaper");
    }

    /**
     * Stores the new value first, then refreshVibrationState reads it back; its setChecked call
     * matches the current state, so CompoundButton does not call this listener again.
     */
    private void onVibrationToggled(CompoundButton buttonView, boolean isChecked) {
        Preferences.getInstance().put("isVibrationOn", isChecked);
        this.vibrationCheckBox.setBackground(ResourceHelper.getDrawable(isChecked ?
                R.drawable.checkbox_checked : R.drawable.checkbox_unchecked));
        refreshVibrationState();
    }

    private void onContactUsClicked(View view) {
        AppHelper.contactUs(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        initViews();
        try {
            // If building the versioned title throws, the plain title without a version is shown.
            this.appVersionText.setText("VAPORGRAM v" + AppUtils.d());
        } catch (Exception e) {
            this.appVersionText.setText("VAPORGRAM");
        }

        this.visitWebsiteButton.setOnClickListener(this::onVisitWebsiteClicked);
        this.privacyPolicyButton.setOnClickListener(this::onPrivacyPolicyClicked);
        this.moreAppsButton.setOnClickListener(this::onMoreAppsClicked);
        this.r4waveImage.setOnClickListener(this::openRetrowaveEditorPage);
        this.cdRomanticImage.setOnClickListener(this::openSlowedReverbApp);
        this.wallpapersImage.setOnClickListener(this::openWallpaperApp);

        // Runs before the change listener is attached, so the initial sync does not write back to
        // Preferences.
        refreshVibrationState();

        this.vibrationCheckBox.setOnCheckedChangeListener(this::onVibrationToggled);

        findViewById(R.id.contactus).setOnClickListener(this::onContactUsClicked);

        // Spinner order is English, Spanish, Russian, which is what indices 0 to 2 in the locale
        // switch below refer to.
        List<String> dataset = Arrays.asList(StringHelper.getString(R.string.english), StringHelper.getString(R.string.spanish), StringHelper.getString(R.string.russian));
        this.languagesSpinner.setItems(dataset);
        this.languagesSpinner.setOnItemSelectedListener((spinner, pos, id, item) -> onLanguageSelected(spinner, pos, id, (String) item));

        String systemLanguage = Locale.getDefault().getLanguage();
        // For example, a default locale of "es" selects index 1; any language other than the three
        // leaves the spinner's own default selection.
        switch (systemLanguage) {
            case "en":
                languagesSpinner.setSelectedIndex(0);
                break;
            case "es":
                languagesSpinner.setSelectedIndex(1);
                break;
            case "ru":
                languagesSpinner.setSelectedIndex(2);
                break;
        }
    }

    private void onLanguageSelected(MaterialSpinner materialSpinner, int pos, long id, String language) {
        this.selectedLanguage = language;
        // The item text is matched against the English names, so "Spanish" gives "es"; text that
        // matches none of the three cases changes nothing.
        switch (language) {
            case "English":
                AppHelper.setLanguage(this, "en");
                break;
            case "Spanish":
                AppHelper.setLanguage(this, "es");
                break;
            case "Russian":
                AppHelper.setLanguage(this, "ru");
                break;
        }
    }

    public void refreshVibrationState() {
        // With no stored value, vibration counts as on; the checkbox's checked state and its
        // background drawable are always set together.
        if (Preferences.getInstance().getBoolean("isVibrationOn", true)) {
            this.vibrationCheckBox.setChecked(true);
            this.vibrationCheckBox.setBackground(ResourceHelper.getDrawable(R.drawable.checkbox_checked));
        } else {
            this.vibrationCheckBox.setChecked(false);
            this.vibrationCheckBox.setBackground(ResourceHelper.getDrawable(R.drawable.checkbox_unchecked));
        }
    }
}
