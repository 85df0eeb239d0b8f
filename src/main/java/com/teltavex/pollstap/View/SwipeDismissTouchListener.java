/*
 * Follows one horizontal drag at a time on a single view. ACTION_DOWN records the start and a
 * velocity tracker, and ACTION_MOVE moves and fades the view once the drag passes the touch slop.
 * ACTION_UP or CANCEL then either slides the view off, ending in the callback with the stored
 * token, or slides it back. downX, swiping and velocityTracker carry the gesture between events
 * and are reset at its end.
 */
package com.teltavex.pollstap.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets a view be swiped sideways: past half its width, or flung, it slides out and the callback
 * is told; otherwise it slides back.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

    public interface OnDismissCallback {
        void onDismiss(View view, Object token);
    }

    private final View view;
    private final Object token;
    private final OnDismissCallback callback;
    private final int slop, minFlingVelocity;
    private float downX;
    private boolean swiping;
    private VelocityTracker velocityTracker;

    public SwipeDismissTouchListener(View view, Object token, OnDismissCallback callback) {
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        slop = vc.getScaledTouchSlop();
        // A fling must reach 16 times the platform's minimum fling speed, so a fast flick slower
        // than that still has to travel half the width.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        this.view = view;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int width = view.getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                // Returning true claims the gesture, so the MOVE and UP events reach this
                // listener.
                return true;
            case MotionEvent.ACTION_MOVE: {
                // A null tracker means no DOWN started this gesture here, so the event is ignored.
                if (velocityTracker == null) break;
                velocityTracker.addMovement(event);
                float dx = event.getRawX() - downX;
                if (!swiping && Math.abs(dx) > slop) {
                    swiping = true;
                    // Once a swipe starts, the parent, such as a scrolling list, is told not to
                    // take the gesture over.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (swiping) {
                    view.setTranslationX(dx);
                    // Alpha falls linearly to 0 at half the width. With width 400, dx 100 gives 1
                    // - 200/400 = 0.5 and dx 200 gives 0; larger drags are clamped to 0.
                    view.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(dx) / width)));
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null) break;
                float dx = event.getRawX() - downX;
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                float vx = velocityTracker.getXVelocity();
                // Only an UP during a swipe can dismiss; a CANCEL always slides back. The drag
                // must pass integer half the width (more than 200 of 400), or the velocity, in
                // pixels per second, must reach the fling threshold and point the same way as the
                // drag.
                boolean dismiss = event.getActionMasked() == MotionEvent.ACTION_UP && swiping
                        && (Math.abs(dx) > width / 2 || (Math.abs(vx) >= minFlingVelocity && (vx < 0) == (dx < 0)));
                if (dismiss) {
                    view.animate().translationX(dx > 0 ? width : -width).alpha(0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            callback.onDismiss(view, token);
                        }
                    });
                } else {
                    // Clearing the listener keeps an earlier dismiss listener from firing when
                    // this return animation ends.
                    view.animate().translationX(0).alpha(1).setListener(null);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                swiping = false;
                break;
            }
        }
        return false;
    }
}
