package app.codec;

/** A step of work run on the SDK's worker; its result is handed to the caller's callback. */
public interface CommandProcessor {
    /**
     * CommandDispatcher returns a BooleanFlag when it has no callback, otherwise a CallbackResult.
     */
    FragmentSource execute();
}
