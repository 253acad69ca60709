/*
 * Supplies the fixed list of frame drawables, in display order.
 */
package data;

import com.pellalix.jewellery.bridalmakeup.indianjewellery.R;

import java.util.Arrays;
import java.util.List;

/**
 * The frames that the frames screen offers, as drawable resources.
 */
public final class FrameData {

    private FrameData() {
    }

    public static List<Integer> getFrames() {
        // Arrays.asList gives a fixed-size list, so it can be shown, but calling add or remove on
        // it throws.
        return Arrays.asList(R.drawable.frame_gold, R.drawable.frame_ruby, R.drawable.frame_emerald);
    }
}
