/*
 * Mutable result of one contact lookup. typeLabel starts as "unknown", and the other fields stay
 * null until a lookup fills them.
 */
package app.concurrent;

import android.graphics.Bitmap;

public class ContactInfo {

    public String typeLabel = "unknown";

    public String name;

    public String contactId;

    public Bitmap photo;
}
