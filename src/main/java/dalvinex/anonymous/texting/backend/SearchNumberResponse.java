package dalvinex.anonymous.texting.backend;

import java.util.List;

import serialization.ApiField;

/**
 * Search results; items is null when the key is absent.
 */
public class SearchNumberResponse {

    @ApiField("items")
    public List<SearchNumberItem> items;

    @Override
    public String toString() {
        return "SearchNumberResponse{" +
                "items=" + items +
                '}';
    }
}
