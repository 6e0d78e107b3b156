/*
 * Holds four attribute id arrays as shared constants. Two are taken from generated styleable
 * resources, and two are written out as literal resource ids in a fixed order.
 */
package app.ui;

import dalvinex.anonymous.texting.R;

public final class BillingStyleables {
    public static final int[] billingItemAttrs = R.styleable.BillingItem;

    public static final int[] billingItemPromoAttrs = R.styleable.BillingItemPromo;

    public static final int[] attrSetThree = {2130968774, 2130968775,
            2130968776,
            2130968777, 2130968778, 2130968779, 2130968780, 2130968781};

    public static final int[] attrSetFour = {2130968679, 2130969079,
            2130969083,
            2130969086};
}
