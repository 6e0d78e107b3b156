/*
 * LiveData observer that switches the blacklist screen between its list and its empty-state view.
 * A null or empty list shows the empty view and hides the list; otherwise the list is handed to
 * the fragment's adapter and every row is redrawn.
 */
package app.numbers;

import android.view.View;

import androidx.lifecycle.Observer;

import app.adapters.BlacklistAdapter;

import dalvinex.anonymous.texting.db.BlockedNumber;

import java.util.List;

public class BlacklistObserver implements Observer {

	public final BlacklistFragment fragment;

	@Override
	public void onChanged(Object value) {
		// The unchecked cast assumes the observed LiveData only ever holds lists of BlockedNumber.
		List<BlockedNumber> blockedNumbers = (List<BlockedNumber>) value;
		if (blockedNumbers == null || blockedNumbers.isEmpty()) {
			fragment.emptyView.setVisibility(View.VISIBLE);
			fragment.blacklistList.setVisibility(View.GONE);
		} else {
			fragment.emptyView.setVisibility(View.GONE);
			fragment.blacklistList.setVisibility(View.VISIBLE);
			final BlacklistAdapter adapter = fragment.adapter;
			// The adapter keeps this list reference, and notifyDataSetChanged rebinds every row
			// from it.
			adapter.blockedNumbers = blockedNumbers;
			adapter.notifyDataSetChanged();
		}
	}

	public BlacklistObserver(BlacklistFragment fragment) {
		super();
		this.fragment = fragment;
	}

}
