/*
 * Gson model of what a conversation allows: three primitive flags for SMS, MMS and calls, three
 * display strings for description, pricing and note, and the current User. The fields are private
 * behind getters and setters.
 */
package dalvinex.anonymous.texting.backend.response;

import com.google.gson.annotations.SerializedName;

public class ConversationStatus {

    /**
     * A primitive boolean, so a missing "sms" key leaves false, which reads as disabled.
     */
    @SerializedName("sms")
    private boolean smsEnabled;

    /**
     * Filled from "mms"; it defaults to false the same way.
     */
    @SerializedName("mms")
    private boolean mmsEnabled;

    /**
     * Filled from "calls"; it defaults to false the same way.
     */
    @SerializedName("calls")
    private boolean callsEnabled;

    @SerializedName("description")
    private String description;

    /**
     * Kept as the raw string from the JSON; no number is parsed.
     */
    @SerializedName("pricing")
    private String pricing;

    @SerializedName("note")
    private String note;

    /**
     * A nested object parsed with User's own annotations; null when the key is absent.
     */
    @SerializedName("user")
    private User user;

    public String getDescription() {
        return description;
    }

    public String getNote() {
        return note;
    }

    public String getPricing() {
        return pricing;
    }

    public User getUser() {
        return user;
    }

    /**
     * Boolean getters use the is prefix; the string getters use get.
     */
    public boolean isCallsEnabled() {
        return callsEnabled;
    }

    public boolean isMmsEnabled() {
        return mmsEnabled;
    }

    public boolean isSmsEnabled() {
        return smsEnabled;
    }

    public void setCallsEnabled(boolean callsEnabled) {
        this.callsEnabled = callsEnabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMmsEnabled(boolean mmsEnabled) {
        this.mmsEnabled = mmsEnabled;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPricing(String pricing) {
        this.pricing = pricing;
    }

    public void setSmsEnabled(boolean smsEnabled) {
        this.smsEnabled = smsEnabled;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * The flags print unquoted and the strings in quotes; user prints through its own toString.
     */
    @Override
    public String toString() {
        return "ConversationStatus{" +
                "smsEnabled=" + smsEnabled +
                ", mmsEnabled=" + mmsEnabled +
                ", callsEnabled=" + callsEnabled +
                ", description='" + description + '\'' +
                ", pricing='" + pricing + '\'' +
                ", note='" + note + '\'' +
                ", user=" + user +
                '}';
    }
}
