/*
 * Handles the read-images permission request made by ImportPicFragment's gallery button. On grant
 * it launches the fragment's gallery launcher with a pick intent over external image media, whose
 * result reaches onGalleryResult. On denial it shows a toast, and on permanent denial it opens the
 * settings dialog.
 */
package app.imageimport;

import res.StringRes;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import permission.PermissionListener;

final class GalleryPickCallback implements PermissionListener {
    final ImportPicFragment fragment;

    GalleryPickCallback(ImportPicFragment fragment) {
        this.fragment = fragment;
    }

    @Override

    public void onPermissionDenied() {
        Toast.makeText(fragment.getActivity(), fragment.getResources().getString(StringRes.permissionDenied), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPermissionGranted() {
        Intent galleryIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        );
        fragment.galleryLauncher.launch(galleryIntent);
    }

    @Override
    public void onPermissionPermanentlyDenied() {
        fragment.showPermissionDialog();
    }
}
