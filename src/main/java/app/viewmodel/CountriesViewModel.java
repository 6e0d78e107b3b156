package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import dalvinex.anonymous.texting.db.Country;

import java.util.List;

import messaging.CountriesRepository;

/**
 * Only holds the repository instance; countries stays null until assigned from outside.
 */
public class CountriesViewModel extends ViewModel {
    public CountriesRepository countryRepository = new CountriesRepository();
    public LiveData<List<Country>> countries;
}
