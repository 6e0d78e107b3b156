/*
 * Stands in for a native crash component that may only become available later. It holds an atomic
 * reference that starts empty and registers a callback with the deferred provider at construction.
 * Until a component is set in that reference, queries report no native component and no crash
 * data, and session file lookups return a shared no-op provider. Opening a session is never
 * applied directly; it is wrapped in an event and queued on the deferred provider, to run once the
 * component is available.
 */
package crashlytics;

import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

import callbacks.ScreenCallback;

import components.EventRegistry;

import inject.Deferred;

import model.SessionMetadata;

import session.OpenSessionEvent;

import text.StringFormatter;

public final class DeferredNativeController implements NativeComponent {

    public static final SessionFileProvider noOpProvider = new NoOpSessionFileProvider();

    public final AtomicReference<NativeComponent> nativeComponent;

    public final Deferred<NativeComponent> deferredComponent;

    public DeferredNativeController(Deferred<NativeComponent> deferredComponent) {
        this.nativeComponent = new AtomicReference<>(null);
        this.deferredComponent = deferredComponent;

        // The cast assumes the deferred provider is also an EventRegistry, and the callback is
        // given this controller.
        ScreenCallback callback = new ScreenCallback(this);
        ((EventRegistry) deferredComponent).whenAvailable(callback);
    }

    @Override
    public boolean hasNativeComponent() {
        final NativeComponent component = nativeComponent.get();
        // The reference is read once, so a concurrent update cannot change the component between
        // the null check and the call.
        return component != null && component.hasNativeComponent();
    }

    @Override
    public SessionFileProvider getSessionFileProvider(String sessionId) {
        final NativeComponent component = nativeComponent.get();
        // Callers always get a non-null provider, whether or not a component has been set.
        return component == null ? noOpProvider : component.getSessionFileProvider(sessionId);
    }

    @Override
    public void openSession(
            String sessionId, String generator, long startedAtSeconds, SessionMetadata sessionContext) {

        final String message = StringFormatter.concat("Deferring native open session: ", sessionId);
        // Level 2 is Log.VERBOSE, matching the verbose call below; the message string is built
        // even when nothing is logged.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }

        // The arguments are captured in an event so the provider can apply the call to the
        // component once it becomes available.
        final OpenSessionEvent event =
                new OpenSessionEvent(sessionId, generator, startedAtSeconds, sessionContext);
        ((EventRegistry) deferredComponent).whenAvailable(event);
    }

    @Override
    public boolean hasCrashDataForSession(String sessionId) {
        final NativeComponent component = nativeComponent.get();
        return component != null && component.hasCrashDataForSession(sessionId);
    }

    /**
     * Empty provider returned as the fallback while no native component is set.
     */
    public static final class NoOpSessionFileProvider implements SessionFileProvider {

        public NoOpSessionFileProvider() {
        }

    }
}
