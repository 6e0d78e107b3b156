package support;

import dalvinex.anonymous.texting.db.ChatModel;

/**
 * Helpers for the delivery status shown under a message.
 */
public class StatusUtils {

    /**
     * Only the user's own messages show a delivery status, and only once they have one.
     */
    public static boolean shouldShowStatus(ChatModel message) {
        // Checks for null before calling getStatus. With the constant first, a null direction
        // simply gives false.
        return message != null && message.getStatus() != null && "outgoing".equals(message.getDirection());
    }
}
