package app.codec;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;

public final class SecureChannelFactory {

    private SecureChannelFactory() {
    }

    public static SecureChannel3 fromEstablishment(SessionEstablishmentResult result) {
        return new SecureChannelImpl(result.encryptionAlgorithm(),
                result.derivationResult().encryptionKey(),
                result.derivationResult().macKey(),
                result.derivationResult().kekEncryptionKey(),
                result.derivationResult().kekMacKey(),
                result.sendSequenceCounter());
    }

    public static SecureChannel3 fromAlgorithms(EncryptionAlgorithm encryptionAlgorithm,
                                               HashAlgorithm hashAlgorithm, AuthenticationData authenticationData) {
        return SecureChannelImpl.create(encryptionAlgorithm, hashAlgorithm, authenticationData);
    }
}
