package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.common.tools.HexUtils;
import com.assaabloy.seos.access.domain.Metadata;
import com.assaabloy.seos.access.domain.Oid;

/** A key on the secure element: its identifier and the metadata the server gave it. */
public class MobileKey {
    private final Identifier identifier;
    private final Metadata metadata;

    public MobileKey(Oid oid, Metadata metadata) {
        this.identifier = new Identifier(oid);
        this.metadata = metadata;
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    public String getExternalId() {
        return metadata.getExternalId();
    }

    public String getReadbackURL() {
        return metadata.getReadbackUrl();
    }

    public boolean isActivated() {
        return metadata.isEnabled();
    }

    /**
     * Equal only when both the oid and the metadata match, so a key whose metadata changed is a
     * different key.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof MobileKey && identifier.oid().equals(((MobileKey) o).identifier.oid())
                && metadata.equals(((MobileKey) o).metadata);
    }

    /**
     * Hashes the oid only, which equal keys always share; keys that differ only in metadata
     * collide but stay unequal.
     */
    @Override
    public int hashCode() {
        return identifier.oid().hashCode();
    }

    /** The key's object id on the secure element, and that id as hex text. */
    public static class Identifier {
        private final Oid oid;

        Identifier(Oid oid) {
            this.oid = oid;
        }

        public Oid oid() {
            return oid;
        }

        /**
         * Two hex characters per byte of the oid's encoding.
         */
        public String value() {
            return HexUtils.toHex(oid.toBytes());
        }
    }
}
