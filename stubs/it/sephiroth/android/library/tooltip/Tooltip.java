// Small replacement for the android-target-tooltip library, written for this project.
package it.sephiroth.android.library.tooltip;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

// A text bubble in a PopupWindow beside its anchor; it closes on touch or after its time.
public class Tooltip {

    /**
     * Only RIGHT and TOP exist here, where the library also has LEFT, BOTTOM and CENTER. In this
     * stub any gravity other than TOP puts the bubble to the right of the anchor.
     */
    public enum Gravity { RIGHT, TOP }

    public interface Callback {
        void onTooltipClose(TooltipView view, boolean fromUser, boolean containsTouch);

        void onTooltipFailed(TooltipView view);

        void onTooltipShown(TooltipView view);

        void onTooltipHidden(TooltipView view);
    }

    /**
     * The library's builder sets the float's radius, direction and duration, but this one holds
     * nothing. Any non-null instance gives the same 8 dp, 400 ms float in open.
     */
    public static class AnimationBuilder {
        public static final AnimationBuilder DEFAULT = new AnimationBuilder();
    }

    // Whether a touch inside or outside the bubble closes it (the touch itself is never consumed).
    public static class ClosePolicy {
        boolean inside;
        boolean outside;

        /**
         * The consume flag is ignored here, while in the library it decides whether the closing
         * touch is consumed.
         */
        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            inside = close;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            outside = close;
            return this;
        }
    }

    public static class Builder {
        final int id;
        View anchor;
        Gravity gravity;
        ClosePolicy policy = new ClosePolicy();
        long duration;
        long activateDelay;
        long showDelay;
        CharSequence text;
        int maxWidth = Integer.MAX_VALUE;
        boolean arrow;
        AnimationBuilder animation;
        Callback callback;

        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View anchor, Gravity gravity) {
            this.anchor = anchor;
            this.gravity = gravity;
            return this;
        }

        public Builder closePolicy(ClosePolicy policy, long duration) {
            this.policy = policy;
            this.duration = duration;
            return this;
        }

        public Builder activateDelay(long activateDelay) {
            this.activateDelay = activateDelay;
            return this;
        }

        public Builder showDelay(long showDelay) {
            this.showDelay = showDelay;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder withArrow(boolean arrow) {
            this.arrow = arrow;
            return this;
        }

        // The overlay is not drawn.
        public Builder withOverlay(boolean overlay) {
            return this;
        }

        public Builder floatingAnimation(AnimationBuilder animation) {
            this.animation = animation;
            return this;
        }

        public Builder withCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final List<TooltipView> SHOWN = new ArrayList<>();

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    // Takes away this context's tooltips without calling back.
    public static void removeAll(Context context) {
        for (TooltipView view : new ArrayList<>(SHOWN)) {
            if (view.getContext() == context) {
                view.remove();
            }
        }
    }

    public static class TooltipView extends LinearLayout {

        private static final int COLOR = 0xEE333333;

        private final Builder builder;
        private final PopupWindow popup;
        private final float dp;
        private ValueAnimator floating;
        private long shownAt;

        private final Runnable showing = new Runnable() {
            @Override
            public void run() {
                open();
            }
        };

        private final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                close(false, false);
            }
        };

        TooltipView(Context context, final Builder builder) {
            super(context);
            this.builder = builder;
            dp = getResources().getDisplayMetrics().density;
            boolean top = builder.gravity == Gravity.TOP;
            setOrientation(top ? VERTICAL : HORIZONTAL);
            setGravity(android.view.Gravity.CENTER);
            TextView text = new TextView(context);
            text.setText(builder.text);
            text.setTextColor(Color.WHITE);
            text.setMaxWidth(builder.maxWidth);
            text.setPadding((int) (12 * dp), (int) (8 * dp), (int) (12 * dp), (int) (8 * dp));
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(COLOR);
            bubble.setCornerRadius(4 * dp);
            text.setBackground(bubble);
            addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            if (builder.arrow) {
                // Points down at the anchor under the bubble, or left at the anchor beside it.
                Path path = new Path();
                if (top) {
                    path.moveTo(0, 0);
                    path.lineTo(2, 0);
                    path.lineTo(1, 1);
                } else {
                    path.moveTo(1, 0);
                    path.lineTo(1, 2);
                    path.lineTo(0, 1);
                }
                path.close();
                ShapeDrawable triangle = new ShapeDrawable(new PathShape(path, top ? 2 : 1, top ? 1 : 2));
                triangle.getPaint().setColor(COLOR);
                View arrow = new View(context);
                arrow.setBackground(triangle);
                addView(arrow, top ? 1 : 0, new LayoutParams((int) ((top ? 16 : 8) * dp), (int) ((top ? 8 : 16) * dp)));
            }
            popup = new PopupWindow(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(true);
            popup.setTouchInterceptor(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean inside = event.getAction() != MotionEvent.ACTION_OUTSIDE;
                    if ((!inside || event.getAction() == MotionEvent.ACTION_DOWN)
                            && SystemClock.uptimeMillis() - shownAt >= builder.activateDelay
                            && (inside ? builder.policy.inside : builder.policy.outside)) {
                        close(true, inside);
                    }
                    return true;
                }
            });
        }

        public int getTooltipId() {
            return builder.id;
        }

        public void show() {
            SHOWN.add(this);
            HANDLER.postDelayed(showing, builder.showDelay);
        }

        private void open() {
            View anchor = builder.anchor;
            if (anchor.getWindowToken() == null) {
                SHOWN.remove(this);
                if (builder.callback != null) {
                    builder.callback.onTooltipFailed(this);
                }
                return;
            }
            measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int[] at = new int[2];
            anchor.getLocationOnScreen(at);
            final boolean top = builder.gravity == Gravity.TOP;
            final int x = top ? at[0] + (anchor.getWidth() - getMeasuredWidth()) / 2 : at[0] + anchor.getWidth();
            final int y = top ? at[1] - getMeasuredHeight() : at[1] + (anchor.getHeight() - getMeasuredHeight()) / 2;
            popup.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, x, y);
            shownAt = SystemClock.uptimeMillis();
            if (builder.duration > 0) {
                HANDLER.postDelayed(timeout, builder.duration);
            }
            if (builder.animation != null) {
                // Floats away from the anchor and back.
                floating = ValueAnimator.ofInt(0, (int) (8 * dp));
                floating.setDuration(400);
                floating.setRepeatCount(ValueAnimator.INFINITE);
                floating.setRepeatMode(ValueAnimator.REVERSE);
                floating.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int offset = (Integer) animation.getAnimatedValue();
                        popup.update(top ? x : x + offset, top ? y - offset : y, -1, -1);
                    }
                });
                floating.start();
            }
            if (builder.callback != null) {
                builder.callback.onTooltipShown(this);
            }
        }

        private void close(boolean fromUser, boolean containsTouch) {
            if (remove() && builder.callback != null) {
                builder.callback.onTooltipClose(this, fromUser, containsTouch);
                builder.callback.onTooltipHidden(this);
            }
        }

        // False if it was already gone.
        private boolean remove() {
            if (!SHOWN.remove(this)) {
                return false;
            }
            HANDLER.removeCallbacks(showing);
            HANDLER.removeCallbacks(timeout);
            if (floating != null) {
                floating.cancel();
            }
            popup.dismiss();
            return true;
        }
    }
}
