/*
 * Stores a key's size and type and exposes them as getLevel and getMode.
 */
package app.codec;

public abstract class AbstractCipherState implements ParameterizedKey, CardState {
    public short keySize;
    public byte keyType;

    @Override
    public byte getMode() {
        return this.keyType;
    }

    @Override
    public short getLevel() {
        return this.keySize;
    }
}
