/*
 * Colour resource ids; PictureFragment fills the area behind a full-size picture with
 * photoBackground.
 */
package res;

import com.pellalix.jewellery.bridalmakeup.indianjewellery.R;

/**
 * Colour resources used by the screens.
 */
public final class ColorRes {
    public static final int cropColor = R.color.cropColor;
    public static final int photoBackground = R.color.photoBackground;

    private ColorRes() {
    }
}
