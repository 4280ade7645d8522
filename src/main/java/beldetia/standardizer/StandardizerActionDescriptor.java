/*
 * Mutable holder of an action's display data, filled in after construction. Every field is null
 * until set, except the name, which the StandardizerAction constructor assigns.
 */
package beldetia.standardizer;

/**
 * The displayed data of one standardizer action instance.
 */
public class StandardizerActionDescriptor {
    private String name;
    private String helpText;
    private String description;
    private String iconPath;
    /**
     * Only stored here; nothing in this class loads or checks the named class.
     */
    private String editorClassName;

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        // PreconfiguredTransformFactory replaces the class-name default through this setter when
        // it is given a name.
        this.name = name;
    }

    public String getHelpText() {
        return helpText;
    }

    public void setHelpText(final String helpText) {
        this.helpText = helpText;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(final String iconPath) {
        this.iconPath = iconPath;
    }

    public String getEditorClassName() {
        return editorClassName;
    }

    public void setEditorClassName(final String editorClassName) {
        this.editorClassName = editorClassName;
    }
}
