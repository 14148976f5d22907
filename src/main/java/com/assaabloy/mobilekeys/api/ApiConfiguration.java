/*
 * Immutable SDK settings, assembled through the nested Builder. Each setter stores one value and
 * returns the builder for chaining, and build copies the builder's current values into a new
 * ApiConfiguration.
 */
package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.tsm.Environment;

/** How the app configures the SDK: its id and description, and the server environment (null: taken from the invitation code). */
public class ApiConfiguration {
    private final String applicationId;
    private final String applicationDescription;
    /**
     * May be null; MobileKeysApi replaces null with Environment.NONE when it creates the keys
     * facade.
     */
    private final Environment environment;

    private ApiConfiguration(Builder builder) {
        this.applicationId = builder.applicationId;
        this.applicationDescription = builder.applicationDescription;
        this.environment = builder.environment;
    }

    public String applicationId() {
        return applicationId;
    }

    public String applicationDescription() {
        return applicationDescription;
    }

    public Environment environment() {
        return environment;
    }

    public static class Builder {
        private String applicationId;
        private String applicationDescription;
        private Environment environment;

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setApplicationDescription(String applicationDescription) {
            this.applicationDescription = applicationDescription;
            return this;
        }

        public Builder setEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        /**
         * Performs no checks, so unset fields stay null. The builder can be reused, and each build
         * captures the values set so far.
         */
        public ApiConfiguration build() {
            return new ApiConfiguration(this);
        }
    }
}
