/*
 * Shows countries in a filterable list inside an AlertDialog. A row tap only records
 * selectedCountry, the filter text narrows the adapter, and OK goes through ClickDispatcher with
 * this dialog. The fields are set by newInstance and are not written to saved state, so after
 * recreation the list starts empty.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.adapters.CountryAdapter;
import app.numbers.ClickDispatcher;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.db.Country;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose a country from a filterable list. A tap marks the country; OK hands the
 * marked one (or the one given as selected) to the callback.
 */
public class CountryPickerDialog extends DialogFragment {

    public List<Country> countries;
    public Country selectedCountry;
    public String message;
    public CountrySelectionCallback callback;

    /**
     * message is shown above the list when not empty; a null list gives an empty picker.
     */
    public static CountryPickerDialog newInstance(List<Country> countries, Country selectedCountry,
            String message, CountrySelectionCallback callback) {
        CountryPickerDialog dialog = new CountryPickerDialog();
        dialog.countries = countries;
        dialog.selectedCountry = selectedCountry;
        dialog.message = message;
        dialog.callback = callback;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // also after recreation, which keeps no list
        if (countries == null) {
            countries = new ArrayList<>();
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_country_picker, null);
        TextView messageView = view.findViewById(R.id.country_picker_message);
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
        final CountryAdapter adapter = new CountryAdapter(getContext(), countries);
        final ListView listView = view.findViewById(R.id.country_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // The position is taken from the adapter, not from countries, because after
                // filtering it counts rows of the filtered list. For example, when the filter
                // leaves two rows, position 1 is the second match, not countries.get(1).
                selectedCountry = adapter.getItem(position);
            }
        });
        EditText filterInput = view.findViewById(R.id.country_filter);
        filterInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering moves rows, so without this the checked position would mark a
                // different country; selectedCountry keeps the last tapped value.
                listView.clearChoices();
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // indexOf relies on Country.equals; a null or unknown selection gives -1, and then no row
        // is checked or scrolled to.
        final int position = countries.indexOf(selectedCountry);
        if (position >= 0) {
            listView.setItemChecked(position, true);
            // Once laid out, the selected row is scrolled to the middle of the list.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    // An empty list has no child to measure, and getChildAt(0) would return null.
                    if (listView.getChildCount() != 0) {
                        int itemHeight = listView.getChildAt(0).getHeight();
                        // The offset puts the row's centre at the list's centre. With a 600-pixel
                        // list and 100-pixel rows, the row's top goes to 300 - 50 = 250.
                        listView.smoothScrollToPositionFromTop(position, (listView.getHeight() / 2) - (itemHeight / 2), 0);
                    }
                }
            });
        }

        // Cancel has no listener, so it only closes the dialog and callback is not called.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.country_picker_title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new ClickDispatcher(this))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public interface CountrySelectionCallback {
        void onCountrySelected(Country country);
    }
}
