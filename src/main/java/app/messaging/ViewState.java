/*
 * Carries one screen state for LiveData observers: a State, an optional ErrorType and an optional
 * message. Each shorter constructor sets the omitted parts to null, and the no-argument
 * constructor means SUCCESS.
 */
package app.messaging;

public class ViewState {
    public State state;
    /**
     * Null unless a constructor that takes an ErrorType is used.
     */
    public ErrorType error;
    /**
     * Free text, such as the ApiError message that ConversationListCallback passes along with
     * ERROR_API.
     */
    public String  message;

    public enum State {
        LOADING,
        SUCCESS,
        LOADING_OLDER,
        SUCCESS_OLDER,
        ERROR,
        SUCCESS_SENT,
        SENDING,
        NEED_CONFIRMATION
    }
    public enum ErrorType {
        ERROR_NETWORK,
        ERROR_NETWORK_BACKGROUND,
        ERROR_SERVER,
        ERROR_SEND_MESSAGE,
        ERROR_PROFANITY,
        ERROR_NO_CREDITS,
        ERROR_API,
        ERROR_NUMBER_EXPIRED,
        ERROR_NEED_SIGN_IN
    }

    public ViewState() {
        this.state = State.SUCCESS;
        this.error = null;
        this.message = null;
    }

    public ViewState(State state) {
        this.state = state;
        this.error = null;
        this.message = null;
    }

    public ViewState(State state, ErrorType error) {
        this.state = state;
        this.error = error;
        this.message = null;
    }

    public ViewState(State state, ErrorType error, String message) {
        this.state = state;
        this.error = error;
        this.message = message;
    }
}
