package dalvinex.anonymous.texting;

import static org.junit.Assert.fail;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.session.CredentialsManager;
import auth.ApiCredentials;
import dalvinex.anonymous.texting.voip.CallService;
import standin.BackendStandIn;

/**
 * Runs the app in Robolectric against the backend stand-in, started once on a free loopback port;
 * the setting atext.server points the app's server addresses at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        if (backend == null) {
            backend = BackendStandIn.start(0);
        }
        System.setProperty("atext.server", "http://127.0.0.1:" + backend.port());
    }

    /**
     * The host's part: a service that is not running does not connect; Robolectric would connect
     * it with a null binder.
     */
    @Before
    public void callServiceNotRunning() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).declareComponentUnbindable(new ComponentName(app, CallService.class));
    }

    /** A new account on the stand-in with these credits, stored as the app's signed-in user. */
    protected static String signIn(int credits) {
        String user = backend.createAccount(false, credits);
        CredentialsManager.getInstance().saveCredentials(new ApiCredentials(user, backend.password(user), "token-" + user), false);
        return user;
    }

    /** The user allowed what the conversation list asks for. */
    protected static void grantListPermissions() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.BLUETOOTH_CONNECT);
    }

    protected static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the newest dialog, or null when none was shown. */
    protected static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    /** Runs the main looper until the condition holds: the stand-in answers on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        if (!waitFor(condition, 10_000)) {
            fail("condition not met in 10 s");
        }
    }

    protected static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        return false;
    }
}
