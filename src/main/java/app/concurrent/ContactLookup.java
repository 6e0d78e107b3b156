/*
 * Turns a phone number into display data. Fixed support addresses get the customer service name
 * and the contact-us label from resources. Any other number is looked up through the Contacts
 * provider's PhoneLookup filter URI. lookupContact fills a ContactInfo with the name, the id, a
 * type label from phoneTypeLabel and, on request, a photo that falls back to the ic_person
 * drawable. getContactName is a name-only shortcut over it. Failures are reported and swallowed,
 * so lookupContact returns an object even when some of its fields are null.
 */
package app.concurrent;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.widget.ErrorReporter;

import dalvinex.anonymous.texting.R;

import java.io.InputStream;

public class ContactLookup {

    /**
     * True when the address is a phone number: digits, an optional leading '+' and spaces.
     */
    public static boolean isNumberOnly(String address) {
        // The whole string must match: "+1 555" and " " pass, while "", "+" and "1-555" fail. A
        // null address returns false before any matching.
        return address != null && address.matches("\\+?[0-9 ]+");
    }

    /**
     * True only for a non-empty value that equals, ignoring case, one of the two fixed numbers or
     * the word "client". Null and "" give false.
     */
    public static boolean isSupportNumber(String number) {
        return !TextUtils.isEmpty(number) &&
                (number.equalsIgnoreCase("+12025550143") ||
                number.equalsIgnoreCase("+12025550187") ||
                number.equalsIgnoreCase("client"));
    }

    /**
     * Every Throwable is reported, and the partly filled result is still returned. With several
     * matching rows, each loop pass overwrites the name, id and label, so the last row wins. With
     * no match, name and contactId stay null and typeLabel keeps "unknown".
     */
    public static ContactInfo lookupContact(Context context, String phoneNumber, boolean readPicture) {
        ContactInfo res = new ContactInfo();
        try {
            // Support addresses skip both the provider query and the photo step, so photo stays
            // null for them even when readPicture is true.
            if (ContactLookup.isSupportNumber(phoneNumber)) {
                res.name = context.getString(R.string.customer_service);
                res.typeLabel = context.getString(R.string.contact_us);
            } else {
                ContentResolver contentResolver = context.getContentResolver();
                String contactId = null;

                // Uri.encode percent-encodes characters such as '+' and spaces, so the number
                // forms a single path segment of the filter URI.
                Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(phoneNumber));
                Cursor cursor = contentResolver.query(contactUri, new String[]{ContactsContract.Contacts.DISPLAY_NAME,
                                ContactsContract.Contacts._ID,
                                ContactsContract.PhoneLookup.TYPE,
                                ContactsContract.PhoneLookup.CONTACT_ID}, null, null,
                        null);

                // query may return null. In that case contactId stays null and the photo step
                // below keeps the default icon.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // This id is read from the PhoneLookup._ID column, and it also drives the
                        // photo lookup below.
                        contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
                        res.name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
                        res.contactId = contactId;

                        int type = 0;
                        // If the TYPE column is missing or unreadable, the error is reported and
                        // type stays 0, which phoneTypeLabel turns into "unknown".
                        try {
                            type = cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.TYPE));
                        } catch (Throwable e) {
                            ErrorReporter.report("Cannot read phone type", e);

                        }
                        res.typeLabel = ContactLookup.phoneTypeLabel(type);
                    }
                    // The cursor is closed after the loop, once the needed values have been copied
                    // into res and contactId.
                    cursor.close();
                }

                // The default person icon is decoded first, so a photo is set even when there is
                // no contact id, no photo stream, or opening the stream throws.
                if (readPicture) {
                    // read photo
                    Bitmap photo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_person);
                    try {
                        if (contactId != null) {
                            InputStream photoDataStream ;
                            // The id string is parsed into a Long for the contact URI; a
                            // non-numeric id throws here and the catch below keeps the default
                            // icon. The final true asks for the high-resolution photo when one is
                            // stored.
                            photoDataStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
                                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, new Long(contactId)),
                                    true);

                            if(photoDataStream != null){
                                photo = BitmapFactory.decodeStream(photoDataStream);
                                photoDataStream.close();
                            }
                        }
                    }
                    catch(Exception ex){
                        // This failure only goes to the debug log, not to ErrorReporter, and the
                        // default icon is kept.
                        Log.d("ATexting", "Unable to retrieve contact photo");
                    }
                    res.photo = photo;
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report("Exception when try to read contact info", e);
        }

        return res;
    }

    /**
     * A null input returns null without any lookup. Support addresses return the customer service
     * name directly. Otherwise the result is whatever name lookupContact found, which is null when
     * no contact matches or the lookup failed.
     */
    public static String getContactName(Context context, String phoneNumber) {

        if (phoneNumber == null) {
            return null;
        }

        if (ContactLookup.isSupportNumber(phoneNumber)) {
            return context.getString(R.string.customer_service);
        }

        // false skips decoding a photo, because only the name is used here.
        ContactInfo contactInfo = lookupContact(context, phoneNumber, false);
        return contactInfo.name;
    }

    /**
     * Maps an Android Phone TYPE_* constant to a fixed lowercase English label that is not
     * localized. For example, TYPE_MOBILE gives "mobile" and TYPE_WORK_MOBILE gives "work mobile".
     */
    public static String phoneTypeLabel(int type) {
        String label = "unknown";
        switch (type) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT:
                label = "assistant";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK:
                label = "callback";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_CAR:
                label = "car";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
                label = "company main";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                label = "fax home";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                label = "fax work";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                label = "home";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_ISDN:
                label = "isdn";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
                label = "main";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MMS:
                label = "mms";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                label = "mobile";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                label = "other";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX:
                label = "other fax";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
                label = "pager";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_RADIO:
                label = "radio";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_TELEX:
                label = "telex";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD:
                label = "tty tdd";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                label = "work";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                label = "work mobile";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER:
                label = "work pager";
                break;
            // 0 is the value lookupContact passes when TYPE could not be read. It gives "unknown",
            // as does any value not listed above.
            case 0:
            default:
                label = "unknown";
                break;
        }
        return label;
    }
}
