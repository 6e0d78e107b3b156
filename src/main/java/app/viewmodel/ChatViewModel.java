package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.s_2;

import java.util.List;

import model.ChatMessage;
import app.messaging.ViewState;

/**
 * Shared state for AutoReplyTask, which changes these fields directly.
 */
public class ChatViewModel extends ViewModel {
    public s_2<List<ChatMessage>> messages = new s_2<>();
    public s_2<ViewState> status = new s_2<>();
    /**
     * Incremented once per message; ids start at 1.
     */
    public int messageCounter = 0;
}
