package app.codec;

/** The facade as the storage codecs see it: its analytics sink. */
public interface MobileKeysImpl {
    KeyStore2 getKeyStore();
}
