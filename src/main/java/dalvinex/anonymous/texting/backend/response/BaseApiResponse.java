package dalvinex.anonymous.texting.backend.response;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the backend's answers: success with data, or an error.
 */
public class BaseApiResponse<T> {
    /**
     * A missing field leaves this false, so an answer without it counts as a failure.
     */
    @SerializedName("success")
    private boolean success;

    @SerializedName("data")
    private T data;

    /**
     * Null when the answer has no error object; callers check for this before reading the message.
     */
    @SerializedName("error")
    private ApiError error;

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public ApiError getError() {
        return error;
    }
}
