/*
 * Gson model of an API error with a type and a message string. The TYPE enum names four error
 * kinds, while the type field itself stays a free string.
 */
package dalvinex.anonymous.texting.backend.response;

import com.google.gson.annotations.SerializedName;

public class ApiError {
    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    @SerializedName("type")
    public String type;

    @Override
    public String toString() {
        return "ApiError{" +
                "type='" + type + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    @SerializedName("message")
    public String message;

    /**
     * Gson does not fill this enum; the type field holds the raw string from the JSON.
     */
    public enum TYPE {
        NO_CREDITS, NUMBER_EXPIRED, PROFANITY, GUEST_ENDED
    }
}
