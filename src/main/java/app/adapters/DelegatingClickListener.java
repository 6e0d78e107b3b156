package app.adapters;

import android.view.View;

import java.util.Objects;

/**
 * Click listener for a message row; it only checks the listener given in the constructor.
 */
public class DelegatingClickListener implements View.OnClickListener {
    /**
     * The holder argument is not stored; only the listener is kept.
     */
    public final MessageAdapter.MessageActionListener listener;

    public DelegatingClickListener(MessageAdapter.MessageViewHolder holder, MessageAdapter.MessageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing when no listener was given.
        if (listener != null) {
            Objects.requireNonNull(listener);
        }
    }
}
