/*
 * Binds an event source to a listener by registering an EventLogListener at construction, and that
 * listener reads target for each event.
 */
package app.events;

import connector.EventConnector;

import measurement.EventSource;

public final class EventLogger {
    public final EventConnector.Listener target;

    public EventLogger(EventSource eventBus, EventConnector.Listener target) {
        this.target = target;
        eventBus.addListener(new EventLogListener(this));
    }
}
