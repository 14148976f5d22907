package com.mixpanel.android.mpmetrics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Mixpanel analytics client (a service that is not rebuilt here): one instance per
 * project token, keeping the super-properties, timed events and tracked events it is handed in memory.
 * Nothing is sent anywhere.
 */
public class MixpanelAPI {
    private static final Map<String, MixpanelAPI> INSTANCES = new HashMap<>();

    private final Map<String, Object> superProperties = new HashMap<>();
    private final Set<String> timedEvents = new HashSet<>();
    private final List<Map.Entry<String, Map<String, Object>>> trackedEvents = new ArrayList<>();

    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        MixpanelAPI instance = INSTANCES.get(token);
        if (instance == null) {
            instance = new MixpanelAPI();
            INSTANCES.put(token, instance);
        }
        return instance;
    }

    public synchronized void registerSuperPropertiesMap(Map<String, Object> properties) {
        superProperties.putAll(properties);
    }

    public synchronized void unregisterSuperProperty(String name) {
        superProperties.remove(name);
    }

    public synchronized void timeEvent(String eventName) {
        timedEvents.add(eventName);
    }

    /**
     * Mixpanel adds a $duration property when a timed event is tracked; this stub adds none.
     */
    public synchronized void trackMap(String eventName, Map<String, Object> properties) {
        Map<String, Object> all = new HashMap<>(superProperties);
        all.putAll(properties);
        trackedEvents.add(new java.util.AbstractMap.SimpleEntry<>(eventName, all));
    }
}
