package com.assaabloy.mobilekeys.api;

/** Receives the payloads posted on the event bus for the classes it is registered for. */
public interface EventReceiver {
    /**
     * The payload arrives as Object; a receiver casts it to the class it registered for.
     */
    void onEvent(Object event);
}
