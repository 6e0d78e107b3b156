package dalvinex.anonymous.texting.backend;

import xa.b_2;

/**
 * Every field is a plain string; error is text, not a flag.
 */
public class ChatSupportResponse {

    @b_2("message")
    public String message;

    @b_2("type")
    public String type;

    @b_2("error")
    public String error;

    @b_2("link")
    public String link;

}
