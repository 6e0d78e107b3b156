package dalvinex.anonymous.texting.account;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Account details passed between components as a Parcelable. The parcel order in writeToParcel and
 * readFromParcel must stay identical.
 */
public class AccountInfo implements Parcelable {
    private String id;
    private String password;
    private String email;
    private String displayName;
    private String photoUrl;
    private boolean guest;

    public static final Parcelable.Creator<AccountInfo> CREATOR = new Parcelable.Creator() {
        public AccountInfo createFromParcel(Parcel in){
            return new AccountInfo(in);
        }
        public AccountInfo[] newArray(int size){
            return new AccountInfo[size];
        }
    };

    /**
     * Restores an instance written by writeToParcel; used by CREATOR.
     */
    public AccountInfo(Parcel parcel){
        readFromParcel(parcel);
    }

    public AccountInfo(
            @Nullable String id,
            @Nullable String password,
            @Nullable String email,
            @Nullable String displayName,
            @Nullable String photoUrl,
            boolean guest) {
        this.id = id;
        this.password = password;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.guest = guest;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getPassword() {
        return password;
    }

    @Nullable
    public String getPhotoUrl() {
        return photoUrl;
    }

    public boolean isGuest() {
        return guest;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either method
     * corrupts every field after the change.
     */
    public void readFromParcel(Parcel parcel){
        this.id = parcel.readString();
        this.password = parcel.readString();
        this.email = parcel.readString();
        this.displayName = parcel.readString();
        this.photoUrl = parcel.readString();
        // The guest flag travels as one byte: 1 for true, 0 for false.
        this.guest = parcel.readByte() != 0;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    @NonNull
    @Override
    public String toString() {
        // Includes the password field in plain text, so this output ends up wherever the string is
        // logged or shown.
        return "AccountInfo{" +
                "id='" + id + '\'' +
                ", password='" + password + '\'' +
                ", email='" + email + '\'' +
                ", displayName='" + displayName + '\'' +
                ", photoUrl='" + photoUrl + '\'' +
                ", guest=" + guest +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings may be null; Parcel.writeString accepts null and readString returns it back.
     */
    public void writeToParcel(Parcel parcel, int flags){
        parcel.writeString(this.id);
        parcel.writeString(this.password);
        parcel.writeString(this.email);
        parcel.writeString(this.displayName);
        parcel.writeString(this.photoUrl);
        parcel.writeByte((byte) (this.guest ? 1 : 0));
    }
}
