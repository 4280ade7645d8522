/*
 * Process-wide singleton that maps standardizer IDs to descriptors and resolves each descriptor's
 * class. Resolution goes either through the normal class lookup or through a class loader opened
 * for the descriptor's jar path. Both maps are concurrent, so registration and lookup can run from
 * several threads.
 */
package beldetia.standardizer.factory;

import beldetia.standardizer.StandardizerActionFactory.StandardizerClassDescriptor;
import beldetia.standardizer.StandardizerLogger;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

/**
 * The shared registry of the standardizer descriptors by ID.
 */
public final class StandardizerActionCache {
    private static final StandardizerActionCache INSTANCE = new StandardizerActionCache();
    private final Map<String, StandardizerClassDescriptor> descriptors = new ConcurrentHashMap<>();
    private final Map<String, ClassLoader> jarLoaders = new ConcurrentHashMap<>();

    private StandardizerActionCache() {
    }

    public static StandardizerActionCache getInstance() {
        return INSTANCE;
    }

    public void addStandardizer(final StandardizerClassDescriptor descriptor) {
        // A descriptor with an existing ID replaces the earlier one; a null ID throws
        // NullPointerException, because ConcurrentHashMap rejects null keys.
        descriptors.put(descriptor.getID(), descriptor);
    }

    public void addStandardizers(final Collection<StandardizerClassDescriptor> standardizers) {
        for (final StandardizerClassDescriptor descriptor : standardizers) {
            addStandardizer(descriptor);
        }
    }

    public boolean hasStandardizers() {
        return !descriptors.isEmpty();
    }

    public StandardizerClassDescriptor getStandardizerDescriptor(final String id) {
        return descriptors.get(id);
    }

    /**
     * The class of the ID, from its jar if set; null when unknown or not loadable.
     */
    public Class<?> getStandardizerClass(final String id) {
        final StandardizerClassDescriptor descriptor = descriptors.get(id);
        if (descriptor == null) {
            return null;
        }
        try {
            // A null or empty jar loads the class through this class's own class loader.
            if (descriptor.getJar() == null || descriptor.getJar().isEmpty()) {
                return Class.forName(descriptor.getClassName());
            }
            // computeIfAbsent opens each jar path once, so all classes from one jar share a loader
            // and repeated lookups reuse it.
            return Class.forName(descriptor.getClassName(), true, jarLoaders.computeIfAbsent(descriptor.getJar(), StandardizerActionCache::jarLoader));
        } catch (ClassNotFoundException | IllegalArgumentException | LinkageError e) {
            StandardizerLogger.getLogger().log(Level.SEVERE, "Standardizer class of " + descriptor + " can not be loaded!", e);
            return null;
        }
    }

    private static ClassLoader jarLoader(final String jar) {
        try {
            // The library's loader is the parent, so a plugin class can extend StandardizerAction
            // and see the library's types.
            return new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, StandardizerActionCache.class.getClassLoader());
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
