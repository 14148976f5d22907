/*
 * Declares a source that reports whether more items remain and can be reset.
 */
package app.codec;

public interface FragmentSource {
    boolean hasMore();

    void reset();
}
