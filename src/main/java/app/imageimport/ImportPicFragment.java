/*
 * Drives an image-import screen: the user picks a gallery photo or takes a camera shot, crops it
 * to 4:5, sees a preview, and presses Done to go to an editing activity. The gallery and camera
 * buttons first pass through BaseFragment's checkPermissions with GalleryPickCallback or
 * CameraCaptureCallback. Gallery picks arrive in onGalleryResult, and camera and crop results
 * arrive in onActivityResult. onActivityResult keeps the crop in cropResult and decodes a preview
 * off the main thread with ImageLoadTask. Done may first show a MAX or AdMob interstitial, and the
 * listener of the ad that was shown finishes the navigation using launchTarget and cropResult.
 */
package app.imageimport;

import res.ColorRes;
import res.CropConstants;
import res.LayoutRes;
import res.StringRes;
import res.ThemeRes;
import res.ViewIds;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities.MainActivity;
import com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities.jewelleryDesignActivity;
import com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities.jewelleryFrames;
import com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryAppContext.ApplicationNotification;
import com.safedk.android.utils.Logger;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import dialogs.DelayedAction;
import imaging.BitmapDecoder;
import base.BaseFragment;
import constants.IntentKeys;

public class ImportPicFragment extends BaseFragment {


    private TextView adLabel;
    public ApplicationNotification app;
    public Uri cameraUri;
    /**
     * Last successful crop, set in onActivityResult; every navigation path, including both ad
     * listeners, reads its Uri.
     */
    public CropImageView.CropResult cropResult;
    public Button doneButton;
    /**
     * Half the screen size in pixels, set in onCreateView and used as the decode target for the
     * preview; a 1080 x 2400 screen gives 540 and 1200.
     */
    public int halfHeight;
    public int halfWidth;
    /**
     * The preview decode in progress, kept so a newer crop can cancel it.
     */
    public ImageLoadTask loadTask;
    /**
     * Chooses the activity opened after Done: target_frames opens jewelleryFrames, while
     * target_design and any other value open jewelleryDesignActivity.
     */
    public int launchTarget;
    ActivityResultLauncher galleryLauncher;

    public ImportPicFragment() {
        super();
        // Activity-result launchers must be registered before the fragment is created, so
        // registration happens in the constructor; the launched pick's result is routed to
        // onGalleryResult.
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onGalleryResult(result));
    }

    private ImageView previewImage;

    /**
     * Decodes the cropped file toward halfWidth x halfHeight on a background thread and shows the
     * bitmap on the main thread; the typed helpers wrap the raw Object signatures of the untyped
     * AsyncTask.
     */
    private class ImageLoadTask extends AsyncTask {
        protected Bitmap decodeBitmap(String... strings) {
            // Only strings[0] is read; it is the crop's file path passed from onActivityResult.
            return BitmapDecoder.decodeSampledBitmap(strings[0], halfWidth, halfHeight);
        }
        protected void showBitmap(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            previewImage.setImageBitmap(bitmap);
            // Done is enabled only here, once a decoded preview is on screen; the Done handlers
            // read cropResult.getUri().
            doneButton.setEnabled(true);
            doneButton.setAlpha(1);
        }

        // AsyncTask internal contract - delegation stubs
        @Override
        protected Object doInBackground(Object[] objArr) {
            return decodeBitmap((String[]) objArr);
        }
        @Override
        protected void onPostExecute(Object obj) {
            showBitmap((Bitmap) obj);
        }
    }

    /**
     * Used by both permission callbacks after a permanent denial. Go to settings hands off to
     * openAppSettings; Cancel has no listener, so clicking it only dismisses the dialog.
     */
    final void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), ThemeRes.dialogTheme);
        builder.setTitle(StringRes.permissionDialogTitle);
        builder.setMessage(StringRes.permissionDialogMessage);
        builder.setPositiveButton(StringRes.goToSettings, this::onPermissionDialogConfirm);

        builder.setNegativeButton(StringRes.cancel, null);
        builder.show();
    }

    private void onPermissionDialogConfirm(DialogInterface dialogInterface, int i) {
        openAppSettings(getActivity());
    }

    /**
     * A picked image goes straight into the cropper, and the crop is handled in onActivityResult
     * under 203. Results other than RESULT_OK are ignored.
     */
    private void onGalleryResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            try {
                Uri fullSizeUri = intent.getData();
                if (fullSizeUri == null) {
                    Toast.makeText(getActivity(), getResources().getString(StringRes.imageLoadFailed), Toast.LENGTH_LONG).show();
                    return;
                }

                // Starting the cropper with this fragment sends its result to this fragment's
                // onActivityResult. Zero initial padding lets the crop window start as large as
                // the 4:5 ratio allows inside the image.
                CropImage.activity(fullSizeUri)
                        .setActivityTitle(getResources().getString(StringRes.cropTitle))

                        .setCropMenuCropButtonIcon(CropConstants.cropMenuIcon)

                        .setActivityMenuIconColor(requireActivity().getResources().getColor(ColorRes.cropColor))

                        .setAspectRatio(4, 5)

                        .setInitialCropWindowPaddingRatio(0.0F)

                        .start(requireActivity(), this);
            } catch (Exception e) {
                Log.e("Gallrey Image loading", "Error while creating temp file", e);
            }
        }
    }

    private void onBackClicked(View view) {
        requireActivity().onBackPressed();
    }

    private void onGalleryClicked(View view) {
        // Picking from the gallery needs only the read-images permission.
        checkPermissions(new String[]{getReadImagePermission()}, new GalleryPickCallback(this));
    }

    private void onCameraClicked(View view) {
        // The camera path asks for both the read-images and camera permissions, and
        // CameraCaptureCallback receives the outcome.
        checkPermissions(new String[]{getReadImagePermission(), Manifest.permission.CAMERA}, new CameraCaptureCallback(this));
    }

    final File createCameraImageFile() throws IOException {
        // createTempFile inserts random characters between the prefix and suffix, so each capture
        // gets a new file in the app's external files directory. An IOException propagates to
        // CameraCaptureCallback, which then starts no capture.
        File imageFile = File.createTempFile("temp_cam_image", ".png", getActivity().getExternalFilesDir(null));
        cameraUri = Uri.fromFile(imageFile);
        return imageFile;
    }

    private AdSize getBannerAdSize() {
        Display display = requireActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Adaptive banners take the width in dp, so pixels are divided by density: 1080 px at
        // density 2.75 is 392.7, truncated to 392.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireContext(), adWidth);
    }

    public String getReadImagePermission() {
        // From Android 13 (TIRAMISU, API 33) image reads use READ_MEDIA_IMAGES; older versions
        // need READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            return Manifest.permission.READ_EXTERNAL_STORAGE;
        }
    }

    /**
     * Reached after the 800 ms DelayedAction. If showing or attaching the callback throws, for
     * example a NullPointerException once interstitialAd has been cleared, the catch navigates at
     * once, with the same launchTarget choice the ad callback would make.
     */
    private void showInterstitialThenNavigate() {
        try {
            MainActivity.getInstance().interstitialAd.show(requireActivity());
            MainActivity.getInstance().interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            int target = launchTarget;
            if (target == ViewIds.target_design) {
                Intent intent = new Intent(getActivity(), jewelleryDesignActivity.class);
                intent.putExtra(IntentKeys.IMAGE_URI, cropResult.getUri().toString());
                startActivityLogged(this, intent);
            } else if (target == ViewIds.target_frames) {
                Intent intent = new Intent(getActivity(), jewelleryFrames.class);
                intent.putExtra(IntentKeys.IMAGE_URI, cropResult.getUri().toString());
                startActivityLogged(this, intent);
            } else {
                Intent intent = new Intent(getActivity(), jewelleryDesignActivity.class);
                intent.putExtra(IntentKeys.IMAGE_URI, cropResult.getUri().toString());
                startActivityLogged(this, intent);
            }
        }
    }

    /**
     * Loads a new AdMob interstitial only when the shared field is empty; the ad callback empties
     * it after a dismissal or a failed show, and a field still holding an ad is left alone.
     */
    private static void reloadInterstitial() {
        if (MainActivity.getInstance().interstitialAd == null) {
            MainActivity.getInstance().loadInterstitialAd();
        }
    }

    /**
     * Takes the first available route. A ready MAX interstitial is shown, and InterstitialListener
     * navigates when it is hidden. Otherwise a loaded AdMob interstitial is shown after an 800 ms
     * DelayedAction. Otherwise navigation happens at once. Any exception falls back to direct
     * navigation.
     */
    private void onDoneClicked(View view) {
        Log.d("ImportPic", "done button clicked");
        try {
            if (MainActivity.getInstance().maxInterstitialAd.isReady()) {
                MainActivity.getInstance().maxInterstitialAd.showAd();
                MainActivity.getInstance().maxInterstitialAd.setListener(new InterstitialListener(this));
            } else if (MainActivity.getInstance().interstitialAd != null) {
                new DelayedAction(requireActivity(), 800L, this::showInterstitialThenNavigate).show();
            } else {
                int target = launchTarget;
                if (target == ViewIds.target_design) {
                    Intent intent = new Intent(getActivity(), jewelleryDesignActivity.class);
                    intent.putExtra(IntentKeys.IMAGE_URI, cropResult.getUri().toString());
                    startActivityLogged(this, intent);
                } else if (target == ViewIds.target_frames) {
                    Intent intent = new Intent(getActivity(), jewelleryFrames.class);
                    intent.putExtra(IntentKeys.IMAGE_URI, cropResult.getUri().toString());
                    startActivityLogged(this, intent);
                } else {
                    Intent intent = new Intent(getActivity(), jewelleryDesignActivity.class);
                    intent.putExtra(IntentKeys.IMAGE_URI, cropResult.getUri().toString());
                    startActivityLogged(this, intent);
                }
            }
            try {
                // Posted on the main looper, so reloadInterstitial runs on the main thread 300 ms
                // after the click, whichever route was taken without throwing.
                new Handler(Looper.getMainLooper()).postDelayed(ImportPicFragment::reloadInterstitial, 300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.i("fb_ads", e.getMessage());
            int target = launchTarget;
            if (target == ViewIds.target_design) {
                Intent intent = new Intent(getActivity(), jewelleryDesignActivity.class);
                intent.putExtra(IntentKeys.IMAGE_URI, cropResult.getUri().toString());
                startActivityLogged(this, intent);
            } else if (target == ViewIds.target_frames) {
                Intent intent = new Intent(getActivity(), jewelleryFrames.class);
                intent.putExtra(IntentKeys.IMAGE_URI, cropResult.getUri().toString());
                startActivityLogged(this, intent);
            } else {
                Intent intent = new Intent(getActivity(), jewelleryDesignActivity.class);
                intent.putExtra(IntentKeys.IMAGE_URI, cropResult.getUri().toString());
                startActivityLogged(this, intent);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (getArguments() != null) {
            // Missing arguments leave launchTarget at 0, which opens jewelleryDesignActivity
            // unless 0 equals target_frames.
            launchTarget = getArguments().getInt(IntentKeys.LAUNCH_TARGET, ViewIds.target_design);
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        halfWidth = displayMetrics.widthPixels / 2;
        halfHeight = displayMetrics.heightPixels / 2;
        View view = layoutInflater.inflate(LayoutRes.fragment_import_pic, viewGroup, false);
        app = (ApplicationNotification) requireActivity().getApplication();
        adLabel = view.findViewById(ViewIds.ad_placeholder);
        // The banner's listener hides adLabel once an ad loads, so adLabel is looked up before the
        // banner is requested.
        loadBannerAd(view);
        previewImage = view.findViewById(ViewIds.preview_image);
        view.findViewById(ViewIds.back_button).setOnClickListener(this::onBackClicked);
        view.findViewById(ViewIds.gallery_button).setOnClickListener(this::onGalleryClicked);
        view.findViewById(ViewIds.camera_button).setOnClickListener(this::onCameraClicked);
        doneButton = view.findViewById(ViewIds.done_button);
        doneButton.setOnClickListener(this::onDoneClicked);
        return view;
    }


    // Request 1 is the camera capture and 203 the crop; a failed crop returns result code 204.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A failed crop shows the load error; otherwise only RESULT_OK is handled, and a
        // cancelled capture or crop does nothing.
        super.onActivityResult(requestCode, resultCode, intent);

        Log.d("Fragment1out", intent + "");
        // A crop error arrives with its own result code rather than RESULT_OK, so this check
        // stands apart from the branch below.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            Toast.makeText(getActivity(), getResources().getString(StringRes.imageLoadFailed), Toast.LENGTH_LONG).show();
        }
        if (resultCode == Activity.RESULT_OK) {
            // Request 1 is the camera: the photo was written to the file behind cameraUri, so that
            // stored Uri, not the returned intent, is cropped.
            if (requestCode != 1) {
                if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                    cropResult = CropImage.getActivityResult(intent);
                    try {
                        Uri fullPhotoUri = cropResult.getUri();
                        if (fullPhotoUri == null) {
                            Toast.makeText(getActivity(), getResources().getString(StringRes.imageLoadFailed), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // A cancelled AsyncTask does not run onPostExecute, so an older decode
                        // finishing late cannot replace the newer preview.
                        if (loadTask != null) {
                            loadTask.cancel(true);
                        }
                        loadTask = new ImageLoadTask();
                        // Only the Uri's path is passed; BitmapDecoder reads the image from that
                        // path in the background.
                        loadTask.execute(new String[]{fullPhotoUri.getPath()});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Same crop settings as the gallery path, so both sources end in a 4:5 crop
                // returned under 203.
                CropImage.activity(cameraUri)
                        .setActivityTitle(getResources().getString(StringRes.cropTitle))

                        .setCropMenuCropButtonIcon(CropConstants.cropMenuIcon)

                        .setActivityMenuIconColor(requireActivity().getResources().getColor(ColorRes.cropColor))

                        .setAspectRatio(4, 5)

                        .setInitialCropWindowPaddingRatio(0.0F)

                        .start(requireActivity(), this);
            }
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }


    /**
     * Adds an AdMob banner to banner_container, sized for the current orientation and screen
     * width. The network extras ask for a collapsible banner anchored at the top, with a new
     * random request id on each call.
     */
    public void loadBannerAd(View view) {
        AdView adView = new AdView(requireContext());
        adView.setAdUnitId(getString(StringRes.bannerAdUnitId));
        ((LinearLayout) view.findViewById(ViewIds.banner_container)).addView(adView);
        adView.setAdSize(getBannerAdSize());
        Bundle extras = new Bundle();
        extras.putString("collapsible", "top");
        extras.putString("collapsible_request_id", UUID.randomUUID().toString());
        AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        // Only onAdLoaded acts, hiding the placeholder label; the other overrides just call super.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adLabel.setVisibility(View.GONE);
            }
        });
        adView.loadAd(request);
    }

    /**
     * Logs the call, returns without starting anything for a null intent, and otherwise starts the
     * activity from the given fragment.
     */
    public static void startActivityLogged(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
