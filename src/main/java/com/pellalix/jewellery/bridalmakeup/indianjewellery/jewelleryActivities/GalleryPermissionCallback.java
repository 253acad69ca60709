/*
 * Handles the result of the storage permission request from the gallery button. A grant sets
 * showAdAfterPick, so the next loaded image also shows an interstitial, and then opens the picker.
 * A denial shows a toast, and a permanent denial opens the settings dialog.
 */
package com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities;

import res.StringRes;

import android.widget.Toast;

import permission.PermissionListener;

class GalleryPermissionCallback implements PermissionListener {
    final jewelleryDesignActivity activity;

    GalleryPermissionCallback(jewelleryDesignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionDenied() {
        Toast.makeText(activity, activity.getResources().getString(StringRes.permissionDenied), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPermissionGranted() {
        activity.showAdAfterPick = true;
        activity.launchGallery();
    }

    @Override
    public void onPermissionPermanentlyDenied() {
        activity.showPermissionRationale();
    }
}
