/*
 * Shows a searchable country list and narrows it by a text query. Each row is a flag emoji, name
 * and dialing prefix formatted through a string resource. The constructor copies the given list
 * into countries, and every filter pass reads from that copy while publishResults replaces the
 * ArrayAdapter's own contents. Entries removed by one query therefore return when the query widens
 * or is cleared.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.db.Country;

import app.concurrent.PhoneNumberFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CountryAdapter extends ArrayAdapter<Country> {

    public CountryFilter filter;
    /**
     * This is the unfiltered master copy. The displayed list is cleared on each publish, so only
     * this copy keeps every country.
     */
    public final List<Country> countries;

    public CountryAdapter(Context context, List<Country> objects) {
        super(context, R.layout.country_picker_item, objects);
        countries = new ArrayList<>(objects);
    }

    @Override
    public Filter getFilter() {
        // Created once on first request and reused for every later filter.
        if (filter == null) {
            filter = new CountryFilter();
        }
        return filter;
    }

    @Override
    public long getItemId(int position) {
        // Any exception from the lookup or hashCode, such as a position out of range, yields id 0.
        try {
            Country country = getItem(position);
            return country.hashCode();
        } catch (Throwable e) {
            return 0L;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.country_picker_item, parent, false);
        }

        CheckedTextView itemText = convertView.findViewById(R.id.country_item_text);
        Country country = getItem(position);
        String flag = PhoneNumberFormatter.countryCodeToFlagEmoji(country.getCode());
        String item = parent.getContext().getString(R.string.country_picker_row,
                flag, country.getName(), country.getPrefix());
        itemText.setText(item);

        return convertView;
    }


    public class CountryFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query restores a full copy of the master list.
            if (constraint == null || constraint.length() == 0) {
                ArrayList<Country> filteredList = new ArrayList<>(countries);
                results.values = filteredList;
                results.count = filteredList.size();
                return results;
            }

            String query = constraint.toString().toLowerCase();
            ArrayList<Country> filteredList = new ArrayList<>(countries);
            ArrayList<Country> resultList = new ArrayList<>();
            for (Country country : filteredList) {
                // Code, name and prefix are joined with spaces and lowercased before matching.
                // Query "ger" matches a country named Germany, and a query may span the space
                // between two fields.
                String content = country.getCode()+" "+country.getName()+" "+country.getPrefix();
                if (content.toLowerCase().contains(query)) {
                    resultList.add(country);
                }
            }
            results.values = resultList;
            results.count = resultList.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            try {
                clear();
                //noinspection unchecked
                addAll((Collection<Country>)results.values);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // An empty result invalidates the data set instead of reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            }
            else {
                notifyDataSetInvalidated();
            }
        }
    }
}
