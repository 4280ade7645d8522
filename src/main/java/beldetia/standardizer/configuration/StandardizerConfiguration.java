/*
 * Holds the ordered action list. The constructor and cloneConfiguration copy the list, but
 * getActions exposes the internal list, and copies share the same action instances.
 */
package beldetia.standardizer.configuration;

import beldetia.standardizer.StandardizerAction;

import java.util.ArrayList;
import java.util.List;

/**
 * The ordered standardizer actions to apply.
 */
public class StandardizerConfiguration {
    private final List<StandardizerAction> actions;

    public StandardizerConfiguration(final List<StandardizerAction> actions) {
        this.actions = new ArrayList<>(actions);
    }

    public List<StandardizerAction> getActions() {
        return actions;
    }

    public StandardizerConfiguration cloneConfiguration() {
        return new StandardizerConfiguration(actions);
    }
}
