/*
 * A dialog button listener that only dismisses its dialog. It holds no state, so the one shared
 * static instance can serve any dialog.
 */
package app.numbers;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener instance = new DismissListener();

    public DismissListener() {
        super();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
