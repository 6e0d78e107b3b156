/*
 * Fills its bounds with a rounded rectangle of one color. Its paint is public so callers can
 * recolor it in place and then call invalidateSelf.
 */
package app.messages.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundRectDrawable extends Drawable {

    /**
     * Float copy of the bounds, kept because drawRoundRect takes a RectF.
     */
    public final RectF bounds;
    public final Rect boundsRect;
    public final Paint paint;
    public float radius;

    public RoundRectDrawable(int color, float roundRadius) {
        radius = roundRadius;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(color);
        bounds = new RectF();
        boundsRect = new Rect();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    public void onBoundsChange(Rect iBounds) {
        super.onBoundsChange(iBounds);
        // Falls back to the current bounds if the framework passes null.
        if (iBounds == null) iBounds = getBounds();
        bounds.set(iBounds.left, iBounds.top, iBounds.right, iBounds.bottom);
        boundsRect.set(iBounds);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners leave pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
