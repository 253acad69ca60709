/*
 * Handles the outcome of the camera permission request that ImportPicFragment makes. On grant it
 * creates a temporary image file through the fragment and passes the camera app a FileProvider
 * content Uri for that file as the capture output. It then starts the capture under request code
 * 1, and the fragment's onActivityResult sends the stored file Uri on to the cropper. A denial
 * shows a short toast, and a permanent denial opens the fragment's dialog that leads to the app
 * settings.
 */
package app.imageimport;

import res.StringRes;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.IOException;

import permission.PermissionListener;

final class CameraCaptureCallback implements PermissionListener {
    final ImportPicFragment fragment;

    CameraCaptureCallback(ImportPicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionDenied() {
        Toast.makeText(fragment.getActivity(), fragment.getResources().getString(StringRes.permissionDenied), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPermissionGranted() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture is started only if some installed activity can handle the intent; otherwise
        // nothing happens.
        if (cameraIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            try {
                File imageFile = fragment.createCameraImageFile();
                if (imageFile != null) {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                            fragment.getActivity(),
                            "com.pellalix.jewellery.bridalmakeup.indianjewellery.fileprovider",
                            imageFile));
                    // Request code 1 is the value onActivityResult checks to tell a finished
                    // capture from a finished crop.
                    startActivityForResultLogged(fragment, cameraIntent, 1);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPermissionPermanentlyDenied() {
        fragment.showPermissionDialog();
    }

    public static void startActivityForResultLogged(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }
}
