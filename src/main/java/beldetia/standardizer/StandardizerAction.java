/*
 * Base of every standardizer action: it stores the ID taken from the parameter map and owns a
 * descriptor whose name defaults to the concrete class's simple name, for example TransformAction.
 */
package beldetia.standardizer;

import beldetia.struc.Molecule;

import java.util.Map;

/**
 * The base of the standardizer actions. Subclasses are created through a
 * public constructor taking the parameter map.
 */
public abstract class StandardizerAction {
    public static final String ID = "ID";
    private final String id;
    private final StandardizerActionDescriptor descriptor = new StandardizerActionDescriptor();

    protected StandardizerAction(final Map<String, String> params) {
        // Null when the map has no ID entry, as with the empty map of InvalidStandardizerAction.
        id = params.get(ID);
        descriptor.setName(getClass().getSimpleName());
    }

    public String getID() {
        return id;
    }

    public StandardizerActionDescriptor getDescriptor() {
        return descriptor;
    }

    public boolean isAvailable() {
        return true;
    }

    /**
     * Applies the action to the molecule in place.
     *
     * @return whether the molecule was changed
     */
    public abstract boolean standardize(Molecule molecule);
}
