package app.codec;

public interface KeyFilter {

    Iterable<Event> filterKeys(Iterable<? extends Event> events);
}
