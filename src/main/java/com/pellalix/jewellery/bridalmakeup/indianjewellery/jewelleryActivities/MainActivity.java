/*
 * Entry screen that also keeps its latest instance in a static field, so other screens can reach
 * its ad objects. onCreate wires three buttons, creates and loads a MAX interstitial, and starts
 * loading an interstitial through the Google Mobile Ads loader. A loaded ad lands in the public
 * interstitialAd field, which FramesAlbumAdCallback clears after use. The Design and Frames
 * buttons share openImport, which passes the clicked view's id on as the launch target.
 */
package com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities;

import res.LayoutRes;
import res.StringRes;
import res.ViewIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.imageimport.ImportPicFragment;
import constants.IntentKeys;
import permission.PermissionActivity;

/**
 * The start screen: Design and Frames open the import screen for that target, My Album opens the
 * album. It holds the interstitials that the other screens show.
 */
public class MainActivity extends PermissionActivity {
    /**
     * Set in every onCreate and never cleared, so it holds the most recently created instance, or
     * null before the first one.
     */
    private static MainActivity instance;

    /**
     * Null until a load succeeds, and null again after a failed load or after
     * FramesAlbumAdCallback clears it.
     */
    public InterstitialAd interstitialAd;
    public MaxInterstitialAd maxInterstitialAd;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces any earlier instance, for example one from before a recreation.
        instance = this;
        setContentView(LayoutRes.activityMain);
        findViewById(ViewIds.target_design).setOnClickListener(this::openImport);
        findViewById(ViewIds.target_frames).setOnClickListener(this::openImport);
        findViewById(ViewIds.myAlbum).setOnClickListener(v -> startActivity(new Intent(this, jewelleryDesignMyAlbum.class)));
        maxInterstitialAd = new MaxInterstitialAd(getString(StringRes.maxAdUnitId), this);
        maxInterstitialAd.loadAd();
        loadInterstitialAd();
    }

    /**
     * Shows the import screen over this one; the clicked button's id tells it where Done leads.
     */
    private void openImport(View button) {
        Bundle args = new Bundle();
        // The id is ViewIds.target_design or ViewIds.target_frames, stored under
        // IntentKeys.LAUNCH_TARGET.
        args.putInt(IntentKeys.LAUNCH_TARGET, button.getId());
        ImportPicFragment fragment = new ImportPicFragment();
        fragment.setArguments(args);
        // Replaces whatever the main container holds and adds the change to the back stack, so
        // Back removes the import screen and shows the buttons again.
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.mainContainer, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void loadInterstitialAd() {
        // Each call starts a fresh request, and whichever result arrives later overwrites the
        // field, ad or null.
        InterstitialAd.load(this, getString(StringRes.interstitialAdUnitId), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        // A failed load also drops any earlier ad, so readers must check for null
                        // before showing.
                        interstitialAd = null;
                    }
                });
    }
}
