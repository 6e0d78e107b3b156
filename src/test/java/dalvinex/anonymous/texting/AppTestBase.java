package dalvinex.anonymous.texting;

import static org.junit.Assert.fail;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Base64;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.concurrent.AppExecutors;
import app.session.CredentialsManager;
import auth.ApiCredentials;
import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.messages.ConversationActivity;
import dalvinex.anonymous.texting.voip.CallService;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import standin.BackendStandIn;

/**
 * Runs the app in Robolectric against the backend stand-in, started once on a free loopback port;
 * the setting atext.server points the app's server addresses at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Shared default target. A subclass may hide it with its own TARGET.
     */
    protected static final String TARGET = "+12125550100";
    protected static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    protected static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        if (backend == null) {
            // Port 0 lets the system choose a free port, which port() then reports.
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

    /**
     * No case leaves work for the next: the app's calls to the stand-in are answered, and their
     * answers and database writes handled, before the case ends. A late answer would otherwise
     * land in the next case's database (e.g. another user's numbers to send from).
     */
    @After
    public void finishPendingCalls() throws Exception {
        // The api is a Retrofit proxy whose handler is an inner class. Its this$0 field holds the
        // enclosing Retrofit.
        Object handler = Proxy.getInvocationHandler(APIClient.api());
        Field retrofit = handler.getClass().getDeclaredField("this$0");
        retrofit.setAccessible(true);
        // The cast assumes the call factory is an OkHttpClient. Its dispatcher counts the calls in
        // flight.
        Dispatcher calls = ((OkHttpClient) ((Retrofit) retrofit.get(handler)).callFactory()).dispatcher();
        // Repeats until a full pass ends with no call running, because handling one answer can
        // start another call.
        waitFor(() -> {
            if (calls.runningCallsCount() > 0) {
                return false;
            }
            // An empty task queued on the io executor. The wait of up to 10 s lasts until the
            // executor reaches it.
            FutureTask<Void> databaseWrites = new FutureTask<>(() -> null);
            AppExecutors.getIoExecutor().execute(databaseWrites);
            try {
                databaseWrites.get(10, TimeUnit.SECONDS);
            } catch (Exception e) {
                // BooleanSupplier cannot throw checked exceptions, so a timeout or failure fails
                // the case as an AssertionError.
                throw new AssertionError(e);
            }
            // Runs the callbacks that answers and writes posted. These may start new calls, hence
            // the count below.
            idle();
            return calls.runningCallsCount() == 0;
        });
    }

    /** A new account on the stand-in with these credits, stored as the app's signed-in user. */
    protected static String signIn(int credits) {
        return signIn(credits, false);
    }

    protected static String signIn(int credits, boolean guest) {
        String user = backend.createAccount(guest, credits);
        CredentialsManager.getInstance().saveCredentials(new ApiCredentials(user, backend.password(user), "token-" + user), guest);
        return user;
    }

    /** The stored password no longer matches the backend's, so the backend refuses the user. */
    protected static void breakPassword(String user) {
        CredentialsManager.getInstance().saveCredentials(new ApiCredentials(user, "wrong", "t"), false);
    }

    /** Picks a drawer item and waits for the screen it shows. */
    protected static <T extends Fragment> T showFromDrawer(MainActivity main, int navId, Class<T> screen) {
        main.selectNavigationItem(navId);
        waitFor(() -> screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
        return screen.cast(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    /** Opens the conversation with target as the list and keypad do, and waits for its composer. */
    protected static ConversationActivity openConversation(String target) {
        Intent intent = ConversationActivity.createIntent(RuntimeEnvironment.getApplication(), target, true);
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        waitFor(() -> activity.composerFragment != null && activity.composerFragment.getView() != null);
        return activity;
    }

    /** The long-press menu's item for the row at position. */
    protected static MenuItem menuItem(int id, ListView list, int position) {
        // Builds a new row for the position (no recycled view) to act as the long-pressed view.
        View row = list.getAdapter().getView(position, null, list);
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                // Only the row and position matter to the menu handler; the id is 0.
                return new AdapterView.AdapterContextMenuInfo(row, position, 0);
            }
        };
    }

    /** Robolectric draws no frames: measures and lays out the view on a phone-sized screen. */
    protected static void layout(View view) {
        // EXACTLY forces a 720 × 1280 size whatever the view asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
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

    /** Taps a button (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE) of the newest dialog. */
    protected static void clickDialogButton(int which) {
        // Any value other than BUTTON_POSITIVE maps to button2, the negative button.
        int id = which == DialogInterface.BUTTON_POSITIVE ? android.R.id.button1 : android.R.id.button2;
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Runs the main looper until the condition holds: the stand-in answers on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // Fails the case after 10 s, instead of returning false.
        if (!waitFor(condition, 10_000)) {
            fail("condition not met in 10 s");
        }
    }

    protected static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        // do-while checks the condition at least once, even when millis is 0.
        do {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // Each pass sleeps 20 ms, so a 10 s wait is about 500 passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        // A condition that only becomes true after the deadline is not checked again.
        return false;
    }
}
