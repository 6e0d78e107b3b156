package app.tasks;

/**
 * Builds s followed by the decimal form of i.
 */
public final class StringConcat {

    // length is the initial capacity of the builder.
    public static String concat(int length, String s, int i) {
        return new StringBuilder(length).append(s).append(i).toString();
    }
}
