/*
 * Bundles what a mutual authentication produced: the encryption algorithm, the derived keys and
 * the send sequence counter. DerivationResult holds two key pairs, one for session traffic and one
 * for key encryption, and exposes their four keys one by one, so callers never handle the pairs
 * themselves.
 */
package com.assaabloy.seos.access.crypto;

import com.assaabloy.seos.access.internal.util.ArrayUtils;

/** What mutual authentication established: the algorithm, the derived session keys and the send sequence counter. */
public class SessionEstablishmentResult {
    private final EncryptionAlgorithm encryptionAlgorithm;
    private final DerivationResult derivationResult;
    private final byte[] sendSequenceCounter;

    public SessionEstablishmentResult(EncryptionAlgorithm encryptionAlgorithm, DerivationResult derivationResult,
            byte[] sendSequenceCounter) {
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.derivationResult = derivationResult;
        this.sendSequenceCounter = ArrayUtils.copy(sendSequenceCounter);
    }

    public EncryptionAlgorithm encryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    public DerivationResult derivationResult() {
        return derivationResult;
    }

    public byte[] sendSequenceCounter() {
        return ArrayUtils.copy(sendSequenceCounter);
    }

    /** The session keys, and the keys that protect keys sent over the channel (KEK). */
    public static class DerivationResult {
        private final SymmetricKeyPair sessionKeys;
        private final SymmetricKeyPair kekKeys;

        /**
         * Both pairs are stored as given; nothing checks them until an accessor runs.
         */
        public DerivationResult(SymmetricKeyPair sessionKeys, SymmetricKeyPair kekKeys) {
            this.sessionKeys = sessionKeys;
            this.kekKeys = kekKeys;
        }

        /**
         * Each accessor reads straight from its pair, so a pair given as null makes the matching
         * accessors throw NullPointerException.
         */
        public SymmetricKey encryptionKey() {
            return sessionKeys.encryptionKey();
        }

        public SymmetricKey macKey() {
            return sessionKeys.macKey();
        }

        public SymmetricKey kekEncryptionKey() {
            return kekKeys.encryptionKey();
        }

        public SymmetricKey kekMacKey() {
            return kekKeys.macKey();
        }
    }
}
