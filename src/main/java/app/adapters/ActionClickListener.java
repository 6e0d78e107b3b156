/*
 * Routes taps on message rows and service-number headers to the conversation fragment passed in as
 * the listener. The action depends on an integer kind fixed at construction. Kind 1 closes the
 * sticker collections panel when it is visible. Kinds 0, 2 and any other value open the
 * number-choice dialog.
 */
package app.adapters;

import android.view.View;

import dalvinex.anonymous.texting.fragments.ConversationFragment;

import app.numbers.StickerCollectionsFragment;

public final class ActionClickListener implements View.OnClickListener
{
    /**
     * Cast to ConversationFragment on every click, so a non-null listener must be that fragment.
     * When it is null, every tap does nothing.
     */
    public final ConversationMessageAdapter.MessageActionListener listener;
    /**
     * The adapter's holders pass 1 for text rows, 2 for the text-row service header and 0 for the
     * call-row service header.
     */
    public final int kind;


    public ActionClickListener ( ConversationMessageAdapter.MessageActionListener listener, int kind )
    {
        this.kind = kind;
        this.listener = listener;
    }


    @Override
    public final void onClick ( View view )
    {
        switch ( kind )
        {
            case 1:
            {
                if ( listener != null )
                {
                    ConversationFragment fragment = ((ConversationFragment) listener);

                    if ( fragment.collectionsBase != null )
                    {
                        // collectionsBase is cast without a type check, so whenever it is set it
                        // must be a StickerCollectionsFragment.
                        final StickerCollectionsFragment frag = (StickerCollectionsFragment) fragment.collectionsBase;

                        // togglePanel is called only while the panel is visible, so a row tap can
                        // close the panel but never opens it.
                        if ( frag.panelVisible )
                        {
                            frag.togglePanel ();
                        }
                    }
                }
                break;
            }

            case 0:
            {
                if ( listener != null )
                {
                    ConversationFragment fragment = ((ConversationFragment) listener);

                    // A fragment with no context has nothing to show a dialog in, so the tap is
                    // dropped.
                    if ( fragment.getContext() != null )
                    {
                        fragment.showChooseNumberDialog ( null );
                    }
                }
                break;
            }

            // Kind 2, and any kind not listed, behaves exactly like kind 0.
            default:
            {
                if ( listener != null )
                {
                    ConversationFragment fragment = ((ConversationFragment) listener);

                    if ( fragment.getContext() != null )
                    {
                        fragment.showChooseNumberDialog ( null );
                    }
                }
                break;
            }
        }
    }
}
