/** Stand-in for AdMob's LoadAdError: the load failure the stand-in ads report (code 3, "No fill."). */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
