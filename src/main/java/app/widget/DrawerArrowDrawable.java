/*
 * Draws a three-stroke icon, one centre bar and two head strokes, whose lengths, inset, angle and
 * rotation are blended by the progress field, with each value run through interpolate. Stroke
 * color, width, spacing and size are read once from the theme's drawer arrow style in the
 * constructor. draw then rebuilds a single path each frame, centres it in the bounds and rotates
 * it according to direction, layout direction, spin and flipped.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import dalvinex.anonymous.texting.R;

import res.DrawerArrowStyleable;

public class DrawerArrowDrawable extends Drawable {
    public static final float ARROW_ANGLE = (float) Math.toRadians(45.0d);
    public final int size;
    public float barGap;
    public float barLength;
    public boolean flipped;
    public float middleSize;
    public float padding;
    public final Paint paint;
    public final Path path;
    public float progress;
    public float tipOffset;
    public boolean spin;
    public int direction;

    public DrawerArrowDrawable(Context context) {
        Paint paint = new Paint();
        this.paint = paint;
        this.direction = 2;
        this.path = new Path();
        this.flipped = false;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);
        // Attributes are read by index into the drawerArrowToggle array, so each number below must
        // match that array's order; the theme's drawerArrowStyle is used, with the default toggle
        // style as fallback.
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(null, DrawerArrowStyleable.drawerArrowToggle, R.attr.drawerArrowStyle, R.style.Base_Widget_AppCompat_DrawerArrowToggle);
        int color = styledAttributes.getColor(3, 0);
        if (color != paint.getColor()) {
            paint.setColor(color);
            invalidateSelf();
        }
        float dimension = styledAttributes.getDimension(7, 0.0f);
        if (paint.getStrokeWidth() != dimension) {
            paint.setStrokeWidth(dimension);
            // tipOffset is half the stroke width times cos 45°, so a 4 px stroke gives 2 × 0.707 ≈
            // 1.41.
            this.tipOffset = (float) (((double) (dimension / 2.0f)) * Math.cos(ARROW_ANGLE));
            invalidateSelf();
        }
        boolean spinEnabled = styledAttributes.getBoolean(6, true);
        if (this.spin != spinEnabled) {
            this.spin = spinEnabled;
            invalidateSelf();
        }
        // Padding, bar length and bar gap are rounded to whole pixels, while middleSize keeps its
        // fraction.
        float paddingValue = (float) Math.round(styledAttributes.getDimension(5, 0.0f));
        if (paddingValue != this.padding) {
            this.padding = paddingValue;
            invalidateSelf();
        }
        this.size = styledAttributes.getDimensionPixelSize(4, 0);
        this.barLength = (float) Math.round(styledAttributes.getDimension(2, 0.0f));
        this.barGap = (float) Math.round(styledAttributes.getDimension(0, 0.0f));
        this.middleSize = styledAttributes.getDimension(1, 0.0f);
        // Recycling hands the TypedArray back, so every attribute must be read before this line.
        styledAttributes.recycle();
    }

    public static float interpolate(float from, float to, float fraction) {
        // Delegates with the arguments in the order to, from, fraction, from; callers pass the
        // start value first and the fraction last.
        return LerpMath.lerp(to, from, fraction, from);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // 0 and 1 fix the orientation; 3 and the other values depend on the layout direction
        boolean mirrored = true;
        // Direction 1 always mirrors, 3 mirrors only in a left-to-right layout, and any other
        // value, including the default 2, mirrors only in a right-to-left layout.
        int direction = this.direction;
        if (direction != 0) {
            if (direction != 1) {
                if (direction != 3) {
                    if (getLayoutDirection() != 1) {
                        mirrored = false;
                    }
                } else {
                    if (getLayoutDirection() != 0) {
                        mirrored = false;
                    }
                }
            }
        } else {
            mirrored = false;
        }
        float gap = this.barGap;
        // The gap becomes a diagonal of gap times the square root of two, so 6 px gives about
        // 8.49.
        float diagonal = (float) Math.sqrt((double) (gap * gap * 2.0f));
        float progress = this.progress;
        float headLength = interpolate(this.barLength, diagonal, progress);
        float middleLength = interpolate(this.barLength, this.middleSize, progress);
        float middleInset = (float) Math.round(interpolate(0.0f, this.tipOffset, progress));
        float headAngle = interpolate(0.0f, ARROW_ANGLE, progress);
        float rotation = interpolate(mirrored ? 0.0f : -180.0f, mirrored ? 180.0f : 0.0f, progress);
        // Head stroke offsets are rounded so their ends land on whole pixels.
        float headDx = (float) Math.round(((double) headLength) * Math.cos(headAngle));
        float headDy = (float) Math.round(((double) headLength) * Math.sin(headAngle));
        this.path.rewind();
        // Head strokes start this far above and below the centre bar, mirrored by sign.
        float barOffset = interpolate(this.paint.getStrokeWidth() + this.padding, -this.tipOffset, progress);
        float startX = (-middleLength) / 2.0f;
        // The centre bar runs from startX plus the inset to the same distance short of its far
        // end, so it stays centred on x = 0.
        this.path.moveTo(startX + middleInset, 0.0f);
        this.path.rLineTo(middleLength - (middleInset * 2.0f), 0.0f);
        this.path.moveTo(startX, barOffset);
        this.path.rLineTo(headDx, headDy);
        this.path.moveTo(startX, -barOffset);
        this.path.rLineTo(headDx, -headDy);
        this.path.close();
        canvas.save();
        float strokeWidth = this.paint.getStrokeWidth();
        // For example, a 24 px high box with a 2 px stroke and 6 px padding gives available 18,
        // then (18 − 12) / 4 = 1, doubled to 2, so top = 3 + 6 + 2 = 11.
        float available = (float) bounds.height() - 3.0f * strokeWidth;
        float padding = this.padding;
        // the integer division keeps the bar positions on whole pixels
        float top = strokeWidth * 1.5f + padding + (int) (available - 2.0f * padding) / 4 * 2;
        canvas.translate((float) bounds.centerX(), top);
        // With spin on, the shape turns by the interpolated rotation, negated when exactly one of
        // flipped and mirrored holds. Without spin, only a mirrored icon turns, by a fixed 180°.
        if (this.spin) {
            canvas.rotate(rotation * ((this.flipped ^ mirrored) ? -1 : 1));
        } else if (mirrored) {
            canvas.rotate(180.0f);
        }
        canvas.drawPath(this.path, this.paint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.size;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.size;
    }

    @Override
    public int getOpacity() {
        return -3;
    }

    @Override
    public void setAlpha(int alpha) {
        // A redraw is requested only when the alpha actually changes.
        if (alpha != this.paint.getAlpha()) {
            this.paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter is always applied and a redraw requested, even when the same filter is passed
        // again.
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
