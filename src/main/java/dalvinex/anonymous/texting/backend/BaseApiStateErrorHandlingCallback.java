package dalvinex.anonymous.texting.backend;

import androidx.lifecycle.s_2;

import dalvinex.anonymous.texting.backend.response.BaseApiResponse;

import app.messaging.ViewState;

import od.a_2;

/**
 * Maps cancel, network and server failures onto a view state; subclasses still handle success and
 * API errors.
 */
public abstract class BaseApiStateErrorHandlingCallback<T extends BaseApiResponse> extends BaseApiErrorHandlingCallback<T> {

    private final s_2<ViewState> state;

    public BaseApiStateErrorHandlingCallback(s_2<ViewState> state) {
        this.state = state;
    }

    @Override
    public void onCanceled(a_2<T> call) {
        state.i(new ViewState(ViewState.State.SUCCESS));
    }

    @Override
    public void onNetworkError(a_2<T> call, Throwable t) {
        state.i(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_NETWORK));
    }

    @Override
    public void onServerError(a_2<T> call, Throwable t) {
        state.i(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER));
    }
}
