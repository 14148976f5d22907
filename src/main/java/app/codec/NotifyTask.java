package app.codec;

/** Hands a finished command's result to its callback. */
public class NotifyTask implements Runnable {
    private final FragmentSource result;

    public NotifyTask(FragmentSource result) {
        this.result = result;
    }

    @Override
    public void run() {
        // Resetting the source is all this task does.
        result.reset();
    }
}
