/*
 * Static helpers with no shared state. They fill MediaFormat keys, decode UTF-8 byte sequences
 * into a caller's char array, create, write and delete files, and read flags from
 * AdSettings.INSTANCE to pick an executor or build an app-open source. The decoders assume the
 * caller already chose the sequence length from the lead byte, write at index i2 onward and throw
 * zzgrq for malformed input. getFileInDirectory relies on getOrCreateDirectory, which relies on
 * ensureDirectory, so asking for a file path also creates its parent directory.
 */
package app.tasks;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Bundle;
import android.text.TextUtils;

import adcore.AdComponentFactory;
import adcore.AdComponents;
import adcore.AdExecutors;
import adcore.AdRequestInfo;
import adcore.AppOpenAdSource;
import adcore.AppSettings;
import adcore.EmptyListener;
import adcore.Flags;
import adcore.Holder;
import adcore.ScheduledLoader;
import adcore.TaskExecutor;

import adclient.AdSettings;
import adruntime.AdRuntime;

import com.google.android.gms.internal.ads.b5_2;
import com.google.android.gms.internal.ads.c5_2;
import com.google.android.gms.internal.ads.l4_2;
import com.google.android.gms.internal.ads.o4_2;
import com.google.android.gms.internal.ads.p4_2;
import com.google.android.gms.internal.ads.zzgrq;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class AndroidUtils {

    /**
     * The value -1 means the caller has no value, so the key is left unset rather than stored as
     * -1.
     */
    public static void setOptionalInteger(MediaFormat mediaFormat, String str, int i) {
        if (i != -1) {
            mediaFormat.setInteger(str, i);
        }
    }

    public static void setCsdBuffers(MediaFormat mediaFormat, List<byte[]> list) {
        // Buffers go under csd-0, csd-1 and so on in list order, so a buffer's position in the
        // list decides its slot; an empty list sets nothing.
        for (int i = 0; i < list.size(); i++) {
            mediaFormat.setByteBuffer(StringConcat.concat(15, "csd-", i), ByteBuffer.wrap(list.get(i)));
        }
    }

    /**
     * Maps an index in 0..5 to that index plus one, e.g. 2 gives 3; any other input, including a
     * negative one, falls through and returns 1.
     */
    public static int findValueByIndex(int inp) {
        int[] types = { 1, 2, 3, 4, 5, 6 };
        for (int i = 0; i < 6; i++) {
            int val = types[i];
            if (val == 0) {
                throw null;
            } else if (val - 1 == inp) {
                return val;
            }
        }
        return 1;
    }

    /**
     * Precedence is USE_SECONDARY_EXECUTOR, then USE_PRIMARY_EXECUTOR, otherwise FALLBACK. Both
     * flag values are unboxed, so a null value throws NullPointerException.
     */
    public static TaskExecutor selectAdRequestStrategy() {
        boolean useSecondary = (Boolean) AdSettings.INSTANCE.flags.get(Flags.USE_SECONDARY_EXECUTOR);
        if (useSecondary) {
            return AdExecutors.SECONDARY;
        }
        return (Boolean) AdSettings.INSTANCE.flags.get(Flags.USE_PRIMARY_EXECUTOR) ? AdExecutors.PRIMARY : AdExecutors.FALLBACK;
    }

    /**
     * Deleting first lets mkdirs succeed when a plain file sits at the path; without the flag such
     * a file stays and no directory is made. The results of delete and mkdirs are not checked, so
     * the returned File may not be a directory.
     */
    public static File ensureDirectory(File file, boolean deleteFileIfExists) {
        if (deleteFileIfExists && file.exists() && !file.isDirectory()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Returns the default when the key is absent or mapped to null. isAssignableFrom accepts
     * subclasses of cls, but another type, such as an Integer where Long is expected, throws
     * IllegalStateException naming both types.
     */
    public static Object getConditionalPropertyValue(Bundle bundle, String str, Class cls, Object obj) {
        Object obj2 = bundle.get(str);
        if (obj2 == null) {
            return obj;
        }
        if (!cls.isAssignableFrom(obj2.getClass())) {
            throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", str, cls.getCanonicalName(), obj2.getClass().getCanonicalName()));
        }
        return obj2;
    }

    // Waits for the result, restoring the interrupt flag afterwards if an interrupt was swallowed.
    public static Object getUninterruptibly(Future future) throws ExecutionException {
        boolean wasInterrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException unused) {
                    // The interrupt is only recorded here and re-set in finally; re-interrupting
                    // inside the loop would make the next get() throw at once and spin.
                    wasInterrupted = true;
                }
            }
        } finally {
            if (wasInterrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    // Decodes a four-byte UTF-8 sequence into a surrogate pair.
    public static void decodeUtf8FourBytes(byte b, byte b2, byte b3, byte b4, char[] cArr, int i2) throws zzgrq {
        // The middle test checks the lead and second byte together with one shift. Lead 0xF0 with
        // second 0x80 gives (-128+112)>>30 = -1, an overlong form. Lead 0xF4 with second 0x90
        // gives (0 + 2^30)>>30 = 1, beyond U+10FFFF.
        if (isNotContinuationByte(b2) || (((b2 + 112) + (b << 28)) >> 30) != 0 || isNotContinuationByte(b3) || isNotContinuationByte(b4)) {
            throw zzgrq.c();
        } else {
            int codePoint = ((b & 7) << 18) | ((b2 & 63) << 12) | ((b3 & 63) << 6) | (b4 & 63);
            // Example for U+1F600 (128512): 128512>>>10 = 125, plus 55232 gives 0xD83D;
            // 128512&1023 = 512, plus 56320 gives 0xDE00. cArr needs room at both i2 and i2+1.
            cArr[i2] = (char) ((codePoint >>> 10) + 55232);
            cArr[i2 + 1] = (char) ((codePoint & 1023) + 56320);
        }
    }

    /**
     * Returns null when either name is empty; otherwise the parent directory is created, but the
     * file itself is not.
     */
    public static File getFileInDirectory(String str, String str2, File file) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return null;
        }
        return new File(getOrCreateDirectory(str, file), str2);
    }

    // Rejects overlong encodings and surrogate code points.
    public static void decodeUtf8ThreeBytes(byte b, byte b2, byte b3, char[] cArr, int i2) throws zzgrq {
        // Lead 0xE0 (-32) needs a second byte of at least 0xA0 to avoid an overlong form. Lead
        // 0xED (-19) must stay below 0xA0, or the result would fall in U+D800..U+DFFF. Example: E2
        // 82 AC gives (2<<12)|(2<<6)|44 = 8364, U+20AC.
        if (isNotContinuationByte(b2) || ((b == -32 && b2 < -96) || ((b == -19 && b2 >= -96) || isNotContinuationByte(b3)))) {
            throw zzgrq.c();
        }
        cArr[i2] = (char) (((b & 15) << 12) | ((b2 & 63) << 6) | (b3 & 63));
    }

    /**
     * Only Double and Long keep a numeric type under the key value. Anything else is stored as a
     * string, e.g. Integer 5 becomes "5". A null obj throws NullPointerException from toString.
     */
    public static void putValue(Bundle bundle, Object obj) {
        if (obj instanceof Double) {
            bundle.putDouble("value", ((Double) obj).doubleValue());
        } else if (obj instanceof Long) {
            bundle.putLong("value", ((Long) obj).longValue());
        } else {
            bundle.putString("value", obj.toString());
        }
    }

    public static AppOpenAdSource createAppOpenAd(Context context, AdRequestInfo requestInfo, AdComponentFactory factory) {
        AppOpenAdSource source;
        AppSettings settings;
        // With READ_SETTINGS_UNLOCKED the settings come from the e() call; otherwise field p is
        // read while holding util.a.
        if ((Boolean) AdSettings.INSTANCE.flags.get(Flags.READ_SETTINGS_UNLOCKED)) {
            settings = ((com.google.android.gms.ads.internal.util.e_2) AdRuntime.INSTANCE.state.get()).e();
        } else {
            com.google.android.gms.ads.internal.util.e_2 util = (com.google.android.gms.ads.internal.util.e_2) AdRuntime.INSTANCE.state.get();
            synchronized (util.a) {
                settings = util.p;
            }
        }
        boolean enabled = false;
        // Missing settings count as disabled.
        if (settings != null && settings.enabled) {
            enabled = true;
        }
        // The chained source is built only when APP_OPEN_LIMIT is above zero and either
        // REQUIRE_APP_SETTINGS is off or settings are enabled; a limit of 0 always gives a plain
        // o4_2.
        if (((Integer) AdSettings.INSTANCE.flags.get(Flags.APP_OPEN_LIMIT)).intValue() > 0 && (!(Boolean) AdSettings.INSTANCE.flags.get(Flags.REQUIRE_APP_SETTINGS) || enabled)) {
            EmptyListener listener = new EmptyListener();
            AdComponents components = factory.create(c5_2.AppOpen, context, requestInfo, new Holder(listener));
            // The same PRIMARY executor goes to the ScheduledLoader and to the outer source.
            TaskExecutor executor = AdExecutors.PRIMARY;
            source = new l4_2(new p4_2(new o4_2()), new ScheduledLoader(components.primary, executor), components.secondary, ((b5_2) components.primary).b.A, executor);
        } else {
            source = new o4_2();
        }
        return source;
    }

    /**
     * Calls ensureDirectory without the delete flag, so a plain file already at the path is kept
     * and the returned File may not be a directory.
     */
    public static File getOrCreateDirectory(String str, File file) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        File file2 = new File(file, str);
        ensureDirectory(file2, false);
        return file2;
    }

    /**
     * Leads 0xC0 and 0xC1 (-64, -63) would be overlong encodings of values below 0x80, so any lead
     * under -62 is rejected. Example: C3 A9 gives (3<<6)|41 = 233, é.
     */
    public static void decodeUtf8TwoBytes(byte b, byte b2, char[] cArr, int i2) throws zzgrq {
        if (b < -62 || isNotContinuationByte(b2)) {
            throw zzgrq.c();
        }
        cArr[i2] = (char) (((b & 31) << 6) | (b2 & 63));
    }

    /**
     * A missing path counts as deleted. The recursive call comes before allDeleted in the
     * condition, so one failing child does not stop its siblings from being tried. listFiles is
     * null for a plain file, which is then deleted directly.
     */
    public static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }
        boolean allDeleted = true;
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File file2 : listFiles) {
                allDeleted = file2 != null && deleteRecursively(file2) && allDeleted;
            }
        }
        return file.delete() && allDeleted;
    }

    /**
     * Replaces any existing content. Returns false on an IOException from opening, writing or
     * flushing; an error while closing is ignored and does not change the result.
     */
    public static boolean writeBytesToFile(File file, byte[] bArr) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bArr);
            fileOutputStream.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Signed bytes 0..127 are exactly the single-byte UTF-8 range; bytes 0x80 and above are
     * negative.
     */
    public static boolean isOneByte(byte b) {
        return b >= 0;
    }

    /**
     * Continuation bytes 0x80..0xBF are -128..-65 as signed bytes, so any value above -65 is not
     * one.
     */
    public static boolean isNotContinuationByte(byte b) {
        return b > -65;
    }
}
