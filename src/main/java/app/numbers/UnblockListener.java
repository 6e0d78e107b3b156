package app.numbers;

import android.content.DialogInterface;

import dalvinex.anonymous.texting.db.BlockedNumber;

import app.viewmodel.BlockedNumbersViewModel;

/**
 * Dialog button that removes the chosen number from the blacklist.
 */
public final class UnblockListener implements DialogInterface.OnClickListener {

	public final BlacklistFragment fragment;

	public final BlockedNumber blockedNumber;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BlacklistFragment fragment = this.fragment;
		BlockedNumber blockedNumber = this.blockedNumber;

		BlockedNumbersViewModel viewModel = fragment.viewModel;
		String phoneNumber = blockedNumber.getPhoneNumber();
		viewModel.repository.unblockNumber(phoneNumber);
	}

	public UnblockListener(BlacklistFragment fragment, BlockedNumber blockedNumber) {
		super();
		this.fragment = fragment;
		this.blockedNumber = blockedNumber;
	}
}
