package app.codec;

/** Told by a {@link DataListener} when its data arrives. */
public interface DataCallback {
}
