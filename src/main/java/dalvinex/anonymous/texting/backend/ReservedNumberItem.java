package dalvinex.anonymous.texting.backend;

import serialization.ApiField;

/**
 * A number the user holds, as the server returns it. Field names differ from the JSON keys, for
 * example number comes from "servicephone".
 */
public class ReservedNumberItem {

    @ApiField("servicephone")
    public String number;

    @ApiField("friendlyname")
    public String name;

    /**
     * Kept as the raw server string; it is not parsed here.
     */
    @ApiField("expiredate")
    public String expireDate;

    @ApiField("country_code")
    public String countryCode;

    @ApiField("region")
    public String region;

    @ApiField("postal_code")
    public String postalCode;

    @ApiField("locality")
    public String locality;

    @ApiField("service_type")
    public String serviceType;

    @ApiField("type")
    public String type;

    @ApiField("message")
    public String message;

    /**
     * Boxed so that a missing key stays null, which is distinct from false.
     */
    @ApiField("subscribe_ready")
    public Boolean subscribeReady;

    @ApiField("canceled")
    public Boolean canceled;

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
