/*
 * Holds one chat entry as public fields with matching getters and setters, plus string constants
 * for the values the type, direction, status, media and answer fields are compared against.
 * convert builds an instance from a backend ConversationItem, copying fields one to one except for
 * the parsed log id and time. fromSync starts false and convert leaves it so; code that needs it
 * true must call setFromSync.
 */
package dalvinex.anonymous.texting.db;

import dalvinex.anonymous.texting.backend.response.ConversationItem;

import java.util.Date;

import app.concurrent.TimeUtils;

public class  ChatModel {

    /**
     * Lists every field for logging; string fields are wrapped in quotes, so a null string prints
     * as 'null'.
     */
    @Override
    public String toString() {
        return "ChatModel{" +
                "logid=" + logid +
                ", direction='" + direction + '\'' +
                ", service='" + service + '\'' +
                ", status='" + status + '\'' +
                ", target='" + target + '\'' +
                ", text_message='" + text_message + '\'' +
                ", type='" + type + '\'' +
                ", time=" + time +
                ", mime='" + mime + '\'' +
                ", fromSync=" + fromSync +
                ", answer='" + answer + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * TYPE_IMAGE holds "mms" rather than "image", so type checks must compare against the
     * constant, not go by its name.
     */
    public static final String  TYPE_TEXT = "atext";
    public static final String  TYPE_CALL = "call";
    public static final String  TYPE_IMAGE = "mms";
    public static final String  DIRECTION_INCOMING= "incoming";
    public static final String  DIRECTION_OUTGOING= "outgoing";

    /**
     * The status field holds whatever string the backend sent, since convert copies it unchecked;
     * compare it with equals against these constants.
     */
    public static final String  STATUS_UNDELIVERED = "undelivered";
    public static final String  STATUS_PROFANITY = "profanity";
    public static final String  STATUS_IN_PROGRESS = "in-progress";
    public static final String  STATUS_FAILED = "failed";
    public static final String  STATUS_BUSY = "busy";
    public static final String  STATUS_ACTIVE = "active";
    public static final String  STATUS_COMPLETED = "completed";
    public static final String  STATUS_NO_ANSWER = "no-answer";
    public static final String  STATUS_SENT = "sent";
    public static final String  STATUS_DELIVERED = "delivered";
    public static final String  STATUS_ERROR = "error";
    public static final String  STATUS_HIDDEN = "hidden";
    public static final String  MULTIMEDIA_TYPE_VIDEO = "video";
    public static final String  MULTIMEDIA_TYPE_IMAGE = "image";
    public static final String  MULTIMEDIA_TYPE_AUDIO = "audio";
    public static final String  ANSWER_TYPE_RECORD = "record";
    /**
     * Numeric id from the backend; 0 when the backend value could not be parsed.
     */
    public long logid;

    public String direction;

    public String service;

    public String status;

    public String target;

    public String text_message;

    public String type;

    public Date time;

    public String mime;

    /**
     * Defaults to false; convert never changes it.
     */
    public boolean fromSync = false;

    /**
     * Call attributes
     */
    public String answer;
    public String url;


    /**
     * Copies the item field by field; the item's text lands in text_message, and the other strings
     * are taken as they are, nulls included.
     */
    public static ChatModel convert(ConversationItem item){
        ChatModel chat = new ChatModel();
        long logId = 0;
        // Long.parseLong throws for null, blank, non-numeric or out-of-range input; the Throwable
        // catch swallows it and the id stays 0, so "42" gives 42 while "4x2" gives 0.
        try {
            logId = Long.parseLong(item.logid);
        }catch (Throwable ex){}

        chat.setLogid(logId);

        chat.setDirection(item.direction);

        chat.setService(item.service);

        chat.setStatus(item.status);

        chat.setTarget(item.target);

        chat.setText_message(item.text);

        // The time comes from the backend's when field through TimeUtils.parseDate.
        chat.setTime(TimeUtils.parseDate(item.when));

        chat.setType(item.type);


        chat.setMime(item.mime);

        chat.setAnswer(item.answer);

        chat.setUrl(item.url);

        return chat;
    }

    public long getLogid() {
        return logid;
    }

    public void setLogid(long logid) {
        this.logid = logid;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getText_message() {
        return text_message;
    }

    public void setText_message(String text_message) {
        this.text_message = text_message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public boolean isFromSync() {
        return fromSync;
    }

    public void setFromSync(boolean fromSync) {
        this.fromSync = fromSync;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
