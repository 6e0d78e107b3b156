/*
 * Receives the country list from the server and hands it to InsertCountriesOperation for storage.
 * Each failure kind is only logged, so the stored countries keep their previous content.
 */
package app.messaging;

import android.util.Log;

import dalvinex.anonymous.texting.backend.BaseApiErrorHandlingCallback;
import dalvinex.anonymous.texting.backend.response.ApiError;
import dalvinex.anonymous.texting.backend.response.BaseApiResponse;
import dalvinex.anonymous.texting.backend.response.CountryItem;
import dalvinex.anonymous.texting.db.DatabaseExecutor;

import java.util.List;

import retrofit2.Call;

public class CountriesCallback extends BaseApiErrorHandlingCallback<BaseApiResponse<List<CountryItem>>> {
    public final CountriesRepository repository;

    public CountriesCallback(CountriesRepository repository){
        this.repository = repository;
    }

    @Override
    public void onSuccess(Call<BaseApiResponse<List<CountryItem>>> call, BaseApiResponse<List<CountryItem>> response) {
        // getData may be null; InsertCountriesOperation then passes an empty list to the DAO.
        DatabaseExecutor.execute(new InsertCountriesOperation(repository, response.getData()));
    }

    @Override
    public void onApiError(Call<BaseApiResponse<List<CountryItem>>> call, ApiError apiError) {
        // No state is exposed for errors; the API error text appears only in debug logs.
        Log.d("CountriesCallback", "Api error: " + apiError);
    }

    @Override
    public void onNetworkError(Call<BaseApiResponse<List<CountryItem>>> call, Throwable t) {
        Log.d("CountriesCallback", "Network error", t);
    }

    @Override
    public void onServerError(Call<BaseApiResponse<List<CountryItem>>> call, Throwable t) {
        Log.d("CountriesCallback", "Server error", t);
    }

    @Override
    public void onCanceled(Call<BaseApiResponse<List<CountryItem>>> call) {

    }
}
