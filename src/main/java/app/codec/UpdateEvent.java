package app.codec;

import kotlin.Pair;

/** Reported when the server updates a key in an update exchange. */
public class UpdateEvent extends BaseEvent {
    @SuppressWarnings("unchecked")
    public UpdateEvent() {
        // The event carries no fields beyond its kind.
        super(Event.Kind.UPDATE_EVENT, new Pair[0]);
    }
}
