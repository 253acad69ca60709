/*
 * Each checkPermissions call that gets an answer produces exactly one of these three calls.
 */
package permission;

/**
 * Outcome of a runtime permission request made through PermissionActivity.checkPermissions.
 */
public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied();

    void onPermissionPermanentlyDenied();
}
