/*
 * Screen for writing feedback: it inflates the form, sets the toolbar title and hands send-button
 * clicks to ClickListener. FeedbackCallback calls resetSendButton when a submission finishes.
 */
package app.numbers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import dalvinex.anonymous.texting.R;
import app.ui.ClickListener;
import app.base.ToolbarActivity;

public class FeedbackFragment extends Fragment {
    public String draftText;
    public View rootView;
    public Button sendButton;
    public EditText feedbackInput;

    /**
     * Restores the send label and re-enables both the button and the input. It needs onCreateView
     * to have run, since it uses the views found there.
     */
    public static void resetSendButton(FeedbackFragment feedbackFragment) {
        feedbackFragment.sendButton.setText(R.string.btn_send);
        feedbackFragment.sendButton.setEnabled(true);
        feedbackFragment.feedbackInput.setEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup container,
                             Bundle savedBundle) {
        // The host must be a ToolbarActivity with an action bar, because the title is set through
        // a cast right after inflation.
        rootView = layoutInflater.inflate(R.layout.fragment_feedback, container, false);
        ((ToolbarActivity) getActivity())
                .getSupportActionBar().setTitle(getResources().getString(R.string.write_to_us));
        sendButton = rootView.findViewById(R.id.send_feedback_button);
        feedbackInput = rootView.findViewById(R.id.feedback);
        sendButton.setOnClickListener(new ClickListener(this));
        return rootView;
    }
}
