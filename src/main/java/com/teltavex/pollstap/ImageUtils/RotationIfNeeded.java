/*
 * Reads the EXIF orientation tag of the image file and rotates the already decoded bitmap to
 * match.
 */
package com.teltavex.pollstap.ImageUtils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class RotationIfNeeded {

    /** Turns the bitmap decoded from path upright by the file's EXIF orientation. */
    public Bitmap getRotatedImage(String path, Bitmap bitmap) {
        int degrees = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                // Only plain 90, 180 and 270 turns are handled. Mirrored or other tags, like an
                // unreadable file, leave degrees at 0.
                case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null || degrees == 0)
            return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Returns a new bitmap with sides swapped for 90 and 270, so 4000x3000 becomes 3000x4000;
        // the input bitmap is not recycled.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
