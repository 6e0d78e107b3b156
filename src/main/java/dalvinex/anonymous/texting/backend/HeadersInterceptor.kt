/*
 * Adds identifying headers to every outgoing OkHttp request: a sanitized User-Agent, an optional
 * Base64 device id and a country code. The device id hash is computed once, when the interceptor
 * is built, and reused for each request. The country is resolved on the first request that finds
 * CountryCache empty and is then cached there for later requests.
 */
package dalvinex.anonymous.texting.backend

import okhttp3.Interceptor
import okhttp3.Response
import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import androidx.appcompat.widget.ErrorReporter
import dalvinex.anonymous.texting.utils.AppGlobals
import app.country.CountryCache
import java.security.MessageDigest
import java.util.Locale

open class HeadersInterceptor : Interceptor {
    /**
     * Lowercase hex SHA-1 of ANDROID_ID; stays null when the id cannot be read or is empty, and
     * holds the raw id instead if hashing throws.
     */
    private var deviceIdHash: String? = null

    init {
        calculateDeviceId()
    }

    private fun calculateDeviceId() {
        val context = AppGlobals.appContext
        @SuppressLint("HardwareIds") val androidId: String? = try {
            Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        } catch (th: Throwable) {
            ErrorReporter.report(th)
            return
        }
        if (TextUtils.isEmpty(androidId)) {
            return
        }
        try {
            val sha1 = MessageDigest.getInstance("SHA-1")
            val bytes = androidId!!.toByteArray(Charsets.UTF_8)
            sha1.update(bytes, 0, bytes.size)
            val digest = sha1.digest()
            val sb = StringBuilder()
            val length = digest.size
            var i = 0
            while (i < length) {
                val b = digest[i]
                // high nibble first, then low nibble, as lowercase hex
                var nibble = (b.toInt() ushr 4) and 15
                // The masks matter because bytes are sign-extended. Byte 0xAF (-81) becomes
                // 0xFFFFFFAF; ushr 4 and 15 gives 10, written as 'a', then and 15 gives 15,
                // written as 'f', so the pair is "af". 48 and 97 are the character codes of '0'
                // and 'a'.
                for (half in 0..1) {
                    val c: Char = (if (nibble in 0..9) nibble + 48 else nibble - 10 + 97).toChar()
                    sb.append(c)
                    nibble = b.toInt() and 15
                }
                i++
            }
            deviceIdHash = sb.toString()
        } catch (th: Throwable) {
            ErrorReporter.report(th)
            deviceIdHash = androidId
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val sb = StringBuilder()
        sb.append(
            String.format(
                Locale.getDefault(),
                "%s-%s(%d), Android %s(%d) %s, %s %s(%s)",
                "atext",
                "6.73",
                179,
                Build.VERSION.RELEASE,
                Build.VERSION.SDK_INT,
                System.getProperty("os.version"),
                Build.BRAND,
                Build.MODEL,
                Build.DEVICE
            )
        )
        val length = sb.length
        // OkHttp rejects header values with control or non-ASCII characters, so any such character
        // coming from the build properties is replaced with '?'; tab is allowed through.
        for (i in 0 until length) {
            val ch = sb[i]
            if (ch <= '\u001f' && ch != '\t' || ch >= '\u007f') {
                sb.setCharAt(i, '?')
            }
        }
        val requestBuilder = request.newBuilder().apply {
            method(request.method, request.body)
        }
        try {
            if (!deviceIdHash.isNullOrEmpty()) {
                // The id is appended after the scan above, so it is not filtered by it.
                sb.append(", $deviceIdHash")
                // NO_WRAP keeps the Base64 text on one line, since a line break is not valid
                // inside a header value.
                requestBuilder.header(
                    "x-atext-deviceid",
                    Base64.encodeToString(("{\"type\":\"android\",\"device_id\":\"$deviceIdHash\" }").toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
                )
            }
        } catch (th: Throwable) {
            ErrorReporter.report("There is a problem adding id token", th)
        }
        requestBuilder.header("User-Agent", sb.toString())
        var country: String? = CountryCache.code
        // Fallback order: a cached code wins; otherwise a GBP billing currency gives GB, then the
        // default locale's country, then US when that is empty. For example, an en_US locale with
        // no GBP billing yields US, which is stored for later requests.
        if (country == null) {
            if ("GBP" == AppGlobals.getString2("billing_account_currency")) {
                country = "GB"
            } else {
                country = Locale.getDefault().country
                if (country.isNullOrEmpty()) {
                    country = "US"
                }
            }
            CountryCache.code = country
        }
        requestBuilder.header("x-atext-country", country)
        return chain.proceed(requestBuilder.build())
    }
}
