/*
 * Immutable record of one action's effect. BasicStandardizerRunner creates one only when the
 * action reports a change, and its before value is the SMILES left by the previous changing
 * action, so consecutive records chain.
 */
package beldetia.standardizer;

/**
 * What one applied action changed: the molecule's SMILES before and after it.
 */
public class Changes {
    private final StandardizerAction action;
    private final String before;
    private final String after;

    public Changes(final StandardizerAction action, final String before, final String after) {
        this.action = action;
        this.before = before;
        this.after = after;
    }

    public StandardizerAction getAction() {
        return action;
    }

    public String getBefore() {
        return before;
    }

    public String getAfter() {
        return after;
    }
}
