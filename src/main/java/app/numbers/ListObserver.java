/*
 * Observes the support chat message list and shows either the messages or a no-data text, then
 * scrolls to the last item.
 */
package app.numbers;

import android.view.View;

import androidx.lifecycle.Observer;

import dalvinex.anonymous.texting.fragments.ChatSupportFragment;

import java.util.List;

public class ListObserver implements Observer {
    public final ChatSupportFragment owner;

    public ListObserver(ChatSupportFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onChanged(Object value) {
        List messages = (List)value;
        if(messages == null || messages.isEmpty()) {
            this.owner.adapter.setMessages(null);
            this.owner.recyclerView.setVisibility(View.GONE);
            this.owner.noDataText.setVisibility(View.VISIBLE);
        }
        else {
            this.owner.recyclerView.setVisibility(View.VISIBLE);
            this.owner.noDataText.setVisibility(View.GONE);
            this.owner.adapter.setMessages(messages);
        }

        // Runs in both branches so the list sits at its newest item. If the adapter reports zero
        // items, the position passed is -1.
        this.owner.layoutManager.scrollToPosition(this.owner.recyclerView.getAdapter().getItemCount() - 1);
    }

}
