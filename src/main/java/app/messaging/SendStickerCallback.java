/*
 * Handles the reply to a sticker send. Only the first returned conversation item is used; it is
 * saved when its status is not "error", and the outcome is set on the repository state.
 */
package app.messaging;

import androidx.lifecycle.MutableLiveData;

import dalvinex.anonymous.texting.backend.ConversationResponse;
import dalvinex.anonymous.texting.backend.StateErrorHandlingCallback;
import dalvinex.anonymous.texting.backend.response.ConversationItem;
import dalvinex.anonymous.texting.db.ChatModel;

import java.util.List;

import retrofit2.Call;

import retrofit2.Response;

public class SendStickerCallback extends StateErrorHandlingCallback<ConversationResponse> {

    public final MessagingRepository repository;

    public SendStickerCallback(MessagingRepository repository, MutableLiveData state) {
        super(state);
        this.repository = repository;
    }

    @Override
    public void onSuccess(Call<ConversationResponse> call, Response<ConversationResponse> response) {
        ViewState result = new ViewState(ViewState.State.SUCCESS_SENT);
        List<ConversationItem> items = response.body() != null ? response.body().items : null;
        // For example, a body with two items uses only the first. A first item with status "error"
        // is not saved, and its text becomes the error message.
        if(items != null && !items.isEmpty()){
            final ChatModel message = ChatModel.convert(items.get(0));
            if("error".equals(message.getStatus())){
                result = new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SEND_MESSAGE,
                        message.getText_message());
            } else {
                repository.saveMessage(message);
            }
        } else {
            // An empty body or an empty or missing item list is reported and shown as a server error.
            androidx.appcompat.widget.ErrorReporter.report(new Exception("Missing items in sendSticker response"));
            result = new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER);
        }
        // Exactly one state is set per reply, whether success or one of the two error paths.
        repository.state.setValue(result);
    }
}
