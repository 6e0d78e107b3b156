package dalvinex.anonymous.texting.fragments;

/**
 * States of the support-chat input: INIT (empty, send disabled), TEXT (text to send),
 * SENDING_TEXT (waiting for the result).
 */
public class ChatStates {

    public enum ChatState {
        INIT,
        TEXT,
        SENDING_TEXT
    }
}
