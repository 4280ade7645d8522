/*
 * Source-format abstraction: an implementation parses the stream, appends descriptors to the given
 * list and adds override entries to the given properties.
 */
package beldetia.standardizer.factory;

import beldetia.standardizer.StandardizerActionFactory.StandardizerClassDescriptor;

import java.io.InputStream;
import java.util.List;
import java.util.Properties;

/**
 * Reads standardizer descriptors and their override properties from a configuration.
 */
public interface Reader {

    void read(InputStream inputStream, List<StandardizerClassDescriptor> standardizers, Properties properties);
}
