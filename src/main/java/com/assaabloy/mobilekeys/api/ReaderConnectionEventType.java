package com.assaabloy.mobilekeys.api;

/** What happened on a connection with a reader. */
public enum ReaderConnectionEventType {
    INFO, OPENED, CLOSED
}
