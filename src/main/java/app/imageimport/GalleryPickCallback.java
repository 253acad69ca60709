package app.imageimport;

import res.StringRes;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import base.PermissionListener;

/**
 * Gallery permission outcome. Granted opens the system image picker, whose result reaches
 * onGalleryResult; a permanent denial leads to the settings dialog.
 */
final class GalleryPickCallback implements PermissionListener {
    final ImportPicFragment fragment;

    GalleryPickCallback(ImportPicFragment fragment) {
        this.fragment = fragment;
    }

    @Override

    public void onDenied() {
        Toast.makeText(fragment.p(), fragment.getResources().getString(StringRes.permission_denied), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGranted() {
        Intent galleryIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        );
        fragment.galleryLauncher.launch(galleryIntent);
    }

    @Override
    public void onDeniedPermanently() {
        fragment.showPermissionDialog();
    }
}
