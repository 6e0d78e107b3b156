package dalvinex.anonymous.texting.backend;

import serialization.ApiField;

/**
 * One search result for an available number. Fields are null for keys the server omits.
 */
public class SearchNumberItem {

    @ApiField("phone_number")
    public String number;

    @ApiField("friendly_name")
    public String friendlyName;

    @ApiField("region")
    public String region;

    @ApiField("postal_code")
    public String postalCode;

    @ApiField("locality")
    public String locality;

    @ApiField("country")
    public String country;

    @ApiField("type")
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
