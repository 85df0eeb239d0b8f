// Small replacement for the CircularReveal library (io.codetail.animation), written for this project.
package io.codetail.animation;

import android.animation.Animator;
import android.animation.TimeInterpolator;

public class SupportAnimator {

    private final Animator animator;

    SupportAnimator(Animator animator) {
        this.animator = animator;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void setDuration(int duration) {
        animator.setDuration(duration);
    }

    public void start() {
        animator.start();
    }
}
