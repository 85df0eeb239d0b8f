package com.teltavex.pollstap.ImageUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ReadDimenAndType {

    /** Reads only the size and MIME type of the image file (outWidth, outHeight, outMimeType). */
    public BitmapFactory.Options readDimenAndTypeOfImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /** Decodes the file downsampled by the largest power of 2 that keeps it at least reqWidth x reqHeight. */
    public Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = readDimenAndTypeOfImage(path);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight)
            sample *= 2;
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
