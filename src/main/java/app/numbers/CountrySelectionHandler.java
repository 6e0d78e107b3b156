/*
 * Links a keypad fragment to country data. As an observer it copies each non-null country list
 * into the fragment, and as a picker callback it stores the chosen country and then calls the
 * fragment's resetCountry.
 */
package app.numbers;

import androidx.lifecycle.Observer;

import app.dialogs.CountryPickerDialog;

import dalvinex.anonymous.texting.db.Country;

import dalvinex.anonymous.texting.fragments.KeypadFragment;

import java.util.ArrayList;
import java.util.List;

public final class CountrySelectionHandler implements Observer, CountryPickerDialog.CountrySelectionCallback {
	public final KeypadFragment fragment;

	@Override
	public void onCountrySelected(Country country) {
		fragment.country = country;
		this.fragment.resetCountry();
	}

	public CountrySelectionHandler(KeypadFragment fragment, int variant) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onChanged(Object value) {
		List<Country> countries = (List<Country>) value;
		if (countries != null) {
			// A copy is stored so later changes to the observed list do not alter the fragment's
			// list; a null update keeps the previous list.
			fragment.countries = new ArrayList<Country>(countries);
		}
	}
}
