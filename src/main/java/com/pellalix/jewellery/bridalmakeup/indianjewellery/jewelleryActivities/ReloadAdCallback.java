/*
 * Full-screen ad callback that sets MainActivity's shared interstitialAd to null when the ad is
 * dismissed or fails to show. After a dismissal it waits 250 ms on the main thread and then starts
 * loading a new interstitial. A failure to show only clears the field and starts no reload.
 */
package com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class ReloadAdCallback extends FullScreenContentCallback {
    final jewelleryFrames owner;
    ReloadAdCallback(jewelleryFrames activity) {
        owner = activity;
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        MainActivity.getInstance().interstitialAd = null;
        new Handler(Looper.getMainLooper()).postDelayed(ReloadAdCallback::reloadInterstitialAd, 250L);
        super.onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        MainActivity.getInstance().interstitialAd = null;
        super.onAdFailedToShowFullScreenContent(adError);
    }

    private static void reloadInterstitialAd() {
        // Skips the load when another interstitial was stored during the 250 ms delay, so two
        // loads are not started.
        if (MainActivity.getInstance().interstitialAd == null) {
            MainActivity.getInstance().loadInterstitialAd();
        }
    }
}
