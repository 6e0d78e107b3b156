/*
 * Describes one reserved phone number, both as a Room row in reserved_numbers keyed by number and
 * as a Parcelable. convert copies a backend ReservedNumberItem into it field by field, parsing the
 * expiry text with TimeUtils.parseDate. writeToParcel writes thirteen values in a fixed order, and
 * readFromParcel and the Parcel constructor read them back in that same order. Any new field must
 * therefore be added to all three at the same position. expireSoon is kept out of the table but
 * still travels through parcels.
 */
package dalvinex.anonymous.texting.db;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import dalvinex.anonymous.texting.backend.ReservedNumberItem;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

import app.concurrent.TimeUtils;

/**
 * Its table name must match the name used in the ReservedNumbersDao queries.
 */
@Entity(tableName = "reserved_numbers")
public class ReservedNumber implements Parcelable {

    /** Table primary key: the phone number. */
    @PrimaryKey
    @NotNull
    private String number;

    /** Name of the service */
    @NonNull
    private String name;

    /** Service expiration day. */
    @Nullable
    private Date expireDate;

    /** Country code of the country the service is associated with. */
    @Nullable
    private String country;

    /** Region of the address the service is associated with, such as a state or province. */
    @Nullable
    private String region;

    /** Postal code of the address the service is associated with. */
    @Nullable
    private String postalCode;

    /** City or town of the address the service is associated with. */
    @Nullable
    private String locality;

    /** Type of the service. */
    @Nullable
    private String serviceType;

    /** Number type; "user" marks a user number. */
    public String type;

    /** Optional description text */
    public String message;
    /**
     * Both are boxed Booleans that default to false and, unlike expireSoon, are stored as columns;
     * convert overwrites them with the item's values.
     */
    public Boolean subscribeReady = false, canceled = false;

    @Ignore
    private boolean expireSoon = false;

    /**
     * Leaves every field at its default; convert and Room fill it in through setters and the
     * public fields.
     */
    public ReservedNumber() {}

    /**
     * Every field is assigned as is except expireDate, whose text is turned into a Date by
     * TimeUtils.parseDate.
     */
    public static ReservedNumber convert(ReservedNumberItem item) {
        ReservedNumber reservedNumber = new ReservedNumber();
        reservedNumber.setNumber(item.number);
        reservedNumber.setName(item.name);
        reservedNumber.setExpireDate(TimeUtils.parseDate(item.expireDate));
        reservedNumber.setCountry(item.countryCode);
        reservedNumber.setRegion(item.region);
        reservedNumber.setPostalCode(item.postalCode);
        reservedNumber.setLocality(item.locality);
        reservedNumber.setServiceType(item.serviceType);
        reservedNumber.type = item.type;
        reservedNumber.message = item.message;
        reservedNumber.subscribeReady = item.subscribeReady;
        reservedNumber.canceled = item.canceled;
        return reservedNumber;
    }

    @NotNull
    public String getNumber() {
        return number;
    }

    public void setNumber(@NotNull String number) {
        this.number = number;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    @Nullable
    public Date getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(@Nullable Date expireDate) {
        this.expireDate = expireDate;
    }

    @Nullable
    public String getCountry() {
        return country;
    }

    public void setCountry(@Nullable String country) {
        this.country = country;
    }

    @Nullable
    public String getRegion() {
        return region;
    }

    public void setRegion(@Nullable String region) {
        this.region = region;
    }

    @Nullable
    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(@Nullable String postalCode) {
        this.postalCode = postalCode;
    }

    @Nullable
    public String getLocality() {
        return locality;
    }

    public void setLocality(@Nullable String locality) {
        this.locality = locality;
    }

    @Nullable
    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(@Nullable String serviceType) {
        this.serviceType = serviceType;
    }

    public boolean isExpireSoon() {
        return expireSoon;
    }

    public void setExpireSoon(boolean expireSoon) {
        this.expireSoon = expireSoon;
    }

    /**
     * Exact, case-sensitive comparison with "user", so a type of "User" gives false.
     */
    public Boolean isUserType() {
        return this.type.equals("user");
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.number);
        dest.writeString(this.name);
        // A missing date is written as -1, and both readers turn -1 back into null.
        dest.writeLong(this.expireDate != null ? this.expireDate.getTime() : -1);
        dest.writeString(this.country);
        dest.writeString(this.region);
        dest.writeString(this.postalCode);
        dest.writeString(this.locality);
        dest.writeString(this.serviceType);
        dest.writeString(this.type);
        dest.writeString(this.message);
        // Each flag takes one byte, 1 for true and 0 for false, and readers treat any non-zero
        // byte as true.
        dest.writeByte(this.subscribeReady ? (byte) 1 : 0);
        dest.writeByte(this.canceled ? (byte) 1 : 0);
        dest.writeByte(this.expireSoon ? (byte) 1 : 0);
    }

    /**
     * Refills this existing object with the same sequence the Parcel constructor reads; both must
     * stay in step with writeToParcel.
     */
    public void readFromParcel(@NonNull Parcel source) {
        this.number = source.readString();
        this.name = source.readString();
        long tmpExpireDate = source.readLong();
        this.expireDate = tmpExpireDate == -1 ? null : new Date(tmpExpireDate);
        this.country = source.readString();
        this.region = source.readString();
        this.postalCode = source.readString();
        this.locality = source.readString();
        this.serviceType = source.readString();
        this.type = source.readString();
        this.message = source.readString();
        this.subscribeReady = source.readByte() != 0;
        this.canceled = source.readByte() != 0;
        this.expireSoon = source.readByte() != 0;
    }

    /**
     * Called through CREATOR and reads values in exactly the order writeToParcel wrote them.
     */
    public ReservedNumber(@NonNull Parcel in) {
        this.number = in.readString();
        this.name = in.readString();
        long tmpExpireDate = in.readLong();
        this.expireDate = tmpExpireDate == -1 ? null : new Date(tmpExpireDate);
        this.country = in.readString();
        this.region = in.readString();
        this.postalCode = in.readString();
        this.locality = in.readString();
        this.serviceType = in.readString();
        this.type = in.readString();
        this.message = in.readString();
        this.subscribeReady = in.readByte() != 0;
        this.canceled = in.readByte() != 0;
        this.expireSoon = in.readByte() != 0;
    }

    /**
     * Parcelable entry point that rebuilds instances through the Parcel constructor.
     */
    public static final Creator<ReservedNumber> CREATOR = new Creator<ReservedNumber>() {
        @Override
        public ReservedNumber createFromParcel(@NonNull Parcel source) {
            return new ReservedNumber(source);
        }

        @Override
        public ReservedNumber[] newArray(int size) {
            return new ReservedNumber[size];
        }
    };

    @NotNull
    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and expireDate prints through Date.toString,
        // or as null when unset.
        return "ReservedNumber{" + "number='"
                + number + '\''
                + ", name='"
                + name + '\''
                + ", expireDate="
                + expireDate + ", country='"
                + country + '\''
                + ", region='"
                + region + '\''
                + ", postalCode='"
                + postalCode + '\''
                + ", locality='"
                + locality + '\''
                + ", serviceType='"
                + serviceType + '\''
                + ", type='"
                + type + '\''
                + ", message='"
                + message + '\''
                + ", subscribeReady='"
                + subscribeReady + '\''
                + ", expireSoon="
                + expireSoon + '}';
    }
}
