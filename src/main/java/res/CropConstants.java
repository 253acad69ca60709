/*
 * Holds the id of the drawable used as the crop menu icon.
 */
package res;

import com.pellalix.jewellery.bridalmakeup.indianjewellery.R;

/**
 * Drawables handed to the cropper.
 */
public final class CropConstants {
    public static final int cropMenuIcon = R.drawable.crop_menu_icon;

    private CropConstants() {
    }
}
