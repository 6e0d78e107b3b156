/*
 * Handles two unrelated taps, chosen by which constructor built it. Kind 0 comes from a call
 * holder and opens that call's recording in the conversation fragment. Kind 1 comes from a
 * ConversationAdapter with a conversation and opens that conversation's contact in the list
 * fragment. The holder and data fields are stored as Object and cast back in onClick according to
 * kind.
 */
package app.adapters;

import android.text.TextUtils;
import android.view.View;

import app.concurrent.ContactLookup;

import dalvinex.anonymous.texting.db.ChatModel;
import dalvinex.anonymous.texting.db.ConversationModel;
import dalvinex.anonymous.texting.fragments.ConversationFragment;
import dalvinex.anonymous.texting.fragments.ConversationListFragment;

import app.numbers.HostCallbacks;

public final class MessageClickHandler implements View.OnClickListener
{
    public final int kind;
    /**
     * Either a CallMessageViewHolder for kind 0 or a ConversationAdapter for kind 1.
     */
    public final Object holder;
    /**
     * The action listener for kind 0, or the tapped ConversationModel for kind 1.
     */
    public final Object data;


    public MessageClickHandler ( ConversationAdapter holder, ConversationModel data )
    {
        kind = 1;
        this.holder = holder;
        this.data = data;
    }


    public MessageClickHandler ( ConversationMessageAdapter.CallMessageViewHolder holder, ConversationMessageAdapter.MessageActionListener listener )
    {
        kind = 0;
        this.holder = holder;
        this.data = listener;
    }


    @Override
    public final void onClick ( View view )
    {
        switch ( kind )
        {
            case 0:
            {
                ConversationMessageAdapter.BaseMessageViewHolder holder = ((ConversationMessageAdapter.CallMessageViewHolder) this.holder);
                ConversationMessageAdapter.MessageActionListener listener = (ConversationMessageAdapter.MessageActionListener) data;
                if ( listener != null )
                {
                    ChatModel message = holder.message;
                    ConversationFragment fragment = (ConversationFragment) listener;
                    // Opens the recording only for a bound call whose answer equals "record"
                    // case-sensitively and whose URL is non-empty.
                    if ( message != null && "call".equals ( message.getType () ) && "record".equals ( message.getAnswer () )
                            && !TextUtils.isEmpty ( message.getUrl () ) )
                    {
                        fragment.openCallRecord ( message );
                    }
                }
                break;
            }
            // Any kind other than 0 is handled as kind 1.
            default:
            {
                ConversationAdapter adapter = (ConversationAdapter) holder;
                ConversationModel model = (ConversationModel) data;
                if ( adapter.listener != null )
                {
                    // The adapter's listener must be a HostCallbacks, whose owner field supplies
                    // the list fragment.
                    ConversationListFragment f = ((HostCallbacks) adapter.listener).owner;
                    // Taps on a support-number conversation are ignored.
                    if ( !ContactLookup.isSupportNumber ( model.getTarget () ) )
                    {
                        f.openContact ( model );
                    }
                }
                break;
            }
        }
    }
}
