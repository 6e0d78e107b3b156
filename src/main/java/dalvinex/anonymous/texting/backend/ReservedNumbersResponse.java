/*
 * Gson model of the reserved numbers list, together with a buy_number_message string.
 */
package dalvinex.anonymous.texting.backend;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ReservedNumbersResponse {

    @SerializedName("items")
    public List<ReservedNumberItem> items;

    @SerializedName("buy_number_message")
    public String buyNumberMessage;

    /**
     * The closing brace and a single quote come before the message part, so output looks like
     * ReservedNumbersResponse{items=[...]}', buy_number_message = text.
     */
    @Override
    public String toString() {
        return "ReservedNumbersResponse{" +
                "items=" + items +
                '}' + '\'' +
                ", buy_number_message = " + buyNumberMessage;
    }
}
