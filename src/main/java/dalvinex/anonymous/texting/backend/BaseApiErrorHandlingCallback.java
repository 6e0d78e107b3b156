package dalvinex.anonymous.texting.backend;

import okhttp3.ResponseBody;

import androidx.appcompat.widget.ErrorReporter;

import com.google.gson.stream.MalformedJsonException;

import dalvinex.anonymous.texting.backend.response.ApiError;
import dalvinex.anonymous.texting.backend.response.BaseApiResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Splits every outcome into exactly one of success, API error, cancel, network error or server
 * error; both entry points are final so subclasses only fill in those hooks.
 */
public abstract class BaseApiErrorHandlingCallback <T extends BaseApiResponse> implements Callback<T> {

    @Override
    public final void onFailure(Call<T> call, Throwable t) {

        // Cancellation is checked first, since a canceled call also fails with an IO error and
        // would otherwise be counted as a network error.
        if (call.isCanceled()) {//Canceled calls are only reported through onCanceled
            if (call.isExecuted()) {
                ErrorReporter.report(new Exception("Canceled call to the server: " + call.request().url()));
            } else {
                ErrorReporter.report(new Exception("Canceled unexecuted call to server"));
            }
            onCanceled(call);
            return;
        }

        // A malformed body means the server answered, so it counts as a server error and not a
        // network one.
        if (t instanceof MalformedJsonException) {
            ErrorReporter.report(new Exception("Server response cannot be parsed.", t));
            onServerError(call, t);
        } else {
            //Network exception occurred while executing the call
            ErrorReporter.report(new Exception("Network error while executing the call", t));
            onNetworkError(call, t);
        }
    }

    @Override
    public final void onResponse(Call<T> call, retrofit2.Response<T> response) {

        if (response.isSuccessful()) {
            T apiResponse =  response.body();
            // An HTTP 2xx may still carry an API-level failure flag; a 2xx with an empty body
            // leaves apiResponse null and counts as a server error.
            if (apiResponse == null) {
                onServerError(call, new Exception("Empty server response. Code: " + response.code()));
            } else if (apiResponse.isSuccess()) {

                onSuccess(call, apiResponse);
            }
            else { //Error on API level
                ApiError apiError = apiResponse.getError();
                onApiError(call, apiError);
            }
        } else {//Server responded but with an error

            String err;
            // Reading the error body can throw and consumes it, so it is read once and an empty
            // string stands in on failure.
            try{
                ResponseBody body = response.errorBody();
                err = body != null ? body.string() : "";
            } catch (IOException e) {
                err = "";
                //Cannot read error body -> ignoring it
                ErrorReporter.report(new Exception("Unable to read error body"));
            }
            Exception ex = new Exception("Server response error.  Code: " + response.code() + ", body: " + err);
            ErrorReporter.report(ex);
            onServerError(call, ex);
        }
    }
//--------------------------------------------- Abstract Callback methods --------------------------------------------------------------------/
    /**
     * API successful response
     * @param call Call object
     * @param response Response from the API
     */
    public abstract void onSuccess(Call<T> call, T response);

    /**
     * API error response (not network, not server).
     * @param call Call object
     * @param error Error returned from the server with the API response.
     */
    public abstract void onApiError(Call<T> call, ApiError error);

    /**
     * Request is canceled.
     * @param call Call object
     */
    public abstract void onCanceled(Call<T> call);

    /**
     * Network error while executing the request to server.
     * @param call Call object
     * @param t cause of the failure
     */
    public abstract void onNetworkError(Call<T> call, Throwable t);

    /**
     * Server error.
     * Caused by an error response from the server or a response that cannot be parsed because of wrong format.
     * @param call Call object
     * @param t cause of the failure
     */
    public abstract void onServerError(Call<T> call, Throwable t);
//---------------------------------------------------------------------------------------------------------------------------/
}
