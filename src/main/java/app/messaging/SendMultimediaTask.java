/*
 * Sends an image or audio attachment as a multipart request. run first resolves the Uri to a File,
 * posting an ERROR_SEND_MESSAGE state and stopping when that fails. It then builds the form parts
 * from the stored credentials, recipient, type and optional number, stores the call on
 * repository.call and enqueues it. The callback turns the reply either into a saved ChatModel with
 * SUCCESS_SENT, or into an error state chosen from the API error type.
 */
package app.messaging;

import android.net.Uri;
import android.text.TextUtils;

import app.session.CredentialsManager;

import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.backend.StateErrorHandlingCallback;
import dalvinex.anonymous.texting.backend.response.ApiError;
import dalvinex.anonymous.texting.backend.response.BaseApiResponse;
import dalvinex.anonymous.texting.backend.response.ConversationItem;
import dalvinex.anonymous.texting.db.ChatModel;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import auth.ApiCredentials;

import retrofit2.Call;

import retrofit2.Response;

public class SendMultimediaTask implements Runnable {
    public final MessagingRepository repository;
    public final Uri uri;
    public final String type;
    public final String recipient;
    public final String number;

    /**
     * type is expected to be "image" or "audio"; any other value ends in the missing-file error
     * below.
     */
    public SendMultimediaTask(MessagingRepository repository, String type, Uri uri, String recipient, String number) {
        this.repository = repository;
        this.type = type;
        this.uri = uri;
        this.recipient = recipient;
        this.number = number;
    }

    @Override
    public void run() {
        File file;
        try{
            // Images go through prepareImage, which may throw IllegalArgumentException; audio is
            // read straight from the Uri path.
            if("image".equals(type)){
                file = MessagingRepository.prepareImage(repository, uri);
            } else {
                if("audio".equals(type)){
                    file = new File(uri.getPath());
                } else {
                    file = null;
                }
            }
        } catch (IllegalArgumentException e){
            // postValue is used throughout run, since the task is a Runnable that may execute off
            // the main thread.
            repository.state.postValue(new ViewState(
                    ViewState.State.ERROR,
                    ViewState.ErrorType.ERROR_SEND_MESSAGE,
                    e.getMessage()));
            return;
        }

        // Covers both an unknown type and a path that does not point to an existing file.
        if (file == null || !file.exists()) {
            repository.state.postValue(new ViewState(
                    ViewState.State.ERROR,
                    ViewState.ErrorType.ERROR_SEND_MESSAGE,
                    "Cannot send attached image!"));
            return;
        }

        ApiCredentials credentials = CredentialsManager.getInstance().getCredentials();

        // This media type is applied to the file part whatever the type field says.
        MediaType mediaType = MediaType.get("image/*");
        MultipartBody.Part bodyPart = MultipartBody.Part.createFormData("fileToUpload",
                file.getName(),
                RequestBody.create(file, mediaType));
        MultipartBody.Part userBody = MultipartBody.Part.createFormData("user", credentials.first);
        MultipartBody.Part passBody = MultipartBody.Part.createFormData("pass", credentials.second);
        MultipartBody.Part toBody = MultipartBody.Part.createFormData("to", recipient);
        MultipartBody.Part typeBody = MultipartBody.Part.createFormData("type", type);
        MultipartBody.Part numberBody = null;
        // With an empty or null number the part stays null, and Retrofit leaves a null part out of
        // the request.
        if(!TextUtils.isEmpty(number)){
            numberBody = MultipartBody.Part.createFormData("number", number);
        }
        Call<BaseApiResponse<ConversationItem>> call = APIClient.api().sendMultimediaMessage(
                userBody,
                passBody,
                toBody,
                bodyPart,
                numberBody,
                typeBody);
        // Stored on the repository before enqueueing, replacing any earlier call held there.
        repository.call = call;


        call.enqueue(new StateErrorHandlingCallback<BaseApiResponse<ConversationItem>>(repository.state) {
            @Override
            public void onSuccess(Call<BaseApiResponse<ConversationItem>> call, Response<BaseApiResponse<ConversationItem>> response) {
                ViewState result = new ViewState(ViewState.State.SUCCESS_SENT);
                // An HTTP success can still carry an API failure or no body, which is mapped here to
                // an error state.
                if(response.body() != null && response.body().isSuccess()){
                    final ChatModel message = ChatModel.convert(response.body().getData());
                    repository.saveMessage(message);
                } else {
                    final ApiError error = response.body() != null ? response.body().getError() : null;
                    String message = "Error while sending message";
                    ViewState.ErrorType errorType = ViewState.ErrorType.ERROR_SEND_MESSAGE;
                    if(error != null) {
                        // Example: a body with isSuccess false, an empty message and type
                        // "NUMBER_EXPIRED" gives ERROR_NUMBER_EXPIRED with "Error while sending
                        // message".
                        if (!TextUtils.isEmpty(error.getMessage()))
                            message = error.getMessage();
                        // Each check compares against one enum name, so at most one matches; an
                        // unmatched type keeps ERROR_SEND_MESSAGE.
                        if (ApiError.TYPE.NO_CREDITS.name().equals(error.getType()))
                            errorType = ViewState.ErrorType.ERROR_NO_CREDITS;
                        if (ApiError.TYPE.NUMBER_EXPIRED.name().equals(error.getType()))
                            errorType = ViewState.ErrorType.ERROR_NUMBER_EXPIRED;
                        if (ApiError.TYPE.GUEST_ENDED.name().equals(error.getType()))
                            errorType = ViewState.ErrorType.ERROR_NEED_SIGN_IN;
                    }

                    result = new ViewState(ViewState.State.ERROR, errorType, message);
                }

                repository.state.setValue(result);
            }

            @Override
            public void onCanceled(Call<BaseApiResponse<ConversationItem>> call) {
                // A canceled upload is reported as SUCCESS_SENT, not as an error.
                repository.state.setValue(new ViewState(ViewState.State.SUCCESS_SENT));
            }
        });
    }
}
