/*
 * Drags the frames screen's overlayImage by the finger's movement, whichever view the listener is
 * attached to.
 */
package listeners;

import android.view.MotionEvent;
import android.view.View;

import com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities.jewelleryFrames;

/**
 * Moves the frames screen's photo under the frame as the finger drags it.
 */
public class OverlayTouchListener implements View.OnTouchListener {
    private final jewelleryFrames screen;
    private float lastX;
    private float lastY;

    public OverlayTouchListener(jewelleryFrames screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View photo = screen.overlayImage;
            // Raw screen coordinates are used so that the moving view does not skew the delta. A
            // move from raw x 300 to 312 shifts the photo 12 pixels right.
            photo.setX(photo.getX() + event.getRawX() - lastX);
            photo.setY(photo.getY() + event.getRawY() - lastY);
        }
        // Updated on every event, DOWN included, so the first MOVE is measured from the touch-down
        // point.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true consumes the whole gesture, which is what makes the MOVE events arrive.
        return true;
    }
}
