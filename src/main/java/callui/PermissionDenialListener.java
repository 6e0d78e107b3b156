/*
 * Dialog button handler that closes the permissions activity whichever button is pressed, since
 * the which argument is ignored.
 */
package callui;

import android.content.DialogInterface;

import dalvinex.anonymous.texting.voip.PermissionsActivity;

public class PermissionDenialListener implements DialogInterface.OnClickListener {
    public final PermissionsActivity activity;

    public PermissionDenialListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
