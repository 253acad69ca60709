/*
 * Robolectric tests drive the picture-import fragment as a user would: they start the main screen
 * and tap a launch-target button to open the fragment. A gallery or camera answer, followed by a
 * real cropper run, feeds the fragment a photo. Each test reads the fragment's fields (doneButton,
 * cameraUri, cropResult) and the activity's queue of started intents to check the preview size,
 * the next screen and its image extra. The ad tests put fake interstitials on MainActivity before
 * tapping done. They then fire the ad's hide or dismiss callback by hand, to check that the ad
 * comes first and the target screen second. The permission tests feed denial results straight into
 * onRequestPermissionsResult.
 */
package app.imageimport;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.pellalix.jewellery.bridalmakeup.indianjewellery.Screens;
import com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities.MainActivity;
import com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities.jewelleryDesignActivity;
import com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities.jewelleryFrames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import constants.IntentKeys;
import res.StringRes;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ImportPicFragmentTest {
    /**
     * Fill colour of every generated photo; these tests compare sizes and intents, not pixels.
     */
    private static final int PHOTO_COLOR = 0xFF3366CC;

    /**
     * Set by open and read by every helper that inspects started activities or results, so open
     * must run before pickAndCrop or Screens.answer.
     */
    private MainActivity main;

    /**
     * target is the id of a main-screen button whose click is expected to put an ImportPicFragment
     * in the main container. Idling the looper first commits that fragment transaction; otherwise
     * findFragmentById would find nothing and the cast would return null.
     */
    private ImportPicFragment open(int target) {
        main = Screens.startMain();
        main.findViewById(target).performClick();
        shadowOf(getMainLooper()).idle();
        return (ImportPicFragment) main.getSupportFragmentManager().findFragmentById(ViewIds.mainContainer);
    }

    /** Picks a photo in the gallery and crops it, as the user does; returns the shown preview. */
    private Bitmap pickAndCrop(ImportPicFragment fragment) throws Exception {
        // Granting first makes the gallery tap go straight to the picker instead of a permission
        // request, so the next queued request is the pick intent.
        Screens.grant(Manifest.permission.READ_MEDIA_IMAGES);
        File photo = Screens.photo("picked.png", 800, 1200, PHOTO_COLOR);
        fragment.requireView().findViewById(ViewIds.gallery_button).performClick();
        Intent pick = Screens.answer(main, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The cropper result comes back synchronously, but the preview may load off the main
        // thread, so the helper polls until done is enabled.
        Screens.crop(main);
        Screens.await(() -> fragment.doneButton.isEnabled());
        // Empties the started-activity queue so that later getNextStartedActivity calls see only
        // what the done tap starts.
        shadowOf(main).clearNextStartedActivities();
        return preview(fragment);
    }

    private static Bitmap preview(ImportPicFragment fragment) {
        // Expects the preview ImageView to hold a BitmapDrawable; any other drawable type would
        // throw ClassCastException.
        return ((BitmapDrawable) ((ImageView) fragment.requireView().findViewById(ViewIds.preview_image)).getDrawable()).getBitmap();
    }

    @Test
    public void galleryPhotoIsCroppedAndPreviewed() throws Exception {
        ImportPicFragment fragment = open(ViewIds.target_design);
        // Done stays disabled until a crop has been previewed.
        assertFalse(fragment.doneButton.isEnabled());
        Bitmap preview = pickAndCrop(fragment);
        // 800 x 1200 cropped to 4:5 is 800 x 1000, sampled by 4 toward half the 320 x 470 screen.
        assertEquals(200, preview.getWidth());
        assertEquals(250, preview.getHeight());
        // Full alpha is the enabled look of done, and the ad placeholder is expected to be visible
        // once a preview shows.
        assertEquals(1f, fragment.doneButton.getAlpha(), 0f);
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(ViewIds.ad_placeholder).getVisibility());
    }


    @Test
    public void pickerResultWithoutImageShowsLoadFailed() {
        ImportPicFragment fragment = open(ViewIds.target_design);
        Screens.grant(Manifest.permission.READ_MEDIA_IMAGES);
        fragment.requireView().findViewById(ViewIds.gallery_button).performClick();
        // An empty intent carries no data uri, so there is no image to crop: the fragment toasts,
        // and the null next request shows that no cropper was started.
        Screens.answer(main, new Intent());
        assertEquals(main.getString(StringRes.imageLoadFailed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void cameraPhotoIsCroppedAndPreviewed() throws Exception {
        ImportPicFragment fragment = open(ViewIds.target_frames);
        Screens.grant(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        // Registering a camera activity makes ACTION_IMAGE_CAPTURE resolvable in Robolectric's
        // package manager, so the capture path can find a handler and launch it.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        fragment.requireView().findViewById(ViewIds.camera_button).performClick();
        // peek leaves the capture request queued so that Screens.answer below can consume it.
        Intent capture = shadowOf(main).peekNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.pellalix.jewellery.bridalmakeup.indianjewellery.fileprovider", output.getAuthority());
        // cameraUri is read as a plain file path and is expected to sit directly in the external
        // files dir, while the intent itself carries a file-provider content uri.
        File taken = new File(fragment.cameraUri.getPath());
        assertEquals(main.getExternalFilesDir(null), taken.getParentFile());
        // Writes the photo that the camera would save into the output file, then answers with no
        // data, because the result lives in that file.
        Screens.photo(taken, 500, 500, PHOTO_COLOR);
        Screens.answer(main, null);
        Screens.crop(main);
        Screens.await(() -> fragment.doneButton.isEnabled());
        Bitmap preview = preview(fragment);
        // 500 x 500 cropped to 400 x 500, sampled by 2.
        assertEquals(200, preview.getWidth());
        assertEquals(250, preview.getHeight());
    }

    @Test
    public void doneOpensTheLaunchTargetWithTheCrop() throws Exception {
        // Both launch targets go through the same flow; open builds a new MainActivity each round,
        // so main and its started-activity queue start fresh.
        for (int target : new int[]{ViewIds.target_design, ViewIds.target_frames}) {
            ImportPicFragment fragment = open(target);
            pickAndCrop(fragment);
            fragment.doneButton.performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            // The frames button leads to jewelleryFrames; the design button leads to
            // jewelleryDesignActivity.
            Class<?> expected = target == ViewIds.target_frames ? jewelleryFrames.class : jewelleryDesignActivity.class;
            assertEquals(expected.getName(), next.getComponent().getClassName());
            assertEquals(fragment.cropResult.getUri().toString(), next.getStringExtra(IntentKeys.IMAGE_URI));
            // The extra is a file uri string whose path must name an existing file, so the crop
            // output is on disk by the time done is tapped.
            assertTrue(new File(Uri.parse(next.getStringExtra(IntentKeys.IMAGE_URI)).getPath()).isFile());
        }
    }

    /** An interstitial that a test hands in, as the ad service would. */
    static final class ServedAd extends InterstitialAd {
        /**
         * Set by show instead of displaying anything.
         */
        boolean shown;
        /**
         * Kept so that the test can fire dismissal itself; only dismissal lets navigation be
         * checked after the ad.
         */
        FullScreenContentCallback callback;

        @Override
        public void show(Activity activity) {
            shown = true;
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }
    }

    @Test
    public void doneShowsAServedInterstitialThenOpensTheTarget() throws Exception {
        ImportPicFragment fragment = open(ViewIds.target_frames);
        pickAndCrop(fragment);
        ServedAd ad = new ServedAd();
        main.interstitialAd = ad;
        fragment.doneButton.performClick();
        // Tapping done first shows a dialog. After 800 ms of looper time the ad is shown and the
        // dialog closes, but nothing starts until the ad is dismissed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(800));
        assertTrue(ad.shown);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Dismissal is what starts the target; it also clears main.interstitialAd.
        ad.callback.onAdDismissedFullScreenContent();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(jewelleryFrames.class.getName(), next.getComponent().getClassName());
        assertEquals(fragment.cropResult.getUri().toString(), next.getStringExtra(IntentKeys.IMAGE_URI));
        assertNull(main.interstitialAd);
    }

    /** A MAX interstitial that a test makes ready, as the ad service would. */
    static final class ReadyMaxAd extends MaxInterstitialAd {
        boolean shown;
        MaxAdListener listener;

        ReadyMaxAd(Activity activity) {
            // The unit id is only a label, since nothing loads: isReady is forced true and showAd
            // is overridden.
            super("test-unit", activity);
        }

        @Override
        public boolean isReady() {
            // Always ready, so the fragment takes the MAX branch at once.
            return true;
        }

        @Override
        public void showAd() {
            shown = true;
        }

        @Override
        public void setListener(MaxAdListener listener) {
            this.listener = listener;
        }
    }

    @Test
    public void doneShowsAReadyMaxInterstitialFirstThenOpensTheTargetWhenHidden() throws Exception {
        ImportPicFragment fragment = open(ViewIds.target_design);
        pickAndCrop(fragment);
        ReadyMaxAd maxAd = new ReadyMaxAd(main);
        main.maxInterstitialAd = maxAd;
        // The other interstitial is also set, so the test checks that a ready MAX ad is the one
        // shown.
        main.interstitialAd = new ServedAd();
        fragment.doneButton.performClick();
        assertTrue(maxAd.shown);
        assertNull(shadowOf(main).getNextStartedActivity());

        // A lambda is passed as the ad argument; hiding the MAX ad is what starts the design
        // screen.
        maxAd.listener.onAdHidden(() -> "test network");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(jewelleryDesignActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(fragment.cropResult.getUri().toString(), next.getStringExtra(IntentKeys.IMAGE_URI));
    }

    @Test
    public void deniedPermissionToastsAndDeniedForGoodOffersSettings() {
        ImportPicFragment fragment = open(ViewIds.target_design);
        String permission = Manifest.permission.READ_MEDIA_IMAGES;
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // With rationale true, a denial counts as a plain refusal and only toasts.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        fragment.requireView().findViewById(ViewIds.gallery_button).performClick();
        // The request code is read once and reused for the second denial.
        int request = shadowOf(main).getLastRequestedPermission().requestCode;
        main.onRequestPermissionsResult(request, new String[]{permission}, denied);
        assertEquals(main.getString(StringRes.permissionDenied), ShadowToast.getTextOfLatestToast());

        // With rationale false after a denial, the refusal counts as permanent, and a dialog
        // offers to open the app's settings.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        fragment.requireView().findViewById(ViewIds.gallery_button).performClick();
        main.onRequestPermissionsResult(request, new String[]{permission}, denied);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(StringRes.permissionDialogMessage),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the positive button's handler before the settings intent is read.
        shadowOf(getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data is package: plus the app's package name, so settings opens this app's details
        // page.
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
    }
}
