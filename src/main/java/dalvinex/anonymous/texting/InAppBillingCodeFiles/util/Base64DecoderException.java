package dalvinex.anonymous.texting.InAppBillingCodeFiles.util;

/**
 * Thrown by the Base64 decoding utilities in this package; carries no message or cause.
 */
@SuppressWarnings("serial")
public class Base64DecoderException extends Exception {}
