/*
 * Dialog button handler that closes the dialog it is attached to, whichever button was pressed.
 */
package app.numbers;

import android.content.DialogInterface;

import dalvinex.anonymous.texting.fragments.BuyCredits;

public class DismissClickListener implements DialogInterface.OnClickListener {

  public DismissClickListener(BuyCredits buyCredits) {
    super();

  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

}
