package permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Checks runtime permissions for one context.
 */
public class PermissionHelper {
    public final Context context;

    /**
     * Permission checks here use only the context.
     */
    public PermissionHelper(Context context, int requestCode) {
        this.context = context;
    }

    /**
     * True when the permission has not been granted.
     */
    public boolean isDenied(String permission) {
        // Checked fresh on each call, so a change made in settings shows at once.
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when at least one of the permissions has not been granted.
     */
    public boolean isMissing(String... permissions) {
        // An empty list gives false, because nothing is missing.
        for (String permission : permissions) {
            if (isDenied(permission)) {
                return true;
            }
        }
        return false;
    }
}
