/*
 * Handles the result of the availability search that runs before a number purchase. When the
 * search returns at least one item, it starts the subscription purchase with the credit item,
 * billing period and custom data stored at construction. An empty result, an unsuccessful
 * response, a cancel, a network error or a server error each close BuyNumberFragment's loading
 * dialog instead. Only the empty-result and unsuccessful-response cases also show an alert.
 */
package app.searchnumber;

import app.billing.AppConfig;
import app.billing.BillingPeriod;
import app.concurrent.DialogUtils;
import products.CreditItem;
import retrofit2.Call;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.backend.ErrorHandlingCallback;
import dalvinex.anonymous.texting.backend.SearchNumberResponse;
import dalvinex.anonymous.texting.utils.AppGlobals;
import retrofit2.Response;

public class SearchNumberCallback extends ErrorHandlingCallback<SearchNumberResponse> {
    /**
     * This field and the two below are kept unchanged from construction and passed on to
     * purchaseSubscription.
     */
    public final CreditItem creditItem;
    public final BillingPeriod billingPeriod;
    public final String customData;
    public final BuyNumberFragment fragment;

    public SearchNumberCallback(BuyNumberFragment fragment, CreditItem creditItem, BillingPeriod billingPeriod, String customData) {
        this.fragment = fragment;
        this.creditItem = creditItem;
        this.billingPeriod = billingPeriod;
        this.customData = customData;
    }

    /**
     * Cancels, network errors and server errors only close the loading dialog and show no alert.
     */
    @Override
    public void onCanceled(Call<SearchNumberResponse> call) {
        fragment.hideLoading();
    }

    @Override
    public void onNetworkError(Call<SearchNumberResponse> call, Throwable error) {
        fragment.hideLoading();
    }

    @Override
    public void onServerError(Call<SearchNumberResponse> call, Throwable error) {
        fragment.hideLoading();
    }

    @Override
    public void onSuccess(Call<SearchNumberResponse> call, Response<SearchNumberResponse> response) {
        // When the fragment is detached, the method returns without touching the dialog or showing
        // an alert.
        if (fragment.getContext() == null) {
            return;
        }

        if (response != null && response.isSuccessful()) {
            SearchNumberResponse body = response.body();
            // Requires items to be non-null. An empty list means the number is not available.
            if (body != null && !body.items.isEmpty()) {
                // The loading dialog is not closed on this path, because the purchase flow starts
                // straight away.
                AppConfig.getInstance().purchaseSubscription(fragment.requireActivity(), creditItem.getSku(), billingPeriod, customData);
            } else {
                fragment.hideLoading();
                DialogUtils.showAlert(fragment.getContext(), R.string.warning, R.string.number_not_available_message);
            }
        } else {
            // Any non-2xx response, or a null response, gets the server-error alert.
            fragment.hideLoading();
            AppGlobals.showAlert(fragment.getContext(), fragment.getString(R.string.failed), fragment.getString(R.string.server_error));
        }
    }
}
