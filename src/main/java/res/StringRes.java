/*
 * Aliases of string resource ids, kept in alphabetical order. Some are ad unit ids read with
 * getString, as MainActivity does for its two interstitials, so those strings are configuration
 * rather than display text.
 */
package res;

import com.pellalix.jewellery.bridalmakeup.indianjewellery.R;

/**
 * String resources used by the screens.
 */
public final class StringRes {
    public static final int applyError = R.string.applyError;
    public static final int bannerAdUnitId = R.string.bannerAdUnitId;
    public static final int cancel = R.string.cancel;
    public static final int cropTitle = R.string.cropTitle;
    public static final int errorMessage = R.string.errorMessage;
    public static final int goToSettings = R.string.goToSettings;
    public static final int imageLoadFailed = R.string.imageLoadFailed;
    /**
     * Passed to InterstitialAd.load in MainActivity.
     */
    public static final int interstitialAdUnitId = R.string.interstitialAdUnitId;
    /**
     * Message of DelayedAction's loading dialog.
     */
    public static final int loading = R.string.loading;
    /**
     * Passed to the MaxInterstitialAd constructor in MainActivity.
     */
    public static final int maxAdUnitId = R.string.maxAdUnitId;
    public static final int permissionDenied = R.string.permissionDenied;
    public static final int permissionDialogMessage = R.string.permissionDialogMessage;
    public static final int permissionDialogTitle = R.string.permissionDialogTitle;
    public static final int saveFailed = R.string.saveFailed;
    public static final int saveFilePrefix = R.string.saveFilePrefix;
    public static final int savingMessage = R.string.savingMessage;

    private StringRes() {
    }
}
