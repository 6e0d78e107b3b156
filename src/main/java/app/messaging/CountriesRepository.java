/*
 * Gives callers the stored country list and, on request, also starts a refresh from the server.
 */
package app.messaging;

import androidx.lifecycle.LiveData;

import app.base.BaseViewModel;

import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.backend.response.BaseApiResponse;
import dalvinex.anonymous.texting.backend.response.CountryItem;
import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.Country;

import java.util.List;

import retrofit2.Call;

public class CountriesRepository extends BaseViewModel {
    public CountriesRepository() {
        super(8);
    }

    /**
     * The DAO LiveData is returned in both cases. With fetch true, the request is only enqueued
     * here and its result is written to the database by InsertCountriesOperation rather than
     * returned. With fetch false, no network call is made.
     */
    public LiveData<List<Country>> fetchCountries(boolean fetch){
        if(fetch) {
            Call<BaseApiResponse<List<CountryItem>>> callback = APIClient.api().getCountries(
                    getCredentials().first, getCredentials().second);
            callback.enqueue(new CountriesCallback(this));
        }

        return AnonymousTextingDataBase.getInstance().countriesDao().findAllCountries();
    }
}
