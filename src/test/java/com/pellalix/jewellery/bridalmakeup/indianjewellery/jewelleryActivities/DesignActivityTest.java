/*
 * Robolectric tests for the design screen. Each test passes a 400 by 500 photo as a file uri
 * string extra and waits for the activity's bitmap to load. The tests then place and apply a
 * piece, replace the photo through the gallery and the cropper, save, and walk back. They read
 * fields such as bitmap, stickerView, editingState and the buttons. A piece's position is traced
 * from sticker space through the image view's matrix into bitmap pixels.
 */
package com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.pellalix.jewellery.bridalmakeup.indianjewellery.Screens;
import com.xinlan.imageeditlibrary.editimage.view.StickerView;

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
public class DesignActivityTest {
    private static final int PHOTO_COLOR = 0xFF3366CC;
    /**
     * Expected colour of the first piece at its centre, compared with the photo pixel under the
     * sticker's centre after applying.
     */
    private static final int NECKLACE_COLOR = 0xFFD4A017;

    private jewelleryDesignActivity design;

    @Before
    public void openWithAPhoto() throws Exception {
        Screens.startMain();
        File photo = Screens.photo("cropped.png", 400, 500, PHOTO_COLOR);
        Intent intent = new Intent(Screens.app(), jewelleryDesignActivity.class)
                .putExtra(IntentKeys.IMAGE_URI, Uri.fromFile(photo).toString());
        design = Robolectric.buildActivity(jewelleryDesignActivity.class, intent).setup().get();
        // Loading is asynchronous, so setup polls until bitmap is set.
        Screens.await(() -> design.bitmap != null);
    }

    @Test
    public void opensThePhotoFittedToTheScreen() {
        // Sampled by 2 toward half the 320 x 470 screen.
        assertEquals(200, design.bitmap.getWidth());
        // With the bitmap at 200 by 250, pixel 100,125 is its centre.
        assertEquals(PHOTO_COLOR, design.bitmap.getPixel(100, 125));
        // The image view shows the same bitmap instance; apply and save stay disabled until a
        // piece is placed.
        assertEquals(design.bitmap, ((BitmapDrawable) design.imageView.getDrawable()).getBitmap());
        assertFalse(design.applyButton.isEnabled());
        assertFalse(design.saveButton.isEnabled());
    }

    /** Taps the first piece and applies it; returns where its centre landed in the photo. */
    private float[] placeAndApplyNecklace() {
        ViewGroup pieces = design.findViewById(ViewIds.pieceList);
        pieces.getChildAt(0).performClick();
        StickerView.Sticker sticker = design.stickerView.getStickers().get(0);
        // The sticker's centre goes through its matrix into view space, then through the inverse
        // of the image matrix into bitmap pixels. That is where the piece should be drawn after
        // apply.
        float[] centre = {sticker.bitmap.getWidth() / 2f, sticker.bitmap.getHeight() / 2f};
        sticker.matrix.mapPoints(centre);
        Matrix viewToBitmap = new Matrix();
        design.imageView.getImageMatrix().invert(viewToBitmap);
        viewToBitmap.mapPoints(centre);
        assertTrue(design.applyButton.isEnabled());
        design.applyButton.performClick();
        return centre;
    }

    @Test
    public void appliedPieceIsDrawnIntoThePhoto() {
        float[] centre = placeAndApplyNecklace();
        assertEquals(NECKLACE_COLOR, design.bitmap.getPixel((int) centre[0], (int) centre[1]));
        // Pixel 2,2 is expected to lie outside the piece, so it keeps the photo colour.
        assertEquals(PHOTO_COLOR, design.bitmap.getPixel(2, 2));
        assertTrue(design.stickerView.getStickers().isEmpty());
        // Applying empties the sticker view and sets editingState to 1, which enables save.
        assertEquals(1, design.editingState);
        assertTrue(design.saveButton.isEnabled());
        assertEquals(1f, design.saveButton.getAlpha(), 0f);
    }

    @Test
    public void galleryReplacesThePhotoThroughTheCropper() throws Exception {
        Screens.grant(Manifest.permission.READ_MEDIA_IMAGES);
        File other = Screens.photo("other.png", 600, 600, 0xFF22AA44);
        design.galleryButton.performClick();
        // showAdAfterPick is set when picking starts and cleared once the cropped photo has
        // loaded.
        assertTrue(design.showAdAfterPick);
        Screens.answer(design, new Intent().setData(Uri.fromFile(other)));
        Screens.crop(design);
        // 600 by 600 cropped to 4:5 gives 480 by 600; sampling by 2 gives a width of 240, so that
        // width signals the new photo.
        Screens.await(() -> design.bitmap.getWidth() == 240);
        assertFalse(design.showAdAfterPick);
        assertNotEquals(PHOTO_COLOR, design.bitmap.getPixel(10, 10));
    }

    @Test
    public void saveWritesAPngThenOpensTheAlbum() throws Exception {
        Screens.grant(Manifest.permission.READ_MEDIA_IMAGES);
        float[] centre = placeAndApplyNecklace();
        design.saveButton.performClick();
        Screens.await(() -> design.saved);
        // The fixture photo is in the cache dir, so the saved file should be the only one in
        // Pictures.
        File[] pictures = design.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, pictures.length);
        File saved = pictures[0];
        assertTrue(saved.getName().startsWith("jewellery_") && saved.getName().endsWith(".png"));
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(NECKLACE_COLOR, written.getPixel((int) centre[0], (int) centre[1]));
        // The album opens after a delay, so 200 ms of looper time pass before the started activity
        // is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(jewelleryDesignMyAlbum.class.getName(),
                shadowOf(design).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backHidesTheOpenPanelFirst() {
        assertEquals(View.VISIBLE, design.optionsLayout.getVisibility());
        design.findViewById(ViewIds.backButton).performClick();
        assertEquals(View.GONE, design.optionsLayout.getVisibility());
        assertFalse(design.isFinishing());
        // Set by hand to check that reopening the panel resets it to 0.
        design.editingState = 1;
        design.toggleButton.performClick();
        assertEquals(View.VISIBLE, design.optionsLayout.getVisibility());
        assertEquals(0, design.editingState);
        // Two presses are needed: the first closes the reopened panel, the second finishes.
        design.onBackPressed();
        design.onBackPressed();
        assertTrue(design.isFinishing());
    }
}
