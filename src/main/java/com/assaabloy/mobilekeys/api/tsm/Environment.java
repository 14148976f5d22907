package com.assaabloy.mobilekeys.api.tsm;

/** A server environment: its name, host, environment code and the public key pin of its certificate. */
public class Environment {
    private final String displayName;
    private final String host;
    private final int code;
    private final String publicKey;

    public Environment(String displayName, String host, int code, String publicKey) {
        this.displayName = displayName;
        this.host = host;
        this.code = code;
        this.publicKey = publicKey;
    }

    public Environment(String displayName, String host, String publicKey) {
        this(displayName, host, -1, publicKey);
    }

    public String host() {
        return host;
    }

    public String publicKey() {
        return publicKey;
    }
}
