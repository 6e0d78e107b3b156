package app.ui;

/**
 * Attribute id arrays. The position of each id is the index callers read from the obtained
 * TypedArray.
 */
public final class BillingStyleables {
    public static final int[] attrSetOne = {2130968678, 2130969076,
            2130969080, 2130969084};

    public static final int[] attrSetTwo = {2130969077, 2130969078,
            2130969081,
            2130969082, 2130969085};

    public static final int[] attrSetThree = {2130968774, 2130968775,
            2130968776,
            2130968777, 2130968778, 2130968779, 2130968780, 2130968781};

    public static final int[] attrSetFour = {2130968679, 2130969079,
            2130969083,
            2130969086};
}
