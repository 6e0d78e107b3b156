/*
 * Gson model that holds a list of ConversationItem under the "items" key and exposes it through
 * ListResponse.getItems; sendSticker returns it.
 */
package dalvinex.anonymous.texting.backend;

import dalvinex.anonymous.texting.backend.response.ConversationItem;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ConversationResponse implements ListResponse<ConversationItem> {

	@SerializedName("items")
	public List<ConversationItem> items;

	@Override
	public List<ConversationItem> getItems(){
		// Returns null when the reply has no "items" key.
		return items;
	}
}
