/*
 * Handles the result of the pre-call check request. Failures and API errors are mapped to an error
 * type and passed to CallErrorDialog.showCallError. A success either dials at once or first shows
 * a warning dialog with call-anyway, buy-credits and cancel choices. Every path casts the listener
 * to CallErrorDialog, so it must be one.
 */
package dalvinex.anonymous.texting.voip;

import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.backend.BaseApiErrorHandlingCallback;
import dalvinex.anonymous.texting.backend.response.ApiError;
import dalvinex.anonymous.texting.backend.response.BaseApiResponse;
import dalvinex.anonymous.texting.backend.response.CheckCallResponse;

import app.messaging.ViewState;
import callui.CallAnywayListener;
import callui.CreditsDialogListener;
import retrofit2.Call;

public class CheckCallCallback extends BaseApiErrorHandlingCallback<BaseApiResponse<CheckCallResponse>> {
    /**
     * Typed as the marker interface, but each method below casts it to CallErrorDialog.
     */
    public final CallUtils.CallErrorListener errorListener;
    public CheckCallCallback(CallUtils.CallErrorListener listener) {
        super();
        this.errorListener = listener;
    }

    @Override
    public void onNetworkError(Call<BaseApiResponse<CheckCallResponse>> call, Throwable t) {
        ((CallErrorDialog) errorListener).showCallError(t, t.getMessage(), ViewState.ErrorType.ERROR_NETWORK);
    }

    @Override
    public void onServerError(Call<BaseApiResponse<CheckCallResponse>> call, Throwable t) {
        ((CallErrorDialog) errorListener).showCallError(t, t.getMessage(), ViewState.ErrorType.ERROR_SERVER);
    }

    @Override
    public void onCanceled(Call<BaseApiResponse<CheckCallResponse>> call) {
        Log.d(CallUtils.TAG, "CheckCall call is canceled");
    }

    @Override
    public void onApiError(Call<BaseApiResponse<CheckCallResponse>> call, ApiError apiError) {
        if (apiError == null) {
            ((CallErrorDialog) errorListener).showCallError(null, "Unknown api error", ViewState.ErrorType.ERROR_API);
            return;
        }

        ApiError.TYPE apiErrorType = null;
        try {
            // valueOf needs the exact constant name; a null type, an unknown name or different
            // casing is caught and leaves the type null.
            apiErrorType = ApiError.TYPE.valueOf(apiError.getType());
        } catch (Throwable ignored) {
        }

        if (apiErrorType == null) {
            ((CallErrorDialog) errorListener).showCallError(null, apiError.getMessage(), ViewState.ErrorType.ERROR_API);
            return;
        }

        // NO_CREDITS adds the buy-credits button, GUEST_ENDED switches to the sign-in dialog, and
        // any other type shows a plain warning.
        switch (apiErrorType) {
            case NO_CREDITS:
                ((CallErrorDialog) errorListener).showCallError(null, apiError.getMessage(), ViewState.ErrorType.ERROR_NO_CREDITS);
                break;
            case GUEST_ENDED:
                ((CallErrorDialog) errorListener).showCallError(null, apiError.getMessage(), ViewState.ErrorType.ERROR_NEED_SIGN_IN);
                break;
            default:
                ((CallErrorDialog) errorListener).showCallError(null, apiError.getMessage(), ViewState.ErrorType.ERROR_API);
                break;
        }
    }

    @Override
    public void onSuccess(Call<BaseApiResponse<CheckCallResponse>> call, BaseApiResponse<CheckCallResponse> response) {
        // A successful response is expected to carry data; the service it names is passed on to
        // the call.
        CheckCallResponse data = response.getData();
        String service = data.getService();
        String warningMessage = data.getMessage();
        CallErrorDialog dialog = (CallErrorDialog) errorListener;

        // Same guard as in showCallError: without the call fragment nothing is shown or dialed.
        if (dialog.activity.callFragment == null) {
            return; // call fragment has not been inflated
        }

        // A non-empty warning needs confirmation before dialing; an empty one dials straight away.
        if (!TextUtils.isEmpty(warningMessage)) {
            // show warning dialog before call
            if (dialog.activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(dialog.activity);
                // Not cancelable, so the user must pick one of the three buttons; call-anyway
                // receives the number and service.
                builder.setTitle(R.string.warning)
                        .setMessage(warningMessage)
                        .setCancelable(false)
                        .setPositiveButton(R.string.btn_call_anyway, new CallAnywayListener(dialog, dialog.phoneNumber, service))
                        .setNeutralButton(R.string.buy_credits, new CreditsDialogListener(dialog, 2))
                        .setNegativeButton(R.string.cancel, new CreditsDialogListener(dialog, 3));
                builder.show();
            } else {
                // Shown again on return: the call screen handles its make-call action once more.
                dialog.activity.getIntent().setAction("ACTION_MAKE_CALL");
                return; // activity has been gone
            }
        } else {
            // do call immediately
            CallActivity.startCall(dialog.activity, dialog.phoneNumber, service);
        }
    }
}
