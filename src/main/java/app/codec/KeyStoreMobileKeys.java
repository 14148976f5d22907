package app.codec;

/** The key facade's analytics store. */
public interface KeyStoreMobileKeys {
    KeyStore2 getNotifier();
}
