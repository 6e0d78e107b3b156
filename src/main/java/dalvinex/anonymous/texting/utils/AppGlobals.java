/*
 * Runs startup work once per process and offers static helpers for dialogs and preferences.
 * onCreate stores the application context in appContext, and every preference helper reaches
 * storage through getPrefs, so those helpers only work after onCreate has run. Startup runs in a
 * fixed order: Firebase and crash reporting, the messaging topic, the database, credentials,
 * billing configuration, ads, the reserved-numbers refresh, the first-start timestamp and, until a
 * flag says it was done, the install referrer lookup. The getters return false, 0 or "" for keys
 * that were never stored.
 */
package dalvinex.anonymous.texting.utils;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ErrorReporter;

import com.android.installreferrer.api.InstallReferrerClient;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;

import java.util.Date;

import app.billing.AppConfig;

import app.session.CredentialsManager;

import app.concurrent.NoOpListener;
import app.concurrent.InstallReferrerListener;

import kotlinx.coroutines.GlobalScope;

import products.CreditItem;

import app.messaging.ReservedNumbersRepository;

public class AppGlobals extends Application {
    /**
     * Null until onCreate assigns it, so a preference helper called earlier throws a
     * NullPointerException in getPrefs.
     */
    public static Context appContext;


    /**
     * Any exception from building or showing the dialog, such as a context that cannot host a
     * window, is caught and reported instead of crashing the caller.
     */
    public static void showAlert(Context context, String title, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            // Not cancelable, so back presses and outside taps do nothing and only the Ok button
            // closes it.
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Throwable e) {
            ErrorReporter.report("Unable to show alert.", e);
        }
    }

    /**
     * Stores an absolute end time in milliseconds. For example, 3600 seconds stored at now = T
     * gives T + 3,600,000. Zero or negative values leave any earlier end date untouched.
     */
    public static void setPromotionDuration(int delaySeconds) {
        if (delaySeconds <= 0) {
            return;
        }
        // The 1000L makes the product a long, so large delays do not overflow int arithmetic.
        long endDate = new Date().getTime() + delaySeconds * 1000L;
        getPrefs().edit().putLong("promotionEndDate", endDate)
                .apply();
    }

    /**
     * The conversation that is open on screen, or null.
     */
    private static String currentConversation;

    public static void setCurrentConversation(String target) {
        currentConversation = target;
    }

    public static boolean getBoolean2(String key) {
        return getPrefs().getBoolean(key, false);
    }

    public static int getInt2(String key) {
        return getPrefs().getInt(key, 0);
    }
    public static long getLong2(String key) {
        return getPrefs().getLong(key, 0);
    }

    /**
     * All helpers read and write the one private file "shared_prefs".
     */
    public static SharedPreferences getPrefs() {
        return appContext.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
    }

    public static String getString2(String key) {
        return getPrefs().getString(key, "");
    }

    public static void removeKey(String key) {
        // commit writes synchronously, unlike the put helpers below, whose apply updates memory at
        // once and writes to disk in the background.
        getPrefs().edit().remove(key).commit();
    }

    public static void putInt2(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }
    public static void putLong2(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }
    public static void putString2(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }
    public static void putBoolean2(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    @Override
    public void onCreate(){
        super.onCreate();
        // Must precede every later step, since getPrefs and the static helpers depend on
        // appContext.
        appContext = getApplicationContext();

        FirebaseApp.initializeApp(this.getApplicationContext());
        // Crash collection is switched on right after Firebase, before the other steps, so crashes
        // during startup can be reported.
        FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();
        // With collection enabled, crashes during startup can be reported.
        crashReporter.setCrashlyticsCollectionEnabled(true);

        // Subscribes this device to the "message" topic, so pushes sent to that topic reach it.
        FirebaseMessaging.getInstance().subscribeToTopic("message");

        // Initialize the database.
        AnonymousTextingDataBase.init(this);


        CredentialsManager.init(this);
        // The billing configuration receives the in-app and subscription product lists, plus
        // GlobalScope for its coroutine work.
        AppConfig.initialize(this, GlobalScope.INSTANCE,
                CreditItem.getAvailableItemsPerType("inapp"),
                CreditItem.getAvailableItemsPerType("subs"));
        MobileAds.initialize(this, NoOpListener.INSTANCE);

        new ReservedNumbersRepository().refreshReservedNumbers();

        // Written only while the stored value is 0, so the first launch time is kept on later
        // starts.
        if (getPrefs().getLong("first_start_timestamp", 0) == 0) {
            getPrefs().edit().putLong("first_start_timestamp", System.currentTimeMillis()).commit();
        }


        try {
            // The lookup runs only while checkedForReferrer is false; nothing in this method sets
            // that flag.
            if (!getBoolean2("checkedForReferrer")) {
                InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
                // startConnection is asynchronous: the result arrives in InstallReferrerListener,
                // which is given both the application and the client.
                referrerClient.startConnection(new InstallReferrerListener(this, referrerClient));
            } else {
                Log.d("ATexting","Already checked. No need to check again");
            }


        } catch (Throwable e) {
            // Any failure is only reported, so startup still finishes.
            ErrorReporter.report("Error while reading referrer code. ", e);
        }


    }

}
