/*
 * Lets tests check the sizes and pixels of screens that load photos through
 * MediaStore.Images.Media.getBitmap.
 */
package com.pellalix.jewellery.bridalmakeup.indianjewellery;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the uri's image as Android does, in place of Robolectric's blank 100 x 100 bitmap.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        // The stream is closed after decoding; an undecodable stream makes decodeStream return
        // null, and a uri that cannot be opened throws.
        try (InputStream input = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(input);
        }
    }
}
