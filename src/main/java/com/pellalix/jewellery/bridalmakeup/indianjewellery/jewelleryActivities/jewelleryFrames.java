/*
 * Screen that lets the user place a decoration frame over a photo and save the combined view as a
 * JPEG, with banner and interstitial ads around the flow. The image path from the launching intent
 * goes to loadImage, which decodes it off the main thread into overlayImage. A camera or gallery
 * pick first passes through a 4:5 crop screen and then goes to loadImage the same way. Picking an
 * entry in the three-column frame grid puts that frame's bitmap in previewImage and hides the
 * grid. saveImage snapshots captureContainer, trims it to the frame's aspect ratio, writes it to
 * app-specific storage, then shows whichever interstitial on MainActivity is ready before opening
 * the album screen; those interstitial fields are state shared with ReloadAdCallback.
 */
package com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities;

import res.ColorRes;
import res.CropConstants;
import res.LayoutRes;
import res.StringRes;
import res.ThemeRes;
import res.ViewIds;

import base.BaseActivity;

import adapters.FrameAdapter;

import data.FrameData;

import dialogs.DelayedAction;

import imaging.BitmapDecoder;

import listeners.OverlayTouchListener;

import constants.IntentKeys;

import utils.RecyclerItemClickListener;

import android.Manifest;
import android.content.Context;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryAppContext.ApplicationNotification;
import com.safedk.android.utils.Logger;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class jewelleryFrames extends BaseActivity {
    /**
     * Shows the decoded photo; its touch listener is given this activity, and the view stays
     * hidden until a frame is chosen.
     */
    public ImageView overlayImage;

    public MaterialButton framesButton;
    public MaterialButton galleryButton;
    public MaterialButton cameraButton;
    public MaterialButton saveButton;

    public RecyclerView frameList;
    public StaggeredGridLayoutManager layoutManager;
    public FrameAdapter frameAdapter;

    public String savePath;
    public String imagePath;
    /**
     * Most recent decode task; loadImage cancels it before starting another, so an earlier, slower
     * decode cannot overwrite a newer image.
     */
    public ImageLoadTask loadTask;
    public Bitmap loadedBitmap;
    /**
     * Chosen frame; null until a frame is picked or when loading it failed, in which case
     * saveImage skips cropping.
     */
    public Bitmap frameBitmap;
    /**
     * Half the screen size in pixels, set in onCreate and passed to the decoder as the target
     * size; a 1080x2340 screen gives 540 and 1170.
     */
    public int halfHeight;
    public int halfWidth;
    /**
     * Captured bitmap of captureContainer; saveImage fills it when null and recycles and clears it
     * after writing, so each save captures the view anew.
     */
    public Bitmap snapshot;
    public FrameLayout captureContainer;
    /**
     * Results of the last cropBitmap call: offset and size of the area cut from the snapshot.
     */
    public float cropX;
    public float cropY;
    public float viewWidth;
    public float viewHeight;
    public float cropWidth;
    public float cropHeight;
    public ImageView previewImage;
    /**
     * file: URI of the temp file the camera writes to; set by createTempCameraFile and read back
     * when the camera result arrives under request code 1337.
     */
    public Uri cameraUri;
    /**
     * When true, the next loadImage offers the loaded AdMob interstitial once and then clears the
     * flag; onSaveClicked also clears it.
     */
    public boolean showAdAfterPick;
    public ApplicationNotification appNotification;

    /**
     * This method fetches the camera image uri
     * @return Uri of the camera image
     */
    public Uri getCameraUri() {
        return cameraUri;
    }

    /**
     * Hides the frame list if it is visible, or else proceeds with the
     * back button action.
     */
    @Override
    public void onBackPressed() {
        if (frameList.getVisibility() == View.VISIBLE) {
            frameList.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
    /**
     * This is the onCreate Method that creates the objects
     * initializes the icons,views.
     * This method is invoked to display the particular layout
     * @param savedInstanceState the Instance State of the Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityFrames);
        appNotification = (ApplicationNotification) getApplication();
        appNotification.adManager.enabled = false;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        halfWidth = metrics.widthPixels / 2;
        halfHeight = metrics.heightPixels / 2;

        // For Banner Ads
        loadBannerAd();

        overlayImage = findViewById(ViewIds.overlayImage);
        overlayImage.setOnTouchListener(new OverlayTouchListener(this));
        // The photo layer stays hidden until onFrameSelected reveals it, even after the decode has
        // set its bitmap.
        overlayImage.setVisibility(View.GONE);

        ImageView closeScreenButton = findViewById(ViewIds.closeButton);
        closeScreenButton.setOnClickListener(view -> onBackClick(view));

        previewImage = findViewById(ViewIds.previewImage);
        captureContainer = findViewById(ViewIds.captureContainer);


        // getExtras() must be non-null here; only the path component of the parsed URI is decoded,
        // so the value is expected to name a file.
        imagePath = getIntent().getExtras().getString(IntentKeys.IMAGE_URI);
        if (imagePath != null) {
            loadImage(Uri.parse(imagePath).getPath());
        } else {
            // Without an IMAGE_URI extra the screen stays open with an empty photo layer and only
            // this message.
            Toast.makeText(getApplicationContext(), getResources().getString(StringRes.imageLoadFailed), Toast.LENGTH_SHORT).show();
        }

        // Makes sure the app folder exists under the external storage root before savePath points
        // into it.
        new File(Environment.getExternalStorageDirectory() + "/" + IntentKeys.appFolder + "/").mkdirs();

        savePath = Environment.getExternalStorageDirectory() + "/" + IntentKeys.appFolder + "/" + Long.toString(System.currentTimeMillis()) + ".jpg";
        System.out.println("SaveFile "+savePath);

        /**
         * Frame List for selection
         */
        frameList = findViewById(ViewIds.frameList);
        // Three vertical columns; setHasFixedSize tells RecyclerView that item changes do not
        // resize the list itself.
        layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        frameAdapter = new FrameAdapter(this, frameList);
        frameList.setHasFixedSize(true);
        frameList.setLayoutManager(layoutManager);
        frameAdapter.setFrames(FrameData.getFrames());
        frameList.setAdapter(frameAdapter);

        // Taps in the grid go to onFrameSelected with the tapped position.
        frameList.addOnItemTouchListener(new RecyclerItemClickListener(this, this::onFrameSelected));

        framesButton = findViewById(ViewIds.framesButton);
        framesButton.setOnClickListener(view -> showFrameList(view));

        galleryButton = findViewById(ViewIds.galleryButton);
        galleryButton.setOnClickListener(view -> pickFromGallery(view));

        cameraButton = findViewById(ViewIds.cameraButton);
        cameraButton.setOnClickListener(view -> captureFromCamera(view));

        saveButton = findViewById(ViewIds.saveButton);
        saveButton.setOnClickListener(view -> onSaveClicked(view));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Decodes the first path in the background and hands the bitmap to overlayImage on the main
     * thread; as an inner class it writes straight into the activity's fields.
     */
    private final class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
        protected Bitmap doInBackground(String... paths) {
            return decodeImage(paths);
        }

        protected Bitmap decodeImage(String[] paths) {
            // Only paths[0] is used; halfWidth and halfHeight are passed as the decoding target.
            return BitmapDecoder.decodeSampledBitmap(paths[0], halfWidth, halfHeight);
        }

        protected void onPostExecute(Bitmap result) {
            showLoadedBitmap(result);
        }

        protected void showLoadedBitmap(Bitmap result) {
            // AsyncTask's own onPostExecute does nothing, so this call only keeps the override
            // chain.
            super.onPostExecute(result);
            loadedBitmap = result;
            overlayImage.setImageBitmap(result);
        }
    }
    public void loadImage(String path) {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so only the newest pick
        // ends up on screen.
        if (loadTask != null) loadTask.cancel(true);
        loadTask = new ImageLoadTask();
        // execute returns at once; the bitmap arrives later, so the ad code below runs before the
        // image is shown.
        loadTask.execute(path);
        // The flag is consumed on every load, so at most one ad offer follows each pick, and none
        // when no AdMob interstitial is loaded.
        if (showAdAfterPick) {
            if (MainActivity.getInstance().interstitialAd != null) {
                new DelayedAction(this, 800L, () -> showInterstitialAd()).show();
            }
            showAdAfterPick = false;
        }
    }

    /**
     * Shows the tapped frame, closes the grid, reveals the photo layer and, 250 ms later, starts
     * loading an interstitial if none is held.
     */
    private void onFrameSelected(View view, int position) {
        frameBitmap = loadFrameBitmap(position, frameAdapter);
        previewImage.setImageBitmap(frameBitmap);
        frameList.setVisibility(View.GONE);
        overlayImage.setVisibility(View.VISIBLE);
        new Handler(Looper.getMainLooper()).postDelayed(jewelleryFrames::preloadInterstitial, 250L);
    }

    /**
     * Reads the full-size frame image through the content resolver from the adapter's URI string;
     * any exception is logged and null is returned, which previewImage then shows as empty.
     */
    public Bitmap loadFrameBitmap(int position, FrameAdapter frameAdapter) {
        Bitmap bm = null;
        try {
            bm = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(frameAdapter.getFrameUri(position)));
        } catch (Exception e) {
            Log.d("pos", e.toString());
        }
        return bm;
    }

    private void showFrameList(View view) {
        frameList.setVisibility(View.VISIBLE);
    }

    private void pickFromGallery(View view) {
        // Requests the storage permission that getStoragePermission picks for this API level; the
        // outcome goes to FramesGalleryPermissionCallback with this activity.
        checkPermissions(new String[]{getStoragePermission()}, new FramesGalleryPermissionCallback(this));

    }

    private void captureFromCamera(View view) {
        // The camera flow needs both the camera permission and the storage permission in one
        // request.
        checkPermissions(new String[]{
                Manifest.permission.CAMERA,
                getStoragePermission()
        }, new FramesCameraPermissionCallback(this));
    }

    private void onSaveClicked(View view) {
        // Save never offers the pick-time interstitial; saveImage runs its own ad flow.
        showAdAfterPick = false;
        saveImage();
    }


    /**
     * This method launches the Camera application
     */
    public void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app handles image capture, in which case nothing
        // happens.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createTempCameraFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                // The camera app gets a FileProvider content URI for the temp file, while
                // cameraUri keeps the file: URI of the same file for the crop step; the authority
                // string must match the provider declared for the app.
                Uri photoUri = FileProvider.getUriForFile(this,
                        "com.pellalix.jewellery.bridalmakeup.indianjewellery.fileprovider", photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                safeStartActivityForResult(this, cameraIntent, 1337);
            }
        }
    }
    /**
     * This method launches the gallery
     */
    public void launchGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        // Request code 1 marks gallery results in onActivityResult.
        safeStartActivityForResult(this, galleryIntent, 1);
    }

    /**
     * This method creates a temporary file for the camera image
     * and remembers its uri
     * @return the created file
     * @throws IOException if the file cannot be created
     */
    private File createTempCameraFile() throws IOException {
        // Unique temp file in the app's external files directory; createTempFile adds a random
        // part between prefix and suffix, so repeated shots do not collide.
        File image = File.createTempFile(
                "temp_cam_image",
                ".png",
                getExternalFilesDir(null)
        );
        cameraUri =  Uri.fromFile(image);
        return image;
    }

    /**
     * This method gets the adaptive banner size for AdMob
     * @return AdSize
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        android.util.DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp for the adaptive banner: 1080 px at density 2.75 gives 392, since
        // 392.7 is truncated.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * This method handles the result of camera, gallery or cropping
     * @param requestCode the request code of the result
     * @param resultCode the result code of the result
     * @param data intent provided with the result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A failed crop shows the load error; other cancelled or failed results are dropped here.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            Toast.makeText(this, getResources().getString(StringRes.imageLoadFailed), Toast.LENGTH_LONG).show();
        }
        // Everything past here needs RESULT_OK, so a cancelled camera or gallery pick leaves the
        // current image untouched.
        if(resultCode != RESULT_OK) return;

        switch (requestCode) {
            // Camera result: data is not read because the photo was written to the file behind
            // cameraUri.
            case 1337: {
                try {
                    Uri cameraUri = getCameraUri();
                    if (cameraUri == null) {
                        Toast.makeText(this, getResources().getString(StringRes.imageLoadFailed), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Both sources go through the same crop screen with a 4:5 aspect and zero
                    // padding, so the initial crop window reaches the image edges; its result
                    // returns under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity(cameraUri)
                            .setActivityTitle(getResources().getString(StringRes.cropTitle))
                            .setActivityMenuIconColor(getResources().getColor(ColorRes.cropColor))
                            .setCropMenuCropButtonIcon(CropConstants.cropMenuIcon)
                            .setAspectRatio(4, 5)
                            .setInitialCropWindowPaddingRatio(0.0f)
                            .start(jewelleryFrames.this);

                } catch (Exception e) {
                    // Failures while starting the crop screen are only logged, and the current
                    // image is kept.
                    Log.e("Camera loading error", "Error while creating temp file", e);
                }
            }
            break;

            case 1: {
                try {
                    // A gallery result carries the picked image's URI in data.
                    Uri imgGallery = data.getData();
                    if (imgGallery == null) {
                        Toast.makeText(this, getResources().getString(StringRes.imageLoadFailed), Toast.LENGTH_LONG).show();
                        return;
                    }

                    CropImage.activity(imgGallery)
                            .setActivityTitle(getResources().getString(StringRes.cropTitle))
                            .setCropMenuCropButtonIcon(CropConstants.cropMenuIcon)
                            .setActivityMenuIconColor(getResources().getColor(ColorRes.cropColor))
                            .setAspectRatio(4, 5)//No I18N
                            .setInitialCropWindowPaddingRatio(0.0f)
                            .start(jewelleryFrames.this);

                } catch (Exception e) {
                    Log.e("Gallrey Image loading", "Error while creating temp file", e);
                }
            }
            break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE: {
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                try {
                    Uri resultUri = result.getUri();
                    if (resultUri == null) {
                        Toast.makeText(this, getResources().getString(StringRes.imageLoadFailed), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Only the path of the cropped file's URI is passed on, and loadImage decodes
                    // from that path.
                    loadImage(resultUri.getPath());


                } catch (Exception e) {
                    // A null crop result or a failure in loadImage ends here with only a stack
                    // trace.
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     *This method saves the image file or the photo as a jpeg file.
     */
    public void saveImage() {
        // A snapshot left from an earlier call is reused; otherwise the container is rendered as
        // it is currently shown.
        if (snapshot == null) {

            Log.d("In Saving File","bitmap not null");
            // Create a bitmap screenshot of the captureContainer
            captureContainer.setDrawingCacheEnabled(true);  // Enable drawing cache
            // The drawing cache must be enabled for getDrawingCache to return the rendered view;
            // it is turned off again straight after capture.
            snapshot = Bitmap.createBitmap(captureContainer.getDrawingCache());  // Take screenshot
            captureContainer.setDrawingCacheEnabled(false);  // Disable drawing cache

            // Crop the screenshot to the area where the frame is displayed
            if(frameBitmap!=null) {
                // Without a frame, the whole container snapshot is saved.
                snapshot = cropBitmap(snapshot, frameBitmap.getWidth(), frameBitmap.getHeight());
            }
        }


        OutputStream fOut = null;
        // App-specific pictures directory; the file name is the current time in milliseconds.
        File filesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        filesDir.mkdirs();

        File file = new File(filesDir, System.currentTimeMillis() + ".jpg");
        boolean written = false;

        try {
            fOut = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            snapshot.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            written = true;
        } catch (FileNotFoundException e) {
            Log.d("In Saving File", e+"");
        } catch (IOException e) {
            Log.d("In Saving File", e+"");
        }

        // Recycled whether or not writing succeeded, so the next save captures a fresh snapshot.
        if (snapshot != null) {
            snapshot.recycle();
            snapshot = null;
        }
        // A failed write stops here, before any ad or album navigation.
        if (!written) {
            Toast.makeText(this, StringRes.saveFailed, Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Ad order: the AdMob interstitial if one is loaded, then the MAX interstitial if
            // ready; with neither, the album opens after 200 ms.
            if (MainActivity.getInstance().interstitialAd != null) {
                new DelayedAction(this, 800L, () -> showInterstitialThenOpenAlbum()).show();
            } else if (MainActivity.getInstance().maxInterstitialAd.isReady()) {
                MainActivity.getInstance().maxInterstitialAd.showAd();

                // In the MAX branch the album opens from onAdHidden, 200 ms after the ad closes;
                // load and display failures are only logged.
                MainActivity.getInstance().maxInterstitialAd.setListener(new MaxAdListener() {

                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        Log.i("MaxAdFull->load->", ad.getNetworkName());
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                        Log.i("MaxAdFull->Disp->", ad.getNetworkName());
                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        Log.i("MaxAdFull->Hide->", ad.getNetworkName());
                        new Handler(Looper.getMainLooper()).postDelayed(this::openAlbum, 200L);
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {
                        Log.i("MaxAdFull->Clicked->", ad.getNetworkName());
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        Log.i("MaxAdFull->loadFailed->", String.valueOf(error.getCode()));
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        Log.i("MaxAdFull->DisplFail->", String.valueOf(error.getCode()));
                    }

                    // Same navigation as the activity's openAlbum, declared here because
                    // this::openAlbum inside the listener refers to the listener.
                    private void openAlbum() {
                        safeStartActivity(jewelleryFrames.this, new Intent(jewelleryFrames.this, jewelleryDesignMyAlbum.class));
                    }
                });
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(this::openAlbum, 200L);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while choosing or showing an ad still opens the album after 200 ms.
            new Handler(Looper.getMainLooper()).postDelayed(this::openAlbumOnFailure, 200L);
        }

    }

    /**
     * Cuts from the snapshot the centred area of previewImage that has the frame's aspect ratio,
     * and records it in cropX, cropY, cropWidth and cropHeight. With a 1000x800 preview and a
     * 400x500 frame, 800*400 = 320000 is not more than 1000*500 = 500000, so the width shrinks to
     * 320000/500 = 640 and the height stays 800. That gives a 640x800 area at x 180, y 0.
     * createBitmap throws if the area runs past the snapshot's edges.
     */
    public Bitmap cropBitmap(Bitmap bitmap,int width,int height) {
        Log.d("jewelleryFrames", "width -> " + width + "Height -> " + height+"in crop method");
        cropX = previewImage.getX();
        cropY = previewImage.getY();
        viewWidth = (float) previewImage.getMeasuredWidth();
        viewHeight = (float) previewImage.getMeasuredHeight();
        Log.d("JsonAsyncpath",""+viewHeight+"...."+viewWidth);

        Log.d("myfilters", "start x width " + cropX + "start y height" + cropY);

        //bitmap width height
        float targetHeight, targetWidth;
        targetHeight = height;
        targetWidth = width;
        float bHdivided, bWdivided;
        float bitmapheight = previewImage.getHeight();
        float bitmapwidth = previewImage.getWidth();
        // Cross-multiplying compares aspect ratios without dividing: bHdivided <= bWdivided means
        // the view is relatively wider than the frame, so the width is reduced; otherwise the
        // height is.
        bWdivided = bitmapwidth * targetHeight;
        bHdivided = bitmapheight * targetWidth;
        if (bHdivided <= bWdivided) {
            bitmapwidth = bHdivided / targetHeight;
            Log.d("jewelleryFrames", "Actual width in if block => " + bitmapwidth);
            Log.d("jewelleryFrames", "Actual height in if block => " + bitmapheight);
        } else {
            bitmapheight = bWdivided / targetWidth;
            Log.d("jewelleryFrames", "Actual width in else block => " + bitmapwidth);
            Log.d("jewelleryFrames", "Actual height in else block => " + bitmapheight);
        }
        float dx = viewWidth - bitmapwidth;
        float dy = viewHeight - bitmapheight;
        // The offsets centre the area within previewImage's measured size; the int casts below
        // truncate toward zero.
        cropX = dx / 2;
        cropY = dy / 2;
        cropWidth = bitmapwidth;
        cropHeight = bitmapheight;
        Log.d("jewelleryFrames", "X value is+ " + cropX + " Y value is+ "+ cropY);
        return Bitmap.createBitmap(bitmap, (int) cropX,(int) cropY, (int) cropWidth, (int) cropHeight);
    }


    /**
     * This method gets the permission needed to read
     * images from the device storage
     * @return permission name
     */
    public String getStoragePermission() {
        // READ_MEDIA_IMAGES replaces READ_EXTERNAL_STORAGE for images from API 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            return Manifest.permission.READ_EXTERNAL_STORAGE;
        }
    }

    /**
     * Dialog whose positive button sends the user to the app's system settings page through
     * openAppSettings; Cancel has no listener and only dismisses.
     */
    final void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, ThemeRes.dialogTheme);
        builder.setTitle(StringRes.permissionDialogTitle);
        builder.setMessage(StringRes.permissionDialogMessage);
        builder.setPositiveButton(StringRes.goToSettings,(di, which)-> {
            goToPermissionSettings(di,which);
        });
        builder.setNegativeButton(StringRes.cancel, null);
        builder.show();
    }

    private void goToPermissionSettings(DialogInterface dialog, int which) {
        openAppSettings(jewelleryFrames.this);
    }

    /**
     * Shows the shared AdMob interstitial for loadImage's delayed action; ReloadAdCallback nulls
     * the field when the ad closes or fails, and reloads after a dismissal.
     */
    private void showInterstitialAd() {
        MainActivity.getInstance().interstitialAd.show(jewelleryFrames.this);
        MainActivity.getInstance().interstitialAd.setFullScreenContentCallback(new ReloadAdCallback(this));
    }

    /**
     * Static, so it can be posted as a method reference without this activity; it loads only when
     * no interstitial is held.
     */
    private static void preloadInterstitial() {
        if (MainActivity.getInstance().interstitialAd == null) {
            MainActivity.getInstance().loadInterstitialAd();
        }
    }

    /**
     * Save-time variant: FramesAlbumAdCallback is given this activity instead of ReloadAdCallback.
     */
    private void showInterstitialThenOpenAlbum() {
        MainActivity.getInstance().interstitialAd.show(jewelleryFrames.this);
        MainActivity.getInstance().interstitialAd.setFullScreenContentCallback(new FramesAlbumAdCallback(this));
    }

    private void openAlbum() {
        safeStartActivity(jewelleryFrames.this, new Intent(jewelleryFrames.this, jewelleryDesignMyAlbum.class));
    }

    private void openAlbumOnFailure() {
        // Same destination as openAlbum; used by the exception path of saveImage.
        safeStartActivity(jewelleryFrames.this, new Intent(jewelleryFrames.this, jewelleryDesignMyAlbum.class));
    }

    /**
     * This method load the adMob banner ad
     */
    public void loadBannerAd(){
        AdView adView =new AdView(this);
        adView.setAdUnitId(getString(StringRes.bannerAdUnitId));
        LinearLayout adContainerView = findViewById(ViewIds.bannerContainer);
        adContainerView.addView(adView);
        // The size is set after the view joins the container but before loadAd, which needs a
        // size.
        adView.setAdSize(getAdSize());
        // Create an extras bundle to use the collapsible banner feature.
        Bundle extras = new Bundle();
        // These extras ask for a collapsible banner anchored at the bottom; a fresh UUID for each
        // load gives every request its own id.
        extras.putString("collapsible", "bottom");
        extras.putString("collapsible_request_id", UUID.randomUUID().toString());

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        adView.loadAd(adRequest);
    }

    // Logs the call before starting the activity for a result
    public static void safeStartActivityForResult(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null intent is dropped after the log line instead of reaching startActivityForResult.
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    // Logs the call before starting the activity
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is dropped the same way as in safeStartActivityForResult.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
