/*
 * Robolectric tests that drive MainActivity as a user would: one resolves and builds the launcher
 * activity, the other presses each option on the screen returned by Screens.startMain. The main
 * looper is idled after each click so that posted work has run before the fragment container or
 * back stack is read. Each opened screen is left through its back button, so every pass of the
 * loop starts from the main screen.
 */
package com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pellalix.jewellery.bridalmakeup.indianjewellery.Screens;
import com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryAppContext.ApplicationNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import app.imageimport.ImportPicFragment;
import constants.IntentKeys;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app through the manifest's launcher entry and writes its first screen to target/main-screen.png. */
    @Test
    public void launcherStartsMainScreen() throws Exception {
        Intent launch = Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName());
        Class<?> start = Class.forName(launch.getComponent().getClassName());
        // asSubclass throws ClassCastException when the launcher names a different activity, so
        // the test fails at this point rather than at a later cast.
        MainActivity main = (MainActivity) Robolectric.buildActivity(start.asSubclass(MainActivity.class), launch).setup().get();
        shadowOf(getMainLooper()).idle();
        assertTrue(Screens.app() instanceof ApplicationNotification);
        assertEquals(main, MainActivity.getInstance());

        View screen = main.getWindow().getDecorView();
        // setup() has already laid out the window, so the decor view has a size; a zero width or
        // height would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory; if there is no target folder, the stream
        // fails to open and the test fails.
        try (FileOutputStream out = new FileOutputStream(new File("target", "main-screen.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void eachChoiceOpensItsScreen() {
        MainActivity main = Screens.startMain();
        for (int target : new int[]{ViewIds.target_design, ViewIds.target_frames}) {
            main.findViewById(target).performClick();
            shadowOf(getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(ViewIds.mainContainer);
            assertTrue(shown instanceof ImportPicFragment);
            // The chosen target must reach the fragment both as its field and in its arguments
            // bundle.
            assertEquals(target, ((ImportPicFragment) shown).launchTarget);
            assertEquals(target, shown.requireArguments().getInt(IntentKeys.LAUNCH_TARGET));
            shown.requireView().findViewById(ViewIds.back_button).performClick();
            shadowOf(getMainLooper()).idle();
            // An empty back stack shows that the back button popped the fragment.
            assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        }
        main.findViewById(ViewIds.myAlbum).performClick();
        assertEquals(jewelleryDesignMyAlbum.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
