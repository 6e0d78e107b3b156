/*
 * Dialog click handler that blocks the phone number targeted by a conversation, through the
 * conversation list's view model repository. Any click it receives blocks the number, because the
 * button index is not checked.
 */
package app.numbers;

import android.content.DialogInterface;

import dalvinex.anonymous.texting.db.ConversationModel;

import dalvinex.anonymous.texting.fragments.ConversationListFragment;

public final class BlockTargetListener implements DialogInterface.OnClickListener {

	public final ConversationListFragment fragment;

	public final ConversationModel conversation;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.listViewModel.blacklistRepository.blockNumber(conversation.getTarget());
	}

	public BlockTargetListener(ConversationListFragment fragment, ConversationModel conversation) {
		super();
		this.fragment = fragment;
		this.conversation = conversation;
	}

}
