package callbacks;

/**
 * Implemented by the activity that hosts a conversation; its fragments report to it through these
 * calls.
 */
public interface ConversationCallback {

    void onConversationUpdated();

    void resetConversation();

    /**
     * The choose-number button of the message input was tapped.
     */
    void onActionClicked();

    /**
     * The server refused a send because the sender number has expired.
     */
    void onNumberExpired();
}
