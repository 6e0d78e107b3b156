/*
 * Asks for microphone access and, on Android 12 and later, BLUETOOTH_CONNECT, then finishes with
 * RESULT_OK once the needed permissions are granted. onResume checks and requests.
 * onRequestPermissionsResult either finishes or shows a dialog that offers the settings screen or
 * cancel. requestAllowed stops onResume from asking again right after a refusal, since the
 * activity resumes when the system prompt closes.
 */
package dalvinex.anonymous.texting.voip;

import callui.OpenSettingsListener;
import callui.PermissionDenialListener;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import dalvinex.anonymous.texting.R;

import permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class PermissionsActivity extends AppCompatActivity {

    public PermissionHelper permissions;

    /**
     * False only between a refusal and the next onResume, which sets it back so that a later
     * return, for example from Settings, checks again.
     */
    public boolean requestAllowed;
    private static final int SHOW_PERMISSIONS_REQUEST = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        permissions = new PermissionHelper(this, 1);
        requestAllowed = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == SHOW_PERMISSIONS_REQUEST) {
            // An empty grantResults array (an interrupted request) counts as not granted, as does
            // any single denial.
            boolean result = grantResults.length > 0;

            for (int s : grantResults) {
                if (s == PackageManager.PERMISSION_DENIED) {
                    result = false;
                    break;
                }
            }

            if (result) {
                requestAllowed = true;
                setResult(Activity.RESULT_OK);
                finish();
                return;
            }
        }

        // Reached both after a refusal and for any other request code.
        requestAllowed = false;

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Permission request");
        builder.setMessage("Requested permissions are required in order to use the App, " +
                "Please allow.\n" + "Settings -> Permissions -> Nearby Devices & Microphone");
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.action_settings, new OpenSettingsListener(this))
                .setNegativeButton(android.R.string.cancel, new PermissionDenialListener(this))
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(requestAllowed) {
            // BLUETOOTH_CONNECT exists only from Android 12; below that, only RECORD_AUDIO is
            // checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && permissions.isDenied(Manifest.permission.BLUETOOTH_CONNECT)) {

                List<String> permissionList = new ArrayList<>();
                permissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
                if (permissions.isDenied(Manifest.permission.RECORD_AUDIO)) {
                    permissionList.add(Manifest.permission.RECORD_AUDIO);
                }

                String[] list = permissionList.toArray(new String[0]);
                ActivityCompat.requestPermissions(this, list, SHOW_PERMISSIONS_REQUEST);
            } else if (permissions.isDenied(Manifest.permission.RECORD_AUDIO)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, SHOW_PERMISSIONS_REQUEST);
            } else {
                // Nothing is missing, so the caller gets RESULT_OK without any prompt.
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else {
            requestAllowed = true;
        }
    }
}
