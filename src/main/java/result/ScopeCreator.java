/*
 * Rebuilds a Scope from a Parcel. The first value read is used as the end bound, and header ints
 * are read in a loop until the parcel position reaches it. Field id 1 supplies an int, field id 2
 * supplies the scope string, and any other id goes to the default branch. Fields may come in any
 * order, and an absent field leaves its default of 0 or null.
 */
package result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ScopeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int position = SafeParcelReader.r(parcel);
        int pos = 0;
        String scopeUri = null;
        while (parcel.dataPosition() < position) {
            int parcelableData = parcel.readInt();
            // Casting to char keeps only the low 16 bits of the header, and those bits form the
            // field id that is matched below.
            switch ((char) parcelableData) {
                case 1:
                    pos = SafeParcelReader.n(parcel, parcelableData);
                    break;
                case 2:
                    scopeUri = SafeParcelReader.e(parcel, parcelableData);
                    break;
                default:
                    SafeParcelReader.q(parcel, parcelableData);
                    break;
            }
        }
        // This runs after the loop, once the position has reached the bound, and before the Scope
        // is constructed.
        SafeParcelReader.j(parcel, position);
        return new Scope(pos, scopeUri);
    }

    @Override
    public final Object[] newArray(int size) {
        // Array factory required by Parcelable.Creator; its elements start as null.
        return new Scope[size];
    }
}
