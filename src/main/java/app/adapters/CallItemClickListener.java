/*
 * Forwards a tap on a call entry's bubble to the conversation fragment's onMessageClicked, passing
 * the message the holder is bound to at tap time.
 */
package app.adapters;

import android.view.View;

import dalvinex.anonymous.texting.db.ChatModel;
import dalvinex.anonymous.texting.fragments.ConversationFragment;

public final class CallItemClickListener implements View.OnClickListener
{
    /**
     * Cast to ConversationFragment on click. When it is null, taps do nothing.
     */
    public final ConversationMessageAdapter.MessageActionListener listener;
    public final ConversationMessageAdapter.CallMessageViewHolder holder;


    public CallItemClickListener ( ConversationMessageAdapter.CallMessageViewHolder viewHolder, ConversationMessageAdapter.MessageActionListener listener )
    {
        this.holder = viewHolder;
        this.listener = listener;
    }


    @Override
    public final void onClick ( View view )
    {
        if ( listener != null )
        {
            // Unlike the call button, this forwards any bound message without checking its type.
            final ChatModel message = holder.message;
            ((ConversationFragment) listener).onMessageClicked ( message );
        }
    }
}
