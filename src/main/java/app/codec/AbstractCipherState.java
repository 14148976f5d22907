package app.codec;

/**
 * Holds the mode and level that CardState exposes; both fields are public and read back unchanged.
 */
public abstract class AbstractCipherState implements ParameterizedKey, CardState {
    public short shortValue;
    public byte byteValue;

    @Override
    public byte getMode() {
        return this.byteValue;
    }

    @Override
    public short getLevel() {
        return this.shortValue;
    }
}
