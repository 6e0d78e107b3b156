package dalvinex.anonymous.texting.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that zooms with a pinch, between 1x and 4x; zoom 1 shows the whole image.
 */
public class TouchImageView extends AppCompatImageView {

    public float zoom = 1.0F;

    public final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to the range 1 to 4. For example, zoom 3.5 times a factor of 1.5 gives
                // 5.25, which is held at 4.
                zoom = Math.max(1.0F, Math.min(4.0F, zoom * detector.getScaleFactor()));
                // Scales about the point between the fingers, so that spot stays under them.
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                applyZoom();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gets every event so the detector follows whole gestures. A second finger also holds the
        // parent back, so a pinch that starts at 1x is not taken as a swipe.
        scaleDetector.onTouchEvent(event);
        // While zoomed in, the pager must not take the touch for a page swipe.
        getParent().requestDisallowInterceptTouchEvent(zoom > 1.0F || event.getPointerCount() > 1);
        // Consumes every event; without the down event, the rest of the gesture would not arrive
        // here.
        return true;
    }

    public void applyZoom() {
        setScaleX(zoom);
        setScaleY(zoom);
    }
}
