/*
 * Helpers for times. formatDuration turns a number of seconds into clock text. parseDate reads
 * "yyyy-MM-dd HH:mm:ss" text in the device time zone. formatDateTime shifts a date through
 * convertToServerTime before producing short locale-styled text. Parse failures are reported
 * rather than thrown.
 */
package app.concurrent;

import android.text.TextUtils;

import androidx.appcompat.widget.ErrorReporter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {


    /**
     * Null gives "". Hours appear only when there is at least one, and they do not wrap at 24:
     * 3725 gives "01:02:05", 125 gives "02:05" and 90000 gives "25:00:00".
     */
    public static String formatDuration(Long seconds) {
        StringBuilder sb = new StringBuilder("");
        if (seconds != null) {
            int digits = 2;
            // Builds the pattern "%02d" from digits; the doubled % is a literal percent sign.
            String pad = String.format("%%0%dd", digits);

            if (seconds/60/60 > 0) {
                sb.append(String.format(pad, seconds/60/60));
                sb.append(":");
            }
            sb.append(String.format(pad, (seconds/60)%60));
            sb.append(":");
            sb.append(String.format(pad, seconds%60));
        }
        return sb.toString();
    }


    // reads the local wall-clock time of the date as US/Eastern time;
    // falls back to the given date when that fails
    public static Date convertToServerTime(Date date) {
        SimpleDateFormat sdfPhone = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        String timeOnPhone = sdfPhone.format (date);

        // The quoted 'Z' only matches the appended letter, so the zone comes solely from
        // US/Eastern. For example, on a UTC phone, 12:00 UTC is formatted as "12:00:00" and read
        // back as 12:00 Eastern, which is a later instant.
        SimpleDateFormat sdfInput = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss'Z'");
        sdfInput.setTimeZone (TimeZone.getTimeZone ("US/Eastern"));

        Date result = null;
        try {
            result = sdfInput.parse (timeOnPhone + "Z");
        } catch (ParseException e) {
            ErrorReporter.report(new Exception("unable to parse server date", e));
        }

        return result != null ? result : date;
    }

    // format date with the short date and time style
    public static String formatDateTime(Date date) {
        // A null date gives null. The shifted date is then formatted in the default locale and
        // time zone.
        String text = null;
        if (date != null) {
            DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
            text = formatter.format(convertToServerTime(date)); // Date and time
        }
        return text;
    }

    public static Date parseDate(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        // SimpleDateFormat parses leniently by default, in the device time zone. Text that fails
        // to parse is reported and yields null, as do null and empty input.
        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date result = null;
        try {
            result = sdfInput.parse(data);
        } catch (ParseException e) {
            ErrorReporter.report(new Exception("unable to parse date", e));
        }
        return result;
    }

}
