package app.http;

import android.content.Context;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * One HTTP request and its outcome. progress is -1 until the request ends; then it is DONE (4) and
 * the state listeners, or on failure the failure listeners, have been told.
 */
public class HttpRequest {
    public static final int DONE = 4;

    public String url;
    public HttpURLConnection connection;
    /**
     * -1 means not finished. complete and fail set DONE before telling listeners, so a listener
     * sees progress == DONE.
     */
    public int progress = -1;
    /**
     * Status codes fit in a short. On failure it keeps its previous value, 0 unless set, and that
     * value goes to the failure listeners.
     */
    public short statusCode;
    public String responseBody;
    public final List<OnStateChangeListener> stateListeners = new ArrayList<>();
    public final List<OnFailureListener> failureListeners = new ArrayList<>();

    /**
     * The context is not kept.
     */
    public HttpRequest(Context context) {
    }

    public interface OnStateChangeListener {
        void onStateChanged(HttpRequest request, int state);
    }

    /**
     * failType: 0 input/output, 1 malformed URL, 2 protocol.
     */
    public interface OnFailureListener {
        void onFailure(HttpRequest request, int failType, short statusCode, Exception exception);
    }

    /**
     * failType is a short here and an int in OnFailureListener; it widens without loss.
     */
    public void fail(short failType, Exception exception) {
        progress = DONE;
        for (OnFailureListener listener : failureListeners) {
            listener.onFailure(this, failType, statusCode, exception);
        }
    }

    public void complete(short statusCode, String responseBody) {
        this.statusCode = statusCode;
        this.responseBody = responseBody;
        progress = DONE;
        for (OnStateChangeListener listener : stateListeners) {
            listener.onStateChanged(this, DONE);
        }
    }
}
