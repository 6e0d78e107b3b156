/*
 * Answers the country-list request of SearchNumberFragment. Each callback first closes the loading
 * dialog, so the dialog never stays up whichever way the call ends. Only success changes the
 * fragment, by storing the list and redrawing the country view. API, network and server failures
 * show a search error.
 */
package app.searchnumber;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.backend.BaseApiErrorHandlingCallback;
import dalvinex.anonymous.texting.backend.response.ApiError;
import dalvinex.anonymous.texting.backend.response.BaseApiResponse;
import dalvinex.anonymous.texting.backend.response.NumberCountry;

import java.util.List;

import retrofit2.Call;

/**
 * Fills the search form with the countries that offer numbers; every outcome closes the loading
 * dialog.
 */
public class CountriesCallback extends BaseApiErrorHandlingCallback<BaseApiResponse<List<NumberCountry>>> {
    public final SearchNumberFragment fragment;

    public CountriesCallback(SearchNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Call<BaseApiResponse<List<NumberCountry>>> call, BaseApiResponse<List<NumberCountry>> response) {
        SearchNumberFragment.Companion.dismissLoading(fragment);
        // The answer can arrive after the fragment has lost its context or view binding; returning
        // here keeps the list from being stored on, and drawn into, a fragment with no view.
        if (fragment.getContext() == null || fragment.binding == null) {
            return;
        }
        fragment.countries = response.getData();
        fragment.updateCountryView();
    }

    @Override
    public void onApiError(Call<BaseApiResponse<List<NumberCountry>>> call, ApiError error) {
        SearchNumberFragment.Companion.dismissLoading(fragment);
        // An API error object carries its own message; without one, null is passed on.
        SearchNumberFragment.Companion.showSearchError(fragment, error != null ? error.getMessage() : null);
    }

    @Override
    public void onCanceled(Call<BaseApiResponse<List<NumberCountry>>> call) {
        SearchNumberFragment.Companion.dismissLoading(fragment);
    }

    @Override
    public void onNetworkError(Call<BaseApiResponse<List<NumberCountry>>> call, Throwable t) {
        SearchNumberFragment.Companion.dismissLoading(fragment);
        // A network failure passes no message, unlike onServerError, which passes a fixed
        // server-error text.
        SearchNumberFragment.Companion.showSearchError(fragment, null);
    }

    @Override
    public void onServerError(Call<BaseApiResponse<List<NumberCountry>>> call, Throwable t) {
        SearchNumberFragment.Companion.dismissLoading(fragment);
        // getString needs an attached fragment, so the error is shown only while a context exists;
        // the dialog has already been dismissed either way.
        if (fragment.getContext() != null) {
            SearchNumberFragment.Companion.showSearchError(fragment, fragment.getString(R.string.server_error));
        }
    }
}
