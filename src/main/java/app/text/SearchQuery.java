package app.text;

/**
 * Builds the number search text: the prefix code followed by the digits typed.
 */
public final class SearchQuery {
    private SearchQuery() {
    }

    /**
     * Appends to the caller's builder without clearing it, so a reused builder keeps its earlier
     * text. Example: code "+1" and digits "555" give "+1555".
     */
    public static String build(StringBuilder builder, String code, String digits) {
        builder.append(code);
        builder.append(digits);
        return builder.toString();
    }
}
