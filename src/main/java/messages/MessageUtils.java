package messages;

import dalvinex.anonymous.texting.db.ChatModel;

/**
 * Helpers for chat messages.
 */
public class MessageUtils {

    /**
     * True when the message has one of the delivery statuses the status dialog knows.
     */
    public static boolean isStatusValid(ChatModel message) {
        String status = message.getStatus();
        // An exact, case-sensitive match; a null status gives false.
        return "failed".equals(status) || "undelivered".equals(status)
                || "sent".equals(status) || "delivered".equals(status);
    }
}
