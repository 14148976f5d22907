/*
 * Builds an asymmetric key pair through Bouncy Castle and writes the two halves into key objects.
 * Either existing keys are supplied and the key type is derived from them, or a type and size are
 * given and matching empty keys are created through ProtocolConstants.createCipher.
 * generateKeyPair then runs prepareGenerator, initGenerator and the generator in that order, and
 * loads the results into the keys with initKeys. keyType 1 and 2 use RSA, 3 uses DSA, and 4 and 5
 * use EC.
 */
package app.codec;

import java.security.SecureRandom;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.AsymmetricCipherKeyPairGenerator;
import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.generators.DSAKeyPairGenerator;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;

public final class KeyPairBuilder {

    public PublicKeyData publicKey;
    public PrivateKeyData privateKey;

    public byte keyType;
    public short keySize;


    /**
     * The same SecureRandom feeds every parameter set this builder creates.
     */
    public SecureRandom random = new SecureRandom();
    public AsymmetricCipherKeyPairGenerator generator;
    public KeyGenerationParameters generationParams;

    /**
     * At least one key is required, and each given key must be a ParameterizedKey because
     * generateKeyPair casts both. keySize stays 0 here, so prepareGenerator later reads it from a
     * key's level.
     */
    public KeyPairBuilder(PublicKeyData publicKey, PrivateKeyData privateKey) throws ISOException {
        if (publicKey == null && privateKey == null) {
            ISOException.throwIt((short) 1);
        }
        if (publicKey != null && !(publicKey instanceof ParameterizedKey)) {
            ISOException.throwIt((short) 1);
        }
        this.publicKey = publicKey;
        if (this.publicKey != null) {
            setKeyTypeFromAlgorithm(this.publicKey.getMode());
        }

        if (privateKey != null && !(privateKey instanceof ParameterizedKey)) {
            ISOException.throwIt((short) 1);
        }
        this.privateKey = privateKey;
        // When both keys are given, the private key's mode is applied last and decides keyType.
        if (this.privateKey != null) {
            setKeyTypeFromAlgorithm(this.privateKey.getMode());
        }

    }

    /**
     * Maps a key's mode to keyType, the inverse of the pairs prepareGenerator uses. An unlisted
     * mode leaves keyType unchanged, so a builder whose only key has such a mode keeps 0 and fails
     * with reason 3 in prepareGenerator.
     */
    private void setKeyTypeFromAlgorithm(byte alg) {
        switch (alg) {
            case 4:
            case 5:
                keyType = 1;
                break;
            case 6:
                keyType = 2;
                break;
            case 7:
            case 8:
                keyType = 3;
                break;
            case 9:
            case 10:
                keyType = 4;
                break;
            case 11:
            case 12:
                keyType = 5;
        }

    }

    public KeyPairBuilder(byte keyType, short keysize) throws ISOException {
        this.keyType = keyType;
        this.keySize = keysize;
        prepareGenerator();
    }

    private void prepareGenerator() {
        // The defaults 4 and 5 are the public and private modes for type 1. Type 2 changes only
        // the private mode to 6, so it keeps public mode 4.
        byte priv = 5;
        byte pub = 4;
        switch (keyType) {
            case 5:
                pub = 11;
                priv = 12;
                break;
            case 2:
                priv = 6;
                break;
            case 3:
                priv = 8;
                pub = 7;
                break;
            case 4:
                pub = 9;
                priv = 10;
                break;
            case 1:
                break;
            default:
                ISOException.throwIt((short) 3);
        }
        // A supplied key sets the size when none was given, the public key first.
        if (publicKey != null && keySize == 0) {
            keySize = publicKey.getLevel();
        }
        if (privateKey != null && keySize == 0) {
            keySize = privateKey.getLevel();
        }
        if (publicKey == null) {
            publicKey = (PublicKeyData) ProtocolConstants.createCipher(pub, keySize, false);
        }
        if (this.privateKey == null) {
            this.privateKey = (PrivateKeyData) ProtocolConstants.createCipher(priv, keySize, false);
        }

    }

    private void initGenerator() {
        // Parameters from the public key, which must be an AbstractCipherState, take precedence. A
        // null result, such as the one CipherAdapter returns, falls back to defaults built from
        // keyType and keySize.
        if (publicKey != null) {
            generationParams = ((AbstractCipherState) publicKey).createKeyGenerationParameters(random);
        }
        switch (keyType) {

            case 1:
            case 2:
                if (generationParams == null) {
                    generationParams = RsaKeyCard.createRsaKeyGenParams(keySize, random);
                }
                generator = new RSAKeyPairGenerator();

                break;
            case 4:
            case 5:
                if (generationParams == null) {
                    generationParams = EcKeyCard.createKeyGenParams(keyType, keySize, random);
                }
                generator = new ECKeyPairGenerator();
                break;
            case 3: {
                // DSA sizes must run from 512 to 1024 in steps of 64, and this is checked even
                // when the key supplied parameters. For example, 768 passes, while 800 fails
                // because 800 % 64 is 32.
                if (keySize < 512 || keySize > 1024 || keySize % 64 != 0) {
                    ISOException.throwIt((short) 1);
                }
                if (generationParams == null) {
                    generationParams = DsaKeyHolder.standardParameters(keySize, random);
                }
                generator = new DSAKeyPairGenerator();
                break;
            }

            default:
                ISOException.throwIt((short) 3);
        }
        generator.init(generationParams);
    }

    public final PublicKeyData getPublicKey() {
        return publicKey;
    }

    public final void generateKeyPair() throws ISOException {
        // prepareGenerator fills in the missing key and the size from a given public key before
        // initGenerator reads them.
        prepareGenerator();
        initGenerator();
        AsymmetricCipherKeyPair ackp = generator.generateKeyPair();
        ((ParameterizedKey) publicKey).initKeys(ackp.getPublic());
        ((ParameterizedKey) privateKey).initKeys(ackp.getPrivate());
    }

    public final PrivateKeyData getPrivateKey() {
        return privateKey;
    }

}
