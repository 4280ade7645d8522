/*
 * Placeholder action that carries an error message. It reports itself unavailable, so
 * BasicStandardizerRunner rejects any configuration containing it, and calling standardize throws
 * IllegalStateException with the message.
 */
package beldetia.standardizer.actions;

import beldetia.standardizer.StandardizerAction;
import beldetia.struc.Molecule;

import java.util.Collections;

/**
 * Stands for an action that could not be created; never available.
 */
public class InvalidStandardizerAction extends StandardizerAction {
    private final String message;

    public InvalidStandardizerAction(final String message) {
        // The empty map leaves the ID null.
        super(Collections.<String, String>emptyMap());
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean standardize(final Molecule molecule) {
        throw new IllegalStateException(message);
    }
}
