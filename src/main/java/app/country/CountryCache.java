package app.country;

/**
 * The country the number search starts with; cleared when the store currency is updated, so the
 * next search works it out again.
 */
public final class CountryCache {
    /**
     * Null until set; one value shared by the whole process.
     */
    public static String code;

    private CountryCache() {
    }
}
