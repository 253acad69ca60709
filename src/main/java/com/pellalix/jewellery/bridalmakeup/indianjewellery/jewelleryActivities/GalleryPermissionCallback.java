package com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities;

import res.StringRes;

import android.widget.Toast;

import permissions.PermissionListener;

/**
 * Handles the storage permission result for the gallery button. On grant it arms one interstitial
 * for after the picked image loads.
 */
class GalleryPermissionCallback implements PermissionListener {
    final jewelleryDesignActivity activity;

    GalleryPermissionCallback(jewelleryDesignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDenied() {
        Toast.makeText(activity, activity.getResources().getString(StringRes.permissionDenied), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGranted() {
        activity.showAdAfterPick = true;
        activity.launchGallery();
    }

    @Override
    public void onBlocked() {
        activity.showPermissionRationale();
    }
}
