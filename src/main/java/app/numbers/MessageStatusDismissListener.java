/*
 * Closes a dialog when any of its buttons is pressed, whichever button was clicked; the fragment
 * passed to the constructor is not kept.
 */
package app.numbers;

import android.content.DialogInterface;

import dalvinex.anonymous.texting.fragments.ConversationFragment;

public class MessageStatusDismissListener
    implements DialogInterface.OnClickListener {
    public MessageStatusDismissListener(ConversationFragment conversationFragment) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
