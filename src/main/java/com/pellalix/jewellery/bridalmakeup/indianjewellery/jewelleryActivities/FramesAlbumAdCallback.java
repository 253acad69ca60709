/*
 * Both callbacks require that MainActivity has been created, since they clear its ad through
 * getInstance. The owning jewelleryFrames activity supplies the context for the album intent.
 */
package com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

/**
 * Callback for the interstitial shown after saving. Dismissal opens the album after 200 ms. Both
 * dismissal and a failed show clear the shared ad reference, so that ad is never shown again.
 */
class FramesAlbumAdCallback extends FullScreenContentCallback {
    /**
     * Referenced until the delayed start runs, so the activity stays reachable for those 200 ms.
     */
    final jewelleryFrames owner;
    FramesAlbumAdCallback(jewelleryFrames activity) {
        owner = activity;
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Posted to the main looper, so the album starts only after this callback has returned and
        // the ad reference below has been cleared.
        new Handler(Looper.getMainLooper()).postDelayed(this::openAlbumAfterAd, 200L);
        // Nothing here reloads the ad; showing another one needs MainActivity.loadInterstitialAd
        // to run and succeed first.
        MainActivity.getInstance().interstitialAd = null;
        super.onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // A failed show does not open the album; only the ad reference is dropped.
        MainActivity.getInstance().interstitialAd = null;
        super.onAdFailedToShowFullScreenContent(adError);
    }

    private void openAlbumAfterAd() {
        Intent intent = new Intent(owner, jewelleryDesignMyAlbum.class);
        safeStartActivity(owner, intent);
    }

    // Logs the call and reports it for ad click detection before starting the activity
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is neither reported nor started.
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.google.ads");
        context.startActivity(intent);
    }
}
