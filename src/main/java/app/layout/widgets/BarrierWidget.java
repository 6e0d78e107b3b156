/*
 * Places a barrier line on one side (left, right, top or bottom) of a group of member widgets by
 * adding equations to the solver system. addToSolver first gives the barrier's four anchors solver
 * variables. It then ties the chosen anchor to the matching anchor of each member, using a
 * margin-adjusted row plus a weighted inequality. Finally it keeps the barrier's opposite edge
 * collapsed onto it and inside the parent. The inequality strength rises from 4 to 5 when anchors
 * on the barrier's axis have dependents and no member stretches across that axis.
 */
package app.layout.widgets;

import android.support.v4.media.a_2;

import solver.EquationSystem;
import solver.Row;
import solver.Variable;
import text.StringFormatter;

public class BarrierWidget extends WidgetGroup {
    /**
     * When true every member widget is bound by the barrier; when false only members whose
     * allowsResolution() returns true take part.
     */
    public boolean allowsMatchConstraints = true;
    public int barrierMargin = 0;
    /**
     * Values outside 0..3 make addToSolver create the four anchor variables and add no constraints
     * at all.
     */
    public int barrierType = 0;

    @Override
    public boolean allowsResolution() {
        return true;
    }

    @Override
    public void addToSolver(EquationSystem system) {
        int leftHasCircularDependency;
        int rightHasCircularDependency;
        // Writing the anchors into this array fixes the index order barrierType relies on: 0 left,
        // 1 right, 2 top, 3 bottom.
        Anchor[] barrierAnchors = this.anchors;
        barrierAnchors[0] = left;
        barrierAnchors[2] = top;
        barrierAnchors[1] = right;
        barrierAnchors[3] = bottom;
        for (int j = 0; j < barrierAnchors.length; j++) {
            barrierAnchors[j].variable = system.createVariable(barrierAnchors[j]);
        }
        int i = this.barrierType;
        if (i >= 0 && i < 4) {
            Anchor target = barrierAnchors[i];
            // Set when a referenced widget stretches between two connected anchors on the barrier's axis
            boolean startToEnd = false;
            // Stops at the first included member that is MATCH_CONSTRAINT on the barrier's axis
            // with both opposite anchors connected; such a member forces the weaker strength
            // below.
            for (int k = 0; k < this.widgetCount; k++) {
                LayoutWidget widget = this.widgets[k];
                if (this.allowsMatchConstraints || widget.allowsResolution()) {
                    int type = this.barrierType;
                    if ((type == 0 || type == 1) && widget.getHorizontalBehaviour() == LayoutWidget.SizeBehaviour.MATCH_CONSTRAINT
                            && widget.left.target != null && widget.right.target != null) {
                        startToEnd = true;
                        break;
                    }
                    if ((type == 2 || type == 3) && widget.getVerticalBehaviour() == LayoutWidget.SizeBehaviour.MATCH_CONSTRAINT
                            && widget.top.target != null && widget.bottom.target != null) {
                        startToEnd = true;
                        break;
                    }
                }
            }
            // leftHasCircularDependency becomes 1 when either horizontal anchor has dependents;
            // rightHasCircularDependency does the same for the vertical pair.
            if (this.left.hasDependents() || this.right.hasDependents()) {
                leftHasCircularDependency = 1;
            } else {
                leftHasCircularDependency = 0;
            }
            if (this.top.hasDependents() || this.bottom.hasDependents()) {
                rightHasCircularDependency = 1;
            } else {
                rightHasCircularDependency = 0;
            }
            boolean needsBarrier = true;
            // The stronger barrier is kept only when no stretching member was found and the
            // barrier's own axis has dependents. For example, barrierType 1 with
            // right.hasDependents() true gives leftHasCircularDependency 1, so the third clause
            // fails, needsBarrier stays true and strength is 5.
            if (startToEnd || (this.barrierType != 0 || leftHasCircularDependency == 0) && (this.barrierType != 2 || rightHasCircularDependency == 0) && (this.barrierType != 1 || leftHasCircularDependency == 0) && (this.barrierType != 3 || rightHasCircularDependency == 0)) {
                needsBarrier = false;
            }
            int strength = 5;
            if (!needsBarrier) {
                strength = 4;
            }
            for (int k = 0; k < this.widgetCount; k++) {
                LayoutWidget widget2 = this.widgets[k];
                if (this.allowsMatchConstraints || widget2.allowsResolution()) {
                    // The member's anchor on the barrier's side gets a new variable from this
                    // system, which is also stored back on that anchor.
                    Variable embedAnchor = system.createVariable(widget2.anchors[this.barrierType]);
                    Anchor[] widgetAnchors = widget2.anchors;
                    int type = this.barrierType;
                    widgetAnchors[type].variable = embedAnchor;
                    int margin = 0;
                    // The member's own margin counts only when that anchor is connected to this
                    // barrier; an anchor that is unconnected or connected elsewhere contributes 0.
                    if (widgetAnchors[type].target == null || widget2.anchors[this.barrierType].target.owner != this) {
                        margin = 0;
                    } else {
                        margin = 0 + widget2.anchors[this.barrierType].margin;
                    }
                    // Left and top barriers subtract the member margin in the row offset, while
                    // right and bottom barriers add it. With barrierMargin 8 and margin 3, the
                    // offset is 5 for type 0 and 11 for type 1.
                    if (type == 0 || type == 2) {
                        Row row = system.createRow();
                        Variable barrierEdge = target.variable;
                        int offset = this.barrierMargin;
                        Variable slack = system.createSlackVariable();
                        slack.strength = 0;
                        row.lowerThan(barrierEdge, embedAnchor, slack, offset - margin);
                        system.addConstraint(row);
                    } else {
                        Row row = system.createRow();
                        Variable barrierEdge = target.variable;
                        int offset = this.barrierMargin;
                        Variable slack = system.createSlackVariable();
                        slack.strength = 0;
                        row.greaterThan(barrierEdge, embedAnchor, slack, offset + margin);
                        system.addConstraint(row);
                    }
                    // This weighted inequality always adds the two margins, whatever the side, and
                    // uses the strength of 4 or 5 picked above.
                    system.addInequality(target.variable, embedAnchor, margin + this.barrierMargin, strength);
                }
            }
            // For each side, a strength-8 inequality binds the opposite edge to the barrier edge,
            // and two weaker ones (4 and 0) relate it to the parent's edges on that axis.
            switch (this.barrierType) {
                case 0:
                    system.addInequality(right.variable, left.variable, 0, 8);
                    system.addInequality(left.variable, parent.right.variable, 0, 4);
                    system.addInequality(left.variable, parent.left.variable, 0, 0);
                    return;
                case 1:
                    system.addInequality(left.variable, right.variable, 0, 8);
                    system.addInequality(left.variable, parent.left.variable, 0, 4);
                    system.addInequality(left.variable, parent.right.variable, 0, 0);
                    return;
                case 2:
                    system.addInequality(bottom.variable, top.variable, 0, 8);
                    system.addInequality(top.variable, parent.bottom.variable, 0, 4);
                    system.addInequality(top.variable, parent.top.variable, 0, 0);
                    return;
                case 3:
                    system.addInequality(top.variable, bottom.variable, 0, 8);
                    system.addInequality(top.variable, parent.top.variable, 0, 4);
                    system.addInequality(top.variable, parent.bottom.variable, 0, 0);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public String toString() {
        // Builds "[Barrier] " plus debugName and " {", then each member's debugName separated by
        // ", ", then a closing "}".
        String representation = StringHelper.appendToString(a_2.a("[Barrier] "), debugName, " {");
        for (int i = 0; i < this.widgetCount; i++) {
            LayoutWidget widget = this.widgets[i];
            if (i > 0) {
                representation = StringFormatter.concat(representation, ", ");
            }
            representation = a_2.a(representation).append(widget.debugName).toString();
        }
        return StringFormatter.concat(representation, "}");
    }
}
