/*
 * Gson model of system data: the "update" flag and its "message" text, which fill showUpdate and
 * updateMessage.
 */
package dalvinex.anonymous.texting.backend.response;

import com.google.gson.annotations.SerializedName;

public class SystemItem {
    /**
     * Primitive, so a missing "update" key reads as false.
     */
    @SerializedName("update")
    private boolean showUpdate;

    public String getUpdateMessage() {
        return updateMessage;
    }

    public boolean isShowUpdate() {
        return showUpdate;
    }

    public void setShowUpdate(boolean showUpdate) {
        this.showUpdate = showUpdate;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    /**
     * Filled from "message", not "updateMessage"; it is null when the key is absent.
     */
    @SerializedName("message")
    private String updateMessage;

    @Override
    public String toString() {
        return "SystemItem{" +
                "showUpdate=" + showUpdate +
                ", updateMessage='" + updateMessage + '\'' +
                '}';
    }
}
