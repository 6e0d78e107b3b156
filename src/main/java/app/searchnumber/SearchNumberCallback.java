package app.searchnumber;

import app.billing.AppConfig;
import app.billing.BillingPeriod;
import app.concurrent.DialogUtils;
import app.credits.CreditItem;
import app.network.ApiCall;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.backend.ErrorHandlingCallback;
import dalvinex.anonymous.texting.backend.SearchNumberResponse;
import dalvinex.anonymous.texting.utils.AppGlobals;
import retrofit2.Response;

/**
 * Callback for a number search run before buying; a purchase starts only when the search returns
 * at least one item.
 */
public class SearchNumberCallback extends ErrorHandlingCallback<SearchNumberResponse> {
    public final CreditItem request;
    public final BillingPeriod listener;
    public final String number;
    public final BuyNumberFragment fragment;

    public SearchNumberCallback(BuyNumberFragment fragment, CreditItem request, BillingPeriod listener, String number) {
        this.fragment = fragment;
        this.request = request;
        this.listener = listener;
        this.number = number;
    }

    @Override
    public void onCanceled(ApiCall<SearchNumberResponse> call) {
        fragment.hideLoading();
    }

    @Override
    public void onNetworkError(ApiCall<SearchNumberResponse> call, Throwable error) {
        fragment.hideLoading();
    }

    @Override
    public void onServerError(ApiCall<SearchNumberResponse> call, Throwable error) {
        fragment.hideLoading();
    }

    @Override
    public void onSuccess(ApiCall<SearchNumberResponse> call, Response<SearchNumberResponse> response) {
        // Stop if the fragment has no host, since every branch below needs it for dialogs or
        // purchase.
        if (fragment.y() == null) {
            return;
        }

        if (response != null && response.isSuccessful()) {
            SearchNumberResponse body = response.body();
            // An empty item list means the searched number is not available, so the loading
            // indicator is hidden and a warning shown instead of buying.
            if (body != null && !body.items.isEmpty()) {
                // The loading indicator stays up here, leaving the purchase flow to take over from
                // it.
                AppConfig.getInstance().purchase(fragment.A0(), request.getSku(), listener, number);
            } else {
                fragment.hideLoading();
                DialogUtils.showDialog(fragment.y(), R.string.warning, R.string.number_not_available_message);
            }
        } else {
            fragment.hideLoading();
            AppGlobals.showAlert(fragment.y(), fragment.Q(R.string.failed), fragment.Q(R.string.server_error));
        }
    }
}
