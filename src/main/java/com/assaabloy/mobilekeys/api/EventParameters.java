package com.assaabloy.mobilekeys.api;

/** Parameters that the app adds to every analytics event. */
public class EventParameters {
    /**
     * May be null; MobileKeysApi's own initialize passes no custom value.
     */
    private final String customEventValue;

    public EventParameters(String customEventValue) {
        this.customEventValue = customEventValue;
    }

    public String customEventValue() {
        return customEventValue;
    }
}
