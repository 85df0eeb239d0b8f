/*
 * Paints the source through a clamped bitmap shader onto a new ARGB_8888 bitmap, as a circle or a
 * rounded rectangle. It then recycles the source, as Picasso requires of transformations that
 * return a new bitmap.
 */
package com.teltavex.pollstap.ImageUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/** Picasso transformation: () crops to a circle, (radius, margin) rounds the corners. */
public class RoundTransform implements Transformation {

    private final int radius, margin;

    public RoundTransform() {
        this(-1, 0);
    }

    public RoundTransform(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int w = source.getWidth(), h = source.getHeight();
        if (radius < 0) {
            int size = Math.min(w, h);
            // Cuts a centered square of the shorter side: 300x200 starts at (50, 0) and is
            // 200x200, so the circle below has radius 100.
            Bitmap square = Bitmap.createBitmap(source, (w - size) / 2, (h - size) / 2, size, size);
            // createBitmap can return the source itself when nothing is cut, and recycling it here
            // would destroy pixels still to be drawn.
            if (square != source) source.recycle();
            source = square;
            w = h = size;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(out);
        if (radius < 0)
            canvas.drawCircle(w / 2f, h / 2f, w / 2f, paint);
        else
            canvas.drawRoundRect(new RectF(margin, margin, w - margin, h - margin), radius, radius, paint);
        source.recycle();
        return out;
    }

    @Override
    public String key() {
        // Picasso caches per key, so each radius and margin pair gets its own entry; the circle
        // form is round(-1,0).
        return "round(" + radius + "," + margin + ")";
    }
}
