/*
 * Mirrors each edit of the compose field into the fragment. It stores the raw draft and sets the
 * input state to INIT for blank text or to TEXT otherwise. For non-blank text it also shows a
 * character counter out of 320.
 */
package dalvinex.anonymous.texting.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class CharacterCountWatcher implements TextWatcher {
    public final MessageInputFragment composeFragment;

    public CharacterCountWatcher(MessageInputFragment composeFragment) {
        this.composeFragment = composeFragment;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The untrimmed text is kept, so the saved draft keeps its leading and trailing spaces.
        composeFragment.draftText = s.toString();
        final String message = s.toString().trim();
        if (message.length() == 0) {
            composeFragment.setInputState(MessageInputFragment.InputState.INIT);
        } else {
            composeFragment.setInputState(MessageInputFragment.InputState.TEXT);
            composeFragment.textCounter.setVisibility(View.VISIBLE);
            // The count uses the trimmed text, so "  hi " shows "2/320".
            composeFragment.textCounter.setText(String.valueOf(message.length())+"/"+String.valueOf(320));
        }

    }

    @Override public void afterTextChanged(Editable s) {
    }
}
