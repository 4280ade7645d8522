/*
 * Compiles the SMIRKS parameter once at construction and applies it to the molecule's atom
 * container on each call; without a SMIRKS parameter it never changes anything.
 */
package beldetia.standardizer.advancedactions;

import beldetia.standardizer.StandardizerAction;
import beldetia.struc.Molecule;

import org.openscience.cdk.smirks.Smirks;
import org.openscience.cdk.smirks.SmirksTransform;

import java.util.Map;

/**
 * Applies the SMIRKS transformation given in the "SMIRKS" parameter.
 */
public class TransformAction extends StandardizerAction {
    public static final String SMIRKS = "SMIRKS";
    private final SmirksTransform transform;

    public TransformAction(final Map<String, String> params) {
        super(params);
        final String smirks = params.get(SMIRKS);
        try {
            transform = smirks == null ? null : Smirks.compile(smirks);
        } catch (IllegalStateException e) {
            // Compile failures are rethrown as IllegalArgumentException, keeping the message and
            // the cause.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    @Override
    public synchronized boolean standardize(final Molecule molecule) {
        return transform != null && transform.apply(molecule.getAtomContainer());
    }
}
