/*
 * Two public int arrays of fixed literal values shared through static fields; the references are
 * final but the elements can still be reassigned.
 */
package app.common;

public final class StyleableAttributes {

    public static final int[] pairAttrs = new int[]{

            2130969091,
            2130969428
    };

    public static final int[] attrIds = new int[]{

            16842931,
            2130969100,
            2130969101,
            2130969102,
            2130969147,
            2130969156,
            2130969157
    };
}
