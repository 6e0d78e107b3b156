/*
 * Forwards selected analytics events to a listener by registering a FilteredEventListener on the
 * event bus, which passes on only the names in allowedEvents.
 */
package app.events;

import connector.EventConnector;

import java.util.HashSet;
import java.util.Set;

import measurement.EventSource;

public final class EventFilter {
    public final EventConnector.Listener target;
    /**
     * Starts empty, so every event is dropped until names are added.
     */
    public final Set allowedEvents;

    public EventFilter(EventSource eventBus, EventConnector.Listener target) {
        this.target = target;
        this.allowedEvents = new HashSet();

        eventBus.addListener(new FilteredEventListener(this));
    }
}
