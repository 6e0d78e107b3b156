/*
 * Gson model of the conversation list: the "logs" array, the current user and a system item. It
 * implements ListResponse, so PageableCallback can read getItems to page through the logs. The
 * user and system data sit beside the list in the same response.
 */
package dalvinex.anonymous.texting.backend.response;

import dalvinex.anonymous.texting.backend.ListResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Implements the raw ListResponse, so getItems may return List<ConversationItem> without a type
 * argument on the interface.
 */
public class ConversationListResponse implements ListResponse {

    /**
     * Filled from "logs", not "items"; it stays null when the key is absent, which
     * PageableCallback treats as the last page.
     */
    @SerializedName("logs")
    private List<ConversationItem> items;

    @SerializedName("user")
    private User user;

    /**
     * Filled from the key "system".
     */
    @SerializedName("system")
    private SystemItem systemItem;

    @Override
    public List<ConversationItem> getItems() {
        return items;
    }

    public SystemItem getSystemItem() {
        return systemItem;
    }

    public User getUser() {
        return user;
    }

    public void setItems(List<ConversationItem> items) {
        this.items = items;
    }

    public void setSystemItem(SystemItem systemItem) {
        this.systemItem = systemItem;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "ConversationListResponse{" +
                "items=" + items +
                ", user=" + user +
                ", systemItem=" + systemItem +
                '}';
    }
}
