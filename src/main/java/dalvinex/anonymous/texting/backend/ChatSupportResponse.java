/*
 * Gson model for a chat support reply, which carries a message, its type, an error string and a
 * link.
 */
package dalvinex.anonymous.texting.backend;

import com.google.gson.annotations.SerializedName;

public class ChatSupportResponse {

    @SerializedName("message")
    public String message;

    @SerializedName("type")
    public String type;

    @SerializedName("error")
    public String error;

    @SerializedName("link")
    public String link;

}
