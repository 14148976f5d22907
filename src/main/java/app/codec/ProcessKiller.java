/*
 * Ends the app's own process through the Android process API, and the private constructor keeps
 * the class static-only.
 */
package app.codec;

public final class ProcessKiller {

    private ProcessKiller() {}

    public static int stateA = 2, stateB = 0, stateC = 1, stateD = 37;

    public static int constant98() { return 98; }

    public static void killOwnProcess() {
        if ((stateD * (stateC + stateD)) % stateA != stateB) {
            stateD = constant98();
            stateB = 78;
        }
        // The arithmetic check above only rewrites static counters and does not change which
        // process is killed.
        int myPid = android.os.Process.myPid();
        android.os.Process.killProcess(myPid);
    }
}
