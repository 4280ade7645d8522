package beldetia.struc;

import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.exception.InvalidSmilesException;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.silent.SilentChemObjectBuilder;
import org.openscience.cdk.smiles.SmiFlavor;
import org.openscience.cdk.smiles.SmilesGenerator;
import org.openscience.cdk.smiles.SmilesParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's molecule class: a CDK structure with string properties.
 */
public class Molecule {

    private final IAtomContainer atomContainer;
    private final Map<String, String> properties;

    public Molecule(final String smiles) {
        try {
            atomContainer = new SmilesParser(SilentChemObjectBuilder.getInstance()).parseSmiles(smiles);
        } catch (InvalidSmilesException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        properties = new HashMap<>();
    }

    private Molecule(final IAtomContainer atomContainer, final Map<String, String> properties) {
        this.atomContainer = atomContainer;
        this.properties = new HashMap<>(properties);
    }

    public IAtomContainer getAtomContainer() {
        return atomContainer;
    }

    public String toSmiles() {
        try {
            return new SmilesGenerator(SmiFlavor.Canonical).create(atomContainer);
        } catch (CDKException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public Molecule cloneMoleculeWithDocument() {
        try {
            return new Molecule(atomContainer.clone(), properties);
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setProperty(final String name, final String value) {
        properties.put(name, value);
    }

    public String getProperty(final String name) {
        return properties.get(name);
    }
}
