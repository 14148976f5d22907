/*
 * Immutable setup options, assembled through the nested Builder. The builder starts with no
 * application properties and no SetupAkeKey, and build copies its current values.
 */
package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.tsm.SetupAkeKey;

/** Options of an endpoint setup: application properties and an optional AKE key. */
public class EndpointSetupConfiguration {
    private final ApplicationProperty[] applicationProperties;
    private final SetupAkeKey setupAkeKey;

    private EndpointSetupConfiguration(Builder builder) {
        this.applicationProperties = builder.applicationProperties;
        this.setupAkeKey = builder.setupAkeKey;
    }

    public ApplicationProperty[] applicationProperties() {
        return applicationProperties;
    }

    public SetupAkeKey setupAkeKey() {
        return setupAkeKey;
    }

    public static class Builder {
        /**
         * Starts as an empty array, so applicationProperties() returns an empty array rather than
         * null when the setter is never called.
         */
        private ApplicationProperty[] applicationProperties = new ApplicationProperty[0];
        private SetupAkeKey setupAkeKey;

        public Builder setApplicationProperties(ApplicationProperty... applicationProperties) {
            // The varargs array is stored as passed: a call with no arguments gives an empty
            // array, but an explicit null is stored as null.
            this.applicationProperties = applicationProperties;
            return this;
        }

        public Builder setSetupAkeKey(SetupAkeKey setupAkeKey) {
            this.setupAkeKey = setupAkeKey;
            return this;
        }

        public EndpointSetupConfiguration build() {
            return new EndpointSetupConfiguration(this);
        }
    }
}
