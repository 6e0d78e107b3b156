/*
 * Starts a call through the conversation fragment when the icon of a call entry is tapped.
 */
package app.adapters;

import android.view.View;

import dalvinex.anonymous.texting.db.ChatModel;
import dalvinex.anonymous.texting.fragments.ConversationFragment;

public final class CallButtonClickListener implements View.OnClickListener
{
    public final ConversationMessageAdapter.CallMessageViewHolder holder;
    public final ConversationMessageAdapter.MessageActionListener listener;


    public CallButtonClickListener ( ConversationMessageAdapter.CallMessageViewHolder holder, ConversationMessageAdapter.MessageActionListener listener )
    {
        this.holder = holder;
        this.listener = listener;
    }


    @Override
    public final void onClick ( View view )
    {
        if ( listener != null )
        {
            // The message is read from the holder at tap time, so a recycled holder acts on the
            // entry it is bound to now.
            final ChatModel message = holder.message;
            // Only entries typed "call" start a call.
            if ("call".equals( message.getType() ))
            {
                ((ConversationFragment) listener).startCall ();
            }
        }
    }
}
