/*
 * Robolectric tests for the frames screen. The photo is passed as a file uri string, loaded in the
 * background, and kept hidden until one of three listed frames is chosen. A frame is chosen by
 * dispatching a down/up touch pair at the centre of the first list child, and the photo is moved
 * with touch moves. The save test checks that the JPEG has the frame's 4:5 shape and the border
 * colour at its edge. cropBitmap is called directly to check the largest centred crop for wide and
 * tall frames.
 */
package com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.pellalix.jewellery.bridalmakeup.indianjewellery.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import constants.IntentKeys;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class FramesActivityTest {
    /** The border colour of frame_gold.png, the first frame of the list. */
    private static final int GOLD = 0xFFD4A017;
    private jewelleryFrames frames;

    @Before
    public void openWithAPhoto() throws Exception {
        Screens.startMain();
        File photo = Screens.photo("cropped.png", 400, 500, 0xFF3366CC);
        Intent intent = new Intent(Screens.app(), jewelleryFrames.class)
                .putExtra(IntentKeys.IMAGE_URI, Uri.fromFile(photo).toString());
        frames = Robolectric.buildActivity(jewelleryFrames.class, intent).setup().get();
        Screens.await(() -> frames.loadedBitmap != null);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0, with no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Taps the first frame of the list. */
    private void chooseFirstFrame() {
        View item = frames.frameList.getChildAt(0);
        // The centre of the child, in the list's own coordinates, as a tap on the list would
        // report it.
        float x = item.getX() + item.getWidth() / 2f;
        float y = item.getY() + item.getHeight() / 2f;
        touch(frames.frameList, MotionEvent.ACTION_DOWN, x, y);
        touch(frames.frameList, MotionEvent.ACTION_UP, x, y);
        // Idling runs any work the tap posted before the test reads the chosen frame.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void opensThePhotoHiddenUntilAFrameIsChosen() {
        // 400 wide, sampled by 2, gives 200.
        assertEquals(200, frames.loadedBitmap.getWidth());
        // The photo is already set in overlayImage but stays GONE while the list shows.
        assertEquals(frames.loadedBitmap, ((BitmapDrawable) frames.overlayImage.getDrawable()).getBitmap());
        assertEquals(View.GONE, frames.overlayImage.getVisibility());
        assertEquals(View.VISIBLE, frames.frameList.getVisibility());
        assertEquals(3, frames.frameList.getAdapter().getItemCount());
    }

    @Test
    public void choosingAFrameShowsItOverThePhoto() {
        chooseFirstFrame();
        // An 80 by 100 frame has the 4:5 shape; pixel 0,50 is on its left edge at mid-height, on
        // the border.
        assertEquals(80, frames.frameBitmap.getWidth());
        assertEquals(100, frames.frameBitmap.getHeight());
        assertEquals(GOLD, frames.frameBitmap.getPixel(0, 50));
        assertEquals(frames.frameBitmap, ((BitmapDrawable) frames.previewImage.getDrawable()).getBitmap());
        assertEquals(View.GONE, frames.frameList.getVisibility());
        assertEquals(View.VISIBLE, frames.overlayImage.getVisibility());
    }

    @Test
    public void draggingMovesThePhotoUnderTheFrame() {
        chooseFirstFrame();
        float x = frames.overlayImage.getX();
        float y = frames.overlayImage.getY();
        // Moving from 10,10 to 40,30 shifts the view by 30,20.
        touch(frames.overlayImage, MotionEvent.ACTION_DOWN, 10, 10);
        touch(frames.overlayImage, MotionEvent.ACTION_MOVE, 40, 30);
        assertEquals(x + 30, frames.overlayImage.getX(), 0.01f);
        assertEquals(y + 20, frames.overlayImage.getY(), 0.01f);
    }

    @Test
    public void galleryReplacesThePhotoThroughTheCropper() throws Exception {
        Screens.grant(Manifest.permission.READ_MEDIA_IMAGES);
        File other = Screens.photo("other.png", 600, 600, 0xFF22AA44);
        frames.galleryButton.performClick();
        assertTrue(frames.showAdAfterPick);
        Intent pick = Screens.answer(frames, new Intent().setData(Uri.fromFile(other)));
        assertEquals("image/*", pick.getType());
        Screens.crop(frames);
        // 600 square cropped to 480 by 600 and sampled by 2 is 240 wide.
        Screens.await(() -> frames.loadedBitmap.getWidth() == 240);
        assertFalse(frames.showAdAfterPick);
    }

    @Test
    public void saveWritesAJpegOfTheFramesShapeThenOpensTheAlbum() {
        chooseFirstFrame();
        // The file is listed right after the tap with no wait, so saving is expected to finish
        // synchronously.
        frames.saveButton.performClick();
        File[] saved = frames.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Bitmap written = BitmapFactory.decodeFile(saved[0].getPath());
        // A width over height near 0.8 shows the output was cut to the frame's shape.
        assertEquals(4 / 5f, written.getWidth() / (float) written.getHeight(), 0.01f);
        // Pixel 3 at mid-height lies in the border; JPEG is lossy, so each channel may be up to 12
        // off.
        int edge = written.getPixel(3, written.getHeight() / 2);
        assertEquals(Color.red(GOLD), Color.red(edge), 12);
        assertEquals(Color.green(GOLD), Color.green(edge), 12);
        assertEquals(Color.blue(GOLD), Color.blue(edge), 12);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(jewelleryDesignMyAlbum.class.getName(),
                shadowOf(frames).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cropKeepsTheLargestCentredAreaOfTheFramesShape() {
        int width = frames.previewImage.getWidth();
        int height = frames.previewImage.getHeight();
        Bitmap snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // For a frame twice as wide as the view, the crop keeps the full width and half the
        // height, centred, so cropY is a quarter of the height and cropX is 0. cropX and cropY
        // hold the values from the last cropBitmap call.
        Bitmap wideFrame = frames.cropBitmap(snapshot, width * 2, height);
        assertEquals(width, wideFrame.getWidth());
        assertEquals(height / 2, wideFrame.getHeight());
        assertEquals(0f, frames.cropX, 0.01f);
        assertEquals(height / 4f, frames.cropY, 0.01f);

        // For a frame twice as tall, the crop keeps half the width and the full height, so cropX
        // is a quarter of the width and cropY is 0.
        Bitmap tallFrame = frames.cropBitmap(snapshot, width, height * 2);
        assertEquals(width / 2, tallFrame.getWidth());
        assertEquals(height, tallFrame.getHeight());
        assertEquals(width / 4f, frames.cropX, 0.01f);
        assertEquals(0f, frames.cropY, 0.01f);
    }

    @Test
    public void backHidesTheOpenFrameListFirst() {
        // Close hides the list without finishing, and the frames button reopens it. Two back
        // presses then finish the activity, the first one closing the list.
        frames.findViewById(ViewIds.closeButton).performClick();
        assertEquals(View.GONE, frames.frameList.getVisibility());
        assertFalse(frames.isFinishing());
        frames.framesButton.performClick();
        assertEquals(View.VISIBLE, frames.frameList.getVisibility());
        frames.onBackPressed();
        frames.onBackPressed();
        assertTrue(frames.isFinishing());
    }
}
