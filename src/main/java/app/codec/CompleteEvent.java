package app.codec;

import kotlin.Pair;

/** Reported when an endpoint setup completes. */
public class CompleteEvent extends BaseEvent {
    /**
     * The empty Pair array is a raw generic array, which is why the unchecked suppression is
     * needed.
     */
    @SuppressWarnings("unchecked")
    public CompleteEvent() {
        super(Event.Kind.SETUP_COMPLETE, new Pair[0]);
    }
}
