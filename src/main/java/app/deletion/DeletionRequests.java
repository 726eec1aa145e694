/*
 * Static factory that hands out a new, unconfigured DeletionRequest.Builder on each call.
 */
package app.deletion;

import android.adservices.measurement.DeletionRequest;

public abstract class DeletionRequests {

    public static DeletionRequest.Builder newBuilder() {
        return new DeletionRequest.Builder();
    }
}
