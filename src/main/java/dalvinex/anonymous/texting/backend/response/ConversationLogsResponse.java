/*
 * Gson model holding only the "logs" array of conversation entries, exposed through the raw
 * ListResponse so PageableCallback can page it.
 */
package dalvinex.anonymous.texting.backend.response;

import dalvinex.anonymous.texting.backend.ListResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ConversationLogsResponse  implements ListResponse {

    @SerializedName("logs")
    private List<ConversationItem> items;


    //region Getters/setters

    @Override
    public List<ConversationItem> getItems() {
        return items;
    }

    public void setItems(List<ConversationItem> items) {
        this.items = items;
    }

    //endregion


    @Override
    public String toString() {
        // Prints with the label ConversationResponse, not the class name.
        return "ConversationResponse{" +
                "items=" + items +
                '}';
    }
}
