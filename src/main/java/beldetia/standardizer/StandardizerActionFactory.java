/*
 * Builds a set of standardizer action IDs and a table of override properties by reading XML
 * configuration streams, and creates actions for those IDs through reflection. The static read
 * method fills the caller's Properties and, as a side effect, registers every read descriptor in
 * the StandardizerActionCache singleton, so registered descriptors are shared by every factory
 * instance. getStandardizerAction finds a class in the cache by ID, then by the last dot-separated
 * segment, then through Class.forName. It instantiates the class through a one-argument public
 * constructor and then overwrites descriptor fields from the override properties. Builder offers a
 * second path: it collects streams, descriptors and properties and hands the IDs and properties to
 * an otherwise empty instance.
 */
package beldetia.standardizer;

import beldetia.common.util.DotfileUtil;
import beldetia.standardizer.actions.InvalidStandardizerAction;
import beldetia.standardizer.advancedactions.TransformAction;
import beldetia.standardizer.factory.Reader;
import beldetia.standardizer.factory.StandardizerActionCache;
import beldetia.standardizer.factory.Writer;
import beldetia.standardizer.factory.XMLReader;
import beldetia.standardizer.factory.XMLWriter;

import com.beldetia.common.annotations.PublicApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This implementation is responsible for building up a customized configuration
 * from the default resource and other extra configuration files (e.g. user
 * defined standardizers), and for creating the standardizer actions described
 * by it.
 *
 * @see StandardizerAction
 */
@PublicApi
public class StandardizerActionFactory {
    public static final String STANDARDIZERCONFIG_XML = "standardizerconfig.xml";
    public static final String USER_DEFINED_STANDARDIZERCONFIG_XML = "userdefinedstandardizers.xml";
    public static final String DEFAULT_CONFIGURATION_PATH = "/beldetia/standardizer/resource/defaultstandardizerconfig.xml";
    public static final String PRE_CONFIGURED_TRANSFORMATIONS = "/beldetia/standardizer/resource/preconfiguredtransformations.xml";
    public static final String DEFAULT_CONFIGURATION_SCHEMA = "/beldetia/standardizer/resource/availableStandardizerConfiguration.xsd";
    public static final String DEFAULT = "default";
    private static final Logger logger = StandardizerLogger.getLogger();
    /**
     * IDs known to this factory. Being a Set, an ID read from both the default and the external
     * configuration is kept once, and iteration order is not defined.
     */
    private final Set<String> standardizerActionIdentifiers = new HashSet<>();
    /**
     * Keys are an action ID followed by ".name", ".help", ".description" or ".icon". Both
     * configuration reads of a constructor fill this one object.
     */
    private final Properties overrideProperties = new Properties();

    public StandardizerActionFactory() {
        this(DEFAULT_CONFIGURATION_PATH, USER_DEFINED_STANDARDIZERCONFIG_XML);
    }

    /**
     * The path is loaded as a classpath resource relative to this class, while externalPath is
     * opened through DotfileUtil. An IOException from that open skips the external configuration
     * without any error, so a missing user file leaves only the default actions.
     */
    public StandardizerActionFactory(final String path, final String externalPath) {
        // The default configuration is read before the external one, and both reads register their
        // descriptors in the shared cache.
        addStandardizerActionIdentifiers(read(StandardizerActionFactory.class.getResourceAsStream(path), overrideProperties));
        try {
            addStandardizerActionIdentifiers(read(DotfileUtil.open(externalPath), overrideProperties));
        } catch (IOException ex) {
            //can not find external standardizer configuration xml
        }
    }

    /**
     * Both streams are read in order, with no exception handling around either read.
     */
    StandardizerActionFactory(final InputStream configurationXml, final InputStream externalConfigurationXml) {
        addStandardizerActionIdentifiers(read(configurationXml, overrideProperties));
        addStandardizerActionIdentifiers(read(externalConfigurationXml, overrideProperties));
    }

    /**
     * The flag is never read; it only gives this constructor its own signature, leaving the ID set
     * and the properties empty for Builder.build to fill.
     */
    private StandardizerActionFactory(boolean empty) {

    }

    /**
     * Each call creates a fresh instance per known ID with an empty parameter map and keeps only
     * those whose isAvailable returns true. The list follows the HashSet's iteration order.
     */
    public List<StandardizerAction> getAvailableStandardizerActions() {
        final List<StandardizerAction> standardizerActions = new ArrayList<>();
        for (final String id : standardizerActionIdentifiers) {
            final StandardizerAction standardizerAction = getStandardizerAction(id, Collections.<String, String>emptyMap());
            if (standardizerAction.isAvailable()) {
                standardizerActions.add(standardizerAction);
            }
        }

        return standardizerActions;
    }

    /**
     * Creates the standardizer action identified by the given ID (or fully
     * qualified class name) with the given parameters.
     *
     * @return the created action, or an {@link InvalidStandardizerAction} if it
     *         can not be created
     * @see StandardizerAction
     * @see InvalidStandardizerAction
     */
    public StandardizerAction getStandardizerAction(final String standardizerActionId, final Map<String, String> params) {
        Class<?> standardizerActionClass = null;
        final StandardizerActionCache cache = StandardizerActionCache.getInstance();
        // The cache is tried first by exact ID and then by the last segment of a dotted name, so
        // "a.b.Foo" can match an entry cached as "Foo".
        if (cache.hasStandardizers()) {
            standardizerActionClass = cache.getStandardizerClass(standardizerActionId);
            if (standardizerActionClass == null) {
                standardizerActionClass = getClassFromFullyQualifiedName(cache, standardizerActionId);
            }
        }
        // Class.forName lets a fully qualified class name work even when it is not registered in
        // the cache. ClassNotFoundException only leaves the class null.
        if (standardizerActionClass == null) {
            try {
                standardizerActionClass = Class.forName(standardizerActionId);
            } catch (ClassNotFoundException ex) {
            }
        }
        StandardizerAction action = null;
        // An unresolved ID yields an InvalidStandardizerAction instead of null. The method
        // therefore never returns null.
        if (standardizerActionClass == null) {
            StandardizerLogger.getLogger().log(Level.WARNING, "Standardizer action defined by \"" + standardizerActionId + "\" does not exist!");
            return new InvalidStandardizerAction("Standardizer action defined by \"" + standardizerActionId + "\" does not exist!");
        }
        // TransformAction IDs are built by PreconfiguredTransformFactory from the ID and the
        // overridden name, if one exists. If that returns null, the ID falls through to the
        // constructor path below.
        if (standardizerActionClass.equals(TransformAction.class)) {
            String id = null;
            if (overrideProperties.containsKey(standardizerActionId + ".name")) {
                id = overrideProperties.getProperty(standardizerActionId + ".name");
            }
            action = PreconfiguredTransformFactory.createTransform(standardizerActionId, id);
        }
        if (action == null) {
            // Every public constructor with exactly one parameter is tried with the params map, in
            // the order getConstructors returns them. The loop does not stop, so the last such
            // constructor decides the result, and a failure there resets action to null.
            for (final Constructor<?> constructor : standardizerActionClass.getConstructors()) {
                if (constructor.getParameterTypes().length == 1) {
                    try {
                        action = (StandardizerAction) constructor.newInstance(params);
                    } catch (IllegalArgumentException e) {
                        action = null;
                        logger.log(Level.SEVERE, "Standardizer action initialization with illegal parameters!", e);
                    } catch (InstantiationException | InvocationTargetException e) {
                        action = null;
                        logger.log(Level.SEVERE, "Standardizer action can not be instantiated!", e);
                    } catch (IllegalAccessException e) {
                        action = null;
                        logger.log(Level.SEVERE, "Standardizer action can not be accessed!", e);
                    }
                }
            }
        }
        // Descriptor overrides are applied only when some override properties exist; otherwise the
        // action keeps the descriptor it built itself.
        if (action != null) {
            if (!overrideProperties.isEmpty()) {
                // The editor class name comes from the cached descriptor under the exact ID, and
                // is copied only when it is non-empty.
                final StandardizerClassDescriptor descriptor = cache.getStandardizerDescriptor(standardizerActionId);
                if (descriptor != null) {
                    if (descriptor.getEditorClassName() != null && !descriptor.getEditorClassName().isEmpty()) {
                        action.getDescriptor().setEditorClassName(cache.getStandardizerDescriptor(standardizerActionId).getEditorClassName());
                    }
                }

                // For example, ID "x" with property "x.name" set to "Neutralize" renames the
                // action's descriptor to "Neutralize".
                if (overrideProperties.containsKey(standardizerActionId + ".name")) {
                    action.getDescriptor().setName(overrideProperties.getProperty(standardizerActionId + ".name"));
                }
                if (overrideProperties.containsKey(standardizerActionId + ".help")) {
                    action.getDescriptor().setHelpText(overrideProperties.getProperty(standardizerActionId + ".help"));
                }
                if (overrideProperties.containsKey(standardizerActionId + ".description")) {
                    action.getDescriptor().setDescription(overrideProperties.getProperty(standardizerActionId + ".description"));
                }
                // The icon is set only when the path is non-empty and resolves as a resource
                // through this class. An unresolvable path leaves the action's own icon in place.
                if (overrideProperties.containsKey(standardizerActionId + ".icon")) {
                    final String iconPath = overrideProperties.getProperty(standardizerActionId + ".icon");
                    if (!"".equals(iconPath)) {
                        final URL imgURL = getClass().getResource(iconPath);
                        if (imgURL != null) {
                            action.getDescriptor().setIconPath(iconPath);
                        }
                    }
                }
            }
            return action;
        }
        // Reached when the class has no one-argument public constructor, or when the last one
        // tried failed.
        return new InvalidStandardizerAction("Error recognizing the token: " + standardizerActionId + ". Invalid parameters were provided!");
    }

    /**
     * "a.b.Foo" splits into ["a","b","Foo"] and looks up "Foo". An ID without dots looks itself up
     * again. An ID of only dots splits into an empty array and returns null.
     */
    private static Class<?> getClassFromFullyQualifiedName(final StandardizerActionCache cache, final String standardizerActionId) {
        final String[] fullNameParts = standardizerActionId.split("\\.");
        if (0 < fullNameParts.length) {
            final String actionId = fullNameParts[fullNameParts.length - 1];
            return cache.getStandardizerClass(actionId);
        }
        return null;
    }

    /**
     * Descriptors are written in the ID set's iteration order. An ID the cache no longer knows
     * contributes a null entry to the list.
     */
    public void writeConfiguration(final OutputStream outputStream) {
        final Writer writer = new XMLWriter();
        final List<StandardizerClassDescriptor> actionDescriptors = new ArrayList<>();
        for (final String actionID : standardizerActionIdentifiers) {
            actionDescriptors.add(StandardizerActionCache.getInstance().getStandardizerDescriptor(actionID));
        }
        writer.write(actionDescriptors, outputStream);
    }

    private void addStandardizerActionIdentifiers(final Collection<String> identifiers) {
        standardizerActionIdentifiers.addAll(identifiers);
    }

    /**
     * Reads the standardizer descriptors from the xml, registers them in the
     * cache and collects the override properties.
     *
     * @return the IDs of the read standardizers
     */
    private static List<String> read(final InputStream inputStream, final Properties properties) {
        // Only the IDs are returned. The descriptors themselves reach other code solely through
        // the cache registration below, and the properties through the caller's object.
        final List<String> standardizerIds = new ArrayList<>();
        final Reader reader = new XMLReader();
        final List<StandardizerClassDescriptor> standardizers = new ArrayList<>();
        reader.read(inputStream, standardizers, properties);
        for (final StandardizerClassDescriptor descriptor : standardizers) {
            standardizerIds.add(descriptor.getID());
        }
        StandardizerActionCache.getInstance().addStandardizers(standardizers);
        return standardizerIds;
    }

    /**
     * Properties.putAll replaces existing keys, so a map added later wins for a shared key.
     */
    private void addOverrideProperties(Map<Object, Object> properties) {
        overrideProperties.putAll(properties);
    }

    /**
     * Descriptors reach the shared cache as soon as they are read or added. The IDs and properties
     * are applied only when build is called.
     */
    public static class Builder {

        private final Set<String> standardizerIds = new HashSet<>();
        private final List<Properties> propertiesList = new ArrayList<>();

        /**
         * The stream opened from the URL is not closed here, and an IOException from opening it
         * reaches the caller.
         */
        public void add(final URL url) throws IOException {
            add(url.openStream());
        }

        public void add(final InputStream inputStream) {
            read(inputStream);
        }

        public void add(Properties properties) {
            propertiesList.add(properties);
        }

        /**
         * Each stream gets its own Properties object, which is stored only when the stream
         * supplied at least one property.
         */
        private void read(final InputStream inputStream) {
            final Properties properties = new Properties();
            standardizerIds.addAll(StandardizerActionFactory.read(inputStream, properties));
            if (!properties.isEmpty()) {
                add(properties);
            }
        }

        public void add(final StandardizerClassDescriptor descriptor) {
            standardizerIds.add(descriptor.getID());
            StandardizerActionCache.getInstance().addStandardizer(descriptor);
        }

        /**
         * Property sets are merged in the order they were added, so for a repeated key the last
         * set added wins. Later add calls do not change a factory that is already built.
         */
        public StandardizerActionFactory build() {
            final StandardizerActionFactory factory = new StandardizerActionFactory(true);
            for (final Properties properties : propertiesList) {
                factory.addOverrideProperties(properties);
            }
            factory.addStandardizerActionIdentifiers(standardizerIds);
            return factory;
        }
    }

    /**
     * To store the standardizer specialization specific data.
     *
     * @see StandardizerAction
     */
    public static class StandardizerClassDescriptor {

        protected String id;
        protected String className;
        protected String jar;
        private String editorClassName;

        public StandardizerClassDescriptor() {
        }

        /**
         * The values are stored as given, without any check, so null fields are accepted.
         */
        public StandardizerClassDescriptor(final String id, final String className, final String jar, final String editorClassName) {
            this();
            this.id = id;
            this.className = className;
            this.jar = jar;
            this.editorClassName = editorClassName;
        }

        public void setID(final String id) {
            this.id = id;
        }

        public String getID() {
            return id;
        }

        public String getClassName() {
            return className;
        }

        public String getJar() {
            return jar;
        }

        public void setClassName(final String className) {
            this.className = className;
        }

        public void setJar(final String path) {
            jar = path;
        }

        public String getEditorClassName() {
            return editorClassName;
        }

        public void setEditorClassName(final String editorClassName) {
            this.editorClassName = editorClassName;
        }

        @Override
        public String toString() {
            // The editor class name is left out of this text.
            return String.format("[ID: %s, Jar: %s, ClassName: %s]", getID(), getJar(), getClassName());
        }
    }
}
