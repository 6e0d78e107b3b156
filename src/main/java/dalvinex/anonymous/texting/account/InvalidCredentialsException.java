package dalvinex.anonymous.texting.account;

/**
 * Signals that supplied credentials were rejected; the message is optional.
 */
public class InvalidCredentialsException extends Exception {
    public InvalidCredentialsException() {
    }

    public InvalidCredentialsException(String message) {
        super(message);
    }
}
