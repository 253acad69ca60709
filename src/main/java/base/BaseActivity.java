/*
 * Adds two things to the permission-aware activity: a window flag for the editing screens, and a
 * factory for a progress dialog built from a layout that has a message view.
 */
package base;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import permission.PermissionActivity;
import res.LayoutRes;
import res.ViewIds;

/**
 * Base of the editing screens: window set-up and the shared progress dialog.
 */
public class BaseActivity extends PermissionActivity {

    /**
     * Keeps the screen on while the user edits a photo.
     */
    public void initWindow() {
        // The flag applies only while this activity's window is shown, and nothing here clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * A small dialog with a spinner and the given message; the caller shows and dismisses it.
     */
    public static Dialog createProgressDialog(Context context, int messageRes, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(LayoutRes.dialogProgress);
        ((TextView) dialog.findViewById(ViewIds.progressMessage)).setText(messageRes);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
