/*
 * Answers every hasMore call with the fixed flag given at construction, and reset leaves that flag
 * unchanged.
 */
package app.codec;

public class BooleanFlag implements FragmentSource {
    private final boolean value;

    public BooleanFlag(boolean value) {
        this.value = value;
    }

    @Override
    public boolean hasMore() {
        return value;
    }

    @Override
    public void reset() {

    }
}
