// Stand-in for Android-Image-Cropper's screen: it crops the source image at once, to the largest
// centred rectangle of the asked aspect ratio inside the padding, writes it as a JPEG file and
// returns its uri with RESULT_OK (CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE when it cannot).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent options = getIntent();
        setTitle(options.getCharSequenceExtra(CropImage.EXTRA_TITLE));
        try {
            // Without setAspectRatio this crops a square, while the library's crop window then
            // takes any ratio.
            Uri result = crop(options.getParcelableExtra(CropImage.EXTRA_SOURCE),
                    options.getIntExtra(CropImage.EXTRA_ASPECT_X, 1), options.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1),
                    options.getFloatExtra(CropImage.EXTRA_PADDING, 0f));
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, result));
        } catch (IOException | RuntimeException e) {
            // No data comes with the error, so getActivityResult gives null; the library returns
            // an intent holding the exception.
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
        }
        finish();
    }

    private Uri crop(Uri source, int aspectX, int aspectY, float padding) throws IOException {
        Bitmap image;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            image = BitmapFactory.decodeStream(in);
        }
        if (image == null) {
            throw new IOException("Not an image: " + source);
        }
        float width = image.getWidth() * (1 - 2 * padding);
        float height = image.getHeight() * (1 - 2 * padding);
        if (width * aspectY > height * aspectX) {
            width = height * aspectX / aspectY;
        } else {
            height = width * aspectY / aspectX;
        }
        int cropWidth = Math.max(1, Math.round(width));
        int cropHeight = Math.max(1, Math.round(height));
        Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - cropWidth) / 2,
                (image.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        File file = File.createTempFile("cropped", ".jpg", getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }
}
