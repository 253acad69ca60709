/*
 * Opens the album screen once the interstitial shown after a save is closed. On dismissal it waits
 * 200 ms on the main looper and then starts jewelleryDesignMyAlbum from the stored activity.
 * Dismissal and a failed show both clear MainActivity's shared interstitialAd, so callers that
 * check it for null won't reuse the spent ad. A failed show does not open the album.
 */
package com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class AlbumAdCallback extends FullScreenContentCallback {
    final jewelleryDesignActivity activity;

    AlbumAdCallback(jewelleryDesignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::openAlbumDelayed, 200L);
        // The slot is cleared right away, while the album start is still waiting.
        MainActivity.getInstance().interstitialAd = null;
        super.onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        MainActivity.getInstance().interstitialAd = null;
        super.onAdFailedToShowFullScreenContent(adError);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Nothing to do when the ad is shown.
    }

    private void openAlbumDelayed() {
        Intent intent = new Intent(activity, jewelleryDesignMyAlbum.class);
        activity.startActivity(intent);
    }
}
