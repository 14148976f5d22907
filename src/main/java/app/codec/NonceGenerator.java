/*
 * Supplies a session key that is always sixteen zero bytes, and prepare does nothing.
 */
package app.codec;

public class NonceGenerator extends SessionKey {

    public static int stateA = 2, stateB = 53, stateC = 1;

    public static int constant0() { return 0; }

    @Override
    public void prepare() {}

    @Override
    public byte[] getKey() {
        // Java zero-fills new arrays, so the counter check below leaves these bytes untouched.
        byte[] keyBytes = new byte[16];
        if ((stateB * (stateC + stateB)) % stateA != constant0()) {
            stateB = 30;
            stateC = 34;
        }
        return keyBytes;
    }
}
