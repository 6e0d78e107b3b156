/*
 * Declares the countries table operations. insertCountriesAndClearOld clears before inserting, in
 * that order, so afterwards the table holds only the list just passed in.
 */
package dalvinex.anonymous.texting.db;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * DAO per la tabella countries.
 */
public abstract class CountriesDao {

    public abstract void insertCountries(List<Country> countries);

    public abstract void clearCountries();

    public abstract LiveData<List<Country>> findAllCountries();

    public void insertCountriesAndClearOld(List<Country> countries) {
        clearCountries();
        insertCountries(countries);
    }
}
