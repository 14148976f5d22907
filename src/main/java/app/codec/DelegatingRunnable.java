/*
 * Lets a scheduler or thread call quit on the wrapped environment when run.
 */
package app.codec;

public final class DelegatingRunnable implements Runnable {
    public final BleEnvironment delegate;

    public DelegatingRunnable(BleEnvironment environment) {
        this.delegate = environment;
    }


    @Override
    public final void run() {
        this.delegate.quit();
    }
}
