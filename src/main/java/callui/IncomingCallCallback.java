/*
 * Actions the incoming-call screen reports to its host activity, which must implement this
 * interface.
 */
package callui;

public interface IncomingCallCallback {
    void onAccept();

    void onReject();
}
