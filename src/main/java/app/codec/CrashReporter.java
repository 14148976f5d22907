/*
 * Gives background code one shared SLF4J logger, named after this class, to report failures
 * through.
 */
package app.codec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Where background failures are reported. */
public final class CrashReporter {
    private static final Logger LOGGER = LoggerFactory.getLogger(CrashReporter.class);

    private CrashReporter() {
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
