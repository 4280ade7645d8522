/*
 * Splits the text on any line break, skips blank lines and makes one numbered item per remaining
 * line. Each item holds either the parsed molecule or the IllegalArgumentException its
 * construction threw.
 */
package beldetia.standardizer.util;

import beldetia.struc.Molecule;

import java.util.ArrayList;
import java.util.List;

/**
 * Imports SMILES text, one molecule a line, into items numbered from 1.
 */
public final class MolImporterUtil {

    private MolImporterUtil() {
    }

    /**
     * Blank lines are skipped; a line that does not parse gives an item with its exception.
     */
    public static List<MolImporterItem> importSmiles(final String text) {
        final List<MolImporterItem> items = new ArrayList<>();
        for (final String line : text.split("\\R")) {
            if (line.isBlank()) {
                continue;
            }
            // Only non-blank lines are counted, and failed lines also take a number. For the lines
            // C, blank, an unparsable line, CC, the items are 1 C, 2 the error, 3 CC.
            final int number = items.size() + 1;
            try {
                items.add(new MolImporterItem(new Molecule(line), null, number));
            } catch (IllegalArgumentException e) {
                items.add(new MolImporterItem(null, e, number));
            }
        }
        return items;
    }

    /**
     * One imported molecule, or the exception of its import.
     */
    public static class MolImporterItem {
        /**
         * importSmiles sets exactly one of molecule and exception; the other stays null.
         */
        private final Molecule molecule;
        private final Exception exception;
        private final int number;

        public MolImporterItem(final Molecule molecule, final Exception exception, final int number) {
            this.molecule = molecule;
            this.exception = exception;
            this.number = number;
        }

        public Molecule getMolecule() {
            return molecule;
        }

        public Exception getException() {
            return exception;
        }

        public int getNumber() {
            return number;
        }
    }
}
