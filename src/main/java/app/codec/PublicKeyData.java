package app.codec;

/** A public key of a key pair. */
public interface PublicKeyData extends CardState {
}
