package com.assaabloy.mobilekeys.api.tsm;

/** A server environment: its name, host, environment code and the public key pin of its certificate. */
public class Environment {
    /** The production and integration servers; their hosts and pins are the product's and not known here. */
    public static final Environment PROD = new Environment("PROD", "", 0, "");
    /**
     * Code 5 matches an invitation code whose first character is '5'.
     */
    public static final Environment INTEGRATION = new Environment("INTEGRATION", "", 5, "");
    /** No environment. */
    public static final Environment NONE = new Environment("NONE", "", -1, "");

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

    /**
     * Without a code, this gets -1, the same as NONE and as an invitation whose first character is
     * not a hex digit.
     */
    public Environment(String displayName, String host, String publicKey) {
        this(displayName, host, -1, publicKey);
    }

    public String host() {
        return host;
    }

    public String publicKey() {
        return publicKey;
    }

    public String displayName() {
        return displayName;
    }

    public int code() {
        return code;
    }

    /** The server's base address. */
    public String url() {
        // Only the https scheme is prefixed; the host is not checked and gets no port or trailing
        // slash.
        return "https://" + host;
    }
}
