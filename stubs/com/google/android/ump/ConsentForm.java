/** Stand-in for UMP's ConsentForm: the stand-in UserMessagingPlatform never loads one, so no form is shown. */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {

    @FunctionalInterface
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    void show(Activity activity, OnConsentFormDismissedListener listener);
}
