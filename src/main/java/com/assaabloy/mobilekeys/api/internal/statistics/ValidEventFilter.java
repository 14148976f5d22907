package com.assaabloy.mobilekeys.api.internal.statistics;

import java.util.Set;

/** The names of the events that the statistics server wants; read from its JSON reply. */
public class ValidEventFilter {
    private final Set<String> events;

    public ValidEventFilter(Set<String> events) {
        // Keeps the caller's set itself, not a copy, and accepts null.
        this.events = events;
    }

    public Set<String> getEvents() {
        return events;
    }
}
