/*
 * Turns the base callback's cancel, network and server outcomes into ViewState values posted to a
 * caller-supplied LiveData. onSuccess and onApiError are left to subclasses.
 */
package dalvinex.anonymous.texting.backend;

import androidx.lifecycle.MutableLiveData;

import dalvinex.anonymous.texting.backend.response.BaseApiResponse;

import app.messaging.ViewState;

import retrofit2.Call;

public abstract class BaseApiStateErrorHandlingCallback<T extends BaseApiResponse> extends BaseApiErrorHandlingCallback<T> {

    /**
     * Owned by the caller, which observes it; postValue allows the posting to happen from any
     * thread.
     */
    private final MutableLiveData<ViewState> state;

    public BaseApiStateErrorHandlingCallback(MutableLiveData<ViewState> state) {
        this.state = state;
    }

    @Override
    public void onCanceled(Call<T> call) {
        // A canceled call posts SUCCESS rather than ERROR, so observers see no error for it.
        state.postValue(new ViewState(ViewState.State.SUCCESS));
    }

    @Override
    public void onNetworkError(Call<T> call, Throwable t) {
        // A network failure and a server failure both post ERROR and differ only in the error
        // type.
        state.postValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_NETWORK));
    }

    @Override
    public void onServerError(Call<T> call, Throwable t) {
        state.postValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER));
    }
}
