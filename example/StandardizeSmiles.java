/*
 * Command-line example that reads the SMILES file named by the first argument and standardizes
 * every line with all actions the factory reports as available. It prints one tab-separated line
 * per item: the item number, then either the first line of its error or the standardized SMILES
 * followed by its report.
 */
import beldetia.standardizer.StandardizerActionFactory;
import beldetia.standardizer.concurrent.MultipleStandardizer;
import beldetia.standardizer.concurrent.NumberedStandardizerResult;
import beldetia.standardizer.configuration.StandardizerConfiguration;
import beldetia.standardizer.util.MolImporterUtil;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Standardizes the SMILES file given as argument with the default actions.
 */
public class StandardizeSmiles {

    public static void main(final String[] args) throws Exception {
        final StandardizerConfiguration configuration = new StandardizerConfiguration(new StandardizerActionFactory().getAvailableStandardizerActions());
        final MultipleStandardizer standardizer = new MultipleStandardizer(configuration, "report", false);
        // Results come back in input order, so the output follows the file's non-blank lines.
        for (final NumberedStandardizerResult result : standardizer.standardizeItems(MolImporterUtil.importSmiles(Files.readString(Paths.get(args[0]))))) {
            if (result.getException() != null) {
                System.out.println(result.getNumber() + "\terror: " + result.getException().toString().lines().findFirst().orElse(""));
            } else {
                // The multi-line report is trimmed and joined with semicolons, which keeps the
                // output at one line per item.
                final String report = result.getStandardized().getProperty("report").strip().replace("\n", "; ");
                System.out.println(result.getNumber() + "\t" + result.getStandardized().toSmiles() + "\t" + report);
            }
        }
    }
}
