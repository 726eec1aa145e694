/*
 * Builds a settings screen from a shared form layout: it gives the labels a bold font, shows the
 * app version, wires link buttons to helper actions, keeps a vibration checkbox in step with the
 * stored "isVibrationOn" preference, and offers a five-entry language spinner. Spinner positions
 * and language codes are tied together in two switches. One turns a picked position into a restart
 * with that language, and the other preselects the position for the device's default locale, so
 * the list order, both switches and the codes must change together.
 */
package maa.jaltefen.ui.activities.features;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SPUtils;

import app.ui.binding.SpinnerFormBinding;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import maa.jaltefen.R;
import app.jaltefen.utils.AppHelper;
import app.jaltefen.utils.Fonts;

public class SettingsActivity extends AppCompatActivity {

    private String selectedLanguage;
    private SpinnerFormBinding binding;

    /**
     * Every one of the six text views gets the same bold font, which is loaded again for each
     * view.
     */
    private void initFonts() {
        binding.infoText.setTypeface(Fonts.loadTahomaBoldFont(getApplicationContext()));
        binding.captionText.setTypeface(Fonts.loadTahomaBoldFont(getApplicationContext()));
        binding.titleText.setTypeface(Fonts.loadTahomaBoldFont(getApplicationContext()));
        binding.valueText.setTypeface(Fonts.loadTahomaBoldFont(getApplicationContext()));
        binding.hintText.setTypeface(Fonts.loadTahomaBoldFont(getApplicationContext()));
        binding.label.setTypeface(Fonts.loadTahomaBoldFont(getApplicationContext()));
    }

    /**
     * Reads the vibration preference, which counts as on when it was never saved, and sets both
     * the checked state and the matching background drawable so the two always agree.
     */
    public void updateVibrationIcon() {
        if (SPUtils.getInstance().getBoolean("isVibrationOn", true)) {
            binding.checkBox.setChecked(true);
            binding.checkBox.setBackground(ResourceUtils.getDrawable(R.drawable.checkbox_checked));
            return;
        }
        binding.checkBox.setChecked(false);
        binding.checkBox.setBackground(ResourceUtils.getDrawable(R.drawable.checkbox_unchecked));
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wrapping the base context lets ViewPump interceptors act on every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // System bars are configured before super.onCreate, while insets are applied only after
        // setContentView, once the content view exists.
        AppHelper.configureSystemBars(this);
        super.onCreate(savedInstanceState);
        binding = SpinnerFormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppHelper.applyWindowInsets(this);
        initFonts();

        // If reading the version name throws, the subtitle falls back to the bare name without a
        // version.
        try {
            binding.subtitleText.setText("VAPORGRAM v" + AppUtils.getAppVersionName());
        } catch (Exception e) {
            binding.subtitleText.setText("VAPORGRAM");
        }

        binding.confirmButton.setOnClickListener(view -> AppHelper.openWebsite(this));
        binding.actionButton.setOnClickListener(view -> AppHelper.openPrivacyPolicy(this));
        binding.secondaryButton.setOnClickListener(view -> AppHelper.openDeveloperPage(this));
        binding.icon.setOnClickListener(view -> AppHelper.openStoreListing(this, "maa.slowed_reverb.vaporwave_music_maker"));
        binding.badgeIcon.setOnClickListener(view -> AppHelper.openStoreListing(this, "maa.vaporwave_wallpaper"));
        // This first sync runs before the change listener is attached, so setting the checked
        // state here does not write the preference back.
        updateVibrationIcon();

        // The new state is saved first, so updateVibrationIcon reads it back; for example,
        // unchecking stores false and then applies the unchecked drawable.
        binding.checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            SPUtils.getInstance().put("isVibrationOn", isChecked);
            binding.checkBox.setBackground(ResourceUtils.getDrawable(isChecked ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked));
            updateVibrationIcon();
        });

        binding.primaryButton.setOnClickListener(view -> AppHelper.sendFeedbackEmail(this));

        // Order must match the indices selected from the current locale below
        List<String> list = Arrays.asList(
                getResources().getString(R.string.english),
                getResources().getString(R.string.spanish),
                getResources().getString(R.string.russian),
                getResources().getString(R.string.french),
                getResources().getString(R.string.portuguese)
        );

        binding.spinner.setItems(list);
        // The item is matched by its position in the list above, so localized labels still map
        // to the right language; selectedLanguage stores the label text.
        binding.spinner.setOnItemSelectedListener((spinner, position, id, item) -> {
            String language = (String) item;
            selectedLanguage = language;
            // For example, picking the fourth label gives position 3, which restarts the app in
            // "fr".
            switch (position) {
                case 0:
                    AppHelper.restartWithLanguage(this, "en");
                    return;
                case 3:
                    AppHelper.restartWithLanguage(this, "fr");
                    return;
                case 4:
                    AppHelper.restartWithLanguage(this, "pt");
                    return;
                case 2:
                    AppHelper.restartWithLanguage(this, "ru");
                    return;
                case 1:
                    AppHelper.restartWithLanguage(this, "es");
                    return;
                default:
                    return;
            }
        });

        // A device language outside these five codes leaves the spinner at its default selection;
        // "ru" selects index 2, the third label.
        switch (Locale.getDefault().getLanguage()) {
            case "en":
                binding.spinner.setSelectedIndex(0);
                break;
            case "es":
                binding.spinner.setSelectedIndex(1);
                break;
            case "fr":
                binding.spinner.setSelectedIndex(3);
                break;
            case "pt":
                binding.spinner.setSelectedIndex(4);
                break;
            case "ru":
                binding.spinner.setSelectedIndex(2);
                break;
        }
    }
}
