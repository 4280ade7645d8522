/*
 * Holds a checked configuration and the current molecule. A caller sets the molecule, calls
 * standardizeAndWait, and may then read the actions that changed it; both the molecule and the
 * applied list are instance state overwritten on each use.
 */
package beldetia.standardizer.runner;

import beldetia.standardizer.Changes;
import beldetia.standardizer.StandardizerAction;
import beldetia.standardizer.actions.InvalidStandardizerAction;
import beldetia.standardizer.configuration.StandardizerConfiguration;
import beldetia.struc.Molecule;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies the actions of a configuration, in order, to one molecule at a time.
 */
public class BasicStandardizerRunner {
    private final StandardizerConfiguration configuration;
    private Molecule molecule;
    private List<StandardizerAction> appliedActions = new ArrayList<>();

    public BasicStandardizerRunner(final StandardizerConfiguration configuration) throws IllegalArgumentException {
        // Fails fast: one unavailable action rejects the whole configuration, using the invalid
        // action's own message or "<name> is not available!".
        for (final StandardizerAction action : configuration.getActions()) {
            if (!action.isAvailable()) {
                throw new IllegalArgumentException(action instanceof InvalidStandardizerAction invalid
                        ? invalid.getMessage() : action.getDescriptor().getName() + " is not available!");
            }
        }
        this.configuration = configuration;
    }

    public StandardizerConfiguration getConfiguration() {
        return configuration;
    }

    public void setMolecule(final Molecule molecule) {
        this.molecule = molecule;
    }

    /**
     * Standardizes the molecule in place; returns what each action changed.
     */
    public List<Changes> standardizeAndWait() {
        // A new list on every call, so getAppliedActions reflects only the latest molecule and
        // lists returned earlier stay unchanged.
        appliedActions = new ArrayList<>();
        final List<Changes> changes = new ArrayList<>();
        // setMolecule must be called first; without a molecule this throws NullPointerException.
        String before = molecule.toSmiles();
        for (final StandardizerAction action : configuration.getActions()) {
            if (action.standardize(molecule)) {
                final String after = molecule.toSmiles();
                appliedActions.add(action);
                changes.add(new Changes(action, before, after));
                // before moves forward only on a change, so each record spans exactly one action.
                // With A changing, B not changing and C changing, the records are A s0→s1 and C
                // s1→s2.
                before = after;
            }
        }
        return changes;
    }

    public List<StandardizerAction> getAppliedActions() {
        return appliedActions;
    }
}
