/*
 * Sends one HTTPS GET and wraps the status code and body text in an x8.a1_2 result. buildUrl
 * builds the query string from params, callers fill the headers map before execute, and execute
 * reads the whole body as UTF-8. The stream and connection are released on success and on failure,
 * and failures reach the caller as IOException.
 */
package app.net;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import x8.a1_2;

public class HttpGetRequest {
    public final String url;
    public final Map<String, String> params;
    /**
     * Starts empty; the field is final but the map is mutable, so entries added before execute
     * become request properties.
     */
    public final Map<String, String> headers;

    public HttpGetRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap<String, String>();
    }

    /**
     * Keys are appended raw and values are URL-encoded as UTF-8, with null values becoming empty,
     * in the map's iteration order; params must not be null. With base "p", {a="x y"} gives
     * "p?a=x+y". A base "p?x=1" gets "&" before the query, a base ending in "&" gets no extra
     * separator, and empty params return the base unchanged.
     */
    public final String buildUrl(String url, Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder paramBuilder = new StringBuilder();

        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();

        // The first pair is written without a leading "&", so the loop can put "&" before every
        // later pair.
        Map.Entry<String, String> p = it.hasNext() ? it.next() : null;
        if (p != null) paramBuilder.append(p.getKey()).append("=").append(p.getValue() != null ? URLEncoder.encode(p.getValue(), "UTF-8") : "");

        while (it.hasNext()) {
            p = it.next();
            paramBuilder.append("&").append(p.getKey()).append("=").append(p.getValue() != null ? URLEncoder.encode(p.getValue(), "UTF-8") : "");
        }

        String params2 = paramBuilder.toString();

        if (params2.isEmpty()) {
            return url;
        } else {
            if (url.contains("?")) {
                return url + (!url.endsWith("&") ? "&" + params2 : params2);
            } else {
                return url + "?" + params2;
            }
        }
    }

    public a1_2 execute() throws IOException {
        InputStream inputStream = null;
        HttpsURLConnection htpsConnection = null;
        try {
            String url2 = buildUrl(url, params);
            String message = "GET Request URL: " + url2;
            // The full URL, query included, is logged only when VERBOSE logging is enabled for
            // that tag.
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", message, null);
            }

            URL u = new URL(url2);
            // The cast requires the URL to open an HTTPS connection. Both timeouts are 10 seconds.
            htpsConnection = (HttpsURLConnection) u.openConnection();
            htpsConnection.setReadTimeout(10000);
            htpsConnection.setConnectTimeout(10000);
            htpsConnection.setRequestMethod("GET");
            for (Map.Entry<String, String> h : headers.entrySet()) {
                htpsConnection.addRequestProperty(h.getKey(), h.getValue());
            }

            htpsConnection.connect();

            // The status is read first. For error statuses, getInputStream below throws
            // IOException, so those responses never produce a result.
            int status = htpsConnection.getResponseCode();

            String response = null;
            inputStream = htpsConnection.getInputStream();
            if (inputStream != null) {
                BufferedReader streamReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                // Reads the body in 8192-char chunks until the end of the stream, always decoding
                // it as UTF-8.
                char[] cbuf = new char[8192];
                int read;
                StringBuilder responseStrBuilder = new StringBuilder();
                while ((read = streamReader.read(cbuf)) != -1) {
                    responseStrBuilder.append(cbuf, 0, read);
                }

                response = responseStrBuilder.toString();
            }

            // The status and body go into the result along with the constant 1. response is null
            // only when the stream was null.
            a1_2 result = new a1_2(status, response, 1);
            return result;
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }

            if (htpsConnection != null) {
                htpsConnection.disconnect();
            }
        }
    }
}
