package dalvinex.anonymous.texting.backend;

import androidx.lifecycle.s_2;

import app.messaging.ViewState;

import network.Call2;

/**
 * Reports call outcomes as ViewState values through the given s_2.
 */
public abstract class StateErrorHandlingCallback<T> extends ErrorHandlingCallback<T> {

    private final s_2<ViewState> state;

    public StateErrorHandlingCallback(s_2<ViewState> state) {
        this.state = state;
    }

    //region Error handling implementation

    @Override
    public void onNetworkError(Call2<T> call, Throwable t) {
        // Network and server failures map to distinct error types so the view can tell them apart.
        state.i(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_NETWORK));
    }

    @Override
    public void onServerError(Call2<T> call, Throwable t) {
        state.i(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER));
    }

    @Override
    public void onCanceled(Call2<T> call) {
        // A canceled call is shown as SUCCESS, not as an error.
        state.i(new ViewState(ViewState.State.SUCCESS));
    }

    //endregion
}
