/*
 * Runs the jewellery editing screen. The image named in the launching intent is decoded in the
 * background at half the screen size and shown in the zoomable imageView, while EditFragment
 * supplies the editing panel. The gallery and camera buttons pass a permission check, then pick or
 * capture a photo, send it to a 4:5 cropper and load the crop through the same decode path. Save
 * writes bitmap to a timestamped PNG on a background task, then shows an available AdMob or MAX
 * interstitial and opens the album. Load and save tasks are cancelled when a newer one starts and
 * when the activity is destroyed.
 */
package com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities;

import res.ColorRes;
import res.CropConstants;
import res.LayoutRes;
import res.StringRes;
import res.ThemeRes;
import res.ViewIds;

import base.BaseActivity;

import dialogs.DelayedAction;

import fragments.EditFragment;

import constants.IntentKeys;

import imaging.BitmapDecoder;

import permission.PermissionActivity;
import permission.PermissionListener;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryAppContext.ApplicationNotification;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.xinlan.imageeditlibrary.editimage.view.StickerView;
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class jewelleryDesignActivity extends BaseActivity {

    /**
     * The image being edited. Loading and setBitmap recycle the previous instance before replacing
     * it, and saveImage writes this one to disk.
     */
    public Bitmap bitmap;
    /**
     * The raw IMAGE_URI string from the launching intent, kept as given. Loading uses only its
     * path part.
     */
    public String imagePath;
    /**
     * Absolute target of the latest save, read on the background thread by SaveBitmapTask. An
     * empty value makes the save fail.
     */
    public String savePath;
    /**
     * One-shot flag. It is set by the gallery and camera permission grants, cleared by the next
     * loadImage call, and also cleared by Save.
     */
    public boolean showAdAfterPick;

    private Uri tempImageUri;
    /**
     * Each task is cancelled before a replacement starts, and again in onDestroy.
     */
    private SaveBitmapTask saveTask;
    private LoadBitmapTask loadTask;
    /**
     * Half the screen size in pixels, passed to the decoder as the target size. For example, a
     * 1080 x 2400 screen gives 540 x 1200.
     */
    private int halfHeight;
    private int halfWidth;
    /**
     * Set to this in initViews and used by SaveBitmapTask as the Context for its dialog and toast.
     */
    private jewelleryDesignActivity activityRef;

    public ApplicationNotification appNotification;
    protected int imageVersion = 0;  // Increments on every image change
    protected boolean saved = false; // Tracks whether current image version is saved

    public Button applyButton;
    public ImageViewTouch imageView;
    public StickerView stickerView;
    public EditFragment editFragment;
    public RelativeLayout optionsLayout;
    public MaterialButton saveButton, toggleButton;
    public MaterialButton cameraButton;

    /**
     * Apply acts only while this is 0, and toggleOptions resets it to 0.
     */
    public int editingState = 0;
    public MaterialButton galleryButton;
    private int counter = 0;

    /**
     * Android 13 (API 33) and later read photos with READ_MEDIA_IMAGES, while older versions use
     * READ_EXTERNAL_STORAGE. The gallery, camera and save requests all ask for this one.
     */
    public String getStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return Manifest.permission.READ_MEDIA_IMAGES;
        }
        return Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @Override
    public void onBackPressed() {
        // Back first hides a visible options panel and leaves the screen only on the next press.
        if (optionsLayout.getVisibility() == View.VISIBLE) {
            optionsLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Called only after a successful save. markImageUpdated clears the flag again.
     */
    public void markSaved() {
        this.saved = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        // The layout must be in place before the banner container and the views are looked up.
        setContentView(LayoutRes.activityJewelleryDesign);
        appNotification = (ApplicationNotification) getApplication();
        appNotification.adManager.enabled = false;
        loadBannerAd();
        // initViews must come before loadImage, because the decode result is set on imageView when
        // the background task finishes.
        initViews();
        Bundle extras = getIntent().getExtras();
        String uriPath = extras.getString(IntentKeys.IMAGE_URI);
        imagePath = uriPath;
        // Only the URI's path is decoded, so the value must name a local file. A missing value
        // shows the error toast and leaves the view empty.
        if (uriPath != null) {
            Uri uri = Uri.parse(uriPath);
            loadImage(uri.getPath());
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(StringRes.errorMessage), Toast.LENGTH_SHORT).show();
        }

        ImageView back = findViewById(ViewIds.backButton);
        back.setOnClickListener(this::onBackClick);

        toggleButton = findViewById(ViewIds.toggleButton);
        toggleButton.setOnClickListener(this::toggleOptions);

        galleryButton = findViewById(ViewIds.galleryButton);
        galleryButton.setOnClickListener(this::requestGalleryPermission);

        cameraButton = findViewById(ViewIds.cameraButton);
        cameraButton.setOnClickListener(this::requestCameraPermission);

        saveButton = findViewById(ViewIds.saveButton);
        saveButton.setOnClickListener(new SaveClickListener());
        saveButton.setEnabled(false);
        saveButton.setAlpha(0.5f);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Only shows the panel; onBackPressed hides it. Resetting editingState to 0 lets Apply act
     * again.
     */
    private void toggleOptions(View v) {
        optionsLayout.setVisibility(View.VISIBLE);
        editingState = 0;
    }

    private void requestGalleryPermission(View v) {
        // The gallery pick needs storage access only, and on a grant the callback opens the
        // picker.
        checkPermissions(new String[]{getStoragePermission()}, new GalleryPermissionCallback(this));
    }

    private void requestCameraPermission(View v) {
        // Camera capture asks for storage access as well, in one request; onPermissionGranted runs
        // only when the whole request succeeds.
        checkPermissions(new String[]{Manifest.permission.CAMERA, getStoragePermission()}, new CameraPermissionCallback(this));
    }

    /**
     * Shows the loaded AdMob interstitial and attaches InterstitialReloadCallback, so the slot is
     * cleared and refilled after dismissal.
     */
    private void showInterstitialAd() {
        MainActivity.getInstance().interstitialAd.show(this);
        MainActivity.getInstance().interstitialAd.setFullScreenContentCallback(new InterstitialReloadCallback(this));
    }

    private void initViews() {
        activityRef = this;

        DisplayMetrics d = getResources().getDisplayMetrics();
        halfWidth = d.widthPixels / 2;
        halfHeight = d.heightPixels / 2;

        applyButton = findViewById(ViewIds.applyButton);
        applyButton.setOnClickListener(new ApplyClickListener());
        applyButton.setEnabled(false);
        applyButton.setAlpha(0.5f);

        imageView = findViewById(ViewIds.imageView);
        stickerView = findViewById(ViewIds.stickerView);

        optionsLayout = findViewById(ViewIds.optionsLayout);

        // A new EditFragment is created on each onCreate and replaces whatever the container
        // holds.
        editFragment = EditFragment.newInstance();
        showFragment(editFragment);
    }

    /**
     * Used only when an AdMob interstitial is loaded. AlbumAdCallback opens the album 200 ms after
     * the ad is closed.
     */
    private void showAdThenAlbum() {
        MainActivity.getInstance().interstitialAd.show(this);
        MainActivity.getInstance().interstitialAd.setFullScreenContentCallback(new AlbumAdCallback(this));
    }

    /**
     * This method and openAlbumFallback both just start the album. The first is posted when no ad
     * is ready, the second when showing an ad throws.
     */
    private void openAlbumAfterAd() {
        Intent intent = new Intent(this, jewelleryDesignMyAlbum.class);
        startActivity(intent);
    }

    private void openAlbumFallback() {
        Intent intent = new Intent(this, jewelleryDesignMyAlbum.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps the tasks' post-execute steps, which use this activity's views and
        // dialog, from running after it is gone.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (saveTask != null) {
            saveTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are dropped for every request code, including the crop.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // 1337 is the capture from launchCamera. The photo was written to the temp file, so
            // the crop starts from tempImageUri rather than from data.
            case 1337:
                try {
                    Uri tmpUri = getTempImageUri();
                    if (tmpUri == null) {
                        Toast.makeText(this, getResources().getString(StringRes.errorMessage), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The crop is fixed to a 4:5 aspect ratio and the crop window starts with no
                    // padding. The result comes back under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity(tmpUri)
                            .setActivityTitle(getResources().getString(StringRes.cropTitle))
                            .setActivityMenuIconColor(getResources().getColor(ColorRes.cropColor))
                            .setCropMenuCropButtonIcon(CropConstants.cropMenuIcon)
                            .setAspectRatio(4, 5)
                            .setInitialCropWindowPaddingRatio(0)
                            .start(this);
                } catch (Exception e) {
                    Log.e("Camera loading error", "Error while creating temp file", e);
                }
                break;
            // 1 is the pick from launchGallery, and the chosen image's URI arrives in data.
            case 1:
                try {
                    Uri selectedImage = data.getData();

                    if (selectedImage == null) {
                        Toast.makeText(this, getResources().getString(StringRes.errorMessage), Toast.LENGTH_LONG).show();
                        return;
                    }

                    CropImage.activity(selectedImage)
                            .setActivityTitle(getResources().getString(StringRes.cropTitle))
                            .setCropMenuCropButtonIcon(CropConstants.cropMenuIcon)
                            .setActivityMenuIconColor(getResources().getColor(ColorRes.cropColor))
                            .setAspectRatio(4, 5)
                            .setInitialCropWindowPaddingRatio(0)
                            .start(this);
                } catch (Exception e) {
                    Log.e("Gallrey Image loading", "Error while creating temp file", e);
                }
                break;
            // Each finished crop is loaded by its file path. This is where a pending
            // showAdAfterPick takes effect.
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                try {
                    Uri tmpUri = result.getUri();

                    if (tmpUri == null) {
                        Toast.makeText(this, getResources().getString(StringRes.errorMessage), Toast.LENGTH_LONG).show();
                        return;
                    }

                    loadImage(tmpUri.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // A RESULT_OK result with request code 204 only shows the error toast.
            case 204:
                Toast.makeText(this, getResources().getString(StringRes.errorMessage), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    final void launchGallery() {
        // ACTION_PICK over external images, answered under request code 1.
        Intent picImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(picImageIntent, 1);
    }

    final void launchCamera() {
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no app can handle image capture.
        if (imageCaptureIntent.resolveActivity(getPackageManager()) != null) {
            File imageFile = null;
            try {
                imageFile = createTempImageFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the temp file can't be created, the camera is not started and no message is
            // shown.
            if (imageFile != null) {
                // The authority must match the FileProvider declared for the app, or getUriForFile
                // throws.
                Uri imageUri = FileProvider.getUriForFile(this, "com.pellalix.jewellery.bridalmakeup.indianjewellery.fileprovider", imageFile);
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // onActivityResult matches 1337 and reads the photo through tempImageUri.
                startActivityForResult(imageCaptureIntent, 1337);
            }
        }
    }

    final void showPermissionRationale() {
        // Shown from every onPermissionPermanentlyDenied path in this document. The positive
        // button opens the app's settings page, and Cancel only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, ThemeRes.dialogTheme);
        builder.setTitle(StringRes.permissionDialogTitle);
        builder.setMessage(StringRes.permissionDialogMessage);
        builder.setPositiveButton(StringRes.goToSettings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The activity is used as a PermissionActivity to reach openAppSettings.
                PermissionActivity activity = jewelleryDesignActivity.this;
                activity.openAppSettings(activity);
            }
        });
        builder.setNegativeButton(StringRes.cancel, null);
        builder.show();
    }

    /**
     * Replaces the container's content and tags the fragment with its simple class name. The
     * change stays off the back stack, so back with the panel hidden leaves the screen.
     */
    protected void showFragment(Fragment frag) {
        String name = frag.getClass().getSimpleName();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(ViewIds.fragmentContainer, frag, name);
        ft.commit();
    }

    /**
     * A null bitmap is ignored, and the current image stays.
     */
    public void setBitmap(Bitmap newBitmap) {
        if (newBitmap == null) {
            return;
        }

        // The old bitmap is recycled to free its pixel memory. The isRecycled check keeps it from
        // being recycled twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        bitmap = newBitmap;
        imageView.setImageBitmap(bitmap);
        imageView.setDisplayType(com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        // Increment version each time image changes
        markImageUpdated();
    }

    private File createTempImageFile() throws IOException {
        // createTempFile adds a random part to the name, so each capture gets its own file in the
        // app's external files folder.
        File result = File.createTempFile("temp_cam_image", ".png", getExternalFilesDir(null));
        tempImageUri = Uri.fromFile(result);
        return result;
    }

    /**
     * Finds the adaptive banner size for the current orientation from the screen width in dp. For
     * example, 1080 px at density 2.625 gives 411, because the int cast drops the .4.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                (int) (outMetrics.widthPixels / outMetrics.density));
    }

    public Uri getTempImageUri() {
        return tempImageUri;
    }

    public void markImageUpdated() {
        // setBitmap calls this for each new image.
        imageVersion++;
        saved = false; // Mark as not saved
    }

    protected void saveImage() {
        // An unfinished earlier save is cancelled, so only the latest write reports back.
        if (saveTask != null) {
            saveTask.cancel(true);
        }

        // The name is the saveFilePrefix string plus the current time in milliseconds, so repeated
        // saves get distinct files in the app's own Pictures folder.
        String saveFileName = getResources().getString(StringRes.saveFilePrefix) + System.currentTimeMillis() + ".png";
        File f = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), File.separator + saveFileName);
        // The parent folder is created before the task writes into it.
        if (!f.exists()) {
            f.getParentFile().mkdirs();
        }
        // Set before the task starts, because saveBitmap reads it on the background thread.
        savePath = f.getAbsolutePath();
        System.out.println("SaveFile "+savePath);
        saveTask = new SaveBitmapTask();
        // The array given to execute reaches doInBackground as that same array, so the cast back
        // to Bitmap[] there holds.
        saveTask.execute(new Bitmap[]{bitmap});
    }

    public void loadBannerAd() {
        // Each call creates a new AdView and adds it to bannerContainer.
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(StringRes.bannerAdUnitId));
        LinearLayout adContainer = findViewById(ViewIds.bannerContainer);
        adContainer.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        Bundle extras = new Bundle();
        // These extras ask AdMob for a collapsible banner anchored at the bottom. A fresh random
        // request id is sent with each load.
        extras.putString("collapsible", "bottom");
        extras.putString("collapsible_request_id", UUID.randomUUID().toString());
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        adView.loadAd(adRequest);
    }

    public void loadImage(String imagePath) {
        // A cancelled decode never reaches onPostExecute, so an older image can't replace a newer
        // one.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadBitmapTask();
        loadTask.execute(new String[]{imagePath});
        // The ad runs 800 ms later through DelayedAction, alongside the decode, and only when an
        // AdMob ad is loaded. The flag is cleared either way, so only the first load after a grant
        // can show an ad.
        if (showAdAfterPick) {
            if (MainActivity.getInstance().interstitialAd != null) {
                new DelayedAction(this, 800L, this::showInterstitialAd).show();
            }
            this.showAdAfterPick = false;
        }
    }

    /**
     * Takes one path: an AdMob interstitial if one is loaded, otherwise a MAX interstitial if it
     * is ready, otherwise the album opens after 200 ms. In the first two cases the album is opened
     * from the ad's callbacks.
     */
    protected void showAdAndOpenAlbum() {
        try {
            if (MainActivity.getInstance().interstitialAd != null) {
                new DelayedAction(this, 800L, this::showAdThenAlbum).show();
            } else if (MainActivity.getInstance().maxInterstitialAd.isReady()) {
                MainActivity.getInstance().maxInterstitialAd.showAd();
                // The listener is set after showAd. Only onAdHidden acts, opening the album 200 ms
                // later, and every other event is only logged.
                MainActivity.getInstance().maxInterstitialAd.setListener(new MaxAdListener() {
                    private void openAlbum() {
                        Activity activity = jewelleryDesignActivity.this;
                        Intent intent = new Intent(activity, jewelleryDesignMyAlbum.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {
                        Log.i("MaxAdFull->Clicked->", ad.getNetworkName());
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        Log.i("MaxAdFull->DisplFail->", String.valueOf(error.getCode()));
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                        Log.i("MaxAdFull->Disp->", ad.getNetworkName());
                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        Log.i("MaxAdFull->Hide->", ad.getNetworkName());
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(() -> openAlbum(), 200L);
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        Log.i("MaxAdFull->loadFailed->", String.valueOf(error.getCode()));
                    }

                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        Log.i("MaxAdFull->load->", ad.getNetworkName());
                    }
                });
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(this::openAlbumAfterAd, 200L);
            }
        } catch (Exception ignored) {
            // Any exception while choosing or showing an ad still opens the album after 200 ms.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(this::openAlbumFallback, 200L);
        }
    }

    private final class ApplyClickListener implements View.OnClickListener {
        public ApplyClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Work goes to EditFragment.applyChanges only in state 0, and any exception from it
            // becomes an error toast.
            if (jewelleryDesignActivity.this.editingState == 0) {
                try {
                    jewelleryDesignActivity.this.editFragment.applyChanges();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(jewelleryDesignActivity.this, jewelleryDesignActivity.this.getResources().getString(StringRes.applyError), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private final class SaveClickListener implements View.OnClickListener {
        public SaveClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Saving needs the storage permission. A grant clears showAdAfterPick and starts
            // saveImage.
            checkPermissions(new String[]{getStoragePermission()}, new PermissionListener() {
                @Override
                public void onPermissionDenied() {
                    Toast.makeText(jewelleryDesignActivity.this, getResources().getString(StringRes.errorMessage), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPermissionGranted() {
                    // Cleared so that a pending pick ad can't fire on a later load.
                    jewelleryDesignActivity.this.showAdAfterPick = false;
                    jewelleryDesignActivity.this.saveImage();
                }

                @Override
                public void onPermissionPermanentlyDenied() {
                    showPermissionRationale();
                }
            });
        }
    }

    private final class LoadBitmapTask extends AsyncTask {
        public LoadBitmapTask() {
        }

        /**
         * Decodes the file at params[0], passing half the screen width and height as the target
         * size.
         */
        protected Bitmap decodeBitmap(String... params) {
            return BitmapDecoder.decodeSampledBitmap(params[0], halfWidth, halfHeight);
        }

        /**
         * Runs on the main thread. The previous bitmap is recycled and dropped before the new one
         * is shown fit to screen. This path leaves imageVersion and saved unchanged.
         */
        protected void handleBitmapResult(Bitmap result) {
            super.onPostExecute(result);
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
                System.gc();
            }
            bitmap = result;
            imageView.setImageBitmap(bitmap);
            imageView.setDisplayType(com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // params is the String[] given to execute in loadImage, so the cast holds.
            return decodeBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleBitmapResult((Bitmap) result);
        }
    }

    private final class SaveBitmapTask extends AsyncTask {
        /**
         * Built in onPreExecute on the main thread and dismissed when the task ends or is
         * cancelled.
         */
        private Dialog progressDialog;

        public SaveBitmapTask() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return saveBitmap((Bitmap[]) params);
        }

        protected Boolean saveBitmap(Bitmap... params) {
            // An empty savePath returns false, which leads to the saveFailed toast.
            if (TextUtils.isEmpty(savePath)) {
                return false;
            }
            return BitmapDecoder.saveBitmap(params[0], savePath);
        }

        /**
         * Runs in place of onPostExecute once a cancelled task's background work returns, and
         * closes the progress dialog.
         */
        @Override
        protected void onCancelled(Object result) {
            handleCancelled((Boolean) result);
        }

        protected void handleCancelled(Boolean result) {
            super.onCancelled(result);
            progressDialog.dismiss();
        }

        @Override
        protected void onPostExecute(Object result) {
            handleSaveResult((Boolean) result);
        }

        /**
         * On success the image is marked saved before the ad-then-album flow starts. On failure
         * only a toast is shown and the screen stays.
         */
        protected void handleSaveResult(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result) {
                markSaved();
                showAdAndOpenAlbum();
            } else {
                Toast.makeText(activityRef, StringRes.saveFailed, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before the background write begins, so it stays up for the whole
            // save.
            progressDialog = BaseActivity.createProgressDialog(activityRef, StringRes.savingMessage, false);
            progressDialog.show();
        }

        /**
         * Also closes the dialog when cancellation arrives through the no-argument callback.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            progressDialog.dismiss();
        }
    }
}
