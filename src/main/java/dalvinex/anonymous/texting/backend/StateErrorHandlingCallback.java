/*
 * Turns network, server and cancel events from the parent callback into view states on one shared
 * LiveData. Network and server failures become ERROR with the matching error type.
 */
package dalvinex.anonymous.texting.backend;

import androidx.lifecycle.MutableLiveData;

import app.messaging.ViewState;

import retrofit2.Call;

/**
 * Reports call outcomes as ViewState values through the given MutableLiveData.
 */
public abstract class StateErrorHandlingCallback<T> extends ErrorHandlingCallback<T> {

    /**
     * Supplied by the caller, who observes it; this class only posts to it.
     */
    private final MutableLiveData<ViewState> state;

    public StateErrorHandlingCallback(MutableLiveData<ViewState> state) {
        this.state = state;
    }

    //region Error handling implementation

    @Override
    public void onNetworkError(Call<T> call, Throwable t) {
        // postValue allows these to run off the main thread; observers get the value later on the
        // main thread.
        state.postValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_NETWORK));
    }

    @Override
    public void onServerError(Call<T> call, Throwable t) {
        state.postValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER));
    }

    @Override
    public void onCanceled(Call<T> call) {
        // Cancellation is posted as SUCCESS, not ERROR, so a canceled request shows no error.
        state.postValue(new ViewState(ViewState.State.SUCCESS));
    }

    //endregion
}
