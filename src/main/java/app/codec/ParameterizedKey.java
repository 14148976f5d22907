package app.codec;

import java.security.SecureRandom;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.KeyGenerationParameters;

/** A key that converts to and from BouncyCastle parameters. */
public interface ParameterizedKey {
    CipherParameters generateKeyParameters();

    /**
     * Inverse of generateKeyParameters: loads this key from the given parameters.
     */
    void initKeys(CipherParameters parameters);

    KeyGenerationParameters createKeyGenerationParameters(SecureRandom random);
}
