/*
 * Loads a drawable by resource id, using Context.getDrawable on Lollipop and later and the
 * Resources lookup on older releases, so callers need one call for every API level.
 */
package com.teltavex.pollstap.Intro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

class ResourceUtils {

    @Nullable
    static Drawable getDrawable(@NonNull Context context, @DrawableRes int res) {

        Drawable d;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            d = context.getDrawable(res);
        } else {

            d = context.getResources().getDrawable(res);
        }

        return d;
    }
}
