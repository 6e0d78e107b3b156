package models;

import java.util.Date;

/**
 * One support-chat message. direction is "incoming" or "outgoing"; a reply that is a link has
 * type "external" (target is a web address) or "internal" (target names an app screen).
 */
public class ChatMessage {
    public long id;
    public Date date;
    public String direction;
    public String text;
    public String type;
    public String target;
}
