package com.adyen.threeds2.internal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.adyen.threeds2.exception.InvalidInputException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.UnknownHostException;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void stringCipherRoundTripStopsOnTheHiddenSeparator() {
        // encrypt joins key and data with StringTable 900 and decrypt splits on 901, both empty:
        // decrypt splits into single characters, and one character is no Base64 text.
        final String encrypted = StringCipher.encrypt("secret");
        assertThrows(IllegalArgumentException.class, () -> StringCipher.decrypt(encrypted));
        // The empty table entries that the name lists decrypt have no second part at all.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> StringCipher.decrypt(""));
    }

    @Test
    public void localeValidatorStopsOnTheHiddenSeparator() throws InvalidInputException {
        // A null locale is accepted without an exception.
        LocaleValidator.validateLocale(null);
        // StringTable 897 is empty, so "en-US" splits into five single characters and is refused.
        assertThrows(InvalidInputException.class, () -> LocaleValidator.validateLocale("en-US"));
    }

    @Test
    public void throwableLoggerChecksLevelsAndShortensUnknownHosts() {
        // 2 and 7 match android.util.Log's VERBOSE and ASSERT; 8 lies past that range and is
        // refused.
        ThrowableLogger.setLogLevel(2);
        ThrowableLogger.setLogLevel(7);
        assertThrows(IllegalArgumentException.class, () -> ThrowableLogger.setLogLevel(8));

        final String trace = ThrowableLogger.stackTraceToString(new IllegalStateException("boom"));
        assertTrue(trace.startsWith("java.lang.IllegalStateException: boom"));
        // A throwable whose cause is an UnknownHostException is printed as empty text, not as a
        // trace.
        assertEquals("", ThrowableLogger.stackTraceToString(
                new RuntimeException(new UnknownHostException("acs.test"))));
        // A null throwable is accepted and the call returns 0.
        assertEquals(0, ThrowableLogger.logError("tag", "message", null));
    }
}
