/*
 * A ViewPager for use inside another horizontally scrolling parent: each touch event decides
 * whether the parent may intercept the gesture. The pager keeps the gesture, except when a drag on
 * the first or last page heads beyond the end. lastX holds the previous x position, and the
 * sliding flags latch once a drag has gone inward, keeping later moves until the finger lifts.
 */
package com.teltavex.pollstap;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NestingViewPager extends ViewPager {

    private float lastX;
    private boolean slidingLeft;
    private boolean slidingRight;

    public NestingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestingViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts claimed by the pager; middle pages keep this claim for the
                // whole gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                lastX = ev.getX();
                // Lifting the finger clears both latches for the next gesture.
                slidingLeft = false;
                slidingRight = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (getCurrentItem() == 0) {
                    // On the first page, a drop in x (say 200 to 180) moves toward the next page,
                    // so the pager keeps it. A rise in x before any such move hands the gesture to
                    // the parent.
                    if (lastX > ev.getX() || slidingRight) {
                        slidingRight = true;
                        lastX = ev.getX();
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else
                        getParent().requestDisallowInterceptTouchEvent(false);
                } else if (getCurrentItem() == getAdapter().getCount() - 1) {
                    if (lastX < ev.getX() || slidingLeft) {
                        slidingLeft = true;
                        lastX = ev.getX();
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else
                        getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }

        super.onTouchEvent(ev);
        // Returns true whatever super returns, so the pager consumes every event it receives.
        return true;
    }

}
