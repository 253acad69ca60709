/*
 * Handles the result of the camera-plus-storage permission request. A grant sets showAdAfterPick,
 * so the next loaded image also shows an interstitial, and then opens the camera. A denial shows a
 * toast, and a permanent denial opens the settings dialog.
 */
package com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities;

import res.StringRes;

import android.widget.Toast;

import permission.PermissionListener;

class CameraPermissionCallback implements PermissionListener {
    final jewelleryDesignActivity activity;

    CameraPermissionCallback(jewelleryDesignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionDenied() {
        Toast.makeText(activity, activity.getResources().getString(StringRes.permissionDenied), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPermissionGranted() {
        activity.showAdAfterPick = true;
        activity.launchCamera();
    }

    @Override
    public void onPermissionPermanentlyDenied() {
        activity.showPermissionRationale();
    }
}
