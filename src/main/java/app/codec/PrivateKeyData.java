package app.codec;

/** A private key of a key pair. */
public interface PrivateKeyData extends CardState {
}
