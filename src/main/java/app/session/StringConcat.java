package app.session;

/**
 * Starts a StringBuffer with two pieces of text (the toString()s of the backend responses).
 */
public final class StringConcat {

    /**
     * A null piece is appended as the text "null".
     */
    public static StringBuffer concat(String first, String second) {
        StringBuffer sb = new StringBuffer();
        sb.append(first);
        sb.append(second);
        return sb;
    }
}
