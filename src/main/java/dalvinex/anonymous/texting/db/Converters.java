/*
 * Converts between Date and epoch milliseconds in both directions, mapping null to null so a
 * missing date round-trips unchanged.
 */
package dalvinex.anonymous.texting.db;

import java.util.Date;

public class Converters {

    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    public static Date fromTimestamp(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }
}
