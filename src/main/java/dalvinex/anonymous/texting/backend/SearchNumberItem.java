/*
 * Gson model of one phone number returned by a number search. Fields map from snake_case JSON keys
 * such as phone_number and friendly_name, and toString prints all seven in quotes.
 */
package dalvinex.anonymous.texting.backend;

import com.google.gson.annotations.SerializedName;

public class SearchNumberItem {

    /**
     * Filled from "phone_number"; it stays null when the key is missing.
     */
    @SerializedName("phone_number")
    public String number;

    @SerializedName("friendly_name")
    public String friendlyName;

    @SerializedName("region")
    public String region;

    @SerializedName("postal_code")
    public String postalCode;

    @SerializedName("locality")
    public String locality;

    @SerializedName("country")
    public String country;

    @SerializedName("type")
    public String type;

    @Override
    public String toString() {
        return "SearchNumberItem{" +
                "number='" + number + '\'' +
                ", friendlyName='" + friendlyName + '\'' +
                ", region='" + region + '\'' +
                ", postalCode='" + postalCode + '\'' +
                ", locality='" + locality + '\'' +
                ", country='" + country + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
