/*
 * Gson model of share information with six strings: code, url, description, status, message and
 * systemMessage. The fields are public and also have getters and setters, so either route reads or
 * writes the same fields.
 */
package dalvinex.anonymous.texting.backend.response;

import com.google.gson.annotations.SerializedName;

public class ShareInfoResponse {

    @SerializedName("code")
    public String code;

    @SerializedName("url")
    public String url;

    @SerializedName("description")
    public String description;

    /**
     * Kept as the raw status string; no enum is used.
     */
    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    /**
     * Filled from the all-lowercase key "systemmessage".
     */
    @SerializedName("systemmessage")
    public String systemMessage;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getSystemMessage() {
        return systemMessage;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Setters write the public fields directly, so a change is seen by both direct readers and
     * getters.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSystemMessage(String systemMessage) {
        this.systemMessage = systemMessage;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints all six fields in quotes; a null field shows as 'null'.
     */
    @Override
    public String toString() {
        return "ShareInfoResponse{" +
                "code='" + code + '\'' +
                ", url='" + url + '\'' +
                ", description='" + description + '\'' +
                ", status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", systemMessage='" + systemMessage + '\'' +
                '}';
    }
}
