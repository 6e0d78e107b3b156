/*
 * Joins three strings with two ints between them, so concat("a", 1, "b", 2, "c") gives "a1b2c".
 */
package app.handlers;

public final class StringUtil {

    public static String concat(String s1, int i1, String s2, int i2, String s3) {
        return s1 + i1 + s2 + i2 + s3;
    }
}
