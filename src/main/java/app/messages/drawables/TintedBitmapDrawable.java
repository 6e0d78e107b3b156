/*
 * Bitmap drawable tinted through a LightingColorFilter that multiplies each color channel by the
 * tint. The filter is built lazily on draw and rebuilt after setTint.
 */
package app.messages.drawables;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

public final class TintedBitmapDrawable extends BitmapDrawable {
    public int tintColor;
    public int tintAlpha;

    public TintedBitmapDrawable(Resources resources, Bitmap bitmap, int tint) {
        super(resources, bitmap);
        tintColor = tint;
        // For tint 0x80FF0000 the alpha is 128, and the multiplier keeps only the red channel.
        tintAlpha = Color.alpha(tint);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = getPaint();
        // A color filter already set by a caller is left in place, and the tint is then not
        // applied.
        if (paint.getColorFilter() == null) {
            paint.setColorFilter(new LightingColorFilter(tintColor, 0));
            paint.setAlpha(tintAlpha);
        }
        super.draw(canvas);
    }

    @Override
    public void setTint(int tint) {
        tintColor = tint;
        tintAlpha = Color.alpha(tint);
        // Clearing the filter makes the next draw set the new tint.
        getPaint().setColorFilter(null);
        invalidateSelf();
    }
}
