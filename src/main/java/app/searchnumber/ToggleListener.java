/*
 * Reacts to the number-type toggle group on the search form. When a button becomes checked, it
 * clears the results and picks the local, mobile or toll-free type of the selected country. It
 * then preselects that type's first code and reruns the search. Events for a button becoming
 * unchecked are ignored.
 */
package app.searchnumber;

import com.google.android.material.button.MaterialButtonToggleGroup;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.backend.response.NumberCountry;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import app.databinding.FormBinding;

public final class ToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final SearchNumberFragment fragment;

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        if (isChecked) {
            // The previous results, type and code are cleared first, so nothing from the old type
            // survives if the new one is missing.
            fragment.setSearchResults(null);
            fragment.selectedNumberType = null;
            fragment.selectedCode = null;
            FormBinding formBinding = fragment.binding;
            // The checked id is read again from the binding rather than taken from checkedId. This
            // throws if the binding is null.
            int checkedButtonId = Objects.requireNonNull(formBinding).toggleNumberType.getCheckedButtonId();
            boolean hasCodes;
            // An id matching none of the three buttons leaves the type null.
            if (R.id.toggle_type_local == checkedButtonId) {
                NumberCountry country = fragment.selectedCountry;
                fragment.selectedNumberType = country != null ? country.getLocal() : null;
            } else if (R.id.toggle_type_mobile == checkedButtonId) {
                NumberCountry country = fragment.selectedCountry;
                fragment.selectedNumberType = country != null ? country.getMobile() : null;
            } else if (R.id.toggle_type_toll_free == checkedButtonId) {
                NumberCountry country = fragment.selectedCountry;
                fragment.selectedNumberType = country != null ? country.getTollFree() : null;
            }

            NumberCountry.NumberType numberType = fragment.selectedNumberType;
            Integer firstCode = null;
            if (numberType != null) {
                Collection codes = numberType.getCodes();
                // hasCodes is false for a null type, a null codes list or an empty codes list.
                hasCodes = codes != null && !codes.isEmpty();
            } else {
                hasCodes = false;
            }

            // Without codes, selectedCode stays null from the reset above.
            if (hasCodes) {
                if (numberType != null) {
                    List<Integer> codes = numberType.getCodes();
                    if (codes != null) {
                        // The first code becomes the default. For example, codes [3, 9] give a
                        // selectedCode of 3.
                        firstCode = codes.get(0);
                    }
                }

                fragment.selectedCode = firstCode;
            }

            // The text is cleared, the results view updated, the search run and the country view
            // refreshed, in that order.
            fragment.clearSearchText();
            fragment.updateResults();
            formBinding = fragment.binding;
            fragment.searchNumbers(Objects.requireNonNull(formBinding).searchEdit.getText().toString());
            fragment.updateCountryView();
        }
    }

    public ToggleListener(SearchNumberFragment fragment) {
        this.fragment = fragment;
    }
}
