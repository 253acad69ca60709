/*
 * Activity base that holds at most one pending permission listener and uses a fixed request code.
 * checkPermissions either calls the listener at once or stores it and asks the system for the
 * whole array. onRequestPermissionsResult then takes the stored listener, clears it, and chooses
 * one outcome from the results.
 */
package permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for runtime permissions and reports the outcome to a PermissionListener: granted at once
 * when everything is already granted; after a request, denied while the system would still show
 * its rationale, and permanently denied when it would not.
 */
public class PermissionActivity extends AppCompatActivity {
    /**
     * This class ignores any permission result that carries a different request code.
     */
    private static final int PERMISSION_REQUEST = 100;

    /**
     * Only the latest request is remembered; a second request made before the first is answered
     * replaces this listener.
     */
    private PermissionListener permissionListener;

    public void checkPermissions(String[] permissions, PermissionListener listener) {
        for (String permission : permissions) {
            // The first permission found missing triggers a request for the whole array, including
            // permissions already granted.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionListener = listener;
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
                return;
            }
        }
        // Called synchronously, before checkPermissions returns, when nothing needs asking.
        listener.onPermissionGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionListener listener = permissionListener;
        // With no stored listener, for example after the activity was recreated, the result is
        // dropped.
        if (requestCode != PERMISSION_REQUEST || listener == null) {
            return;
        }
        // Cleared before calling out, so a listener that starts a new request can store its own
        // listener.
        permissionListener = null;
        // An empty result counts as not granted. With no denied entries the rationale stays false,
        // so it is reported as permanently denied.
        boolean granted = grantResults.length > 0;
        boolean rationale = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // A rationale from any denied permission makes the outcome a plain denial; only
                // when no denied permission would show one is it permanent.
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            }
        }
        if (granted) {
            listener.onPermissionGranted();
        } else if (rationale) {
            listener.onPermissionDenied();
        } else {
            listener.onPermissionPermanentlyDenied();
        }
    }

    /**
     * Opens this app's page in the system settings, where a permanently denied permission can be
     * granted.
     */
    public void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // The package name comes from the given context, not necessarily from this activity.
        context.startActivity(intent);
    }
}
