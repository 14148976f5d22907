package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.endpointApi.dto.SeosCommandType;

/** The kind of step a transaction with the server is at, one per server command type. */
public enum ProgressType {
    POLL, ISSUE, UPDATE, REVOKE, UNINSTALL, OTHER;

    /**
     * Matches by constant name, so renaming a constant in either enum maps it to OTHER. A null
     * type throws NullPointerException.
     */
    public static ProgressType fromCommandType(SeosCommandType type) {
        for (ProgressType candidate : values()) {
            if (candidate.name().equals(type.name())) {
                return candidate;
            }
        }
        return OTHER;
    }
}
