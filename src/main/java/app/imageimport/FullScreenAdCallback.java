/*
 * Receives the full-screen events of the AdMob interstitial that ImportPicFragment shows before
 * leaving the import screen. When the ad is dismissed, it opens the editing activity that the
 * fragment's launchTarget selects and passes the cropped image Uri as a string extra. On both
 * dismissal and a failed show it clears the shared interstitialAd field on MainActivity. The
 * fragment's delayed reloadInterstitial then sees the empty field and loads a fresh ad.
 */
package app.imageimport;

import res.ViewIds;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities.MainActivity;
import com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities.jewelleryDesignActivity;
import com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities.jewelleryFrames;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import constants.IntentKeys;

final class FullScreenAdCallback extends FullScreenContentCallback {
    final ImportPicFragment fragment;

    FullScreenAdCallback(ImportPicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        int target = fragment.launchTarget;
        // target_frames opens jewelleryFrames; target_design and any other value open
        // jewelleryDesignActivity.
        if (target == ViewIds.target_design) {
            Intent intent = new Intent(fragment.getActivity(), jewelleryDesignActivity.class);
            intent.putExtra(IntentKeys.IMAGE_URI, fragment.cropResult.getUri().toString());
            startActivityWithBrandSafety(fragment, intent);
        } else if (target == ViewIds.target_frames) {
            Intent intent = new Intent(fragment.getActivity(), jewelleryFrames.class);
            intent.putExtra(IntentKeys.IMAGE_URI, fragment.cropResult.getUri().toString());
            startActivityWithBrandSafety(fragment, intent);
        } else {
            Intent intent = new Intent(fragment.getActivity(), jewelleryDesignActivity.class);
            intent.putExtra(IntentKeys.IMAGE_URI, fragment.cropResult.getUri().toString());
            startActivityWithBrandSafety(fragment, intent);
        }
        MainActivity.getInstance().interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        super.onAdFailedToShowFullScreenContent(error);
        // A failed show only clears the field and starts no activity, so the user stays on the
        // import screen.
        MainActivity.getInstance().interstitialAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

    /**
     * Logs the call, returns without starting anything for a null intent, and hands the intent to
     * BrandSafetyUtils.detectAdClick with the ads package name before starting the activity from
     * the fragment.
     */
    public static void startActivityWithBrandSafety(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.google.ads");
        fragment.startActivity(intent);
    }
}
