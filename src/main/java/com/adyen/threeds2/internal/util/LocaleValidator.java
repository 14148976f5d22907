package com.adyen.threeds2.internal.util;

import com.adyen.threeds2.exception.InvalidInputException;
import com.adyen.threeds2.internal.errors.ErrorCode;

import java.util.Locale;

import protection.strings.table.StringTable;

/**
 * Checks optional locale strings supplied as input.
 */
public final class LocaleValidator {
    private static final String TAG = StringTable.get(898);

    /**
     * Validate that a wire-format Locale is valid, if present.
     *
     * @param localeString a String made of language, country and variant parts
     * @throws InvalidInputException if {@code localeString} is invalid
     */
    public static void validateLocale(final String localeString) throws InvalidInputException {
        // A null locale is allowed; a non-null one must parse to 1 to 3 parts or it throws.
        if (localeString != null && !isComplete(parseLocale(localeString))) {
            throw ErrorCode.LOCALE.toException();
        }
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private static boolean isComplete(final Locale locale) {
        return (locale != null) && (locale.getLanguage() != null) && (locale.getCountry() != null);
    }

    /**
     * Parse a string into a Locale.
     *
     * @param localeString a String made of language, country and variant parts
     * @return a possibly null Locale instance
     */
    private static Locale parseLocale(final String localeString) {
        if (localeString == null) {
            return null;
        }
        final String[] parts = localeString.split(StringTable.get(897));

        // A string with more than three parts returns null, which isComplete treats as invalid.
        switch (parts.length) {
            case 3:
                return new Locale(parts[0], parts[1], parts[2]);
            case 2:
                return new Locale(parts[0], parts[1]);
            case 1:
                return new Locale(parts[0]);
            default:
                return null;
        }
    }

}
