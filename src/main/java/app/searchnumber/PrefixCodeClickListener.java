/*
 * Reads the checked row of the prefix picker, stores it on SearchNumberFragment and repeats the
 * search with the field's current digits.
 */
package app.searchnumber;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.util.Objects;

/**
 * OK of the prefix-code picker: the checked code becomes the search prefix and the search runs
 * again.
 */
public final class PrefixCodeClickListener implements DialogInterface.OnClickListener {
    public final SearchNumberFragment fragment;
    public final ArrayAdapter adapter;

    public PrefixCodeClickListener(SearchNumberFragment fragment, ArrayAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no checked row this is INVALID_POSITION, and the earlier selectedCode is kept.
        int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        if (position != ListView.INVALID_POSITION) {
            // The adapter's items must be Integers; any other item type makes this cast throw.
            fragment.selectedCode = (Integer) adapter.getItem(position);
        }
        fragment.updateCountryView();
        // Objects.requireNonNull throws NullPointerException if the fragment's view binding is
        // already gone.
        fragment.searchNumbers(Objects.requireNonNull(fragment.binding).searchEdit.getText().toString());
    }
}
