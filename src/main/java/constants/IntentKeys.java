/*
 * String constants shared by the screens, so that the code writing an extra and the code reading
 * it use the same key.
 */
package constants;

/**
 * Keys of the extras and arguments passed between the screens.
 */
public final class IntentKeys {
    /** The cropped photo's uri, put by the import screen and read by design and frames. */
    public static final String IMAGE_URI = "imageUri";
    /** The id of the main screen's button that opened the import screen. */
    public static final String LAUNCH_TARGET = "launchTarget";
    /** The app's folder in external storage. */
    public static final String appFolder = "JewelleryPhoto";

    /**
     * The private constructor means the class holds only constants and is never instantiated.
     */
    private IntentKeys() {
    }
}
