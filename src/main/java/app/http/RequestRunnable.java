/*
 * Writes the optional body, reads the status code and response text, then reports through
 * request.complete or request.fail, and always disconnects.
 */
package app.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Sends a prepared HttpRequest with an optional body and reads the answer, on whichever thread
 * runs it.
 */
public class RequestRunnable implements Runnable {
    public final HttpRequest request;
    public final byte[] body;

    public RequestRunnable(HttpRequest request, byte[] body) {
        this.request = request;
        this.body = body;
    }

    @Override
    public void run() {
        try {
            if (body != null) {
                // Output must be enabled before getOutputStream is called; with a null body
                // nothing is written.
                request.connection.setDoOutput(true);
                try (OutputStream out = request.connection.getOutputStream()) {
                    out.write(body);
                }
            }
            short code = (short) request.connection.getResponseCode();
            // For status 400 and above the body comes from the error stream, since getInputStream
            // would throw for those codes; a null stream gives an empty body.
            InputStream in = code >= 400 ? request.connection.getErrorStream() : request.connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = stream.read(buffer)) != -1) {
                        bytes.write(buffer, 0, n);
                    }
                }
            }
            request.complete(code, new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Every I/O failure is reported as fail type 0, including a failed connect inside
            // getResponseCode.
            request.fail((short) 0, e);
        } finally {
            request.connection.disconnect();
        }
    }
}
