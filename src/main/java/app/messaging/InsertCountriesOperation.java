/*
 * Converts server country items into Country rows that keep the server's order, and passes them to
 * insertCountriesAndClearOld in a single call.
 */
package app.messaging;

import dalvinex.anonymous.texting.backend.response.CountryItem;
import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.Country;
import dalvinex.anonymous.texting.db.DatabaseOperation;

import java.util.ArrayList;
import java.util.List;

public class InsertCountriesOperation extends DatabaseOperation {

    public final List<CountryItem> countries;

    public InsertCountriesOperation(CountriesRepository repository, List<CountryItem> countries) {
        this.countries = countries;
    }

    @Override
    public Object execute() {
        List<Country> result = new ArrayList<>();

        // A null list is treated as empty, so an empty list still reaches the DAO.
        if(countries != null) {
            for (int i = 0; i < countries.size(); i++) {
                final Country country = Country.convert(countries.get(i));
                // The order index is one-based; three items get indexes 1, 2 and 3 in list order.
                country.setOrderIndex(i + 1);
                result.add(country);
            }
        }

        AnonymousTextingDataBase.getInstance()
                .countriesDao()
                .insertCountriesAndClearOld(result);

        return null;
    }
}
