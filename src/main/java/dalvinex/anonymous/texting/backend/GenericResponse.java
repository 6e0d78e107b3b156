/*
 * Gson model of a response whose "result" JSON array becomes a list of items, each with a
 * "message" and an "info" string. getResult returns the field itself, which stays null when the
 * key is absent.
 */
package dalvinex.anonymous.texting.backend;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GenericResponse {

    @SerializedName("result")
    public List<GenericResponseItem> result;

    public List<GenericResponseItem> getResult() {
        return result;
    }

    public static class GenericResponseItem {

        @SerializedName("message")
        public String message;

        @SerializedName("info")
        public String info;

        /**
         * Prints both strings in quotes; a missing value shows as 'null'.
         */
        @Override
        public String toString() {
            return "GenericResponseItem{" +
                    "message='" + message + '\'' +
                    ", info='" + info + '\'' +
                    '}';
        }
    }
}
