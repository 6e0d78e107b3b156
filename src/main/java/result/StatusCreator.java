package result;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import connection.ConnectionResult;

/**
 * Rebuilds a Status from a Parcel. The first value read is used as the end bound, and header ints
 * are read until the parcel position reaches it. Ids 1 and 1000 supply ints, id 2 supplies a
 * string, and ids 3 and 4 supply a PendingIntent and a ConnectionResult through their CREATORs.
 * Any other id goes to the default branch, and fields may arrive in any order.
 */
public final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int position = SafeParcelReader.r(parcel);
        int pos = 0;
        int n = 0;
        String m = null;
        PendingIntent mPendingIntent = null;
        ConnectionResult connectionResult = null;
        while (parcel.dataPosition() < position) {
            int parcelableData = parcel.readInt();
            // The low 16 bits of the header select the field, so id 1000 fits in the char range
            // and is matched like the small ids.
            switch ((char) parcelableData) {
                case 1:
                    n = SafeParcelReader.n(parcel, parcelableData);
                    break;
                case 2:
                    m = SafeParcelReader.e(parcel, parcelableData);
                    break;
                case 3:
                    // Nested parcelables are read through the creator of their own type, so each
                    // arrives already constructed.
                    mPendingIntent = SafeParcelReader.d(parcel, parcelableData, PendingIntent.CREATOR);
                    break;
                case 4:
                    connectionResult = SafeParcelReader.d(parcel, parcelableData, ConnectionResult.CREATOR);
                    break;
                case 1000:
                    pos = SafeParcelReader.n(parcel, parcelableData);
                    break;
                default:
                    SafeParcelReader.q(parcel, parcelableData);
                    break;
            }
        }
        SafeParcelReader.j(parcel, position);
        // Field 1000 is passed first and field 1 second; any field absent from the parcel stays 0
        // or null.
        return new Status(pos, n, m, mPendingIntent, connectionResult);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Status[size];
    }
}
