/*
 * Holds one conversation entry as a mutable bean: message data, flags and optional contact info,
 * exposed both as public fields and as matching accessors. Two static convert factories build it,
 * one from a backend ConversationItem and one from a stored ChatModel. Both set local to false
 * explicitly and leave deleted, syncedOldestMessages, blocked, fromSync, myNumber and contactInfo
 * at their defaults for the caller to fill in. toString prints every field except contactInfo.
 */
package dalvinex.anonymous.texting.db;

import dalvinex.anonymous.texting.backend.response.ConversationItem;

import java.util.Date;

import app.concurrent.ContactInfo;
import app.concurrent.TimeUtils;

public class ConversationModel {

    public String myNumber;
    public String target;
    public long logid;
    public String direction;
    public String service;
    public String status;
    public String text_message;
    public String type;
    public String mime;
    public Date time;
    public String answer;
    public String url;
    /**
     * Each flag starts false, and neither convert changes deleted, syncedOldestMessages, blocked
     * or fromSync, so a converted model keeps these at false until a caller sets them.
     */
    public boolean deleted = false;
    public boolean syncedOldestMessages = false;
    public boolean blocked = false;
    public boolean local = false;
    public boolean fromSync = false;
    public ContactInfo contactInfo;

    /**
     * Builds a model from a backend item, turning its text log id and time into typed values.
     * answer and url are not copied here, so they stay null, unlike the ChatModel overload.
     */
    public static ConversationModel convert(ConversationItem conversationItem) {

        ConversationModel conversationModel = new ConversationModel();
        // Fallback log id when parsing fails.
        long logId = 0L;
        try {
            // A log id that is not a valid long, such as "12a", null, or a value beyond
            // Long.MAX_VALUE, throws inside the try; the exception is swallowed and logid stays 0.
            logId = Long.parseLong(conversationItem.logid);
        } catch (Throwable thr) {
        }

        conversationModel.setLocal(false);
        conversationModel.setLogid(logId);
        conversationModel.setDirection(conversationItem.direction);
        conversationModel.setService(conversationItem.service);
        conversationModel.setStatus(conversationItem.status);
        conversationModel.setTarget(conversationItem.target);
        // The backend's text field maps to text_message.
        conversationModel.setText_message(conversationItem.text);
        // Parsing the backend's when string is left entirely to TimeUtils.parseDate.
        conversationModel.setTime(TimeUtils.parseDate(conversationItem.when));
        conversationModel.setType(conversationItem.type);
        conversationModel.setMime(conversationItem.mime);

        return conversationModel;
    }

    public String getAnswer() {
        return answer;
    }

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public String getDirection() {
        return direction;
    }

    public long getLogid() {
        return logid;
    }

    public String getMime() {
        return mime;
    }

    public String getMyNumber() {
        return myNumber;
    }

    public String getService() {
        return service;
    }

    public String getStatus() {
        return status;
    }

    public String getTarget() {
        return target;
    }

    public String getText_message() {
        return text_message;
    }

    public Date getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isFromSync() {
        return fromSync;
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isSyncedOldestMessages() {
        return syncedOldestMessages;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setContactInfo(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setFromSync(boolean fromSync) {
        this.fromSync = fromSync;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setLogid(long logid) {
        this.logid = logid;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public void setMyNumber(String myNumber) {
        this.myNumber = myNumber;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSyncedOldestMessages(boolean syncedOldestMessages) {
        this.syncedOldestMessages = syncedOldestMessages;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setText_message(String text_message) {
        this.text_message = text_message;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * contactInfo is left out of the printed form.
     */
    @Override
    public String toString() {
        return "ConversationModel{" +
                "target='" + target + '\'' +
                ", logid=" + logid +
                ", direction='" + direction + '\'' +
                ", service='" + service + '\'' +
                ", status='" + status + '\'' +
                ", text_message='" + text_message + '\'' +
                ", type='" + type + '\'' +
                ", time=" + time +
                ", mime='" + mime + '\'' +
                ", myNumber='" + myNumber + '\'' +
                ", deleted=" + deleted +
                ", syncedOldestMessages=" + syncedOldestMessages +
                ", blocked=" + blocked +
                ", local=" + local +
                ", fromSync=" + fromSync +
                ", answer='" + answer + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * Copies an already-typed ChatModel field by field, with no parsing. Unlike the backend
     * overload it also carries answer and url. local is still forced to false whatever the source
     * holds.
     */
    public static ConversationModel convert(ChatModel chatModel){

        ConversationModel conversationModel = new ConversationModel();

        conversationModel.setLocal(false);
        conversationModel.setLogid(chatModel.logid);
        conversationModel.setDirection(chatModel.direction);
        conversationModel.setService(chatModel.service);
        conversationModel.setStatus(chatModel.status);
        conversationModel.setTarget(chatModel.target);
        conversationModel.setText_message(chatModel.text_message);
        conversationModel.setTime(chatModel.time);
        conversationModel.setType(chatModel.type);
        conversationModel.setMime(chatModel.mime);
        conversationModel.setAnswer(chatModel.answer);
        conversationModel.setUrl(chatModel.url);

        return conversationModel;
    }
}
