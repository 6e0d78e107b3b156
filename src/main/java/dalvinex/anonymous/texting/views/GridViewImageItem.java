package dalvinex.anonymous.texting.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * This extends Image view in order to create equal width and height.
 */

public class GridViewImageItem extends AppCompatImageView {

    public GridViewImageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as both specs, so the height always equals the measured width
        // and the item stays square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
