/*
 * Dialog click handler that asks the blacklist screen's repository to unblock the phone number of
 * the given blocked entry; the button index is not checked.
 */
package app.numbers;

import android.content.DialogInterface;

import dalvinex.anonymous.texting.db.BlockedNumber;

public final class UnblockListener implements DialogInterface.OnClickListener {

	public final BlacklistFragment fragment;

	public final BlockedNumber blockedNumber;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.viewModel.repository.unblockNumber(blockedNumber.getPhoneNumber());
	}

	public UnblockListener(BlacklistFragment fragment, BlockedNumber blockedNumber) {
		super();
		this.fragment = fragment;
		this.blockedNumber = blockedNumber;
	}
}
