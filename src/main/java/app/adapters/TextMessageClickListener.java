/*
 * Handles taps on a text row's bubble and info icon. It first forwards the bound message to the
 * conversation fragment. For an MMS that is not audio, it then clears the adapter's playing-audio
 * marker and rebinds every row so audio controls return to their idle play button.
 */
package app.adapters;

import android.text.TextUtils;
import android.view.View;

import dalvinex.anonymous.texting.db.ChatModel;
import dalvinex.anonymous.texting.fragments.ConversationFragment;

public final class TextMessageClickListener implements View.OnClickListener
{
    public final ConversationMessageAdapter.TextMessageViewHolder holder;
    public final ConversationMessageAdapter.MessageActionListener listener;


    public TextMessageClickListener ( ConversationMessageAdapter.TextMessageViewHolder viewHolder, ConversationMessageAdapter.MessageActionListener listener )
    {
        this.holder = viewHolder;
        this.listener = listener;
    }


    @Override
    public final void onClick ( View view )
    {
        if ( listener != null )
        {
            ChatModel message = this.holder.message;
            ((ConversationFragment) listener).onMessageClicked ( message );
        }

        // A null or empty MIME type counts as non-audio here, as it does in binding, which shows
        // it as an image.
        if ( this.holder.message != null && "mms".equals ( this.holder.message.getType () ) )
        {
            if ( TextUtils.isEmpty ( this.holder.message.getMime () ) || !this.holder.message.getMime ().startsWith ( "audio" ) )
            {
                // Skipped when nothing is marked as playing. Otherwise notifyDataSetChanged
                // rebinds every row, not just the one that was playing.
                if ( !TextUtils.isEmpty ( this.holder.getAdapter ().playingMessage ) )
                {
                    final ConversationMessageAdapter ad = this.holder.getAdapter ();
                    ad.playingMessage = null;
                    ad.notifyDataSetChanged ();
                }
            }
        }
    }
}
