/*
 * Holds a reply that Gson fills from JSON: a list of items, each pairing an ok or error status
 * with a text value.
 */
package dalvinex.anonymous.texting.backend;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChangeNumberResponse {
    @SerializedName("items")
    public List<ChangeNumberResponseItem> items;

    public static class ChangeNumberResponseItem {
        @SerializedName("status")
        public Status status;
        @SerializedName("text")
        public String text;
    }

    public enum Status {
        error,
        ok
    }
}
