/*
 * Pins the messages the checkout exception types build from the class they are given, which use
 * the simple name such as String or Integer, and checks that wrapping exceptions keep the given
 * cause.
 */
package com.adyen.checkout.core.exeption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.json.JSONException;
import org.junit.Test;

public class CheckoutExceptionsTest {

    @Test
    public void exceptionsNameTheFailingClassAndKeepTheCause() {
        final JSONException cause = new JSONException("bad");

        final ModelSerializationException serialization = new ModelSerializationException(String.class, cause);
        assertEquals("Unexpected exception while serializing String.", serialization.getMessage());
        assertSame(cause, serialization.getCause());

        assertEquals("ModelObject protocol requires a ModelObject.Serializer object called SERIALIZER on class Integer",
                new BadModelException(Integer.class, cause).getMessage());
        // NoConstructorException takes no arguments and carries a fixed message.
        assertEquals("No instances allowed.", new NoConstructorException().getMessage());
        assertSame(cause, new ComponentException("component", cause).getCause());
    }
}
