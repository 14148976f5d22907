/*
 * Takes a sequence of events and returns the ones it keeps.
 */
package app.codec;

public interface EventFilter {

    Iterable<Event> filterEvents(Iterable<? extends Event> events);
}
