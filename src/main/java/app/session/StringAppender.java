package app.session;

/**
 * Appends a value, its closing character and the next label to a StringBuffer.
 */
public final class StringAppender {

    /**
     * A null value or next is appended as the text "null".
     */
    public static void appendAll(StringBuffer sb, String value, char close, String next) {
        sb.append(value);
        sb.append(close);
        sb.append(next);
    }
}
