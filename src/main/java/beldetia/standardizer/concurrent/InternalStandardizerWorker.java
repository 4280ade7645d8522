/*
 * Standardizes one numbered imported molecule per process call, using its own runner built on a
 * clone of the given configuration, so workers share no configuration state. A null molecule
 * carrying an import exception passes through as an error result with the same item number. Any
 * exception raised during standardization becomes an error result holding the copy taken before
 * standardization. The molecule is changed in place and can also receive a report text built by
 * StandardizerWorker.createReport.
 */
package beldetia.standardizer.concurrent;

import beldetia.standardizer.Changes;
import beldetia.standardizer.StandardizerAction;
import beldetia.standardizer.configuration.StandardizerConfiguration;
import beldetia.standardizer.runner.BasicStandardizerRunner;
import beldetia.standardizer.util.MolImporterUtil;
import beldetia.struc.Molecule;

import com.beldetia.util.concurrent.Worker;

import java.util.List;

/**
 * The class provides the standardizer methods for the multiple standardizer. The
 * standardizer reads the molecule data from the molecule input, the result
 * will be written in the molecule output.
 */
class InternalStandardizerWorker extends Worker<MolImporterUtil.MolImporterItem, NumberedStandardizerResult> {

    private final BasicStandardizerRunner runner;
    /**
     * Stays null unless a non-empty name is given, and no report is written while it is null.
     */
    private String reportPropertyName;
    /**
     * When true, the result also keeps the change list returned by the runner.
     */
    private boolean saveChangeList = false;

    InternalStandardizerWorker(final StandardizerConfiguration configuration) throws IllegalArgumentException {
        runner = new BasicStandardizerRunner(configuration.cloneConfiguration());
    }

    InternalStandardizerWorker(final StandardizerConfiguration configuration, final String reportPropertyName) throws IllegalArgumentException {
        this(configuration);
        if (reportPropertyName != null && !reportPropertyName.isEmpty()) {
            this.reportPropertyName = reportPropertyName;
        }
    }

    InternalStandardizerWorker(final StandardizerConfiguration configuration, final String reportPropertyName, final boolean saveChangeList) throws IllegalArgumentException {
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
    public NumberedStandardizerResult process(final MolImporterUtil.MolImporterItem input) {
        // A null item yields a null result rather than an error result.
        if (input == null) {
            return null;
        }
        NumberedStandardizerResult result = null;
        Molecule mol = input.getMolecule();
        // The copy is taken before the runner changes mol in place, so the result holds both the
        // before and after states.
        final Molecule original = mol == null ? null : mol.cloneMoleculeWithDocument();
        // A null molecule without an exception is not handled here. It goes on to the runner, and
        // any exception that follows is caught below.
        if (mol == null && input.getException() != null) {
            return new NumberedStandardizerResult(null, input.getException(), input.getNumber());
        }

        try {
            runner.setMolecule(mol);
            final List<Changes> changeList = runner.standardizeAndWait();
            final List<StandardizerAction> appliedActions = runner.getAppliedActions();
            result = saveChangeList
                    ? new NumberedStandardizerResult(original, mol, changeList, appliedActions, input.getNumber())
                    : new NumberedStandardizerResult(original, mol, appliedActions, input.getNumber());
            if (reportPropertyName != null && !reportPropertyName.isEmpty()) {
                mol.setProperty(reportPropertyName, StandardizerWorker.createReport(result));
            }
        } catch (Exception ex) {
            result = new NumberedStandardizerResult(original, ex, input.getNumber());
        }

        return result;
    }

}
