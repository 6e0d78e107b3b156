/*
 * Keeps the fragment's messageText in step with the input and switches its row between INIT and
 * TEXT on each edit, judging emptiness after trimming.
 */
package dalvinex.anonymous.texting.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class MessageTextWatcher implements TextWatcher {
    public final ChatSupportFragment fragment;

    public MessageTextWatcher(ChatSupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.messageText = s.toString();
        String text = s.toString().trim();
        // Whitespace-only input counts as empty; INIT then clears the field and disables send.
        if (text.length() == 0) {
            fragment.setState(ChatStates.ChatState.INIT);
        } else {
            fragment.setState(ChatStates.ChatState.TEXT);

            fragment.counterText.setVisibility(View.VISIBLE);
            // The count uses the trimmed length, so "  hi " shows 2/320.
            fragment.counterText.setText(text.length() + "/320");
        }
    }
}
