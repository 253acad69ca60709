// Stand-in for AppLovin MAX's interstitial: it serves no ad, so it is never ready and every load
// reports onAdLoadFailed.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private static final int NO_FILL = 204;

    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            // This fails synchronously inside loadAd, whereas the MAX SDK calls back later, after
            // its request.
            listener.onAdLoadFailed(adUnitId, () -> NO_FILL);
        }
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }
}
