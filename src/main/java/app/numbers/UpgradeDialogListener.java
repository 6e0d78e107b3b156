/*
 * Dialog click handler for the conversation list that opens one of two screens based on the action
 * fixed at construction. Action 0 opens PricingActivity and any other value opens BuyCredits. Both
 * screens are started from the fragment with its activity as the context.
 */
package app.numbers;

import android.content.DialogInterface;
import android.content.Intent;

import dalvinex.anonymous.texting.activity.PricingActivity;
import dalvinex.anonymous.texting.fragments.BuyCredits;
import dalvinex.anonymous.texting.fragments.ConversationListFragment;

public final class UpgradeDialogListener implements DialogInterface.OnClickListener {

  public final int action;

  public final ConversationListFragment fragment;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Only 0 is matched explicitly; 1 or any other value falls through to BuyCredits.
    switch (this.action) {
      case 0:
        fragment.startActivity(new Intent(fragment.getActivity(), PricingActivity.class));
        break;
      default:
        fragment.startActivity(new Intent(fragment.getActivity(), BuyCredits.class));
        break;
    }

  }

  public UpgradeDialogListener(ConversationListFragment fragment, int action) {
    super();
    this.action = action;
    this.fragment = fragment;
  }
}
