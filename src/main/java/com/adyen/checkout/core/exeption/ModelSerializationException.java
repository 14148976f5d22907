package com.adyen.checkout.core.exeption;

import org.json.JSONException;

/**
 * Exception that is thrown if a ModelObject serialization operation fails.
 */
public class ModelSerializationException extends CheckoutException {

    /**
     * Constructs a new {@link ModelSerializationException}.
     *
     * @param classType Class of the object that failed to serialize.
     * @param cause     The {@link JSONException} that caused the serialization operation to fail.
     */
    public ModelSerializationException(Class classType, JSONException cause) {
        // classType must be non-null. The message ends with a period, e.g. "Unexpected exception
        // while serializing Foo."
        super("Unexpected exception while serializing " + classType.getSimpleName() + ".", cause);
    }
}
