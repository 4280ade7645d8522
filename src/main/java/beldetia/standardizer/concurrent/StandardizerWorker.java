/*
 * Standardizes one molecule per process call on a runner that owns a cloned configuration,
 * changing the molecule in place and returning its before and after states with the applied
 * actions. Any exception during cloning or standardization becomes an error result instead of
 * propagating. createReport turns the applied actions into the text stored under the optional
 * report property, and is also used by InternalStandardizerWorker.
 */
package beldetia.standardizer.concurrent;

import beldetia.standardizer.Changes;
import beldetia.standardizer.StandardizerAction;
import beldetia.standardizer.configuration.StandardizerConfiguration;
import beldetia.standardizer.runner.BasicStandardizerRunner;
import beldetia.struc.Molecule;

import com.beldetia.util.concurrent.Worker;

import java.util.List;

/**
 * The class provides the standardizer methods for the multiple standardizer.
 * The standardizer reads the molecule data from the molecule input, the
 * result will be written in the molecule output.
 */
class StandardizerWorker extends Worker<Molecule, StandardizerResult> {

    private final BasicStandardizerRunner runner;
    private String reportPropertyName;
    /**
     * When true, the result also keeps the change list returned by the runner.
     */
    private boolean saveChangeList = false;

    /**
     * Cloning the configuration lets several workers run from one configuration object without
     * sharing its state.
     */
    StandardizerWorker(final StandardizerConfiguration configuration) throws IllegalArgumentException {
        runner = new BasicStandardizerRunner(configuration.cloneConfiguration());
    }

    StandardizerWorker(final StandardizerConfiguration configuration, final String reportPropertyName) throws IllegalArgumentException {
        this(configuration);
        if (reportPropertyName != null && !reportPropertyName.isEmpty()) {
            this.reportPropertyName = reportPropertyName;
        }
    }

    StandardizerWorker(final StandardizerConfiguration configuration, final String reportPropertyName, final boolean saveChangeList) throws IllegalArgumentException {
        this(configuration, reportPropertyName);
        this.saveChangeList = saveChangeList;
    }

    public StandardizerConfiguration getConfiguration() {
        if (runner != null) {
            return runner.getConfiguration();
        }
        return null;
    }

    @Override
    public StandardizerResult process(final Molecule input) {
        StandardizerResult result = null;
        // original starts as the input itself, so if cloning fails the error result still carries
        // the molecule. A null input fails on the clone and gives an error result with a null
        // molecule.
        Molecule original = input;
        try {
            original = input.cloneMoleculeWithDocument();
            runner.setMolecule(input);
            final List<Changes> changeList = runner.standardizeAndWait();
            final List<StandardizerAction> appliedActions = runner.getAppliedActions();
            result = saveChangeList
                    ? new StandardizerResult(original, input, changeList, appliedActions)
                    : new StandardizerResult(original, input, appliedActions);
            if (reportPropertyName != null && !reportPropertyName.isEmpty()) {
                input.setProperty(reportPropertyName, createReport(result));
            }
        } catch (Exception ex) {
            result = new StandardizerResult(original, ex);
        }
        return result;
    }

    /**
     * Writes one line per applied action: the descriptor name, then " (ID: x)" when the ID is
     * non-empty. Actions "Clean" with ID "c" and "Aromatize" with an empty ID give "Clean (ID:
     * c)\nAromatize\n", and no applied actions give an empty string.
     */
    static String createReport(final StandardizerResult result) {
        final StringBuilder report = new StringBuilder();
        for (final StandardizerAction action : result.getAppliedActions()) {
            report.append(action.getDescriptor().getName());
            if (action.getID() != null && !action.getID().isEmpty()) {
                report.append(" (ID: ").append(action.getID()).append(")");
            }
            report.append("\n");
        }
        return report.toString();
    }

}
