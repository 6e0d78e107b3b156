/*
 * Gson model of one conversation log entry, all strings: id, status, both parties, direction,
 * time, text, reply, media type and url.
 */
package dalvinex.anonymous.texting.backend.response;

import com.google.gson.annotations.SerializedName;

public class ConversationItem {
    @SerializedName("logid")
    public String logid;

    @SerializedName("status")
    public String status;

    @SerializedName("target")
    public String target;

    @SerializedName("service")
    public String service;

    @SerializedName("direction")
    public String direction;

    /**
     * Kept as the raw string; no time parsing happens here.
     */
    @SerializedName("when")
    public String when;

    @SerializedName("text")
    public String text;

    @SerializedName("answer")
    public String answer;

    @SerializedName("mime")
    public String mime;

    @SerializedName("url")
    public String url;

    /**
     * Filled from the JSON key "scenario", not "type".
     */
    @SerializedName("scenario")
    public String type;
}
