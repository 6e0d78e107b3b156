/*
 * Background for a chat message that keeps its message view so PressedStateDrawable can recolor
 * that view's bubble and image.
 */
package app.messages.drawables;

import dalvinex.anonymous.texting.messages.ChatMessageView;

public class ChatMessageBackground extends PressedStateDrawable {

    public final ChatMessageView messageView;

    public ChatMessageBackground(ChatMessageView messageView, int color) {

        super(color);
        this.messageView = messageView;
    }
}
