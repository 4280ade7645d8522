/*
 * Builds TransformAction instances from a table that maps transformation IDs to SMIRKS strings.
 * The table is loaded once from an XML properties resource when the class initializes, and each
 * call builds a new action from the stored SMIRKS.
 */
package beldetia.standardizer;

import beldetia.standardizer.advancedactions.TransformAction;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

/**
 * Creates the transformations listed in the preconfigured transformations resource.
 */
final class PreconfiguredTransformFactory {
    private static final Properties TRANSFORMATIONS = new Properties();

    static {
        try (InputStream inputStream = PreconfiguredTransformFactory.class.getResourceAsStream(StandardizerActionFactory.PRE_CONFIGURED_TRANSFORMATIONS)) {
            TRANSFORMATIONS.loadFromXML(inputStream);
        } catch (IOException e) {
            StandardizerLogger.getLogger().log(Level.SEVERE, "Preconfigured transformations can not be read!", e);
        }
    }

    private PreconfiguredTransformFactory() {
    }

    /**
     * @return null for an ID that is not listed
     */
    static TransformAction createTransform(final String transformId, final String name) {
        final String smirks = TRANSFORMATIONS.getProperty(transformId);
        if (smirks == null) {
            return null;
        }
        final Map<String, String> params = new HashMap<>();
        params.put(StandardizerAction.ID, transformId);
        params.put(TransformAction.SMIRKS, smirks);
        // A stored SMIRKS that does not compile surfaces here as the IllegalArgumentException
        // thrown by TransformAction.
        final TransformAction action = new TransformAction(params);
        // A null name keeps the default from StandardizerAction, which is the runtime class's
        // simple name.
        if (name != null) {
            action.getDescriptor().setName(name);
        }
        return action;
    }
}
