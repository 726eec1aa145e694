package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Tells whether personalised ad requests may be sent, from the consent string that the consent
 * platform keeps in the default preferences (IAB TCF keys). Where GDPR does not apply, ads may
 * be shown; where it applies, storage consent (purpose 1) is needed.
 */
public final class AdsChecker {

    private AdsChecker() {
    }

    public static boolean canShowAds(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.getInt("IABTCF_gdprApplies", 0) != 1) {
            return true;
        }
        String purposeConsents = prefs.getString("IABTCF_PurposeConsents", "");
        return !purposeConsents.isEmpty() && purposeConsents.charAt(0) == '1';
    }
}
