/*
 * Outcome of standardizing one molecule, in one of two shapes. Success holds the standardized
 * molecule and the applied actions with a null exception; failure holds the exception, with no
 * standardized molecule, no change list and an empty action list.
 */
package beldetia.standardizer.concurrent;

import beldetia.standardizer.Changes;
import beldetia.standardizer.StandardizerAction;
import beldetia.struc.Molecule;

import java.util.Collections;
import java.util.List;

/**
 * The outcome of standardizing one molecule: the result, or the failure.
 */
public class StandardizerResult {
    private final Molecule original;
    private final Molecule standardized;
    private final List<Changes> changeList;
    private final List<StandardizerAction> appliedActions;
    private final Exception exception;

    public StandardizerResult(final Molecule original, final Molecule standardized, final List<Changes> changeList, final List<StandardizerAction> appliedActions) {
        this.original = original;
        this.standardized = standardized;
        this.changeList = changeList;
        this.appliedActions = appliedActions;
        this.exception = null;
    }

    public StandardizerResult(final Molecule original, final Molecule standardized, final List<StandardizerAction> appliedActions) {
        // Leaves the change list null, so readers must check getChangeList for null before
        // iterating.
        this(original, standardized, null, appliedActions);
    }

    public StandardizerResult(final Molecule original, final Exception exception) {
        this.original = original;
        this.standardized = null;
        this.changeList = null;
        // An empty immutable list rather than null, so callers can iterate the applied actions
        // without first checking for failure.
        this.appliedActions = Collections.emptyList();
        this.exception = exception;
    }

    public Molecule getOriginal() {
        return original;
    }

    public Molecule getStandardized() {
        return standardized;
    }

    public List<Changes> getChangeList() {
        return changeList;
    }

    public List<StandardizerAction> getAppliedActions() {
        return appliedActions;
    }

    /**
     * Set only by the failure constructor; callers test it first, as StandardizeSmiles does.
     */
    public Exception getException() {
        return exception;
    }
}
