package app.codec;

/** Creates the key's session for one reader transaction. */
public interface ChannelSource {
    ReaderTransaction createSession();
}
