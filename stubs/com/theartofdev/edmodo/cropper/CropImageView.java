// Stand-in for Android-Image-Cropper's view, reduced to the result type that the app reads.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {

    public static class CropResult {
        private final Uri uri;

        CropResult(Uri uri) {
            this.uri = uri;
        }

        /** The file uri of the cropped image. */
        public Uri getUri() {
            return uri;
        }
    }
}
