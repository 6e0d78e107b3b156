package ui.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import graphics.ColorUtils;

/**
 * Holds the paints, colors and gradient stops used to draw shadows.
 */
public class ShadowPainter {

  // Static references to reusable fixtures:
  public static final int[] sideColors = new int[3];
  /**
   * Gradient stops at 0, 0.5 and 1, one for each side color.
   */
  public static final float[] sidePositions = new float[] { 0, 50 / 100f, 100 / 100f };
  /**
   * Four colors to match the four corner stops.
   */
  public static final int[] cornerColors = new int[4];
  /**
   * The first two stops are both 0, so the first two colors meet at the center.
   */
  public static final float[] cornerPositions = new float[] {
    0, 0, 50 / 100f, 100 / 100f };

  public final Path path = new Path();

  /**
   * Paint that is made transparent.
   */
  public Paint clearPaint = new Paint();

  /**
   * Paint that takes the dark shadow color.
   */
  public final Paint edgePaint = new Paint();

  /**
   * Dithered fill paint for corners.
   */
  public final Paint cornerPaint;

  /**
   * Copy of cornerPaint with the same flags and style, set in the constructor.
   */
  public final Paint shadowPaint;

  // Colors derived from the base shadow color:
  public int darkColor, midColor, lightColor;

  /**
   * Creates a new instance with default colors.
   */
  public ShadowPainter() {
    // Runs before the paints below are built; it only touches edgePaint, which is already set.
    setBaseColor(Color.BLACK);
    clearPaint.setColor(Color.TRANSPARENT);
    cornerPaint = new Paint(Paint.DITHER_FLAG);
    cornerPaint.setStyle(Paint.Style.FILL);
    shadowPaint = new Paint(cornerPaint);
  }

  /**
   * Sets the base shadow color and derives the dark, mid and light shadow colors from it.
   * @param baseColor The color whose alpha is replaced to build the shadow colors.
   */
  public void setBaseColor(int baseColor) {
    // Alphas 68, 20 and 0 out of 255 give dark, mid and fully transparent shades.
    darkColor = ColorUtils.setAlphaComponent(baseColor, 68);
    midColor = ColorUtils.setAlphaComponent(baseColor, 20);
    lightColor = ColorUtils.setAlphaComponent(baseColor, 0);
    edgePaint.setColor(darkColor);
  }
}
