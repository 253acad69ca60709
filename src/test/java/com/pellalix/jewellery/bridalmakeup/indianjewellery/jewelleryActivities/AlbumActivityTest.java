/*
 * Robolectric tests for the album screen. Setup writes two solid-colour pictures with distinct
 * modification times into the app's external Pictures dir. Each test then opens the album and
 * checks the ordering, the empty state, the full-size view with back handling, and deletion. Grid
 * cells are reached through the RecyclerView's view holders, which exist only after idling the
 * looper has laid the grid out.
 */
package com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellalix.jewellery.bridalmakeup.indianjewellery.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import fragments.PictureFragment;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    /**
     * Distinct fill colours let a pixel check tell which file a cell shows.
     */
    private static final int OLDER = 0xFF3366CC;
    private static final int NEWER = 0xFFCC3366;

    private File older;
    private File newer;

    @Before
    public void saveTwoPictures() throws Exception {
        Screens.grant(Manifest.permission.READ_MEDIA_IMAGES);
        File pictures = Screens.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The two names differ in prefix and extension; the album is still expected to list both.
        older = Screens.photo(new File(pictures, "jewellery_1.png"), 60, 60, OLDER);
        newer = Screens.photo(new File(pictures, "2.jpg"), 60, 60, NEWER);
        // Explicit timestamps keep the order independent of write timing; newer is expected at
        // position 0.
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
    }

    private jewelleryDesignMyAlbum openAlbum() {
        jewelleryDesignMyAlbum album = Robolectric.buildActivity(jewelleryDesignMyAlbum.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return album;
    }

    private static View item(jewelleryDesignMyAlbum album, int position, int viewId) {
        RecyclerView grid = album.findViewById(ViewIds.recyclerView);
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out,
        // and this line would then throw.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    @Test
    public void listsSavedPicturesNewestFirst() {
        jewelleryDesignMyAlbum album = openAlbum();
        RecyclerView grid = album.findViewById(ViewIds.recyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        Bitmap first = ((BitmapDrawable) ((ImageView) item(album, 0, ViewIds.thumbnail)).getDrawable()).getBitmap();
        // 30,30 is the centre of the 60 by 60 picture.
        assertEquals(NEWER, first.getPixel(30, 30));
        assertEquals(View.GONE, album.findViewById(ViewIds.emptyText).getVisibility());
    }

    @Test
    public void emptyAlbumShowsItsText() {
        // Deleting both files before opening leaves the directory empty.
        older.delete();
        newer.delete();
        jewelleryDesignMyAlbum album = openAlbum();
        assertEquals(View.VISIBLE, album.findViewById(ViewIds.emptyText).getVisibility());
        assertEquals(View.GONE, album.findViewById(ViewIds.recyclerView).getVisibility());
    }

    @Test
    public void tappedPictureOpensFullSizeUntilBack() {
        jewelleryDesignMyAlbum album = openAlbum();
        item(album, 1, ViewIds.thumbnail).performClick();
        shadowOf(getMainLooper()).idle();
        PictureFragment shown = (PictureFragment) album.getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        // Position 1 is the older file under newest-first order; the fragment receives its path
        // under the key path.
        assertEquals(older.getPath(), shown.requireArguments().getString("path"));
        Bitmap picture = ((BitmapDrawable) ((ImageView) shown.requireView()).getDrawable()).getBitmap();
        assertEquals(OLDER, picture.getPixel(30, 30));

        album.findViewById(ViewIds.backButton).performClick();
        shadowOf(getMainLooper()).idle();
        // The first back only pops the picture fragment; a second back finishes the activity.
        assertEquals(null, album.getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer));
        assertFalse(album.isFinishing());
        album.onBackPressed();
        assertTrue(album.isFinishing());
    }

    @Test
    public void deletingRemovesTheFileThenShowsTheEmptyState() {
        jewelleryDesignMyAlbum album = openAlbum();
        RecyclerView grid = album.findViewById(ViewIds.recyclerView);
        // Position 0 is the newer file; once it is gone, older moves to position 0, so the second
        // tap on the same position deletes it.
        item(album, 0, ViewIds.deleteButton).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, album.findViewById(ViewIds.emptyText).getVisibility());

        item(album, 0, ViewIds.deleteButton).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(older.exists());
        assertEquals(View.VISIBLE, album.findViewById(ViewIds.emptyText).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
    }
}
