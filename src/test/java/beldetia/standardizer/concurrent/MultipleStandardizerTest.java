/*
 * Checks MultipleStandardizer, which runs one configuration of standardizer actions over a list of
 * molecules and gives one result per input, in input order. Each test builds a one-action
 * configuration through configuration, runs it, and inspects the original and standardized
 * molecules, change list, applied actions, report property, item number or exception of the
 * results. A null molecule or an item that fails to parse gives a result carrying an exception
 * instead of stopping the batch, while an unknown action id fails the whole call.
 */
package beldetia.standardizer.concurrent;

import beldetia.standardizer.StandardizerActionFactory;
import beldetia.standardizer.configuration.StandardizerConfiguration;
import beldetia.standardizer.util.MolImporterUtil;
import beldetia.struc.Molecule;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class MultipleStandardizerTest {
    private static final String NITRO = "O=[N+]([O-])C";

    /**
     * Wraps the single action the factory makes from id with no parameters; an unknown id is not
     * rejected here but only when standardize runs, as refusesUnavailableAction shows.
     */
    private static StandardizerConfiguration configuration(final String id) {
        return new StandardizerConfiguration(List.of(new StandardizerActionFactory().getStandardizerAction(id, Map.of())));
    }

    @Test
    public void standardizesMoleculesInOrder() {
        // Arrays.asList is used because, unlike List.of, it accepts the trailing null, which must
        // yield a result with an exception.
        final List<Molecule> molecules = Arrays.asList(new Molecule("CN(=O)=O"), new Molecule("CCO"), null);
        // The "report" name and true turn on both the report property and the change list, which
        // keepsNoChangesOrReportUnlessAsked shows are absent with null and false.
        final List<StandardizerResult> results = new MultipleStandardizer(configuration("nitro"), "report", true).standardize(molecules);
        final StandardizerResult changed = results.get(0);
        // SMILES are compared in canonical form, so the input "CN(=O)=O" prints as "O=N(=O)C"
        // while the standardized copy holds the charge-separated form.
        assertEquals("O=N(=O)C", changed.getOriginal().toSmiles());
        assertEquals(NITRO, changed.getStandardized().toSmiles());
        // The report gives each applied action's name and id, ending with a newline.
        assertEquals("Charge-separated nitro (ID: nitro)\n", changed.getStandardized().getProperty("report"));
        assertEquals(NITRO, changed.getChangeList().get(0).getAfter());
        assertEquals(1, changed.getAppliedActions().size());
        // Ethanol has no nitro group, so no action is recorded for it.
        assertTrue(results.get(1).getAppliedActions().isEmpty());
        assertNotNull(results.get(2).getException());
    }

    @Test
    public void keepsNoChangesOrReportUnlessAsked() {
        final StandardizerResult result = new MultipleStandardizer(configuration("nitro"), null, false).standardize(List.of(new Molecule("CN(=O)=O"))).get(0);
        assertNull(result.getChangeList());
        assertNull(result.getStandardized().getProperty("report"));
    }

    @Test
    public void standardizesImportedItemsWithNumbers() {
        final List<NumberedStandardizerResult> results = new MultipleStandardizer(configuration("nitro"), "report", false)
                .standardizeItems(MolImporterUtil.importSmiles("CN(=O)=O\nC1CC(\nCCO\n"));
        // Numbers count imported items from 1 and include the failed one, so each result stays
        // matched to its input line.
        assertEquals(List.of(1, 2, 3), Arrays.asList(results.get(0).getNumber(), results.get(1).getNumber(), results.get(2).getNumber()));
        assertEquals(NITRO, results.get(0).getStandardized().toSmiles());
        // The unclosed ring and branch in "C1CC(" fail to parse, and the error is kept on that
        // item alone.
        assertTrue(results.get(1).getException() instanceof IllegalArgumentException);
        // Ethanol's canonical SMILES is "OCC", not the "CCO" that was imported.
        assertEquals("OCC", results.get(2).getStandardized().toSmiles());
    }

    @Test
    public void refusesUnavailableAction() {
        final MultipleStandardizer standardizer = new MultipleStandardizer(configuration("unknown"), null, false);
        final List<Molecule> molecules = List.of(new Molecule("C"));
        assertTrue(assertThrows(IllegalArgumentException.class, () -> standardizer.standardize(molecules)).getMessage().contains("does not exist"));
    }
}
