/*
 * Gson model of a call check, with private fields behind getters and setters. The JSON key "to"
 * fills target and "number" fills service, so the Java names differ from the keys.
 */
package dalvinex.anonymous.texting.backend.response;

import com.google.gson.annotations.SerializedName;

public class CheckCallResponse {

    /**
     * Filled from "to"; getTarget returns it.
     */
    @SerializedName("to")
    private String target;

    /**
     * Filled from "number"; getService returns it.
     */
    @SerializedName("number")
    private String service;

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public String getService() {
        return service;
    }

    public String getTarget() {
        return target;
    }

    /**
     * Setters change the parsed values in place on this object.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public String toString() {
        return "CheckCallResponse{" +
                "target='" + target + '\'' +
                ", service='" + service + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
