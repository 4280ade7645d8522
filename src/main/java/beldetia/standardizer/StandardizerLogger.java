/*
 * Gives every class of the library one shared java.util.logging logger named
 * beldetia.standardizer, configured in one place.
 */
package beldetia.standardizer;

import java.util.logging.Logger;

/**
 * The logger of the standardizer library.
 */
public final class StandardizerLogger {
    private static final Logger LOGGER = Logger.getLogger("beldetia.standardizer");

    private StandardizerLogger() {
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
