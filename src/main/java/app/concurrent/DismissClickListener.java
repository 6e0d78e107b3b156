/*
 * A dialog button listener that only dismisses the clicked dialog, whichever button was pressed.
 */
package app.concurrent;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
