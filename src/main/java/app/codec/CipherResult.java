package app.codec;

/** An object an applet shares with another applet. */
public interface CipherResult {
}
