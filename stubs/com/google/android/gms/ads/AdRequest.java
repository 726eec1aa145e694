/** Stand-in for AdMob's AdRequest: an empty request; the stand-in ads never send it anywhere. */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
