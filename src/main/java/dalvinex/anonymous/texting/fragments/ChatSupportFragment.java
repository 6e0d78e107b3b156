/*
 * Support chat screen: a message list fed by an activity-scoped ChatViewModel, and an input row
 * whose controls follow a small state machine (INIT, TEXT, SENDING_TEXT) applied by setState.
 * MessageTextWatcher moves the row between INIT and TEXT as the user types, onClick enters
 * SENDING_TEXT and runs an AutoReplyTask on the IO executor, and SendResultObserver leaves
 * SENDING_TEXT when the view model's status changes. The typed text and the state are kept in
 * messageText and state, saved to the Bundle and reapplied in onViewStateRestored.
 */
package dalvinex.anonymous.texting.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.utils.AppGlobals;

import app.adapters.MessageAdapter;
import app.concurrent.AppExecutors;
import models.ChatMessage;
import app.numbers.ListObserver;
import app.viewmodel.AutoReplyTask;
import app.viewmodel.ChatViewModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatSupportFragment extends Fragment implements
        View.OnClickListener, MessageAdapter.MessageActionListener {

    public EditText messageEditText;
    public ProgressBar progressBar;
    public TextView counterText;
    public ImageView sendButton;

    public RecyclerView recyclerView;
    public TextView noDataText;
    public MessageAdapter adapter;
    public LinearLayoutManager layoutManager;

    public ChatViewModel chatViewModel;

    /**
     * Mirror of the input field, written by MessageTextWatcher on every change; onClick sends this
     * value and onSaveInstanceState stores it.
     */
    public String messageText = "";
    /**
     * Overwritten with INIT in onViewCreated, and again by any saved state in onViewStateRestored.
     */
    public ChatStates.ChatState state = ChatStates.ChatState.TEXT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_chat_support, container, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_button) {
            // The row is locked first, so the text cannot be edited or sent again while the task
            // is pending; SendResultObserver unlocks it.
            setState(ChatStates.ChatState.SENDING_TEXT);
            AppExecutors.getIoExecutor().execute(new AutoReplyTask(chatViewModel, messageText));
        }
    }

    /**
     * Null is ignored and leaves state unchanged; a value with no case below is still stored
     * without touching the views.
     */
    public void setState(ChatStates.ChatState newState) {
        if (newState == null) {
            return;
        }

        switch(newState) {
            case INIT:
                // When the field held text, clearing it runs MessageTextWatcher, which resets
                // messageText to empty.
                messageEditText.getText().clear();

                counterText.setText("0/320");
                counterText.setVisibility(View.GONE);

                messageEditText.setVisibility(View.VISIBLE);
                messageEditText.setEnabled(true);

                progressBar.setVisibility(View.GONE);

                sendButton.setVisibility(View.VISIBLE);
                // Send stays disabled until the watcher sees non-blank text and switches to TEXT.
                sendButton.setEnabled(false);
                break;
            case TEXT:
                messageEditText.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.VISIBLE);

                progressBar.setVisibility(View.GONE);
                sendButton.setEnabled(true);
                messageEditText.setEnabled(true);
                break;
            case SENDING_TEXT:
                messageEditText.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the button's layout space while the progress bar shows.
                sendButton.setVisibility(View.INVISIBLE);

                progressBar.setVisibility(View.VISIBLE);
                sendButton.setEnabled(false);
                messageEditText.setEnabled(false);
                break;
        }

        // Stored after the views change, so SendResultObserver and onSaveInstanceState read the
        // state last applied.
        state = newState;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putSerializable("state", state);
        outState.putString("text", messageText);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        sendButton = getView().findViewById(R.id.send_button);
        messageEditText = getView().findViewById(R.id.write_message_edit_text);
        progressBar = getView().findViewById(R.id.send_progress);
        counterText = getView().findViewById(R.id.text_counter);

        recyclerView = getView().findViewById(R.id.conversation);
        noDataText = getView().findViewById(R.id.no_data);
        layoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end fills the list from the bottom, keeping the latest messages beside
        // the input.
        layoutManager.setStackFromEnd(true);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.canScrollVertically(1);
        recyclerView.setHasFixedSize(true);

        adapter = new MessageAdapter(this);
        recyclerView.setAdapter(adapter);

        sendButton.setOnClickListener(this);

        messageEditText.addTextChangedListener(new MessageTextWatcher(this));
        // Resets the input row for every new view; a saved state replaces this later in
        // onViewStateRestored, which runs after onViewCreated.
        setState(ChatStates.ChatState.INIT);

        FragmentActivity activity = getActivity();
        // Scoping to the activity keeps the same ChatViewModel, with its messages and counter,
        // across view re-creation.
        ViewModelProvider provider = new ViewModelProvider(activity);
        chatViewModel = provider.get(ChatViewModel.class);

        // Seed the conversation with the support greeting
        List<ChatMessage> messages = new ArrayList<>();
        ChatMessage messageIntro = new ChatMessage();
        // Ids come from the shared view-model counter; the greeting is used only when the view
        // model holds no conversation yet.
        messageIntro.id = ++chatViewModel.messageCounter;
        messageIntro.text = AppGlobals.appContext.getString(R.string.chat_support_greeting);
        messageIntro.direction = "incoming";
        messages.add(messageIntro);

        if (chatViewModel.messages.getValue() == null) chatViewModel.messages.setValue(messages);
        // The date is set after the list is handed to the view model, on the same object a new
        // list holds.
        messageIntro.date = new Date();

        // Observing with the view lifecycle owner removes these observers when the view is
        // destroyed, so a re-created view does not add duplicates.
        chatViewModel.messages.observe(getViewLifecycleOwner(), new ListObserver(this));
        chatViewModel.status.observe(getViewLifecycleOwner(), new SendResultObserver(this));
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null)
        {
            // Setting the text below fires MessageTextWatcher, which puts the row into TEXT and
            // shows the counter before the saved state is applied.
            messageText = savedInstanceState.getString("text", "");
            if (messageText.length() > 0) {
                messageEditText.setText(messageText);
                messageEditText.setSelection(messageText.length());
            }

            if (savedInstanceState.containsKey("state")){
                // A saved SENDING_TEXT keeps the row locked until SendResultObserver receives a
                // SUCCESS_SENT or ERROR status.
                state = (ChatStates.ChatState) savedInstanceState.getSerializable("state");
                setState(state);
            }
        }
    }
}
