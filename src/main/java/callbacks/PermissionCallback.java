package callbacks;

/**
 * The answer of StoragePermissionHelper.requestStoragePermission.
 */
public interface PermissionCallback {
    void onPermissionGranted();

    void onPermissionPermanentlyDenied();
}
