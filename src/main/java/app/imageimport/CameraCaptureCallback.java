package app.imageimport;

import res.StringRes;

import android.content.Intent;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.IOException;

import base.PermissionListener;

final class CameraCaptureCallback implements PermissionListener {
    final ImportPicFragment fragment;

    CameraCaptureCallback(ImportPicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDenied() {
        Toast.makeText(fragment.p(), fragment.getResources().getString(StringRes.permission_denied), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGranted() {
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // If no app handles image capture, nothing happens and no feedback is shown.
        if (cameraIntent.resolveActivity(fragment.p().getPackageManager()) != null) {
            try {
                File imageFile = fragment.createCameraImageFile();
                if (imageFile != null) {
                    // The camera app writes to this content URI. The authority must match a
                    // declared FileProvider, or getUriForFile throws IllegalArgumentException.
                    cameraIntent.putExtra("output", FileProvider.getUriForFile(
                            fragment.p(),
                            "com.pellalix.jewellery.bridalmakeup.indianjewellery.fileprovider",
                            imageFile));
                    // onActivityResult treats request 1 as a finished capture.
                    startActivityForResultLogged(fragment, cameraIntent, 1);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDeniedPermanently() {
        fragment.showPermissionDialog();
    }

    public static void startActivityForResultLogged(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null intent is ignored after logging.
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }
}
