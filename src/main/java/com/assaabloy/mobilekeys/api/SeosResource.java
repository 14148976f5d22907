package com.assaabloy.mobilekeys.api;

/** A resource on the card that can be read. */
public interface SeosResource {
    Object read();
}
