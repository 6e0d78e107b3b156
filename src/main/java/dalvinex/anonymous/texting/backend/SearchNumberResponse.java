/*
 * Gson model wrapping the "items" array of search results; toString prints the list using each
 * item's own toString.
 */
package dalvinex.anonymous.texting.backend;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SearchNumberResponse {

    @SerializedName("items")
    public List<SearchNumberItem> items;

    @Override
    public String toString() {
        return "SearchNumberResponse{" +
                "items=" + items +
                '}';
    }
}
