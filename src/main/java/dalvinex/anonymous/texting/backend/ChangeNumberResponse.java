package dalvinex.anonymous.texting.backend;

import c.d.d.y.b_2;

import java.util.List;

public class ChangeNumberResponse {
    @b_2("items")
    public List<ChangeNumberResponseItem> items;

    public static class ChangeNumberResponseItem {
        /**
         * The lowercase status values map directly to JSON strings.
         */
        @b_2("status")
        public Status status;
        @b_2("text")
        public String text;
    }

    /**
     * Constant names must match the JSON values exactly.
     */
    public enum Status {
        error,
        ok
    }
}
