/*
 * Routes list item clicks for three owners, with kind fixed by the constructor used: 0 for the
 * conversation list, 1 for the caller id dialog, 2 for the numbers fragment. The owner is kept as
 * Object and cast back in onItemClick according to kind.
 */
package app.numbers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.adapters.NumberChooserAdapter;
import app.concurrent.PhoneNumberFormatter;
import app.dialogs.ChangeCallerIdDialog;
import app.searchnumber.NumbersFragment;
import dalvinex.anonymous.texting.activity.NumberSettingsActivity;
import dalvinex.anonymous.texting.db.ReservedNumber;
import dalvinex.anonymous.texting.fragments.ConversationListFragment;
import dalvinex.anonymous.texting.messages.ConversationActivity;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object owner;

    public ItemClickListener(ConversationListFragment owner) {
        this.kind = 0;
        this.owner = owner;
    }

    public ItemClickListener(ChangeCallerIdDialog owner) {
        this.kind = 1;
        this.owner = owner;
    }

    public ItemClickListener(NumbersFragment owner) {
        this.kind = 2;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch(this.kind) {
            case 1: {
                ChangeCallerIdDialog dialog = (ChangeCallerIdDialog)this.owner;
                NumberChooserAdapter adapter = dialog.adapter;
                // Selection is stored as a position, and the stored number is reset to null before
                // the list redraws.
                adapter.selectedPosition = position;
                adapter.selectedNumber = null;
                adapter.notifyDataSetChanged();
                // The confirm button is only ever enabled here, never disabled. It is enabled only
                // when the adapter resolves a number for the new position.
                if(dialog.confirmButton != null && dialog.adapter.getSelectedNumber() != null) {
                    dialog.confirmButton.setEnabled(true);
                }

                return;
            }
            case 2: {
                NumbersFragment numbersFragment = (NumbersFragment)this.owner;
                ReservedNumber number = numbersFragment.adapter.getItem(position);
                if(numbersFragment.getContext() != null) {
                    Context context = numbersFragment.getContext();
                    Intent intent = new Intent(context, NumberSettingsActivity.class);
                    // The reserved number is passed whole as an extra, so ReservedNumber must be
                    // Parcelable or Serializable. Request code 1 returns the result to the numbers
                    // fragment.
                    intent.putExtra("number", number);
                    numbersFragment.startActivityForResult(intent, 1);
                    return;
                }

                return;
            }
        }

        // Kind 0 falls through the switch to here. The target is formatted before it goes into the
        // conversation intent.
        ConversationListFragment fragment = (ConversationListFragment)this.owner;
        String target = fragment.conversations.get(position).getTarget();
        Intent intent = ConversationActivity.createIntent(fragment.getActivity(), PhoneNumberFormatter.formatPhoneNumber(target), false);
        // Pending calls are cancelled before the conversation screen opens.
        fragment.listViewModel.conversationRepository.cancelPendingCalls();
        fragment.startActivity(intent);
    }
}
