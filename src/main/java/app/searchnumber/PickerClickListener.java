/*
 * Handles clicks on the search screen in two modes. Kind 0 opens the country picker with the
 * fragment's countries, preselects the current country, and uses a DelegatingListener to apply the
 * choice. Every other kind opens a single-choice dialog of the codes for the selected number type,
 * where PrefixCodeClickListener handles OK.
 */
package app.searchnumber;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.backend.response.NumberCountry;
import dalvinex.anonymous.texting.db.Country;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.dialogs.CountryPickerDialog;

public final class PickerClickListener implements View.OnClickListener {
    public final int kind;
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // Each NumberCountry is converted for the picker. A null country list gives an
                // empty picker.
                ArrayList<Country> pickerCountries = new ArrayList<>();
                List<NumberCountry> countries = fragment.countries;
                if (countries != null) {
                    for (NumberCountry element : countries) {
                        pickerCountries.add(element.convert());
                    }
                }
                NumberCountry selected = fragment.selectedCountry;
                Country country = selected != null ? selected.convert() : null;

                CountryPickerDialog.newInstance(pickerCountries, country, null, new DelegatingListener(fragment))
                        .show(fragment.getChildFragmentManager(), "CountryPickerDialogFragment");
                break;
            }
            default: {
                Context context = fragment.requireContext();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.select_code);
                NumberCountry.NumberType numberType = fragment.selectedNumberType;
                List<Integer> codes = numberType != null ? numberType.getCodes() : null;
                // Precondition: a number type with a codes list must be selected, otherwise this
                // throws NullPointerException.
                Objects.requireNonNull(codes);
                // The codes are copied into a new list, so the adapter never works on the type's
                // own list.
                List codeList = new ArrayList<>(codes);

                ArrayAdapter adapter = new ArrayAdapter(context, R.layout.toll_free_picker_item, R.id.toll_free_code_text, codeList);
                // getPosition compares codes with equals and returns -1 for a null or missing
                // code, which leaves no item checked. For example, with codes [5, 7] and
                // selectedCode 7, the position is 1.
                int position = adapter.getPosition(fragment.selectedCode);
                // The checked item index and single-choice mode are set on the dialog.
                builder.setSingleChoiceItems(adapter, position, null);
                // The OK handler receives this adapter so it can read the code at the checked
                // position.
                builder.setPositiveButton(R.string.ok, new PrefixCodeClickListener(fragment, adapter));
                builder.show();
                break;
            }
        }
    }

    public PickerClickListener(SearchNumberFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    public final SearchNumberFragment fragment;
}
