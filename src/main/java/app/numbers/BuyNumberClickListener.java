/*
 * Handles clicks on a conversation screen, with kind fixing one of two actions at construction.
 * Kind 0 opens the number purchase screen, and any other kind asks the fragment to show its number
 * chooser dialog with a null argument.
 */
package app.numbers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import dalvinex.anonymous.texting.activity.numbers.BuyNumberActivity;
import dalvinex.anonymous.texting.fragments.ConversationFragment;

public final class BuyNumberClickListener implements View.OnClickListener {
    public final int kind;
    public final ConversationFragment fragment;

    public BuyNumberClickListener(ConversationFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch(this.kind) {
            case 0: {
                if(this.fragment.useNumberFragment != null) {
                    Context context = this.fragment.useNumberFragment.getContext();
                    // The activity is started from the child fragment rather than the host
                    // activity, so the result for request code 4 goes back to that fragment. When
                    // the child fragment is null, the click does nothing.
                    this.fragment.useNumberFragment.startActivityForResult(
                            new Intent(context,
                                BuyNumberActivity.class), 4);
                    return;
                }

                return;
            }
            default: {
                this.fragment.showChooseNumberDialog(null);
                return;
            }
        }
    }
}
