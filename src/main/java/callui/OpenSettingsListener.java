/*
 * Dialog button handler that opens this app's details page in the system settings, where its
 * permissions can be managed.
 */
package callui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import dalvinex.anonymous.texting.voip.PermissionsActivity;

public class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final PermissionsActivity activity;

    public OpenSettingsListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // The URI has the form package:<name>, which the settings action needs in order to pick
        // the app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", this.activity.getPackageName(), null));
        // Settings open in their own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);
    }
}
