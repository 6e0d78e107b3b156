/*
 * Shared state for a chat screen: the message list, a status, and a counter that AutoReplyTask
 * pre-increments to number each new message.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import models.ChatMessage;
import app.messaging.ViewState;

public class ChatViewModel extends ViewModel {
    public MutableLiveData<List<ChatMessage>> messages = new MutableLiveData<>();
    public MutableLiveData<ViewState> status = new MutableLiveData<>();
    public int messageCounter = 0;
}
