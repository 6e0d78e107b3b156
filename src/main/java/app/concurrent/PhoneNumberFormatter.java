/*
 * Formats phone numbers with libphonenumber into a compact international string and turns a
 * two-letter country code into a flag emoji built from two regional indicator symbols.
 * formatPhoneNumber forwards to the region variant with a null region, so parsing then depends on
 * the number carrying its own leading plus sign.
 */
package app.concurrent;

import android.text.TextUtils;
import android.util.Log;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class PhoneNumberFormatter {

    public static String formatPhoneNumber(String number) {

        return formatPhoneNumberForRegion(number, null);
    }

    public static String formatPhoneNumberForRegion(String number, String region) {
        String returnedNumber=null;
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        Phonenumber.PhoneNumber numberProto = null;
        // Seeded with the input so that a parse failure returns the number unchanged.
        returnedNumber=number;
        try {
            numberProto = phoneUtil.parse(number, region);
            returnedNumber=phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            // Strips punctuation and spaces from the INTERNATIONAL form, so "+1 650-253-0000"
            // becomes "+16502530000".
            returnedNumber=returnedNumber.replace("(", "");
            returnedNumber=returnedNumber.replace(")", "");
            returnedNumber=returnedNumber.replace("-", "");
            returnedNumber=returnedNumber.replace("/", "");
            returnedNumber=returnedNumber.replace(" ", "");
            System.out.println(number + " International Number");
            return returnedNumber;
        } catch (NumberParseException e) {

            androidx.appcompat.widget.ErrorReporter.report(new Exception ("Exception while parsing phone number.", e));

        }
        Log.d("q", "Format number: " + number + " to " + returnedNumber);
        return returnedNumber;
    }
    public static String countryCodeToFlagEmoji(String countryCode) {
            if (TextUtils.isEmpty(countryCode)) {
                return null;
            }
            // 0x1F1E6 is 🇦, Regional Indicator Symbol Letter A
            int firstChar = Character.codePointAt(countryCode, 0) - 'A' + 0x1F1E6;
            int secondChar = Character.codePointAt(countryCode, 1) - 'A' + 0x1F1E6;

            // Each code point lies above the Basic Multilingual Plane, so toChars yields a
            // two-char surrogate pair.
            char[] firstChars = Character.toChars(firstChar);
            char[] secondChars = Character.toChars(secondChar);

            return new String(firstChars) + new String(secondChars);
    }
}
