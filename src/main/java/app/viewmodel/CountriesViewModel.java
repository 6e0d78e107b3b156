/*
 * Holds a countries repository and a country list as LiveData, which nothing in this class
 * assigns.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import dalvinex.anonymous.texting.db.Country;

import java.util.List;


public class CountriesViewModel extends ViewModel {
    public app.messaging.CountriesRepository countryRepository = new app.messaging.CountriesRepository();
    public LiveData<List<Country>> countries;
}
