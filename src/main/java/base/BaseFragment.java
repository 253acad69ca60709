/*
 * Forwards permission checks and the settings shortcut to the hosting activity. That activity must
 * be a PermissionActivity, or the cast throws.
 */
package base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import permission.PermissionActivity;
import permission.PermissionListener;

/**
 * A fragment whose permission requests go through its hosting PermissionActivity.
 */
public class BaseFragment extends Fragment {

    /**
     * The outcome reaches the listener through the activity's request result, and the activity
     * keeps only one pending listener.
     */
    public void checkPermissions(String[] permissions, PermissionListener listener) {
        ((PermissionActivity) requireActivity()).checkPermissions(permissions, listener);
    }

    public void openAppSettings(Context context) {
        ((PermissionActivity) requireActivity()).openAppSettings(context);
    }
}
