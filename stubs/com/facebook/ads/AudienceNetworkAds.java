/** Stand-in for Audience Network's AudienceNetworkAds: initialization does nothing and no ad network is reached. */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        // Nothing to set up: the stand-in never contacts a network.
    }
}
