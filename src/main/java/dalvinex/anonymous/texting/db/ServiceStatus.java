/*
 * Holds what a conversation target allows: whether SMS, MMS and calls are enabled, plus pricing,
 * description and note text. convert copies a ConversationStatus into a new instance tied to a
 * destination string, and plain getters and setters expose each value. toString prints every
 * field.
 */
package dalvinex.anonymous.texting.db;

import dalvinex.anonymous.texting.backend.response.ConversationStatus;

public class ServiceStatus {
    private String target;

    private String pricing;
    private String description;
    private String note;

    /**
     * The three flags start true, but convert overwrites all of them, so the defaults only last
     * for instances built directly with new.
     */
    private boolean smsEnabled = true;
    private boolean mmsEnabled = true;
    private boolean callsEnabled = true;

    /**
     * Copies the three flags and three text fields from status and sets target to dest, which is
     * stored as given even when it is null. A null status yields null rather than an object with
     * default flags, so callers must check the result for null.
     */
    public static ServiceStatus convert(String dest, ConversationStatus status) {
        if (status == null) {
            return null;
        }

        ServiceStatus serviceStatus = new ServiceStatus();
        serviceStatus.setTarget(dest);
        serviceStatus.setSmsEnabled(status.isSmsEnabled());
        serviceStatus.setMmsEnabled(status.isMmsEnabled());
        serviceStatus.setCallsEnabled(status.isCallsEnabled());
        serviceStatus.setDescription(status.getDescription());
        serviceStatus.setPricing(status.getPricing());
        serviceStatus.setNote(status.getNote());
        return  serviceStatus;
    }

    public String getDescription() {
        return description;
    }

    public String getNote() {
        return note;
    }

    public String getPricing() {
        return pricing;
    }

    public String getTarget() {
        return target;
    }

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

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public String toString() {
        return "ServiceStatus{" +
                "target='" + target + '\'' +
                ", pricing='" + pricing + '\'' +
                ", description='" + description + '\'' +
                ", note='" + note + '\'' +
                ", smsEnabled=" + smsEnabled +
                ", mmsEnabled=" + mmsEnabled +
                ", callsEnabled=" + callsEnabled +
                '}';
    }
}
