/*
 * Bundles four background tasks behind one Callable: the constructor used sets mode, and call()
 * switches on it to interpret the fields context and syncContext, whose types differ per mode.
 * Mode 0 resolves a user-agent string from preferences or WebSettings. Mode 1 delegates to a
 * SignalCollector's provider. Mode 2 hands one value to consumers obtained from futures. Mode 3
 * builds a metadata map for a package.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.WebSettings;

import adcore.ResultConsumer;
import adcore.ResultFuture;
import adcore.SignalCollector;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import measurement.AppMetadataTask;
import measurement.AppRecord;
import measurement.MeasurementService;
import measurement.MeasurementStore;

public final class AdTaskCallable implements Callable {
    /**
     * Holds a Context, a List of ResultFuture or an AppMetadataTask depending on mode; call()
     * casts it unchecked, so it must match the constructor that set mode.
     */
    public final Object context;
    // Selects which task call() runs; set by the constructor
    public final int mode;
    /**
     * Second argument per mode: a Context, a SignalCollector, the value handed to consumers, or a
     * package name.
     */
    public final Object syncContext;

    @Override
    public final Object call() throws InterruptedException, ExecutionException {
        switch (mode) {
            case 0:
                Context gmsContext = (Context) context;
                Context context2 = (Context) syncContext;
                // i becomes 1 only when the local cache is read, which marks that a freshly read
                // user agent should be written back; the Play Services preferences are never
                // written here.
                int i = 0;
                SharedPreferences sharedPreferences;
                if (gmsContext != null) {
                    PrivacyPolicyFragment.log("Attempting to read user agent from Google Play Services.");
                    sharedPreferences = gmsContext.getSharedPreferences("admob_user_agent", 0);
                } else {
                    PrivacyPolicyFragment.log("Attempting to read user agent from local cache.");
                    sharedPreferences = context2.getSharedPreferences("admob_user_agent", 0);
                    i = 1;
                }
                String str = "";
                String string = sharedPreferences.getString("user_agent", str);
                // A missing key and a stored empty string both fall through to WebSettings, since
                // the default is empty and isEmpty treats both alike.
                if (TextUtils.isEmpty(string)) {
                    PrivacyPolicyFragment.log("Reading user agent from WebSettings");
                    // Always uses context2, even when the Play Services context supplied the
                    // preferences.
                    string = WebSettings.getDefaultUserAgent(context2);
                    if (i != 0) {
                        sharedPreferences.edit().putString("user_agent", string).apply();
                        PrivacyPolicyFragment.log("Persisting user agent.");
                    }
                }
                return string;
            case 1:
                Context appContext = (Context) context;
                return ((SignalCollector) syncContext).provider.collect(appContext);
            case 2:
                Object result = syncContext;
                // Each get() blocks until its future completes; an interruption or failure
                // propagates out of call() and skips the remaining consumers.
                for (ResultFuture future : (List<ResultFuture>) context) {
                    ResultConsumer consumer = (ResultConsumer) future.get();
                    // Futures that completed with null are skipped.
                    if (consumer != null) {
                        consumer.accept(result);
                    }
                }
                return result;
            default:
                AppMetadataTask task = (AppMetadataTask) context;
                String packageName = (String) syncContext;
                MeasurementStore store = task.service.store;
                // Initialization is ensured before the store lookup.
                MeasurementService.ensureInitialized(store);
                AppRecord info = store.getApp(packageName);
                HashMap hashMap = new HashMap();
                hashMap.put("platform", "android");
                hashMap.put("package_name", packageName);
                task.runtime.config.prepare();
                hashMap.put("gmp_version", Long.valueOf(73000));
                // With no stored record for the package, the map holds only platform, package_name
                // and gmp_version.
                if (info != null) {
                    String version = info.getAppVersion();
                    if (version != null) {
                        hashMap.put("app_version", version);
                    }
                    // Unlike app_version, the int and dynamite entries are added even if their
                    // values are null.
                    hashMap.put("app_version_int", info.getAppVersionInt());
                    hashMap.put("dynamite_version", info.getDynamiteVersion());
                }
                return hashMap;
        }
    }

    /**
     * context may be null to fall back to the local cache; context2 must then be non-null, and it
     * is used for WebSettings in either case.
     */
    public AdTaskCallable(Context context, Context context2) {
        this.mode = 0;
        this.context = context;
        this.syncContext = context2;
    }

    public AdTaskCallable(SignalCollector collector, Context context) {
        this.mode = 1;
        this.syncContext = collector;
        this.context = context;
    }

    /**
     * list must hold ResultFuture elements; obj is what each consumer receives and what call()
     * returns.
     */
    public AdTaskCallable(List list, Object obj) {
        this.mode = 2;
        this.context = list;
        this.syncContext = obj;
    }

    /**
     * call() handles this mode in its default branch.
     */
    public AdTaskCallable(AppMetadataTask task, String packageName) {
        this.mode = 3;
        this.context = task;
        this.syncContext = packageName;
    }
}
