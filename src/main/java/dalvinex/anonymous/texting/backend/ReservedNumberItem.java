/*
 * Gson model of one reserved phone number. Each field is filled from the JSON key in its
 * annotation, and several keys differ from the Java names, such as "servicephone" and
 * "friendlyname". toString prints every field in quotes.
 */
package dalvinex.anonymous.texting.backend;

import com.google.gson.annotations.SerializedName;

public class ReservedNumberItem {

    /**
     * Read from the JSON key "servicephone", not "number".
     */
    @SerializedName("servicephone")
    public String number;

    @SerializedName("friendlyname")
    public String name;

    /**
     * Kept as the raw string from the JSON; no date parsing happens here.
     */
    @SerializedName("expiredate")
    public String expireDate;

    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("region")
    public String region;

    @SerializedName("postal_code")
    public String postalCode;

    @SerializedName("locality")
    public String locality;

    @SerializedName("service_type")
    public String serviceType;

    @SerializedName("type")
    public String type;

    @SerializedName("message")
    public String message;

    /**
     * Boxed Boolean, so a missing or null key stays null rather than false, and toString then
     * prints 'null'.
     */
    @SerializedName("subscribe_ready")
    public Boolean subscribeReady;

    /**
     * Boxed like subscribeReady, so it has three states: true, false and null.
     */
    @SerializedName("canceled")
    public Boolean canceled;

    /**
     * Labels subscribeReady as subscribe_ready, the JSON key, not the field name.
     */
    @Override
    public String toString() {
        return "ReservedNumberItem{" +
                "number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", expireDate='" + expireDate + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", region='" + region + '\'' +
                ", postalCode='" + postalCode + '\'' +
                ", locality='" + locality + '\'' +
                ", serviceType='" + serviceType + '\'' +
                ", type='" + type + '\'' +
                ", message='" + message + '\'' +
                ", subscribe_ready='" + subscribeReady + '\'' +
                ", canceled='" + canceled + '\'' +
                '}';
    }
}
