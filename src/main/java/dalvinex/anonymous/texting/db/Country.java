/*
 * Room entity row for the countries table, with Lombok-generated accessors, Parcelable support and
 * identity based only on the code. convert copies a backend CountryItem's code, name, prefix and
 * flag URL. writeToParcel and the Parcel constructor use the same field order, which must stay in
 * step.
 */
package dalvinex.anonymous.texting.db;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import dalvinex.anonymous.texting.backend.response.CountryItem;

import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

/**
 * Entity Room: tabella countries.
 */
@Getter
@Setter
public class Country implements Parcelable {

    public Country(){}

    /**
     * A null item yields null rather than an empty Country. orderIndex is not copied, so a
     * converted country has orderIndex 0.
     */
    public static Country convert(CountryItem ci){
        Country country = null;
        if(ci != null){
            country = new Country();
            country.setCode(ci.getCode());
            country.setName(ci.getName());
            country.setPrefix(ci.getPrefix());
            country.setFlagUrl(ci.getFlagUrl());
        }
        return country;
    }
    /** Codice del paese. */
    private String code;

    /** Nome visualizzato del paese. */
    private String name;

    /** Prefisso telefonico. */
    private String prefix;

    /** URL della bandiera del paese. */
    private String flagUrl;

    /** Indice di ordinamento. */
    private int orderIndex;

    /**
     * Reads must follow writeToParcel's order exactly. Swapping two reads would put, for example,
     * the name into code.
     */
    public Country(Parcel in) {
        code = in.readString();
        name = in.readString();
        prefix = in.readString();
        flagUrl = in.readString();
        orderIndex = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(prefix);
        dest.writeString(flagUrl);
        dest.writeInt(orderIndex);
    }

    /**
     * Android uses this static CREATOR to rebuild Country objects and arrays from a Parcel.
     */
    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Country country = (Country) o;
        // Identity is the country code alone; a null code equals only another null code, as in
        // hashCode.
        return Objects.equals(code, country.code);
    }

    @Override
    public int hashCode() {
        // The hash uses only code, matching equals. Two countries with the same code but different
        // names are equal, so a HashSet keeps only one of them.
        return Objects.hash(code);
    }

    @Override
    public String toString() {
        return "Country{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", prefix='" + prefix + '\'' +
                ", flagUrl='" + flagUrl + '\'' +
                ", orderIndex=" + orderIndex +
                '}';
    }
}
