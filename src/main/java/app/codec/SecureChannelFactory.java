/*
 * Builds SecureMessaging instances backed by SecureChannelImpl, either from a finished session
 * establishment or from chosen algorithms plus authentication data; the private constructor leaves
 * only the static methods.
 */
package app.codec;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;

public final class SecureChannelFactory {

    private SecureChannelFactory() {
    }

    /**
     * Passes the encryption algorithm, the four derived keys and the send sequence counter
     * straight from the result into the new channel.
     */
    public static SecureMessaging fromEstablishment(SessionEstablishmentResult result) {
        return new SecureChannelImpl(result.encryptionAlgorithm(),
                result.derivationResult().encryptionKey(),
                result.derivationResult().macKey(),
                result.derivationResult().kekEncryptionKey(),
                result.derivationResult().kekMacKey(),
                result.sendSequenceCounter());
    }

    public static SecureMessaging fromAlgorithms(EncryptionAlgorithm encryptionAlgorithm,
                                               HashAlgorithm hashAlgorithm, AuthenticationData authenticationData) {
        return SecureChannelImpl.create(encryptionAlgorithm, hashAlgorithm, authenticationData);
    }
}
