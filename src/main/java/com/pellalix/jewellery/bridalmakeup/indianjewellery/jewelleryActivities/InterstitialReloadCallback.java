/*
 * Attached after an interstitial is shown for a picked image. Dismissal or a failed show clears
 * MainActivity's shared interstitialAd. Only after dismissal does it wait 250 ms on the main
 * looper and then load a new ad. The null check inside reloadInterstitial skips the load when the
 * slot was filled again during that wait.
 */
package com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialReloadCallback extends FullScreenContentCallback {
    final jewelleryDesignActivity activity;

    InterstitialReloadCallback(jewelleryDesignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        MainActivity.getInstance().interstitialAd = null;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(InterstitialReloadCallback::reloadInterstitial, 250L);
        super.onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        MainActivity.getInstance().interstitialAd = null;
        // A failed show leaves the slot empty, and no reload is scheduled from here.
        super.onAdFailedToShowFullScreenContent(adError);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Nothing to do when the ad is shown.
    }

    private static void reloadInterstitial() {
        if (MainActivity.getInstance().interstitialAd == null) {
            MainActivity.getInstance().loadInterstitialAd();
        }
    }
}
