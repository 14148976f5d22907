package app.codec;

/** Ends a {@link BleEnvironment}'s thread; posted last when the scan service is destroyed. */
public class EnvironmentCallback implements Runnable {
    private final BleEnvironment environment;

    public EnvironmentCallback(BleEnvironment environment) {
        this.environment = environment;
    }

    @Override
    public void run() {
        environment.quit();
    }
}
