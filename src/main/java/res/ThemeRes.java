/*
 * Holds the style resource id used for dialogs.
 */
package res;

import com.pellalix.jewellery.bridalmakeup.indianjewellery.R;

/**
 * Themes and styles.
 */
public final class ThemeRes {
    public static final int dialogTheme = R.style.DialogTheme;

    private ThemeRes() {
    }
}
