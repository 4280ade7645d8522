/*
 * Adds an item number to a StandardizerResult. The three constructors mirror the parent's forms
 * (success with a change list, success without one, and failure), so each outcome can be reported
 * against the input it came from.
 */
package beldetia.standardizer.concurrent;

import beldetia.standardizer.Changes;
import beldetia.standardizer.StandardizerAction;
import beldetia.struc.Molecule;

import java.util.List;

/**
 * A standardizer result with the number of its imported item.
 */
public class NumberedStandardizerResult extends StandardizerResult {
    /**
     * The number supplied by the caller; MolImporterUtil numbers items from 1 in input order.
     */
    private final int number;

    public NumberedStandardizerResult(final Molecule original, final Molecule standardized, final List<Changes> changeList, final List<StandardizerAction> appliedActions, final int number) {
        super(original, standardized, changeList, appliedActions);
        this.number = number;
    }

    public NumberedStandardizerResult(final Molecule original, final Molecule standardized, final List<StandardizerAction> appliedActions, final int number) {
        super(original, standardized, appliedActions);
        this.number = number;
    }

    public NumberedStandardizerResult(final Molecule original, final Exception exception, final int number) {
        super(original, exception);
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
