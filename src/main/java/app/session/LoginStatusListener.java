package app.session;

/**
 * A screen that shows the outcome of a sign-in.
 */
public interface LoginStatusListener {
    /**
     * Shown when sign-in fails; message is the text to display.
     */
    void showSignInError(String message);
}
