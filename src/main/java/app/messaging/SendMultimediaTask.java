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

import l2.i_2;

import od.a_2;

import retrofit2.o_2;

/**
 * Uploads an image or audio attachment as a multipart request and publishes the outcome to the
 * repository state.
 */
public class SendMultimediaTask implements Runnable {
    public final MessagingRepository viewModel;
    public final Uri uri;
    public final String type;
    public final String recipient;
    public final String number;

    public SendMultimediaTask(MessagingRepository viewModel, String type, Uri uri, String recipient, String number) {
        this.viewModel = viewModel;
        this.type = type;
        this.uri = uri;
        this.recipient = recipient;
        this.number = number;
    }

    @Override
    public void run() {
        File file;
        try{
            // Only "image" and "audio" produce a file; any other type leaves it null and ends in
            // the error state below.
            if("image".equals(type)){
                file = MessagingRepository.prepareImage(viewModel, uri);
            } else {
                if("audio".equals(type)){
                    file = new File(uri.getPath());
                } else {
                    file = null;
                }
            }
        } catch (IllegalArgumentException e){
            viewModel.state.i(new ViewState(
                    ViewState.State.ERROR,
                    ViewState.ErrorType.ERROR_SEND_MESSAGE,
                    e.getMessage()));
            return;
        }

        // Stops before building the request when there is no readable file to upload.
        if (file == null || !file.exists()) {
            viewModel.state.i(new ViewState(
                    ViewState.State.ERROR,
                    ViewState.ErrorType.ERROR_SEND_MESSAGE,
                    "Cannot send attached image!"));
            return;
        }

        i_2 credentials = CredentialsManager.getInstance().getCredentials();

        ad.z_2 mediaType = ad.z_2.a_2.b("image/*");
        ad.a0_2.c_2 bodyPart = ad.a0_2.c_2.a_2.b("fileToUpload",
                file.getName(),
                new ad.e0_2(file, mediaType));
        ad.a0_2.c_2 userBody = ad.a0_2.c_2.a("user", (String) credentials.v);
        ad.a0_2.c_2 passBody = ad.a0_2.c_2.a("pass", (String) credentials.w);
        ad.a0_2.c_2 toBody = ad.a0_2.c_2.a("to", recipient);
        ad.a0_2.c_2 typeBody = ad.a0_2.c_2.a("type", type);
        ad.a0_2.c_2 numberBody = null;
        // The number part is sent only when a number was given; otherwise a null part is passed to
        // the call.
        if(!TextUtils.isEmpty(number)){
            numberBody = ad.a0_2.c_2.a("number", number);
        }
        a_2<BaseApiResponse<ConversationItem>> call = APIClient.api().sendMultimediaMessage(
                userBody,
                passBody,
                toBody,
                bodyPart,
                numberBody,
                typeBody);
        // Keeping the call on the repository lets it be cancelled later.
        viewModel.call = call;


        call.enqueue(new StateErrorHandlingCallback<BaseApiResponse<ConversationItem>>(viewModel.state) {
            @Override
            public void onSuccess(a_2<BaseApiResponse<ConversationItem>> call, o_2<BaseApiResponse<ConversationItem>> response) {
                ViewState result = new ViewState(ViewState.State.SUCCESS_SENT);
                // An HTTP success can still carry an API failure, which is mapped here to an error
                // state.
                if(response.b.isSuccess()){
                    final ChatModel message = ChatModel.convert(response.b.getData());
                    viewModel.saveMessage(message);
                } else {
                    final ApiError error = response.b.getError();
                    String message = "Error while sending message";
                    ViewState.ErrorType errorType = ViewState.ErrorType.ERROR_SEND_MESSAGE;
                    // A missing error object keeps the generic message and error type.
                    if(error != null) {
                        if (!TextUtils.isEmpty(error.getMessage()))
                            message = error.getMessage();
                        // The checks are independent; if several could match, the last one wins.
                        if (ApiError.TYPE.NO_CREDITS.name().equals(error.getType()))
                            errorType = ViewState.ErrorType.ERROR_NO_CREDITS;
                        if (ApiError.TYPE.NUMBER_EXPIRED.name().equals(error.getType()))
                            errorType = ViewState.ErrorType.ERROR_NUMBER_EXPIRED;
                        if (ApiError.TYPE.GUEST_ENDED.name().equals(error.getType()))
                            errorType = ViewState.ErrorType.ERROR_NEED_SIGN_IN;
                    }

                    result = new ViewState(ViewState.State.ERROR, errorType, message);
                }

                viewModel.state.k(result);
            }

            @Override
            public void onCanceled(a_2<BaseApiResponse<ConversationItem>> call) {
                // A cancelled upload publishes SUCCESS_SENT, not an error.
                viewModel.state.k(new ViewState(ViewState.State.SUCCESS_SENT));
            }
        });
    }
}
