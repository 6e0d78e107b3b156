/*
 * Turns the server's answer to a sent text message into a ViewState on the repository. A
 * successful reply is converted to a ChatModel, saved, and marked SUCCESS_SENT. An API error is
 * mapped by its type string to a specific error or confirmation state.
 */
package app.messaging;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import dalvinex.anonymous.texting.backend.BaseApiStateErrorHandlingCallback;
import dalvinex.anonymous.texting.backend.response.ApiError;
import dalvinex.anonymous.texting.backend.response.BaseApiResponse;
import dalvinex.anonymous.texting.backend.response.ConversationItem;
import dalvinex.anonymous.texting.db.ChatModel;

import retrofit2.Call;

public class SendMessageCallback extends BaseApiStateErrorHandlingCallback<BaseApiResponse<ConversationItem>> {
    public final MessagingRepository repository;

    public SendMessageCallback(MessagingRepository repository, MutableLiveData state) {
        super(state);
        this.repository = repository;
    }

    @Override
    public void onApiError(Call<BaseApiResponse<ConversationItem>> call, ApiError apiError) {
        // This is the default for any API error and is kept when the type is empty, unknown, or
        // not one of the four cases below.
        ViewState state = new ViewState(
                ViewState.State.ERROR,
                ViewState.ErrorType.ERROR_API,
                apiError.getMessage());

        if(!TextUtils.isEmpty(apiError.getType())) {
            ApiError.TYPE error = null;
            try {
                // valueOf throws for a string that matches no constant; that case is reported and
                // the default state stays.
                error = ApiError.TYPE.valueOf(apiError.getType());
            }
            catch (Throwable e) {
                androidx.appcompat.widget.ErrorReporter.report(new IllegalArgumentException("unsupported type: " + apiError.getType()));
            }
            if(error != null) {
                switch (error) {
                    // Profanity yields NEED_CONFIRMATION rather than ERROR. By contrast, a type of
                    // "GUEST_ENDED", for example, becomes ERROR with ERROR_NEED_SIGN_IN.
                    case PROFANITY:
                        state = new ViewState(
                            ViewState.State.NEED_CONFIRMATION,
                            ViewState.ErrorType.ERROR_PROFANITY,
                            apiError.getMessage());
                        break;

                    case NO_CREDITS:
                        state = new ViewState(
                                ViewState.State.ERROR,
                                ViewState.ErrorType.ERROR_NO_CREDITS,
                                apiError.getMessage());
                        break;

                    case GUEST_ENDED:
                        state = new ViewState(
                                ViewState.State.ERROR,
                                ViewState.ErrorType.ERROR_NEED_SIGN_IN,
                                apiError.getMessage());
                        break;

                    case NUMBER_EXPIRED:
                        state = new ViewState(
                                ViewState.State.ERROR,
                                ViewState.ErrorType.ERROR_NUMBER_EXPIRED,
                                apiError.getMessage());
                        break;
                }
            }
        }

        // postValue may be called from any thread, unlike the setValue used in onSuccess.
        repository.state.postValue(state);
    }

    @Override
    public void onSuccess(Call<BaseApiResponse<ConversationItem>> call, BaseApiResponse<ConversationItem> response) {
        // The returned item is handed to saveMessage before the state changes to SUCCESS_SENT.
        ChatModel message = ChatModel.convert(response.getData());
        repository.saveMessage(message);
        repository.state.setValue(new ViewState(ViewState.State.SUCCESS_SENT));
    }
}
