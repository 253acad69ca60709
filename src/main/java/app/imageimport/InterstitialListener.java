/*
 * Listens to the MAX interstitial that ImportPicFragment shows when Done is pressed and that ad is
 * ready. Only onAdHidden acts. When the user closes the ad, it opens the editing activity that the
 * fragment's launchTarget selects, with the cropped image Uri as a string extra, so navigation
 * waits for the ad to end. Every other callback only writes a log line with the network name or
 * the error code.
 */
package app.imageimport;

import res.ViewIds;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities.jewelleryDesignActivity;
import com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities.jewelleryFrames;
import com.safedk.android.utils.Logger;

import constants.IntentKeys;

final class InterstitialListener implements MaxAdListener {
    final ImportPicFragment fragment;

    InterstitialListener(ImportPicFragment fragment) {
        this.fragment = fragment;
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
        int target = fragment.launchTarget;
        // target_frames opens jewelleryFrames; target_design and any other value open
        // jewelleryDesignActivity, the same choice the fragment makes when it navigates directly.
        if (target == ViewIds.target_design) {
            Intent intent = new Intent(fragment.getActivity(), jewelleryDesignActivity.class);
            intent.putExtra(IntentKeys.IMAGE_URI, fragment.cropResult.getUri().toString());
            startActivityLogged(fragment, intent);
        } else if (target == ViewIds.target_frames) {
            Intent intent = new Intent(fragment.getActivity(), jewelleryFrames.class);
            intent.putExtra(IntentKeys.IMAGE_URI, fragment.cropResult.getUri().toString());
            startActivityLogged(fragment, intent);
        } else {
            Intent intent = new Intent(fragment.getActivity(), jewelleryDesignActivity.class);
            intent.putExtra(IntentKeys.IMAGE_URI, fragment.cropResult.getUri().toString());
            startActivityLogged(fragment, intent);
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.i("MaxAdFull->loadFailed->", String.valueOf(error.getCode()));
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.i("MaxAdFull->load->", ad.getNetworkName());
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
