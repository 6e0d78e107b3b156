package dalvinex.anonymous.texting.backend.response;

import serialization.ApiField;

/**
 * One log entry of a conversation. Every value is kept as the raw string from the server.
 */
public class ConversationItem {
    @ApiField("logid")
    public String logid;

    @ApiField("status")
    public String status;

    @ApiField("target")
    public String target;

    @ApiField("service")
    public String service;

    @ApiField("direction")
    public String direction;

    @ApiField("when")
    public String when;

    @ApiField("text")
    public String text;

    @ApiField("answer")
    public String answer;

    @ApiField("mime")
    public String mime;

    @ApiField("url")
    public String url;

    /**
     * The JSON key is "scenario", not "type".
     */
    @ApiField("scenario")
    public String type;
}
