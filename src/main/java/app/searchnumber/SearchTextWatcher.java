/*
 * Hands the search field's whole text to SearchNumberFragment.searchNumbers after each edit; the
 * other two hooks do nothing.
 */
package app.searchnumber;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches again each time the digits in the search field change.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final SearchNumberFragment fragment;

    public SearchTextWatcher(SearchNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Passes the full current text, not just the changed range, so each call searches from
        // scratch.
        fragment.searchNumbers(s.toString());
    }
}
