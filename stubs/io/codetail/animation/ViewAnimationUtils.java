// Small replacement for the CircularReveal library (io.codetail.animation), written for this project.
package io.codetail.animation;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;

public class ViewAnimationUtils {

    // The platform reveal from Lollipop on; before it, which has no reveal, a fade-in.
    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new SupportAnimator(android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius));
        }
        return new SupportAnimator(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
    }
}
