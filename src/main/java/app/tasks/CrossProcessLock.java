/*
 * Packs many small adapters into one class. Each constructor fixes kind and fills the untyped
 * slots first and second, and the interface methods later cast those slots back. run, get, accept
 * and handle switch on kind; the other methods ignore kind and assume the types one particular
 * constructor stored. Some constructors store their arguments in swapped order. Separately, open
 * takes an exclusive lock on a file in the app's files directory, and release must later be called
 * on the returned instance.
 */
package app.tasks;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import adcore.Action;
import adcore.AdHolder;
import adcore.AdListenerProxy;
import adcore.AdLog;
import adcore.AdPresenter;
import adcore.AdState;
import adcore.AdapterListener;
import adcore.AdapterWrapper;
import adcore.ByteSlice;
import adcore.DefaultLoader;
import adcore.DefaultRequest;
import adcore.EngineRequest;
import adcore.EntryKey;
import adcore.EntryListFactory;
import adcore.EntryListener;
import adcore.EntryValue;
import adcore.EventConsumer;
import adcore.EventHandler;
import adcore.FailureCallback;
import adcore.Flag;
import adcore.Flags;
import adcore.Group;
import adcore.Holder;
import adcore.InterstitialShower;
import adcore.KeyValueSink;
import adcore.ListBuilder;
import adcore.Loader;
import adcore.LoaderFactory;
import adcore.Marker;
import adcore.Markers;
import adcore.MediationCallback;
import adcore.PresentationListener;
import adcore.Request;
import adcore.RequestFactory;
import adcore.ResponseCallback;
import adcore.ResultListener;
import adcore.Scheduler;
import adcore.SelectionEntry;
import adcore.SelectionParams;
import adcore.ServiceCall;
import adcore.ServiceStub;
import adcore.SessionHost;
import adcore.StateSource;
import adcore.StateTracker;
import adcore.TaskRegistry;
import adcore.ValueSource;

import adclient.AdSettings;
import aderrors.LoadError;
import builders.ComponentBuilder;
import packstate.StatusTransitions;
import provision.ComponentStates;
import provision.ValueProvider;
import registry.Component;
import registry.ComponentFactory;
import taskapi.CompletionListener;
import taskapi.CompletionSource;
import taskapi.PendingTask;
import text.TextJoin;
import wrappers.ObjectHolder;

import com.google.android.gms.internal.ads.a2_2;
import com.google.android.gms.internal.ads.s1_2;
import com.google.android.gms.internal.ads.v6_2;
import com.google.android.gms.internal.ads.x1_2;
import com.google.android.gms.internal.ads.z1_2;
import com.google.android.gms.internal.ads.zzbtz;
import com.google.android.gms.internal.ads.zzdmo;
import com.google.android.gms.internal.ads.zzfek;

import dalvinex.anonymous.texting.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import assetdelivery.ContextModule;
import assetdelivery.PackCallable;
import assetdelivery.PackDeliveryService;
import assetdelivery.PackSession;
import assetdelivery.SessionStore;

import app.ads.AvailabilitySource;

// Holds two values whose meaning depends on kind.
public class CrossProcessLock implements ServiceCall, Action, com.google.android.gms.ads.mediation.b_2, FailureCallback, LoaderFactory, RequestFactory, AdPresenter, EventConsumer, EventHandler, ValueSource, CompletionListener, ResultListener, StateSource, EntryListFactory, ComponentFactory, PackCallable, ValueProvider {

    /**
     * Set once per constructor. Default branches catch every kind not listed, e.g. get treats any
     * kind other than 5 and 24 as the provider pair from kind 25.
     */
    public final int kind;
    /**
     * Its type depends on the constructor; a method cast to the wrong type throws
     * ClassCastException.
     */
    public Object first;
    /**
     * For kinds 0, 14 and 15 this holds the constructor's first argument, not its second.
     */
    public Object second;

    /**
     * Kind 23: works on the result of copy(), adds the component under the name in second, and
     * marks that name TRUE in the builder's markers map.
     */
    @Override
    public ComponentBuilder create(Component component) {
        ComponentBuilder builder = ((ComponentBuilder) first).copy();
        String str = (String) second;
        builder.add(str, component);
        ((Map) builder.markers).put(str, Boolean.TRUE);
        return builder;
    }

    /**
     * Kind 22: the loop runs only for i10 = 0, so the list holds exactly one entry built from
     * iArr[0]. iArr must therefore have at least one element, and a null group throws before
     * anything is added.
     */
    @Override
    public List createEntries(int i, Group group, int[] iArr) {
        SelectionParams params = (SelectionParams) first;
        String str = (String) second;
        Marker marker = Markers.DEFAULT;
        ListBuilder builder = v6_2.o();
        int i10 = 0;
        while (true) {
            Objects.requireNonNull(group);
            if (i10 <= 0) {
                builder.add(new SelectionEntry(i, group, i10, params, iArr[i10], str));
                i10++;
            } else {
                return builder.build();
            }
        }
    }

    /**
     * Kind 9: wraps the loader made by the factory in second together with the component in first,
     * which is also placed in a Holder.
     */
    @Override
    public Loader createLoader() {
        x1_2 component = (x1_2) first;
        LoaderFactory factory = (LoaderFactory) second;
        return new DefaultLoader(component.w, factory.createLoader(), component.K, component.L, component, new Holder(component));
    }

    /**
     * Kind 6 reports a zzbtz failure to first before finishing the request in second. The default
     * branch expects kind 17's proxy and ad.
     */
    @Override
    public void run() {
        switch (kind) {
            case 6: {
                ((s1_2) first).b(new zzbtz("Unable to obtain a JavascriptEngine."));
                ((EngineRequest) second).finish();
                break;
            } default: {
                ((AdListenerProxy) first).delegate.dispatch((com.google.android.gms.internal.ads.k0_2) second);
                break;
            }
        }
    }

    /**
     * Kind 5 resolves the Flag in second against the config's field e.
     */
    @Override
    public Object get() {
        switch (kind) {
            case 5: {
                com.google.android.gms.internal.ads.e0_2 config = (com.google.android.gms.internal.ads.e0_2) first;
                return ((Flag) second).resolve(config.e);
            } case 24: {
                SessionStore store = (SessionStore) first;
                Bundle bundle = (Bundle) second;
                Objects.requireNonNull(store);
                int sessionId = bundle.getInt("session_id");
                Boolean result;
                // A session id of 0 or an unknown session returns TRUE, and a session whose status
                // is 6 returns FALSE. Otherwise the result is the negation of whether the move to
                // the bundle's status is allowed.
                if (sessionId == 0) {
                    result = Boolean.TRUE;
                } else {
                    Map sessions = store.sessions;
                    Integer key = sessionId;
                    if (!sessions.containsKey(key)) {
                        result = Boolean.TRUE;
                    } else {
                        PackSession session = (PackSession) store.sessions.get(key);
                        if (session.state.status == 6) {
                            result = Boolean.FALSE;
                        } else {
                            // The key joins "status" with the pack name taken from the same
                            // bundle.
                            int status = bundle.getInt(TextJoin.join("status", SessionStore.packNameOf(bundle)));
                            result = !StatusTransitions.isTransitionAllowed(session.state.status, status);
                        }
                    }
                }
                return result;
            } default: {
                // Kind 25: both extraction components are set to state 4 before the null check, so
                // they change even when the provider returns null.
                Object value = ((ValueProvider) first).get();
                Context context = ((ContextModule) second).context();
                PackDeliveryService service = (PackDeliveryService) value;
                ComponentStates.setEnabled(context.getPackageManager(),
                        new ComponentName(context.getPackageName(),
                        "com.google.android.play.core.assetpacks.AssetPackExtractionService"), 4);
                ComponentStates.setEnabled(context.getPackageManager(),
                        new ComponentName(context.getPackageName(),
                        "com.google.android.play.core.assetpacks.ExtractionForegroundService"), 4);
                Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method");
                return service;
            }
        }
    }

    /**
     * Kind 10: same pattern as createLoader, wrapping the factory's request with the component in
     * first.
     */
    @Override
    public Request createRequest() {
        z1_2 component = (z1_2) first;
        RequestFactory factory = (RequestFactory) second;
        return new DefaultRequest(component.w, factory.createRequest(), component.J, component.K, component, new Holder(component));
    }

    /**
     * Kind 3: the lookup uses the package name found in the constructor. An identifier of 0 means
     * no such string, so null is returned.
     */
    public String getStringResource(String str) {
        int identifier = ((Resources) first).getIdentifier(str, "string", (String) second);
        if (identifier == 0) {
            return null;
        }
        return ((Resources) first).getString(identifier);
    }

    /**
     * Kind 8: passes the wrapped context, the string in second and the context's own package name.
     */
    @Override
    public void runOn(ServiceStub stub) {
        Context context = (Context) first;
        String str = (String) second;
        stub.initialize(new ObjectHolder<>(context), str, context.getPackageName());
    }

    /**
     * Kind 16: clients below MIN_CLIENT_VERSION get show() without a context, and others get
     * showIn with the context. Any Throwable from the delegate becomes zzfek, is logged, and is
     * rethrown as zzdmo carrying the original cause.
     */
    @Override
    public void show(boolean flag, Context context, PresentationListener listener) throws zzdmo {
        InterstitialShower shower = (InterstitialShower) first;
        AdHolder holder = (AdHolder) second;
        Objects.requireNonNull(shower);
        try {
            ((AdapterWrapper) holder.adapter).configure(flag);
            if (shower.info.versionCode < ((Integer) AdSettings.INSTANCE.flags.get(Flags.MIN_CLIENT_VERSION)).intValue()) {
                AdapterWrapper adapter = (AdapterWrapper) holder.adapter;
                Objects.requireNonNull(adapter);
                try {
                    adapter.delegate.show();
                } catch (Throwable th2) {
                    throw new zzfek(th2);
                }
            } else {
                AdapterWrapper adapter = (AdapterWrapper) holder.adapter;
                Objects.requireNonNull(adapter);
                try {
                    adapter.delegate.showIn(new ObjectHolder<>(context));
                } catch (Throwable th2) {
                    throw new zzfek(th2);
                }
            }
        } catch (zzfek e) {
            AdLog.warn("Cannot show interstitial.");
            throw new zzdmo(e.getCause());
        }
    }

    /**
     * Kind 12 puts the string pair into the sink. Kind 20 does nothing with obj. The default
     * branch expects kind 21's key and value.
     */
    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 12: {
                String s = (String) first;
                String s2 = (String) second;
                ((KeyValueSink) obj).put(s, s2);
                return;
            } case 20: {
                EntryListener listener = (EntryListener) obj;
                return;
            } default: {
                EntryKey key = (EntryKey) first;
                EntryValue value = (EntryValue) second;
                ((EntryListener) obj).onEntry(key, value);
            }
        }
    }

    /**
     * Kind 18: removes the source in second from the registry's pending set while holding
     * registry.lock. The task argument is not used.
     */
    @Override
    public void onComplete(PendingTask task) {
        TaskRegistry registry = (TaskRegistry) first;
        CompletionSource source = (CompletionSource) second;
        synchronized (registry.lock) {
            registry.pending.remove(source);
        }
    }

    /**
     * The default branch expects kind 14: it marks the state handled before notifying the tracker
     * with the string in first. Kind 13 passes its string and callback to a2_2.Q0.
     */
    @Override
    public void handle(Object obj) {
        switch (kind) {
            default: {
                ((AdState) obj).handled = true;
                ((StateTracker) second).callbacks.onEvent((String) first);
                break;
            } case 13: {
                ((a2_2) obj).Q0((String) first, (ResponseCallback) second);
                break;
            }
        }
    }

    /**
     * Kind 7: a RemoteException from reporting the failure is logged and not rethrown.
     */
    @Override
    public void onFailure(LoadError error) {
        try {
            ((MediationCallback) first).onFailure(error.toInternal());
        } catch (RemoteException e) {
            AdLog.error("", e);
        }
    }

    @Override
    public void onError(Throwable th) {

    }

    /**
     * Kind 25 pairs the service provider with the context provider for get's default branch.
     */
    public CrossProcessLock(ValueProvider provider, ValueProvider contextProvider) {
        this.kind = 25;
        this.first = provider;
        this.second = contextProvider;
    }

    /**
     * Kind 15 keeps the availability source in first, which isAvailable reads.
     */
    public CrossProcessLock(SessionHost host, AvailabilitySource source) {
        this.kind = 15;
        this.second = host;
        this.first = source;
    }

    /**
     * Kind 17 feeds run's default branch.
     */
    public CrossProcessLock(AdListenerProxy proxy, com.google.android.gms.internal.ads.k0_2 ad) {
        this.kind = 17;
        this.first = proxy;
        this.second = ad;
    }

    /**
     * Kind 7 feeds onFailure.
     */
    public CrossProcessLock(MediationCallback callback, AdapterListener listener) {
        this.kind = 7;
        this.first = callback;
        this.second = listener;
    }

    public boolean isAvailable() {
        return ((AvailabilitySource) first).isAvailable();
    }

    /**
     * Mode "rw" creates the file when missing, and channel.lock() blocks until the exclusive lock
     * is held. On an IOException, an Error or an OverlappingFileLockException, the failure is
     * logged, whatever was acquired is released and closed, and null is returned, so callers must
     * handle null.
     */
    public static CrossProcessLock open(Context context, String name) {
        FileChannel channel = null;
        FileLock lock = null;
        try {
            File file = new File(context.getFilesDir(), name);
            channel = new RandomAccessFile(file, "rw").getChannel();
            lock = channel.lock();
            return new CrossProcessLock(channel, lock);  // FileLock/FileChannel (kind 27)
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
        }
        if (lock != null) {
            try {
                lock.release();
            } catch (IOException ignored) {
            }
        }
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    /**
     * Kind 27 only: the lock is released before its channel is closed, and IOExceptions are logged
     * rather than thrown.
     */
    public void release() {
        try {
            ((FileLock) second).release();
            ((FileChannel) first).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    public CrossProcessLock(FileChannel fileChannel, FileLock fileLock) {
        kind = 27;
        this.first = fileChannel;
        this.second = fileLock;
    }

    /**
     * Kind 4 leaves both slots null. Kind 26 gets two AtomicIntegers. Any other kind gets a
     * ConcurrentHashMap and an AtomicInteger starting at 0.
     */
    public CrossProcessLock(int i) {
        this.kind = i;
        if (i != 4) {
            if (i != 26) {
                this.first = new ConcurrentHashMap<>();
                this.second = new AtomicInteger(0);
                return;
            }
            this.first = new AtomicInteger();
            this.second = new AtomicInteger();
        }
    }

    public CrossProcessLock(x1_2 component, LoaderFactory factory) {
        this.kind = 9;
        this.first = component;
        this.second = factory;
    }

    public CrossProcessLock(Scheduler scheduler, Runnable runnable) {
        this.kind = 11;
        this.first = scheduler;
        this.second = runnable;
    }

    public CrossProcessLock(z1_2 component, RequestFactory factory) {
        this.kind = 10;
        this.first = component;
        this.second = factory;
    }

    /**
     * Kind 3: a null context throws NullPointerException with "null reference". The package name
     * comes from one of the app's own string resources and is later used by getStringResource.
     */
    public CrossProcessLock(Context context) {
        this.kind = 3;
        Objects.requireNonNull(context, "null reference");
        Resources resources = context.getResources();
        this.first = resources;
        this.second = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    }

    public CrossProcessLock(Context context, String str) {
        this.kind = 8;
        this.first = context;
        this.second = str;
    }

    /**
     * Kind 19: each array is wrapped in a ByteSlice with its full length.
     */
    public CrossProcessLock(byte[] bArr, byte[] bArr2) {
        this.kind = 19;
        int length = bArr.length;
        this.first = new ByteSlice(bArr, length);
        int length2 = bArr2.length;
        this.second = new ByteSlice(bArr2, length2);
    }

    public CrossProcessLock(String str, ResponseCallback callback) {
        this.kind = 13;
        this.first = str;
        this.second = callback;
    }

    /**
     * Kind 14 stores the tracker in second and the string in first, as handle's default branch
     * expects.
     */
    public CrossProcessLock(StateTracker tracker, String str) {
        this.kind = 14;
        this.second = tracker;
        this.first = str;
    }

    public CrossProcessLock(s1_2 target, EngineRequest request) {
        this.kind = 6;
        this.first = target;
        this.second = request;
    }

    public CrossProcessLock(String str, String str2) {
        this.kind = 12;
        this.first = str;
        this.second = str2;
    }

    public CrossProcessLock(SessionStore store, Bundle bundle) {
        this.kind = 24;
        this.first = store;
        this.second = bundle;
    }

    public CrossProcessLock(InterstitialShower shower, AdHolder holder) {
        this.kind = 16;
        this.first = shower;
        this.second = holder;
    }

    public CrossProcessLock(com.google.android.gms.ads.a_2 ad, Bundle bundle) {
        this.kind = 2;
        this.first = ad;
        this.second = bundle;
    }

    public CrossProcessLock(ComponentBuilder builder, String str) {
        this.kind = 23;
        this.first = builder;
        this.second = str;
    }

    /**
     * Kind 0 keeps the list in first and the status in second.
     */
    public CrossProcessLock(BillingStatus status, List list) {
        this.kind = 0;
        this.first = list;
        this.second = status;
    }

    public CrossProcessLock(EntryKey entryKey, EntryValue value) {
        this.kind = 21;
        this.first = entryKey;
        this.second = value;
    }

    public CrossProcessLock(EntryKey entryKey, String str) {
        this.kind = 20;
        this.first = entryKey;
        this.second = str;
    }

    public CrossProcessLock(SelectionParams params, String str) {
        this.kind = 22;
        this.first = params;
        this.second = str;
    }

    public CrossProcessLock(com.google.android.gms.internal.ads.e0_2 config, Flag flag) {
        this.kind = 5;
        this.first = config;
        this.second = flag;
    }

    /**
     * Kind 18 feeds onComplete.
     */
    public CrossProcessLock(TaskRegistry registry, CompletionSource source) {
        this.kind = 18;
        this.first = registry;
        this.second = source;
    }
}
