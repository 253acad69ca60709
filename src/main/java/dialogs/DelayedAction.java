/*
 * Runs an action on the main thread after a fixed delay, while a loading dialog covers the screen.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import base.BaseActivity;
import res.StringRes;

/**
 * Shows a small loading dialog, then after the delay closes it and runs the action.
 */
public class DelayedAction {
    private final Activity activity;
    private final long delayMs;
    private final Runnable action;

    public DelayedAction(Activity activity, long delayMs, Runnable action) {
        this.activity = activity;
        this.delayMs = delayMs;
        this.action = action;
    }

    public void show() {
        // Not cancelable, so the user cannot close the dialog, and the action always follows when
        // the delay ends.
        Dialog dialog = BaseActivity.createProgressDialog(activity, StringRes.loading, false);
        dialog.show();
        // The dialog is dismissed before the action runs, so the action starts with no loading
        // dialog on screen.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            dialog.dismiss();
            action.run();
        }, delayMs);
    }
}
