/*
 * Gson model of a send result: a "result" array whose items each hold a message and an info
 * string. It has the same shape as GenericResponse but no getter.
 */
package dalvinex.anonymous.texting.backend;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SendMessageResponse {

    @SerializedName("result")
    public List<ResultItem> result;

    public static class ResultItem {

        @SerializedName("message")
        public String message;

        @SerializedName("info")
        public String info;
    }
}
