package callbacks;

/**
 * Implemented by the activity that hosts a conversation; its fragments report to it through these
 * calls.
 */
public interface ConversationCallback {

    /**
     * The server refused a send because the sender number has expired.
     */
    void onNumberExpired();

    /**
     * The choose-number button of the message input was tapped.
     */
    void chooseNumber();
}
