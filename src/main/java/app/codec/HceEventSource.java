package app.codec;

/** The source of the events of host card emulation connections. */
public class HceEventSource {
}
