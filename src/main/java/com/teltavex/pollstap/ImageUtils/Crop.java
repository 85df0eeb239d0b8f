/*
 * Thin wrapper over the android-crop library's Crop. The static methods pass straight through, and
 * the builder methods forward to one wrapped request.
 */
package com.teltavex.pollstap.ImageUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The builder form new Crop(source).output(dest).asSquare().start(activity) over android-crop's
 * Crop, which picks and crops.
 */
public class Crop {

    /**
     * These constants hold the library's own request and result codes, so onActivityResult can
     * match results of requests started here.
     */
    public static final int REQUEST_PICK = com.soundcloud.android.crop.Crop.REQUEST_PICK;
    public static final int REQUEST_CROP = com.soundcloud.android.crop.Crop.REQUEST_CROP;
    public static final int RESULT_ERROR = com.soundcloud.android.crop.Crop.RESULT_ERROR;

    private Uri source;
    private com.soundcloud.android.crop.Crop crop;

    public Crop(Uri source) {
        this.source = source;
    }

    public Crop output(Uri output) {
        // output must be called first because it creates the wrapped request; until then asSquare,
        // withAspect and start find crop null.
        crop = com.soundcloud.android.crop.Crop.of(source, output);
        return this;
    }

    public Crop asSquare() {
        crop.asSquare();
        return this;
    }

    public Crop withAspect(int x, int y) {
        crop.withAspect(x, y);
        return this;
    }

    public void start(Activity activity) {
        crop.start(activity);
    }

    public static void pickImage(Activity activity) {
        com.soundcloud.android.crop.Crop.pickImage(activity);
    }

    public static Uri getOutput(Intent result) {
        return com.soundcloud.android.crop.Crop.getOutput(result);
    }

    public static Throwable getError(Intent result) {
        return com.soundcloud.android.crop.Crop.getError(result);
    }
}
