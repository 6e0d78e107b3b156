/*
 * Passes allowed events on to the filter's target as a Bundle that holds only the event name under
 * "events", dispatched with code 2.
 */
package app.events;

import android.os.Bundle;

import analytics.EventNameMapper;

import dispatch.EventDispatcher;

import java.util.Set;

import measurement.EventSource;

public final class FilteredEventListener implements EventSource.Listener {

    public final EventFilter filter;

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestampInMillis) {
        // Names not in the filter's allowedEvents set are dropped, so an empty set blocks
        // everything; params and timestamp are not forwarded.
        if(!filter.allowedEvents.contains(name)) {
            return;
        }

        Bundle bundle = new Bundle();
        Set reservedEvents = ReservedEvents.NAMES;
        // Fall back to the original name when no mapping exists
        String mappedName = EventNameMapper.map(name);
        bundle.putString("events", mappedName != null ? mappedName : name);
        ((EventDispatcher)filter.target).dispatch(2, bundle);
    }

    public FilteredEventListener(EventFilter filter) {
        this.filter = filter;
    }
}
