/*
 * Copies each qualifying event from the event source into a Bundle with the keys name,
 * timestampInMillis and params, then dispatches it with code 3 to the logger's target.
 */
package app.events;

import android.os.Bundle;

import dispatch.EventDispatcher;

import measurement.EventSource;

public final class EventLogListener implements EventSource.Listener {
    public final EventLogger logger;

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestampInMillis) {
        // Skip events without origin, crash events and reserved event names
        if(origin == null || origin.equals("crash") || ReservedEvents.NAMES.contains(name)) {
            return;
        }

        // The target is cast to EventDispatcher, so it must be one; any other listener type fails
        // with a ClassCastException.
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putLong("timestampInMillis", timestampInMillis);
        bundle.putBundle("params", params);
        ((EventDispatcher)logger.target).dispatch(3, bundle);
    }

    public EventLogListener(EventLogger logger) {
        this.logger = logger;
    }
}
