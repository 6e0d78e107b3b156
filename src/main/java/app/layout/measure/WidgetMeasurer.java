/*
 * Measures one widget by loading its current sizing values into a single reused MeasureResult,
 * passing that object to a delegate, and then applying the width, height and baseline that the
 * delegate left in it back onto the widget. layoutWithSize sizes a given layout from a requested
 * width and height, then calls F on the stored container.
 */
package app.layout.measure;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import v.g_2;
import v.h_2;

/**
 * Utility measurer for widgets
 */
public class WidgetMeasurer {
    public final ArrayList<g_2> measureChildren = new ArrayList<>();
    public MeasureResult measureResult = new MeasureResult();
    public h_2 container;

    public WidgetMeasurer(h_2 container) {
        this.container = container;
    }

    /**
     * Returns the measuredChanged flag as the delegate left it. The flag is reset to false first,
     * so a value from an earlier call never leaks through the shared result.
     */
    public final boolean measure(MeasureDelegate delegate, g_2 widget, boolean forceMeasure) {
        measureResult.horizontalBehavior = widget.j();
        measureResult.verticalBehavior = widget.n();
        measureResult.horizontalDimension = widget.o();
        measureResult.verticalDimension = widget.i();
        MeasureResult result = measureResult;
        result.measuredChanged = false;
        result.forceMeasure = forceMeasure;
        g_2.b_2 matchConstraint = g_2.b_2.MATCH_CONSTRAINT;
        boolean horizontalMatch = result.horizontalBehavior == matchConstraint;
        boolean verticalMatch = result.verticalBehavior == matchConstraint;
        // Example: a horizontal MATCH_CONSTRAINT with N = 1.5 and l[0] equal to 4 gives
        // horizontalBehavior FIXED before the delegate runs. With N = 0 the behavior stays
        // MATCH_CONSTRAINT.
        boolean horizontalRatio = horizontalMatch && widget.N > 0.0F;
        boolean verticalRatio = verticalMatch && widget.N > 0.0F;
        // such match-constraint dimensions are measured as fixed
        if (horizontalRatio && widget.l[0] == 4) {
            result.horizontalBehavior = g_2.b_2.FIXED;
        }
        if (verticalRatio && widget.l[1] == 4) {
            result.verticalBehavior = g_2.b_2.FIXED;
        }
        ((ConstraintLayout.c_2) delegate).a(widget, result);
        widget.C(measureResult.measuredWidth);
        widget.x(measureResult.measuredHeight);
        MeasureResult measured = measureResult;
        widget.w = measured.hasBaseline;
        widget.R = measured.baselineDistance;
        widget.w = widget.R > 0;
        // Cleared so that a forced measure does not carry into the next call on the reused result.
        measured.forceMeasure = false;
        return measured.measuredChanged;
    }

    public final void layoutWithSize(h_2 layout, int width, int height) {
        int savedMinWidth = layout.S;
        int savedMinHeight = layout.T;
        // A width or height below S or T, as read after these calls, is raised to that value. The
        // saved S and T are then restored through A and z.
        layout.A(0);
        layout.z(0);
        layout.L = width;
        int minWidth = layout.S;
        if (width < minWidth) {
            layout.L = minWidth;
        }
        layout.M = height;
        int minHeight = layout.T;
        if (height < minHeight) {
            layout.M = minHeight;
        }
        layout.A(savedMinWidth);
        layout.z(savedMinHeight);
        container.F();
    }

    public static class MeasureResult {
        public g_2.b_2 horizontalBehavior;
        public g_2.b_2 verticalBehavior;
        public int horizontalDimension;
        public int verticalDimension;
        // the measured width and height
        public int measuredWidth;
        public int measuredHeight;
        public int baselineDistance;
        public boolean hasBaseline;
        public boolean measuredChanged;
        public boolean forceMeasure;
    }

    public interface MeasureDelegate {}

}
