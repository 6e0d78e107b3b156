/*
 * Stateless option value exposed through one shared instance; equality and hashing use only
 * constants, so nothing stored in an instance can affect either result.
 */
package api.options;

import java.util.Arrays;

import util.Equality;

/** Options instance holding only default values; all instances compare equal. */
public final class NoOptions implements com.google.android.gms.common.api.a_2.d_2 {

    // Singleton instance.
    public static final NoOptions instance = new NoOptions();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NoOptions)) {
            return false;
        }

        // Only constant nulls are compared here, so once the type check passes the outcome is the
        // same for any two instances.
        return Equality.equal(null, null)
                && Equality.equal(null, null)
                && Equality.equal(null, null)
                && Equality.equal(null, null)
                && Equality.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // The hash is built from a fixed array of constants, so every instance gets the same
        // value, consistent with equals.
        return Arrays.hashCode(
                new Object[] {false, false, null, false, false, null, null, null, null});
    }
}
