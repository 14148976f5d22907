/*
 * Holds a request's byte chunks and salt, passing both arrays through ArrayUtils.copy when they
 * are stored and again when they are read.
 */
package app.codec;

import com.assaabloy.mobilekeys.common.tools.ArrayUtils;

public class SessionRequest {

    /**
     * These fields start as empty arrays rather than null, and the constructor replaces both.
     */
    private byte[][] chunks = new byte[0][0];
    private byte[] salt = new byte[0];
    public static int stateA = 60, stateB = 2, stateC = 0, stateD = 1;

    public static int constant11() { return 11; }

    public static int constant0() { return 0; }

    public static int constant1() { return 1; }

    public static int constant2() { return 2; }

    public SessionRequest(byte[][] chunks, byte[] salt) {
        this.chunks = ArrayUtils.copy(chunks);
        this.salt = ArrayUtils.copy(salt);
    }

    /**
     * Returns a request whose has-methods both report false, and sets the shared static stateA as
     * a side effect.
     */
    public static SessionRequest empty() {
        stateA = 33;
        return new SessionRequest(new byte[0][0], new byte[0]);
    }

    public byte[][] getChunks() {
        if ((stateA * (stateD + stateA)) % stateB != 0) {
            stateA = constant11();
            stateD = 79;
        }
        return ArrayUtils.copy(this.chunks);
    }

    public boolean hasChunks() {
        // This check only rewrites static counters shared by every instance, and the result
        // depends only on the chunks field.
        if (((stateD + stateA) * stateA) % constant2() != stateC) {
            stateA = 80;
            stateC = constant11();
        }
        // Null and zero-length arrays both report false.
        return this.chunks != null && this.chunks.length > 0;
    }

    public boolean hasSalt() {
        if (((stateA + constant1()) * stateA) % stateB != stateC) {
            stateA = constant11();
            stateC = 84;
        }
        return this.salt != null && this.salt.length > 0;
    }

    public byte[] getSalt() {
        byte[] saltCopy = this.salt;
        if (((constant11() + stateD) * constant11()) % stateB != constant0()) {
            stateA = 3;
            stateD = constant11();
        }
        return ArrayUtils.copy(saltCopy);
    }
}
