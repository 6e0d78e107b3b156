/*
 * Gson model of a country entry: name, code, phone prefix and flag image url. The fields are
 * private behind getters and setters, which are declared above them.
 */
package dalvinex.anonymous.texting.backend.response;

import com.google.gson.annotations.SerializedName;

public class CountryItem {
    public String getCode() {
        return code;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the raw "phone_code" string unchanged.
     */
    public String getPrefix() {
        return prefix;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    @SerializedName("name")
    private String name;

    @SerializedName("code")
    private String code;

    /**
     * Filled from "phone_code", not "prefix".
     */
    @SerializedName("phone_code")
    private String prefix;

    /**
     * Filled from "flag_url".
     */
    @SerializedName("flag_url")
    private String flagUrl;

    @Override
    public String toString() {
        return "CountryItem{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", prefix='" + prefix + '\'' +
                ", flagUrl='" + flagUrl + '\'' +
                '}';
    }
}
