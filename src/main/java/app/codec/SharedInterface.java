package app.codec;

/** A shareable interface that an applet hands out through createResponse. */
public interface SharedInterface extends CipherResult {
}
