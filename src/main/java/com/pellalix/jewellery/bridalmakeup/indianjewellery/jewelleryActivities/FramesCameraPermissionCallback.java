/*
 * Routes the three outcomes of a camera permission request to the frames screen: a plain denial
 * shows a short toast, and a permanent denial shows the screen's settings dialog.
 */
package com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities;

import res.StringRes;

import android.widget.Toast;

import permission.PermissionListener;

/**
 * Handles the permission outcome for a camera capture. A grant sets the pick-ad flag before
 * launching, so the image loaded after cropping can show the ad.
 */
class FramesCameraPermissionCallback implements PermissionListener {
    final jewelleryFrames owner;
    FramesCameraPermissionCallback(jewelleryFrames activity) {
        owner = activity;
    }

    @Override
    public void onPermissionGranted() {
        // The flag is set before launchCamera is called, so it is already true by the time
        // anything that call starts can read it.
        owner.showAdAfterPick = true;
        owner.launchCamera();
    }

    @Override
    public void onPermissionDenied() {
        Toast.makeText(owner, owner.getResources().getString(StringRes.permissionDenied), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPermissionPermanentlyDenied() {
        owner.showSettingsDialog();
    }
}
