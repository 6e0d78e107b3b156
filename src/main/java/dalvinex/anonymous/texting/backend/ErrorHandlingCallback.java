package dalvinex.anonymous.texting.backend;

import okhttp3.ResponseBody;

import androidx.appcompat.widget.ErrorReporter;

import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Same split as the API-level callback but without checking a success flag in the body; any 2xx
 * response goes straight to onSuccess, including one with an empty body.
 */
public abstract class ErrorHandlingCallback<T> implements Callback<T> {

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        // Cancellation is checked before the error type, since a canceled call also arrives as a
        // failure.
        if (call.isCanceled()) {//Canceled calls are only reported through onCanceled
            if (call.isExecuted()) {
                ErrorReporter.report(new Exception("Canceled call to the server: " + call.request().url()));
            } else {
                ErrorReporter.report(new Exception("Canceled unexecuted call to server"));
            }
            onCanceled(call);
            return;
        }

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
            onSuccess(call, response);
        } else {//Server responded but with an error
            String err;
            try{
                // A missing error body gives an empty string; a read failure is logged and also
                // gives an empty string, so the server error is still reported.
                ResponseBody body = response.errorBody();
                err = body != null ?  body.string() : "";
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

//    ---------------------------------- ABSTRACT METHODS -----------------------------------------------------------------------/
    public abstract void onSuccess(Call<T> call, retrofit2.Response<T> response);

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

//    ---------------------------------------------------------------------------------------------------------------------------/
}
