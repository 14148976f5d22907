package app.codec;

/** Records peripheral-mode openings in the analytics store. */
public class KeyStoreCallback extends ScanStoreRef {
    public KeyStoreCallback(KeyStore2 keyStore) {
        super(keyStore);
    }
}
