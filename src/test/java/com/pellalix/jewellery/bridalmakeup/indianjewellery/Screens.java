/*
 * Shared Robolectric helpers act as both the user and the system. They start the main screen,
 * grant permissions, write solid-colour PNGs, answer a pending request for a result, run the real
 * cropper activity on its request, and poll the main looper while background work finishes. answer
 * and crop each consume the requester's next queued result request, so calls must follow the order
 * in which the screen starts activities.
 */
package com.pellalix.jewellery.bridalmakeup.indianjewellery;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.pellalix.jewellery.bridalmakeup.indianjewellery.jewelleryActivities.MainActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * What the tests do as a user and as the system: photos, the cropper's run, results, waiting.
 */
public final class Screens {

    private Screens() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    /** The start screen, as the launcher opens it. */
    public static MainActivity startMain() {
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Writes a one-colour PNG. */
    public static File photo(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // mkdirs creates a missing parent directory; PNG is lossless, so the quality value of 100
        // has no effect.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static File photo(String name, int width, int height, int color) throws IOException {
        return photo(new File(app().getCacheDir(), name), width, height, color);
    }

    /** Answers the activity's next request for a result with RESULT_OK and the data; returns the request. */
    public static Intent answer(Activity requester, Intent data) {
        // If nothing was started for a result, getNextStartedActivityForResult returns null and
        // this line throws NullPointerException.
        Intent request = shadowOf(requester).getNextStartedActivityForResult().intent;
        shadowOf(requester).receiveResult(request, Activity.RESULT_OK, data);
        return request;
    }

    /** Runs the cropper that the activity started and hands its result back. */
    public static void crop(Activity requester) {
        ShadowActivity.IntentForResult request = shadowOf(requester).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), request.intent.getComponent().getClassName());
        // The cropper is only created, not resumed, so the result passed back is whatever it set
        // during create.
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(CropImageActivity.class, request.intent).create().get());
        shadowOf(requester).receiveResult(request.intent, cropper.getResultCode(), cropper.getResultIntent());
    }

    /** Runs the main looper, letting background work finish, until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of 10 ms, about three seconds, before the final assert fails the test.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
