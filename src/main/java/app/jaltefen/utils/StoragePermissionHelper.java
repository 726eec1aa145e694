package app.jaltefen.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Requests the legacy storage permissions. On Android 13 and above it reports the permission as
 * granted at once, without making any request.
 */
public abstract class StoragePermissionHelper {

    // Method to request storage permission using Dexter
    public static void requestStoragePermission(Context context, callbacks.PermissionCallback callback) {
        // Check if the version is Android 13 (API level 33) or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and above, we assume permission is granted
            callback.onPermissionGranted();
        } else {
            // For Android versions prior to 13, request WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE
            String[] permissions = getStoragePermissions();

            Dexter.withContext(context)
                    .withPermissions(permissions)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // If some permissions are denied but none permanently, neither
                            // callback fires and the caller gets no answer.
                            if (report.areAllPermissionsGranted()) {
                                callback.onPermissionGranted();
                            } else if (report.isAnyPermissionPermanentlyDenied()) {
                                callback.onPermissionPermanentlyDenied();
                            }
                        }

                        // The request goes on without a rationale dialog being shown.
                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Proceed with the permission request if rationale is shown
                            token.continuePermissionRequest();
                        }
                    })
                    .check();
        }
    }

    // Helper method to get the appropriate storage permissions
    private static String[] getStoragePermissions() {
        // Both permissions are requested together, and both must be granted for
        // onPermissionGranted.
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }
}
